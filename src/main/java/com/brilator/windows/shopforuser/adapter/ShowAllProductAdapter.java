/*
 * Builds one row per product inside a supplied container and turns the user's ticks and quantities
 * into an order. The constructor stores the caller's views and calls show(), which inflates the
 * rows, keeps each row's widgets in a holder list indexed like the product list, and wires two
 * buttons. The total button gathers checked rows, sums their quantities, then fetches an order id
 * in the background; when the id arrives, gen() writes the total into the total view. The submit
 * button proceeds only once that view holds a total, builds order lines under one key from gen(),
 * clears the rows and posts them with the user's details through DataSendVolley.
 */
package com.brilator.windows.shopforuser.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.brilator.windows.shopforuser.R;
import com.brilator.windows.shopforuser.connection.Connection;
import com.brilator.windows.shopforuser.holder.OrderProductHolder;
import com.brilator.windows.shopforuser.holder.ProductAddHolder;
import com.brilator.windows.shopforuser.holder.ShowAllProductHolder;
import com.brilator.windows.shopforuser.holder.ShowProductOrder;
import com.brilator.windows.shopforuser.imagePackage.LoadImageTask;
import com.brilator.windows.shopforuser.sendDownloadOfServer.DataSendVolley;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements LoadImageTask.Listener so that a LoadImageTask started by ImageLoader can hand its
 * bitmap back through onImageLoader.
 */
public class ShowAllProductAdapter implements LoadImageTask.Listener {
    private Context context;
    /**
     * These view fields are reassigned on every pass of the loop in show(), so afterwards they
     * point at the last row; per-row access goes through showAllProductObjects.
     */
    private TextView product_id, product_name, discount, price;
    private EditText quantity;
    private CheckBox checkBox;
    private ImageView imageView;
    private ArrayList<ProductAddHolder> productAddHolders;
    /**
     * Entry i holds the widgets of the row built for productAddHolders entry i, and both click
     * handlers rely on that shared index.
     */
    private ArrayList<ShowAllProductHolder> showAllProductObjects = new ArrayList<>();
    private Button totalCalculationButton, submit;
    private LinearLayout itemLayout, contain;
    private TextView totalCalculationEt, registration_id, user_name, user_phone_number, user_address;
    final int sdk = Build.VERSION.SDK_INT;
    /**
     * totalCalculation holds the sum from the last total press until gen() zeroes it;
     * totalDiscount is only ever set to zero.
     */
    private Float totalCalculation, totalDiscount;
    Map<String, String> userInfo;
    /**
     * "0" means no id has been fetched yet, which gen() turns into key 1000.
     */
    private String order_id = "0";
    private TextView[] textArray;
    /**
     * Shared across presses: "productList" is replaced on each total press and "userInfo" on each
     * submit, so a submit sends the product list from the most recent total press.
     */
    private Map<String, Object> invoiceObject;

    public ShowAllProductAdapter(Context context, ArrayList<ProductAddHolder> productAddHolders,
                                 Button totalCalculationButton, TextView totalCalculationEt,
                                 Button submit, LinearLayout contain, TextView registration_id, TextView user_name,
                                 TextView user_phone_number, TextView user_address) {
        // Boxed Float fields start out null, so they are zeroed here before any += in the total
        // handler.
        totalDiscount = totalCalculation = 0.0f;
        this.context = context;
        this.productAddHolders = productAddHolders;
        this.totalCalculationButton = totalCalculationButton;
        this.totalCalculationEt = totalCalculationEt;
        this.submit = submit;
        this.contain = contain;
        this.registration_id = registration_id;
        this.user_name = user_name;
        this.user_phone_number = user_phone_number;
        this.user_address = user_address;
        userInfo = new HashMap<>();
        invoiceObject = new HashMap<>();
        show();
    }


    private void show() {
        // Holds one spacer view per product row.
        textArray = new TextView[productAddHolders.size()];
        for (int i = 0; i < productAddHolders.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.user_panel_list, null, true);
            product_id = view.findViewById(R.id.product_id);
            itemLayout = view.findViewById(R.id.itemLayout);
            {
                product_id.setText(productAddHolders.get(i).getProduct_id() + "");
            }
            checkBox = view.findViewById(R.id.checkBox);
            imageView = view.findViewById(R.id.sort_image);
            {
                Glide.with(context).load(productAddHolders.get(i).getProduct_image()).into(imageView);
            }
            // Even indexes get round and odd ones round1, so rows alternate; setBackground exists
            // only from Jelly Bean (API 16), so older devices use setBackgroundDrawable.
            if (i % 2 == 0)
                if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                    itemLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.round));
                } else {
                    itemLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.round));
                }
            else if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                itemLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.round1));
            } else {
                itemLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.round1));
            }
            product_name = view.findViewById(R.id.product_name);
            {
                product_name.setText(productAddHolders.get(i).getProduct_name());
            }
            quantity = view.findViewById(R.id.quantity);
            discount = view.findViewById(R.id.discount);
            {
                discount.setText(productAddHolders.get(i).getProduct_discount());
            }
            price = view.findViewById(R.id.price);
            {
                price.setText(productAddHolders.get(i).getProduct_price());
            }
            contain.addView(view);
            // A zero-width, 5-pixel-high spacer follows each row to separate rows inside contain.
            textArray[i] = new TextView(context);
            TableRow.LayoutParams params =
                    new TableRow.LayoutParams(0,
                            5, 0f);
            textArray[i].setLayoutParams(params);
            textArray[i].setPadding(0, 0, 0, 0);
            contain.addView(textArray[i]);
            // The holder keeps this row's widgets, since the fields above are reassigned on the
            // next pass.
            ShowAllProductHolder showAllProductObject = new ShowAllProductHolder(product_id,
                    checkBox, imageView, product_name, quantity, discount, price);
            showAllProductObjects.add(showAllProductObject);
        }
        totalCalculationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<ShowProductOrder> showProductOrders = new ArrayList<>();
                showProductOrders.clear();
                for (int i = 0; i < productAddHolders.size(); i++) {
                    // Unchecked rows are skipped; a checked row with an empty quantity gets an
                    // error on its field and is left out of the list.
                    if (showAllProductObjects.get(i).getCheckBox().isChecked()) {
                        EditText quantity = showAllProductObjects.get(i).getQuantity();
                        if (!quantity.getText().toString().isEmpty()) {
                            ShowProductOrder showProductOrder = new ShowProductOrder(
                                    productAddHolders.get(i).getProduct_id(),
                                    quantity.getText().toString(),
                                    productAddHolders.get(i).getProduct_name(),
                                    productAddHolders.get(i).getProduct_price(),
                                    productAddHolders.get(i).getProduct_discount()
                                    );
                            showProductOrders.add(showProductOrder);
                        } else quantity.setError(quantity.getHint() + " " + context.getResources().getString(R.string.required));
                    }
                }
                invoiceObject.put("productList", showProductOrders);
                totalCalculation = 0.0f;
                for (int i = 0; i < showProductOrders.size(); i++){
                    // Adds up the quantity texts, so quantities "2" and "3" give 5.0; a quantity
                    // that is not a number makes Float.valueOf throw.
                    totalCalculation +=Float.valueOf(showProductOrders.get(i).getQuentity());
                }
                // The total is not shown here; it appears only when the background fetch returns
                // and calls gen().
                getURLs();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Proceeds only when the total view shows a computed total; an empty text, "null",
                // "0.0" or the fixed label literal leads to the toast instead.
                if (!totalCalculationEt.getText().toString().isEmpty() && !totalCalculationEt.getText().toString().equals("null") && !totalCalculationEt.getText().toString().equals("0.0") && !totalCalculationEt.getText().toString().equals("দাম")) {
                    ArrayList<OrderProductHolder> orderProductHolders = new ArrayList<>();
                    orderProductHolders.clear();
                    // Every order line built below shares this key; gen() also rewrites the total
                    // view, which the reset further down overwrites.
                    String key = gen();
                    for (int i = 0; i < productAddHolders.size(); i++) {
                        if (showAllProductObjects.get(i).getCheckBox().isChecked()) {
                            EditText quantity = showAllProductObjects.get(i).getQuantity();
                            if (!quantity.getText().toString().isEmpty()) {
                                // registration_id must hold an integer, or Integer.valueOf throws
                                // before anything is sent.
                                OrderProductHolder orderProductHolder = new OrderProductHolder(Integer.valueOf(registration_id.getText().toString()),
                                        productAddHolders.get(i).getProduct_id(), key,
                                        quantity.getText().toString(), Date(), "enable");
                                orderProductHolders.add(orderProductHolder);
                            } else quantity.setError(quantity.getHint() + " " + context.getResources().getString(R.string.required));
                        }
                    }

                    // Every row is cleared, including rows that produced no order line.
                    for (int i = 0; i < productAddHolders.size(); i++) {
                        showAllProductObjects.get(i).getCheckBox().setChecked(false);
                        showAllProductObjects.get(i).getQuantity().setText("");
                    }

                    // Back to the label, so the next order needs a new total and with it a new key.
                    totalCalculationEt.setText(totalCalculationEt.getHint() + "");
                    // Nothing is sent when no checked row had a quantity, although the rows are
                    // still cleared and the total reset.
                    if (!orderProductHolders.isEmpty()) {
                        userInfo.put("userName", user_name.getText().toString());
                        userInfo.put("userPhoneNumber", user_phone_number.getText().toString());
                        userInfo.put("userAddress", user_address.getText().toString());
                        invoiceObject.put("userInfo", userInfo);

                        DataSendVolley.sendData(context, context.getResources().getString(R.string.user_order_urlAddress),
                                orderProductHolders, null, invoiceObject);
                    }
                } else Toast.makeText(context, "দয়া করে, মোট হিসাব টা দেখুন", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Starts LoadImageTask with this adapter as listener; the bitmap comes back through
     * onImageLoader together with the same ImageView.
     */
    private void ImageLoader(String url, ImageView imageView) {
        LoadImageTask loadImageTask = new LoadImageTask(this, imageView);
        loadImageTask.execute(url);
    }

    @Override
    public void onImageLoader(Bitmap bitmap, ImageView imageView) {
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public Void onError() {
        return null;
    }

    /**
     * Formats the current day as day, month and four-digit year joined by hyphens, with a new
     * formatter on each call.
     */
    private String Date() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        return simpleDateFormat.format(new Date());
    }

    // Builds the order key from the last fetched order id and shows the running total.
    private String gen() {
        String key;
        System.out.println(order_id);
        // A fetched id of "57" gives key "1057"; an id that is not an integer makes
        // Integer.valueOf throw.
        if (order_id.equals("0")) key = String.valueOf(1000);
        else {
            key = String.valueOf(Integer.valueOf(order_id) + 1000);
        }
        totalCalculationEt.setText(totalCalculation + " " + context.getResources().getString(R.string.ti));
        totalCalculation = 0.0f;
        return key;
    }

    private void getURLs() {

        // A local AsyncTask, so its callbacks can read context and write the order_id field
        // directly.
        class GetURLs extends AsyncTask<String, Void, String> {
            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog is indeterminate and cancelable, and onPostExecute dismisses it
                // whatever the result.
                loading = ProgressDialog.show(context, "Loading...", "Please Wait...", true, true);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // A null result means a non-200 response or an exception; order_id then stays as
                // it was, so a later submit builds its key from the previous id.
                if (s != null) {
                    order_id = s;
                    gen();
                } else Toast.makeText(context, context.getResources().getString(R.string.connection_not_available), Toast.LENGTH_SHORT).show();
                loading.dismiss();
            }

            @Override
            protected String doInBackground(String... params) {
                HttpURLConnection conn = null;
                String result = null;
                // Any exception is swallowed here, leaving result null for onPostExecute.
                try {
                    conn = Connection.connection(params[0]);
                    int responseCode = conn.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        StringBuilder builder = new StringBuilder();
                        // Lines are joined without separators and the result is trimmed, so a
                        // one-line numeric body becomes the id as it stands.
                        BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        String line = null;
                        while ((line = br.readLine()) != null) {
                            builder.append(line);
                        }
                        br.close();
                        result = builder.toString().trim();
                    }
                } catch (Exception e) {
                }
                return result;
            }
        }
        GetURLs getURLs = new GetURLs();
        // Called from the total button's click handler on the main thread; doInBackground runs off
        // it, and onPostExecute returns to it to update order_id and the total view.
        getURLs.execute("https://orders.example/android_remainder/order_key_create.php");
    }
}
