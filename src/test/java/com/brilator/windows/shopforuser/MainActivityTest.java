/*
 * Robolectric tests that drive MainActivity against the local ShopServer through the Shop helpers,
 * covering launch, login, registration, profile editing and logout. Each test seeds what it needs
 * through Shop.user, which stores a user whose password is secret. The tests then check both the
 * screen and the server's stored lists. Tests that stop the server restart it in finally, so later
 * tests can still reach it.
 */
package com.brilator.windows.shopforuser;

import static com.brilator.windows.shopforuser.Shop.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static shopserver.StartApp.idleUntil;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startShowsLoginAndTheServersProducts() throws Exception {
        MainActivity activity = Shop.open();
        Intent launcher = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loginLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.user_see_layout).getVisibility());
        LinearLayout contain = activity.findViewById(R.id.contain);
        // one row and one spacer per product
        assertEquals(2 * Shop.server().products.size(), contain.getChildCount());
        // Child index 2 is the second product's row, because a spacer follows each row.
        View second = contain.getChildAt(2);
        assertEquals("Paint Brush", text(second, R.id.product_name));
        assertEquals("120", text(second, R.id.price));
        assertEquals("5", text(second, R.id.discount));
        ImageView image = second.findViewById(R.id.sort_image);
        // The picture is loaded by a background task, so the looper is spun until a drawable
        // appears rather than checked at once.
        idleUntil(() -> image.getDrawable() != null);
        assertNotNull(image.getDrawable());
        // Rows 0 and 2 have different backgrounds, which shows that the row shading alternates.
        assertNotEquals(contain.getChildAt(0).getBackground().getConstantState(), second.getBackground().getConstantState());
    }

    @Test
    public void withoutNetworkTheDialogsOkClosesTheApp() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection, so on startup it shows the dialog
        // instead of loading products.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ok).performClick();
        // Pressing OK finishes the activity, not only the dialog.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginShowsTheStoredUser() throws Exception {
        // Shop.user returns the server's record for this phone, which holds the registration_id
        // the screen must show.
        Map<String, String> user = Shop.user("01711000001");
        MainActivity activity = Shop.open();
        Shop.login(activity, "01711000001", "secret");
        assertEquals(View.GONE, activity.findViewById(R.id.loginLayout).getVisibility());
        assertEquals("Rahim", text(activity.findViewById(R.id.user_see_layout), R.id.user_name));
        assertEquals("01711000001", text(activity.getWindow().getDecorView(), R.id.user_phone_number));
        assertEquals("Dhaka", text(activity.getWindow().getDecorView(), R.id.user_address));
        assertEquals(user.get("registration_id"), text(activity.getWindow().getDecorView(), R.id.registration_id));
    }

    @Test
    public void loginErrors() throws Exception {
        Shop.user("01711000002");
        MainActivity activity = Shop.open();
        Shop.login(activity, "01711000002", "not-it");
        assertEquals(activity.getString(R.string.wrong_Information), ShadowToast.getTextOfLatestToast());
        // Clearing the wrong-password toast makes sure the next check sees only the toast from the
        // failed connection.
        ShadowToast.reset();
        // With the server stopped, even the right password cannot log in, and the app shows the
        // connection message instead.
        ShopServer.stop();
        try {
            Shop.login(activity, "01711000002", "secret");
            assertEquals(activity.getString(R.string.connection_not_available), ShadowToast.getTextOfLatestToast());
        } finally {
            ShopServer.start();
        }
    }

    /**
     * Fills the latest dialog's account form and presses its button. New accounts and edits share
     * this form, and the dialog is returned so the caller can wait for it to close.
     */
    private static Dialog fill(String name, String address, String phone, String pass, String again) {
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.user_name)).setText(name);
        ((EditText) form.findViewById(R.id.address)).setText(address);
        ((EditText) form.findViewById(R.id.phone_number)).setText(phone);
        ((EditText) form.findViewById(R.id.pass)).setText(pass);
        ((EditText) form.findViewById(R.id.re_try_pass)).setText(again);
        form.findViewById(R.id.registration).performClick();
        return form;
    }

    @Test
    public void registerStoresTheUser() throws Exception {
        MainActivity activity = Shop.open();
        activity.findViewById(R.id.create_new_account).performClick();
        Dialog form = fill("Karim", "Khulna", "01811000001", "pw", "pw");
        // The form closes only after the server answers, so waiting on it puts the toast and
        // stored-user checks after the request.
        idleUntil(() -> !form.isShowing());
        assertEquals(activity.getString(R.string.updated_of_your_information), ShadowToast.getTextOfLatestToast());
        assertTrue(Shop.server().users.stream().anyMatch(u -> u.get("registration_phone").equals("01811000001")
                && u.get("registration_name").equals("Karim") && u.get("registration_pass").equals("pw")));
    }

    @Test
    public void registrationErrors() throws Exception {
        Shop.user("01811000002");
        MainActivity activity = Shop.open();
        int users = Shop.server().users.size();
        activity.findViewById(R.id.create_new_account).performClick();
        // An empty address is caught before any request and is shown on the field as its hint
        // followed by the required text.
        Dialog form = fill("Karim", "", "01811000003", "pw", "pw");
        EditText address = form.findViewById(R.id.address);
        assertEquals(address.getHint() + " " + activity.getString(R.string.required), address.getError().toString());
        // Passwords that differ give a toast and keep the form open, and no user is stored.
        fill("Karim", "Khulna", "01811000003", "pw", "other");
        assertEquals(activity.getString(R.string.password_wrong), ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());
        assertEquals(users, Shop.server().users.size());
        // A phone that is already registered does reach the server, which refuses it. The form
        // closes with that refusal toast and the user count stays the same.
        fill("Karim", "Khulna", "01811000002", "pw", "pw");
        idleUntil(() -> !form.isShowing());
        assertEquals("আপনি ইতিমধ্যে আমাদের সদস্য হিসেবে আছেন", ShadowToast.getTextOfLatestToast());
        assertEquals(users, Shop.server().users.size());
    }

    @Test
    public void editChangesTheStoredUser() throws Exception {
        Map<String, String> user = Shop.user("01911000001");
        MainActivity activity = Shop.open();
        Shop.login(activity, "01911000001", "secret");
        // Menu item 0 opens the account form filled in with the logged-in user's details.
        Shop.menu(activity, 0);
        Dialog form = ShadowDialog.getLatestDialog();
        assertEquals("01911000001", ((EditText) form.findViewById(R.id.phone_number)).getText().toString());
        fill("Rahim Uddin", "Sylhet", "01911000001", "secret", "secret");
        idleUntil(() -> !form.isShowing());
        assertEquals(activity.getString(R.string.updated_of_your_information), ShadowToast.getTextOfLatestToast());
        // The map from Shop.user is the server's live record, so the edit shows up in it directly.
        assertEquals("Rahim Uddin", user.get("registration_name"));
        assertEquals("Sylhet", user.get("registration_address"));
        // After a successful edit the app starts a fresh MainActivity, which shows up as
        // Shop.current changing.
        idleUntil(() -> Shop.current() != activity);
        assertNotSame(activity, Shop.current());
    }

    @Test
    public void logoutBringsBackTheEmptyLogin() throws Exception {
        Shop.user("01911000002");
        MainActivity activity = Shop.open();
        Shop.login(activity, "01911000002", "secret");
        // Menu item 2 logs out, which restarts the activity with empty login fields.
        Shop.menu(activity, 2);
        idleUntil(() -> Shop.current() != activity);
        MainActivity restarted = Shop.current();
        assertEquals(View.VISIBLE, restarted.findViewById(R.id.loginLayout).getVisibility());
        assertEquals(View.GONE, restarted.findViewById(R.id.user_see_layout).getVisibility());
        assertEquals("", text(restarted.getWindow().getDecorView(), R.id.phone_number));
        assertEquals("", text(restarted.getWindow().getDecorView(), R.id.password));
    }
}
