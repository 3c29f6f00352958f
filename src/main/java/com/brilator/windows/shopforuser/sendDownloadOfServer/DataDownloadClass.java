/*
 * Parses the login response text on a background thread and, on success, swaps the login layout
 * for a user panel filled with the parsed details. The caller passes the raw response string and
 * the URL it came from. doInBackground runs fetchDownloadInformation, which copies values from the
 * JSON array into instance fields, and onPostExecute then reads those fields on the UI thread.
 * Both steps act only when the URL equals the user_admin_login_urlAddress string resource; any
 * other URL yields 0 and the wrong-information toast.
 */
package com.brilator.windows.shopforuser.sendDownloadOfServer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brilator.windows.shopforuser.R;
import com.brilator.windows.shopforuser.holder.ProductAddHolder;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Input arrives through the constructor rather than as execute arguments. The Integer result is 1
 * when the login JSON was parsed and 0 otherwise.
 */
public class DataDownloadClass extends AsyncTask<String, Void, Integer> {
    private Context activity;
    private String information;
    private String urlAddress;

    LinearLayout loginLayout;
    LinearLayout user_see_layout;
    TextView user_name;
    TextView user_phone_number;
    TextView user_address;
    TextView registration_id_et;
    TextView registration_pass_et;
    String registration_pass;

    private int registration_id;
    private String registration_name;
    private String registration_phone;
    private String registration_address;

    private ArrayList<ProductAddHolder>informationarray = new ArrayList<>();

    //LOGIN
    public DataDownloadClass(Context activity, String information, String urlAddress,LinearLayout loginLayout,LinearLayout user_see_layout,TextView user_name,TextView user_phone_number,TextView user_address,TextView registration_id_et,TextView registration_pass_et) {
        // The information string must hold JSON array text; it is not parsed here but later on the
        // worker thread.
        this.activity = activity;
        this.information=information;
        this.urlAddress=urlAddress;
        this.loginLayout=loginLayout;
        this.user_see_layout=user_see_layout;
        this.user_name=user_name;
        this.user_phone_number=user_phone_number;
        this.user_address=user_address;
        this.registration_id_et=registration_id_et;
        this.registration_pass_et=registration_pass_et;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Integer doInBackground(String... strings) {
        return fetchDownloadInformation();
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // A result of 1 only means the loop ended without an exception, which also holds for an
        // empty array "[]". In that case the fields below keep their defaults: id 0 and null
        // strings.
        if (result == 1){
            if (urlAddress.equals(activity.getResources().getString(R.string.user_admin_login_urlAddress))){
                // View changes must happen here, on the UI thread, because doInBackground is not
                // allowed to touch views.
                loginLayout.setVisibility(View.GONE);
                user_see_layout.setVisibility(View.VISIBLE);
                user_name.setText(registration_name);
                user_phone_number.setText(registration_phone);
                user_address.setText(registration_address);
                // Adding an empty string turns the int into text such as "42"; calling setText
                // with a bare int would instead treat the number as a string resource id.
                registration_id_et.setText(registration_id+"");
                Log.d("ShopUser",registration_id+"");
                registration_pass_et.setText(registration_pass);
            }else {
                Toast.makeText(activity,"sorry",Toast.LENGTH_SHORT).show();
            }
        }else {
            // Reached when parsing threw, for example on bad JSON, a missing key or a wrong type,
            // or when the URL did not match.
            Toast.makeText(activity,activity.getResources().getString(R.string.wrong_Information),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Walks every element and overwrites the same fields each time, so only the last element
     * counts. For example, with [{"registration_id":5,...},{"registration_id":9,...}] the fields
     * end up with id 9's values. Any JSON error is caught and returned as 0.
     */
    private Integer fetchDownloadInformation() {
        try {
            if (urlAddress.equals(activity.getResources().getString(R.string.user_admin_login_urlAddress))) {
                JSONArray jsonArray = new JSONArray(information);
                informationarray.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // getInt throws if the key is missing or its value is not numeric, which ends
                    // parsing with result 0.
                    registration_id=   jsonObject.getInt("registration_id");
                    registration_name=jsonObject.getString("registration_name");
                    registration_phone=jsonObject.getString("registration_phone");
                    registration_pass=jsonObject.getString("registration_pass");
                    registration_address=jsonObject.getString("registration_address");
                }
                return 1;
            }
        }catch (Exception e){
            return 0;
        }
        return 0;
    }

    /**
     * Opens the URL and decodes the stream into a Bitmap in the same thread, so it must not be
     * called on the UI thread. It returns null for a malformed URL or an I/O error, and
     * decodeStream itself returns null when the bytes are not an image.
     */
    private Bitmap getImage(String uriAddress) {
        URL url = null;
        try {
            url = new URL(uriAddress);
            InputStream is = url.openConnection().getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            return bitmap;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
