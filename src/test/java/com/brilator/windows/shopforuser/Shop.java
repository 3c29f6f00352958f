/*
 * Test helpers that start the in-memory shop server, launch MainActivity under Robolectric and act
 * on its views. open() must run first: it makes sure the server is up, keeps the controller for
 * current(), and runs the main looper until the product list has rows. user() writes an account
 * straight into the server's store, skipping the registration screen, so login() can sign in with
 * it.
 */
package com.brilator.windows.shopforuser;

import static org.robolectric.Shadows.shadowOf;
import static shopserver.StartApp.idleUntil;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import shopserver.ShopServer;

/** Drives MainActivity as a user would, against the stub shop server. */
class Shop {
    static ShopServer server() throws Exception {
        return ShopServer.start();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Set only by open(); calling current() before any open() throws NullPointerException.
     */
    private static ActivityController<MainActivity> controller;

    /** The activity now shown: recreate() replaces it. */
    static MainActivity current() {
        return controller.get();
    }

    /** Opens MainActivity and waits for its product rows. */
    static MainActivity open() throws Exception {
        server();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        LinearLayout contain = activity.findViewById(R.id.contain);
        // idleUntil returns quietly after 500 rounds of 20 ms (about 10 s), so an empty list here
        // is not reported as a failure.
        idleUntil(() -> contain.getChildCount() > 0);
        return activity;
    }

    /**
     * Copied into a HashMap because Map.of is immutable and addUser puts registration_id into the
     * map.
     */
    static Map<String, String> user(String phone) throws Exception {
        Map<String, String> user = new HashMap<>(Map.of("registration_name", "Rahim", "registration_phone", phone,
                "registration_address", "Dhaka", "registration_pass", "secret",
                "registration_secret_value", "shopforuser"));
        return server().addUser(user);
    }

    static void login(MainActivity activity, String phone, String pass) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.phone_number)).setText(phone);
        ((EditText) activity.findViewById(R.id.password)).setText(pass);
        activity.findViewById(R.id.login).performClick();
        View userLayout = activity.findViewById(R.id.user_see_layout);
        // Stops on either outcome, the user layout shown or a toast, so a refused login does not
        // wait out the whole timeout.
        idleUntil(() -> userLayout.getVisibility() == View.VISIBLE
                || ShadowToast.getLatestToast() != null);
    }

    /** Taps the more image, then the popup menu's item at index. */
    static void menu(MainActivity activity, int index) {
        activity.findViewById(R.id.more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the listener of the most recent popup directly, as a tap on that item would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(index));
    }
}
