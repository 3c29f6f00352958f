/*
 * Turns the values given to one of four constructors into a URL-encoded form body chosen by the
 * request URL the caller passes. Each constructor stores only the fields its request needs.
 * dataPacket compares urlAddress with string resources to decide which keys go into a JSONObject,
 * then joins them as key=value pairs separated by &. The same int field, registration_id, carries
 * the user id for the order list and the order id for the delete and update requests.
 */
package com.brilator.windows.shopforuser.sendDownloadOfServer;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilator.windows.shopforuser.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class DataPacket {
    private Context activity;
    private String loginUrl;
    private String medicineRegistrationSecretValue;
    private Dialog dialog;
    private String medicineRegistrationUrl;
    private String originalLoginValue;
    private String urlAddress;

    String phone_number;
    private String pass;
    String secret_value;

    LinearLayout loginLayout;
    LinearLayout user_see_layout;
    TextView user_name;
    TextView user_phone_number;
    TextView user_address;

    int registration_id;

    String order_key;
    private String quantity;
    int order_id;

    ProgressDialog progressDialog;
    //LOGIN
    public DataPacket(Context activity, String urlAddress, String phone_number, String pass, String secret_value, LinearLayout loginLayout, LinearLayout user_see_layout, TextView user_name, TextView user_phone_number, TextView user_address) {
        // The layout and text views are stored, but dataPacket reads only phone_number, pass and
        // secret_value from this constructor.
        this.activity = activity;
        this.urlAddress=urlAddress;
        this.phone_number=phone_number;
        this.pass=pass;
        this.secret_value=secret_value;
        this.loginLayout=loginLayout;
        this.user_see_layout=user_see_layout;
        this.user_name=user_name;
        this.user_phone_number=user_phone_number;
        this.user_address=user_address;
    }

    //ORDER SEE OF  USER (also used with an order id to delete an order)
    public DataPacket(Context activity, String urlAddress, int registration_id) {
        // dataPacket sends this int as registration_id for the order-list URL and under order_id
        // for the delete URL.
        this.activity = activity;
        this.urlAddress=urlAddress;
        this.registration_id=registration_id;
    }

    //ALLPRODUCT IN SPECIAL USER
    public DataPacket(Context activity, String urlAddress, String order_key) {
        // Only order_key is set; it is sent under the key order_key when the URL is the
        // product-in-order resource.
        this.activity = activity;
        this.urlAddress=urlAddress;
        this.order_key=order_key;
    }
    //UPDATE ORDER QUANTITY OF USER
    public DataPacket(Context activity, String urlAddress, int registration_id, String quantity) {
        // The int is stored in registration_id but goes out under order_id with the update URL,
        // together with quantity as text.
        this.activity = activity;
        this.urlAddress=urlAddress;
        this.registration_id=registration_id;
        this.quantity = quantity;
    }

    /**
     * Returns the encoded body. For example, with the update URL, 7 and "3" it yields
     * order_id=7&quantity=3, with the pairs in the order that JSONObject.keys() gives. If
     * urlAddress matches none of the five resources the result is an empty string; null comes back
     * only when a JSON or encoding exception is caught.
     */
    public String dataPacket() {
        JSONObject jsonObject = new JSONObject();
        StringBuffer stringBuffer = new StringBuffer();
        try {
            // The chain stops at the first matching resource, so if two resources held the same
            // text the earlier branch would always win.
            if (urlAddress.equals(activity.getResources().getString(R.string.user_admin_login_urlAddress))) {
                jsonObject.put("registration_phone", phone_number);
                jsonObject.put("registration_pass", pass);
                jsonObject.put("registration_secret_value", secret_value);
            }else if (urlAddress.equals(activity.getResources().getString(R.string.all_order_see_of_user))) {
                jsonObject.put("registration_id", registration_id);
            }else if (urlAddress.equals(activity.getResources().getString(R.string.all_product_in_specific_user))) {
                jsonObject.put("order_key", order_key);
            }else if (urlAddress.equals(activity.getResources().getString(R.string.delete_order_of_user_url))) {
                jsonObject.put("order_id", registration_id);
            }else if (urlAddress.equals(activity.getResources().getString(R.string.update_of_user_order_url))) {
                jsonObject.put("order_id", registration_id);
                jsonObject.put("quantity", quantity);
            }
            // firstvalue puts & before every pair except the first, so the body has no leading or
            // trailing separator.
            boolean firstvalue = true;
            Iterator iterator = jsonObject.keys();

            while (iterator.hasNext()) {
                String key = iterator.next().toString();
                // put with a null value removes the key in org.json, so a null field is left out
                // of the body rather than sent empty; ints become decimal text here.
                String value = jsonObject.get(key).toString();
                if (firstvalue)
                    firstvalue = false;
                else
                    stringBuffer.append("&");
                // Key and value are both form-encoded as UTF-8, so a space becomes + and an & or =
                // inside a value cannot split the pair.
                stringBuffer.append(URLEncoder.encode(key, "UTF-8")).append("=").append(URLEncoder.encode(value, "UTF-8"));
            }
            return stringBuffer.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }
}
