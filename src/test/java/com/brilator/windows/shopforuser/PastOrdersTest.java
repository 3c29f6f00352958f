/*
 * Robolectric tests for the my-orders dialogs: listing a user's orders by key, showing each
 * order's lines priced after discount, changing a line's quantity and deleting a line. line()
 * writes order lines straight into the server's list, so no order has to be placed through the
 * screen first. Helpers wait for each dialog's list to fill, tap rows and press alert buttons,
 * idling the main looper after each press.
 */
package com.brilator.windows.shopforuser;

import static com.brilator.windows.shopforuser.Shop.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static shopserver.StartApp.idleUntil;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.brilator.windows.shopforuser.adapter.OldOrderCustomersAdapter;
import com.brilator.windows.shopforuser.holder.OldOrderOfCustomerHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class PastOrdersTest {
    /**
     * Stores an order line with a new order_id, 9000 plus the current line count, which stays
     * unique while lines are only ever added. The entries are copied into a HashMap because the
     * map from Map.of cannot take the extra order_id.
     */
    private static Map<String, String> line(Map<String, String> user, String key, String productId, String quantity) throws Exception {
        Map<String, String> line = new HashMap<>(Map.of("registration_id", user.get("registration_id"),
                "product_id", productId, "order_key", key, "quantity", quantity,
                "order_date", "01-12-2026", "enable_disable", "enable"));
        line.put("order_id", String.valueOf(9000 + Shop.server().orderLines.size()));
        Shop.server().orderLines.add(line);
        return line;
    }

    private static ListView shownList(int id) throws InterruptedException {
        ListView list = ShadowDialog.getLatestDialog().findViewById(id);
        // The list is filled after a server reply, so the looper runs until the adapter has at
        // least one row.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    /** Logs in with an order of two lines, opens my orders and taps that order. */
    private static ListView orderItems(String phone, Map<String, String> first) throws Exception {
        Map<String, String> user = Shop.user(phone);
        // Both lines share the key 3 followed by the phone's last four digits; for example,
        // 01611000002 gives 30002. The first line's fields are copied into the caller's map so its
        // order_id can be found later.
        first.putAll(line(user, "3" + phone.substring(7), "1", "3"));
        line(user, "3" + phone.substring(7), "2", "2");
        MainActivity activity = Shop.open();
        Shop.login(activity, phone, "secret");
        Shop.menu(activity, 1);
        ListView orders = shownList(R.id.order_no_list);
        // Tapping the only order opens the dialog that lists its lines.
        orders.performItemClick(orders.getAdapter().getView(0, null, orders), 0, 0);
        return shownList(R.id.listView);
    }

    /** Taps the first item and answers the update-or-delete question with the given button. */
    private static void choose(ListView items, int button) {
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        press(ShadowAlertDialog.getLatestAlertDialog(), button);
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling after the click runs the button's listener, which may open the next dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void myOrdersListsTheUsersOrders() throws Exception {
        Map<String, String> user = Shop.user("01611000001");
        line(user, "2001", "1", "1");
        line(user, "2001", "3", "2");
        line(user, "2002", "2", "5");
        MainActivity activity = Shop.open();
        Shop.login(activity, "01611000001", "secret");
        Shop.menu(activity, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView orders = shownList(R.id.order_no_list);
        // Three lines under two keys show as two orders.
        assertEquals(2, orders.getAdapter().getCount());
        View second = orders.getAdapter().getView(1, null, orders);
        // The serial number counts from 1, so the second row shows 2.
        assertEquals("2", text(second, R.id.sl_no));
        assertEquals("01-12-2026", text(second, R.id.date));
        assertEquals("2002", text(second, R.id.order_no));
        // Cancel closes the orders dialog without any request.
        dialog.findViewById(R.id.cancel_button).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void myOrdersNeedsLogin() throws Exception {
        MainActivity activity = Shop.open();
        // Without a login, menu item 1 shows a toast and opens no list.
        Shop.menu(activity, 1);
        assertEquals("আপনি কোন পণ্য অ্যাডার করেন নাই", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderItemsShowPriceAfterDiscount() throws Exception {
        ListView items = orderItems("01611000002", new HashMap<>());
        assertEquals(2, items.getAdapter().getCount());
        View first = items.getAdapter().getView(0, null, items);
        assertEquals("Wall Paint 1L", text(first, R.id.product_name));
        assertEquals("3", text(first, R.id.quantity));
        // The price shown is quantity times the discounted price: 3 × (50 − 20%) = 120.0.
        assertEquals("120.0", text(first, R.id.price));
        ImageView image = first.findViewById(R.id.imageView);
        idleUntil(() -> image.getDrawable() != null);
        assertNotNull(image.getDrawable());

        // a row reused for a line without an image: the earlier load, ending last, is dropped
        List<Runnable> loads = new ArrayList<>();
        // Queuing the image tasks instead of running them lets the test finish the loads in
        // reverse order.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ArrayList<OldOrderOfCustomerHolder> lines = new ArrayList<>(List.of(
                new OldOrderOfCustomerHolder(1, "Wall Paint 1L", "https://shop.example/android_remainder/images/1.png", "3", "20", "50"),
                new OldOrderOfCustomerHolder(2, "Paint Brush", "", "2", "5", "120")));
        OldOrderCustomersAdapter adapter = new OldOrderCustomersAdapter(Shop.current(), lines, items);
        View row = adapter.getView(0, null, items);
        // The row is reused for the second line, whose empty image string starts a second load.
        adapter.getView(1, row, items);
        // The newer load fails first and the older one succeeds afterwards; the older bitmap must
        // be dropped, so the row stays without an image.
        loads.get(1).run();
        loads.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Paint Brush", text(row, R.id.product_name));
        assertNull(((ImageView) row.findViewById(R.id.imageView)).getDrawable());
    }

    @Test
    public void changeQuantity() throws Exception {
        Map<String, String> line = new HashMap<>();
        ListView items = orderItems("01611000003", line);
        choose(items, DialogInterface.BUTTON_POSITIVE);
        Dialog update = ShadowDialog.getLatestDialog();
        EditText quantity = update.findViewById(R.id.quantity);
        // Update with an empty quantity is refused on the field itself, before any request is
        // made.
        update.findViewById(R.id.update).performClick();
        assertEquals(quantity.getHint() + " " + quantity.getContext().getString(R.string.required), quantity.getError().toString());
        quantity.setText("5");
        update.findViewById(R.id.update).performClick();
        idleUntil(() -> !update.isShowing());
        assertEquals(quantity.getContext().getString(R.string.quantity_change), ShadowToast.getTextOfLatestToast());
        String orderId = line.get("order_id");
        // The line is looked up on the server by the order_id captured in orderItems.
        assertEquals("5", Shop.server().orderLines.stream().filter(l -> l.get("order_id").equals(orderId)).findFirst().get().get("quantity"));
    }

    @Test
    public void deleteLine() throws Exception {
        Map<String, String> line = new HashMap<>();
        ListView items = orderItems("01611000004", line);
        // Negative on the first question chooses delete, and positive on the follow-up confirms
        // it.
        choose(items, DialogInterface.BUTTON_NEGATIVE);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("আপনার অর্ডার মুছে পেলা হয়েছে", ShadowToast.getTextOfLatestToast());
        String orderId = line.get("order_id");
        // The deleted line's order_id is gone from the server's list.
        assertTrue(Shop.server().orderLines.stream().noneMatch(l -> l.get("order_id").equals(orderId)));
    }

    @Test
    public void deleteWithoutServerIsNotReportedAsDone() throws Exception {
        ListView items = orderItems("01611000005", new HashMap<>());
        // The latest dialog is the list of order lines, which must stay open when the delete
        // fails.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ShopServer.stop();
        try {
            choose(items, DialogInterface.BUTTON_NEGATIVE);
            press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
            idleUntil(() -> ShadowToast.getLatestToast() != null);
            // With the server stopped, delete reports the connection message rather than success.
            assertEquals(items.getContext().getString(R.string.connection_not_available), ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
        } finally {
            ShopServer.start();
        }
    }
}
