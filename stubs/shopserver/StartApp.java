package shopserver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilator.windows.shopforuser.MainActivity;
import com.brilator.windows.shopforuser.R;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/**
 * The start, not a test: starts the stub shop server and GreenMail, launches MainActivity (the
 * manifest's launcher activity) under Robolectric, its host here, and prints the product rows it
 * shows. Run: mvn -B -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /** GreenMail at mail.smtp.port, with the account that the app's MailService logs in with. */
    public static GreenMail startMail() {
        GreenMail greenMail = new GreenMail(new ServerSetup(Integer.getInteger("mail.smtp.port"), "127.0.0.1", "smtp"));
        greenMail.setUser("YOUR_MAIL_USER", "YOUR_MAIL_PASSWORD");
        greenMail.start();
        return greenMail;
    }

    /** Runs the main looper until done holds (AsyncTask and Volley replies arrive there). */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void start() throws Exception {
        ShopServer.start();
        GreenMail greenMail = startMail();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        LinearLayout contain = activity.findViewById(R.id.contain);
        idleUntil(() -> contain.getChildCount() > 0);
        System.out.println(activity.getString(R.string.app_name) + ": " + contain.getChildCount() / 2 + " products");
        for (int i = 0; i < contain.getChildCount(); i += 2) {
            View row = contain.getChildAt(i);
            StringBuilder line = new StringBuilder();
            for (int id : new int[]{R.id.product_id, R.id.product_name, R.id.discount, R.id.price}) {
                line.append(((TextView) row.findViewById(id)).getText()).append("  ");
            }
            System.out.println(line);
        }
        greenMail.stop();
    }
}
