/*
 * Main shop screen. On launch it checks for an active network; if there is one it downloads a JSON
 * array of products in the background, and if not it shows a dialog whose only button closes the
 * activity. The download runs in a strict order: GetURLs fetches the text, its onPostExecute
 * builds GetAlImages from it, and only then does getImages start a second task. That task fills
 * informationarray off the main thread and hands it, with the order and user views, to
 * ShowAllProductAdapter. Clicks on login, new account and the more icon go through onClick. The
 * more icon opens a popup whose picks land in onMenuItemClick, which reads registration_id and the
 * user text views.
 */
package com.brilator.windows.shopforuser;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.brilator.windows.shopforuser.adapter.ShowAllProductAdapter;
import com.brilator.windows.shopforuser.connection.Connection;
import com.brilator.windows.shopforuser.helper.OrderOnHelperClass;
import com.brilator.windows.shopforuser.helper.RegistrationForm;
import com.brilator.windows.shopforuser.holder.ProductAddHolder;
import com.brilator.windows.shopforuser.sendDownloadOfServer.DataSendClass;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    /**
     * Rebuilt from string resources on every click, so the popup always shows the current resource
     * text.
     */
    private String[] menuTitles;
    public static final String BITMAP_ID = "BITMAP_ID";
    /**
     * Endpoint that returns the product list as a JSON array of objects; GetURLs receives it as
     * the task's only argument.
     */
    public static final String GET_IMAGE_URL = "https://shop.example/android_remainder/show_all_products.php";
    /**
     * Shared between the background parse in GetAlImages and the adapter built on the main thread;
     * each parse clears and refills it.
     */
    public ArrayList<ProductAddHolder> informationarray = new ArrayList<>();
    public ListView listView;
    ImageView more;
    Button login, create_new_account, submit, totalCalculationButton;
    EditText phone_number, password;
    TextView user_name, totalCalculationEt, user_phone_number, user_address, registration_id, registration_pass;
    LinearLayout contain, user_see_layout, loginLayout;
    /**
     * Set in GetURLs.onPostExecute before getImages runs, because GetImages dereferences it on the
     * worker thread.
     */
    public GetAlImages getAlImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        more = findViewById(R.id.more);
        login = findViewById(R.id.login);
        submit = findViewById(R.id.submit);
        totalCalculationButton = findViewById(R.id.totalCalculationButton);
        totalCalculationEt = findViewById(R.id.totalCalculationEt);
        create_new_account = findViewById(R.id.create_new_account);
        loginLayout = findViewById(R.id.loginLayout);
        user_see_layout = findViewById(R.id.user_see_layout);
        user_name = findViewById(R.id.user_name);
        user_phone_number = findViewById(R.id.user_phone_number);
        user_address = findViewById(R.id.user_address);
        phone_number = findViewById(R.id.phone_number);
        password = findViewById(R.id.password);
        registration_id = findViewById(R.id.registration_id);
        registration_pass = findViewById(R.id.registration_pass);
        contain = findViewById(R.id.contain);
        //add onclick on the view
        more.setOnClickListener(this);
        login.setOnClickListener(this);
        submit.setOnClickListener(this);
        create_new_account.setOnClickListener(this);
        // Without an active network the download never starts, and dialogBox blocks the screen
        // until the user closes the activity.
        if (isNetworkConnected()) {
            try {
                getURLs();
            } catch (Exception e) {
            }
        } else {
            dialogBox();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        menuTitles = new String[]{getResources().getString(R.string.edit),
                getResources().getString(R.string.edit_product),
                getResources().getString(R.string.logout)};
        switch (v.getId()) {
            case R.id.login:
                // Reads the phone and password fields at the moment of the click and passes them,
                // the secret string resource, the layouts and the user text views to
                // DataSendClass, which runs as an AsyncTask.
                DataSendClass dataSendClass = new DataSendClass(this, getResources().getString(R.string.user_admin_login_urlAddress),
                        phone_number.getText().toString(),
                        password.getText().toString(),
                        getResources().getString(R.string.secret_value),
                        loginLayout,
                        user_see_layout,
                        user_name,
                        user_phone_number,
                        user_address,
                        registration_id, registration_pass);
                dataSendClass.execute();
                break;
            case R.id.create_new_account:
                RegistrationForm registrationForm = new RegistrationForm(this, "adlsafd");
                break;
            case R.id.more:
                // The popup is built fresh on each click, with one item per title in menuTitles,
                // in order.
                PopupMenu popupMenu = new PopupMenu(this, v);
                for (String menuTitle : menuTitles) {
                    popupMenu.getMenu().add(menuTitle);
                }
                popupMenu.show();
                popupMenu.setOnMenuItemClickListener(this);
                break;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Items are matched by their title text against fixed literals, so a title from menuTitles
        // that equals none of them does nothing. Returning false leaves the click unconsumed, per
        // PopupMenu's listener contract.
        switch (item.toString()) {
            case "তথ্য পরিবর্তন করুন":
                new RegistrationForm(this, registration_id.getText().toString(), user_name.getText().toString(),
                        user_phone_number.getText().toString(), user_address.getText().toString(), registration_pass.getText().toString(), "user");
                break;
            case "পণ্য পরিবর্তন করুন":
                // An empty registration_id means no user id is loaded; otherwise the text must
                // parse as an integer, or Integer.valueOf throws NumberFormatException.
                if (!registration_id.getText().toString().equals("")) {
                    OrderOnHelperClass orderOnHelperClass = new OrderOnHelperClass(this, Integer.valueOf(registration_id.getText().toString()));
                } else {
                    Toast.makeText(this, "আপনি কোন পণ্য অ্যাডার করেন নাই", Toast.LENGTH_SHORT).show();
                }
                break;
            case "লগআউট":
                // recreate() rebuilds the activity, so onCreate runs again and restarts the
                // network check and the product download.
                recreate();
                phone_number.setText("");
                password.setText("");
                break;
        }
        return false;
    }

    private void getImages() {
        // Runs getAllImages on a worker thread and builds the product adapter on the main thread
        // afterwards, so the adapter sees the fully filled list.
        class GetImages extends AsyncTask<Void, Void, Void> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                try {
                    ShowAllProductAdapter showAllProductAdapter = new ShowAllProductAdapter(MainActivity.this,
                            informationarray,totalCalculationButton,totalCalculationEt,submit,contain,
                            registration_id,user_name,user_phone_number,user_address);
                }catch (Exception e){

                }
            }

            @Override
            protected Void doInBackground(Void... voids) {
                getAlImages.getAllImages();
                return null;
            }
        }

        new GetImages().execute();
    }

    private void getURLs() {
        /*Fetch the product list JSON*/
        class GetURLs extends AsyncTask<String, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // A null result still reaches GetAlImages: parsing fails inside its try and leaves
                // ja null, and getAllImages then clears informationarray and ends in its own
                // catch, so the list stays empty.
                if (s == null) Toast.makeText(MainActivity.this, getResources().getString(R.string.connection_not_available), Toast.LENGTH_LONG).show();
                /*set the json code at getImages class*/
                getAlImages = new GetAlImages(s);
                getImages();
            }

            @Override
            protected String doInBackground(String... strings) {

                try {
                    HttpURLConnection urlConnection = Connection.connection(strings[0]);

                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) { // only read the body on success
                        StringBuilder sb = new StringBuilder();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                        String json_data;
                        while ((json_data = reader.readLine()) != null) {
                            // Adds back the line breaks that readLine strips; the trim below drops
                            // the trailing one.
                            sb.append(json_data + "\n");
                        }
                        reader.close();
                        return sb.toString().trim();
                    }
                } catch (Exception e) {
                }
                return null;
            }
        }

        new GetURLs().execute(GET_IMAGE_URL);
    }

    /**
     * Parses the downloaded JSON once, in the constructor, and turns each array element into a
     * ProductAddHolder when getAllImages is called.
     */
    public class GetAlImages {
        /**
         * Holds the image URL of the last product parsed.
         */
        String product_image;
        private String json;
        private JSONArray ja;

        public GetAlImages(String json) {
            this.json = json;
            try {
                ja = new JSONArray(json);
            } catch (Exception e) {

            }
        }

        public void getAllImages() {
            try {
                // Clearing first means each call replaces the list instead of appending to it.
                informationarray.clear();
                for (int i = 0; i < ja.length(); i++) {
                    // Each object needs product_id as an int plus the six other keys. A missing or
                    // mistyped key throws, which ends the loop and keeps only the products read
                    // before it: if element 2 of 5 lacks product_price, the list holds elements 0
                    // and 1.
                    JSONObject jsonObject = ja.getJSONObject(i);
                    int product_id = jsonObject.getInt("product_id");
                    String product_category = jsonObject.getString("product_category");
                    String product_name = jsonObject.getString("product_name");
                    product_image = jsonObject.getString("product_image");
                    String product_price = jsonObject.getString("product_price");
                    String product_discount = jsonObject.getString("product_discount");
                    String enable_disable = jsonObject.getString("enable_disable");
                    ProductAddHolder productAddHolder = new ProductAddHolder(
                            product_id, product_category, product_name,
                            product_image, product_price, product_discount, enable_disable);
                    informationarray.add(productAddHolder);

                }
            } catch (Exception e) {
            }

        }
    }
    /**
     * Reports only whether the system has an active network, not whether the server can be
     * reached.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null;
    }
    /*This method is used for dialog box*/
    private void dialogBox() {
        // Untitled dialog built from the dialog_box layout; its ok view finishes the whole
        // activity.
        final Dialog alertDialog = new Dialog(this);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCancelable(true);
        alertDialog.setContentView(R.layout.dialog_box);
        TextView ok = alertDialog.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.this.finish();
            }
        });
        // These calls override the earlier setCancelable(true), so neither back nor an outside
        // touch can dismiss the dialog, and ok is the only way out.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        // The window is resized after show(), making the dialog full width and as tall as its
        // content.
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

}
