/*
 * Robolectric tests for ticking products, totalling quantities, submitting an order and mailing
 * its invoice, with a GreenMail SMTP server running for the whole class. Helpers tick rows, type
 * quantities and press the total button. Each test logs in its own user, so the server's shared
 * order lines can be filtered by registration_id.
 */
package com.brilator.windows.shopforuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static shopserver.StartApp.idleUntil;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brilator.windows.shopforuser.adapter.CustomList;

import com.icegreen.greenmail.util.GreenMail;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.mail.internet.MimeMessage;

import shopserver.StartApp;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    private static GreenMail greenMail;

    @BeforeClass
    public static void mailServer() {
        greenMail = StartApp.startMail();
    }

    @AfterClass
    public static void stopMail() {
        greenMail.stop();
    }

    /** Ticks the product row at index and types its quantity. */
    static void pick(MainActivity activity, int index, String quantity) {
        // Products sit at even child indices, because a spacer follows each row.
        View row = ((LinearLayout) activity.findViewById(R.id.contain)).getChildAt(2 * index);
        ((CheckBox) row.findViewById(R.id.checkBox)).setChecked(true);
        ((EditText) row.findViewById(R.id.quantity)).setText(quantity);
    }

    /** Presses totalCalculationButton and waits for the total. */
    static TextView total(MainActivity activity) throws InterruptedException {
        TextView total = activity.findViewById(R.id.totalCalculationEt);
        activity.findViewById(R.id.totalCalculationButton).performClick();
        // The total appears only after the button's work, so the looper is idled until the total
        // view has text.
        idleUntil(() -> total.getText().length() > 0);
        return total;
    }

    static MainActivity loggedIn(String phone) throws Exception {
        Shop.user(phone);
        MainActivity activity = Shop.open();
        Shop.login(activity, phone, "secret");
        return activity;
    }

    @Test
    public void totalSumsTheTickedQuantities() throws Exception {
        MainActivity activity = loggedIn("01511000001");
        pick(activity, 0, "3");
        pick(activity, 2, "4");
        // The ticked quantities 3 and 4 add up to 7, printed as a decimal with the unit suffix.
        assertEquals("7.0 টি", total(activity).getText().toString());
    }

    @Test
    public void submitStoresTheOrderAndMailsTheInvoice() throws Exception {
        Map<String, String> user = Shop.user("01511000002");
        MainActivity activity = Shop.open();
        Shop.login(activity, "01511000002", "secret");
        pick(activity, 0, "3");
        pick(activity, 1, "2");
        total(activity);
        // The expected key is 1000 plus the number of distinct order keys already stored; for
        // example, three earlier orders give 1003.
        String key = String.valueOf(1000 + Shop.server().orderLines.stream().map(l -> l.get("order_key")).distinct().count());
        activity.findViewById(R.id.submit).performClick();
        // The thank-you dialog opens only after the server replies, so the looper runs until a
        // dialog with that text view exists.
        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.textView) != null);
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) thanks.findViewById(R.id.textView)).getText().toString().contains("অর্ডার নং : " + key));

        List<Map<String, String>> lines = Shop.server().orderLines.stream()
                .filter(l -> l.get("registration_id").equals(user.get("registration_id"))).collect(Collectors.toList());
        // The lines keep the order in which rows were ticked: product 1 with quantity 3, then
        // product 2.
        assertEquals(2, lines.size());
        assertEquals(key, lines.get(0).get("order_key"));
        assertEquals("1", lines.get(0).get("product_id"));
        assertEquals("3", lines.get(0).get("quantity"));
        assertEquals("2", lines.get(1).get("product_id"));

        // The invoice is sent in the background, so the test waits up to ten seconds for one mail
        // to arrive.
        assertTrue(greenMail.waitForIncomingEmail(10000, 1));
        MimeMessage mail = greenMail.getReceivedMessagesForDomain("greenfield.example")[0];
        assertEquals("reports@greenfield.example", mail.getAllRecipients()[0].toString());
        String body = (String) mail.getContent();
        // The body must carry the user's details, the order key, each product with its quantity,
        // and the total 5.0 from 3 + 2.
        for (String part : new String[]{"Rahim", "01511000002", "Dhaka", "Order No: " + key,
                "Wall Paint 1L", "3 টি", "Paint Brush", "2 টি", "5.0 টি"}) {
            assertTrue(part, body.contains(part));
        }

        // a second order needs a new total, and with it a new order key
        pick(activity, 2, "1");
        activity.findViewById(R.id.submit).performClick();
        // Without pressing total again, submit gives the same toast as submitting with no total,
        // and nothing new is stored.
        assertEquals("দয়া করে, মোট হিসাব টা দেখুন", ShadowToast.getTextOfLatestToast());
        assertEquals(2, Shop.server().orderLines.stream().filter(l -> l.get("registration_id").equals(user.get("registration_id"))).count());
    }

    @Test
    public void orderErrors() throws Exception {
        MainActivity activity = loggedIn("01511000003");
        int lines = Shop.server().orderLines.size();
        activity.findViewById(R.id.submit).performClick();
        // Submitting before any total is refused with a toast, and no request is made.
        assertEquals("দয়া করে, মোট হিসাব টা দেখুন", ShadowToast.getTextOfLatestToast());

        // A ticked row with an empty quantity is left out of the total and flagged on its field.
        pick(activity, 0, "");
        pick(activity, 1, "2");
        // Only row 1's quantity of 2 counts, which gives 2.0.
        assertEquals("2.0 টি", total(activity).getText().toString());
        EditText empty = ((LinearLayout) activity.findViewById(R.id.contain)).getChildAt(0).findViewById(R.id.quantity);
        assertEquals(empty.getHint() + " " + activity.getString(R.string.required), empty.getError().toString());
        // The empty quantity never reached the server, so the line count is unchanged.
        assertEquals(lines, Shop.server().orderLines.size());
    }

    /** CustomList in a list that shows one row at a time: ticks stay with their products. */
    @Test
    public void customListKeepsRowsScrolledOutOfView() throws Exception {
        MainActivity activity = Shop.open();
        // A ListView one pixel high shows a single row, so scrolling reuses the first row's view
        // for the third product.
        ListView list = new ListView(activity);
        Button totalButton = new Button(activity), submit = new Button(activity);
        TextView total = new TextView(activity), registration = new TextView(activity);
        total.setHint(R.string.price);
        list.setAdapter(new CustomList(activity, activity.informationarray, list, totalButton, total, submit, registration));
        activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        shadowOf(Looper.getMainLooper()).idle();
        View first = list.getChildAt(0);
        // Submit with nothing totalled sets fixed text in the total view instead of a number.
        submit.performClick();
        assertEquals("দাম", total.getText().toString());

        ((CheckBox) first.findViewById(R.id.checkBox)).setChecked(true);
        ((EditText) first.findViewById(R.id.quantity)).setText("2");
        list.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        View third = list.getChildAt(0);
        // The reused view shows the third product unticked, so ticks are kept for each product
        // rather than stored in the view.
        assertFalse(((CheckBox) third.findViewById(R.id.checkBox)).isChecked());
        ((CheckBox) third.findViewById(R.id.checkBox)).setChecked(true);
        ((EditText) third.findViewById(R.id.quantity)).setText("1");
        // The first row gives 2 × 40 = 80 and the third gives 35, for 115.
        totalButton.performClick();
        // 2 x (50 - 20%) + 1 x 35
        assertEquals("115.0", total.getText().toString());
    }
}
