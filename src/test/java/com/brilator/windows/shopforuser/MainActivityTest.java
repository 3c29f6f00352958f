package com.brilator.windows.shopforuser;

import static com.brilator.windows.shopforuser.Shop.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsLoginAndTheServersProducts() throws Exception {
        MainActivity activity = Shop.open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loginLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.user_see_layout).getVisibility());
        LinearLayout contain = activity.findViewById(R.id.contain);
        // one row and one spacer per product
        assertEquals(2 * Shop.server().products.size(), contain.getChildCount());
        View second = contain.getChildAt(2);
        assertEquals("Paint Brush", text(second, R.id.product_name));
        assertEquals("120", text(second, R.id.price));
        assertEquals("5", text(second, R.id.discount));
    }

    @Test
    public void withoutNetworkTheDialogsOkClosesTheApp() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ok).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginShowsTheStoredUser() throws Exception {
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
        ShadowToast.reset();
        ShopServer.stop();
        try {
            Shop.login(activity, "01711000002", "secret");
            assertEquals(activity.getString(R.string.connection_not_available), ShadowToast.getTextOfLatestToast());
        } finally {
            ShopServer.start();
        }
    }
}
