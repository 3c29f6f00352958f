/*
 * Shows a full-screen dialog listing the items of one order, and lets the user send an update
 * request with a new quantity or a delete request for a row. Construction builds the dialog and
 * starts getURLs with the list URL. That request posts order_no, and its reply is wrapped in
 * GetAlImages; getImages then parses it into informationarray on a second background task and
 * binds OldOrderCustomersAdapter. Tapping a row records selected_order_id, which the update or
 * delete request reads when it runs, so rows must be loaded before any action.
 */
package com.brilator.windows.shopforuser.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.brilator.windows.shopforuser.R;
import com.brilator.windows.shopforuser.adapter.OldOrderCustomersAdapter;
import com.brilator.windows.shopforuser.connection.Connection;
import com.brilator.windows.shopforuser.holder.OldOrderOfCustomerHolder;
import com.brilator.windows.shopforuser.sendDownloadOfServer.DataPacket;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class OldOrderCustomers implements View.OnClickListener {
    /**
     * Rows parsed from the last list reply. getAllImages clears and refills it on a background
     * thread, and row taps index into it, so positions match the adapter built from this same
     * list.
     */
    public ArrayList<OldOrderOfCustomerHolder> informationarray = new ArrayList<>();
    private Dialog dialog;
    Button update;
    private ListView listView;
    /**
     * Wrapper around the latest reply body. It is replaced after every successful request, and
     * getImages reads it from its background task.
     */
    public GetAlImages getAlImages;
    EditText quantity;
    /**
     * Quantity dialog opened from a row's update choice. It is kept in a field so that a
     * successful update can close it together with the outer dialog.
     */
    Dialog dialog1;
    private Context context;
    /**
     * Order number sent in the list request body.
     */
    private String order_no;
    /**
     * Row index and server order_id of the row chosen for update or delete.
     */
    int selected_position,selected_order_id;
    public OldOrderCustomers(Context context, String order_no) {
        this.context = context;
        this.order_no = order_no;
        registrationDialogBox();
    }

    /**
     * Builds the outer dialog and wires the close icon and row taps, then starts the list request
     * before showing the dialog. The request is asynchronous, so the rows appear after the dialog
     * is already on screen.
     */
    private void registrationDialogBox() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.old_history_layout);
        listView=dialog.findViewById(R.id.listView);
        ImageView cancel_button=dialog.findViewById(R.id.cancel_button);
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
         // i is captured per tap. selected_position and selected_order_id are only assigned once
         // the user picks an action, so a request always uses the item from the most recent choice.
         listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
             @Override
             public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                 AlertDialog.Builder builder = new AlertDialog.Builder(context);
                 builder.setMessage("আপনি নিধারন করুন");
                 builder.setCancelable(true);
                 // The update choice opens the quantity dialog and records the tapped row before
                 // its button can send anything.
                 builder.setPositiveButton(context.getResources().getString(R.string.update), new DialogInterface.OnClickListener() {
                     public void onClick(DialogInterface dialog, int id) {
                         dialog.cancel();
                         dialog1 = new Dialog(context);
                         dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                         dialog1.setCancelable(true);
                         dialog1.setContentView(R.layout.update_layout);
                         quantity = dialog1.findViewById(R.id.quantity);
                         update = dialog1.findViewById(R.id.update);
                         selected_position=i;
                         // selected_order_id holds the server order_id of the tapped row. The update
                         // request body reads it later on the background thread.
                         selected_order_id=informationarray.get(i).getOrder_id();
                         update.setOnClickListener(new View.OnClickListener() {
                             @Override
                             public void onClick(View view) {
                                 // An empty quantity only marks the field with an error and sends
                                 // nothing. Any other text is sent as typed, because the request
                                 // body reads quantity.getText() when the request runs.
                                 if (quantity.getText().toString().isEmpty()) {
                                     quantity.setError(context.getResources().getString(R.string.quantity) + " "
                                             + context.getResources().getString(R.string.required));
                                 } else {
                                     getURLs(context.getResources().getString(R.string.update_of_user_order_url));
                                 }
                             }
                         });
                         dialog1.show();
                         // Sized after show(): full screen width, and only as tall as its content.
                         dialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT
                                 , WindowManager.LayoutParams.WRAP_CONTENT);
                     }
                 });
                 // The delete choice sends nothing by itself. It opens a second confirm dialog,
                 // and the row is recorded only in that dialog's yes handler.
                 builder.setNegativeButton(context.getResources().getString(R.string.delete), new DialogInterface.OnClickListener() {
                     public void onClick(DialogInterface dialog, int id) {
                         AlertDialog.Builder builder = new AlertDialog.Builder(context);
                         builder.setMessage("আপনি কি ঠিক করছেন?");
                         builder.setCancelable(true);
                         builder.setPositiveButton("হ্যাঁ", new DialogInterface.OnClickListener() {
                             public void onClick(DialogInterface dialog, int id) {
                                 selected_position=i;
                                 selected_order_id=informationarray.get(i).getOrder_id();
                                 try {
                                     getURLs(context.getResources().getString(R.string.delete_order_of_user_url));
                                 }catch (Exception e){}
                             }
                         });

                         // Declining closes only the confirm dialog; the selection is left
                         // unchanged and no request is sent.
                         builder.setNegativeButton("না", new DialogInterface.OnClickListener() {
                             public void onClick(DialogInterface dialog, int id) {
                                 dialog.cancel();
                             }
                         });
                         AlertDialog alert11 = builder.create();
                         alert11.show();
                     }
                 });
                 AlertDialog alert11 = builder.create();
                 alert11.show();
             }
         });
        getURLs(context.getResources().getString(R.string.all_product_in_specific_user));
        dialog.show();
        // Width and height both match the parent, so the list dialog fills the screen.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT
                , WindowManager.LayoutParams.MATCH_PARENT);
    }
    /**
     * Formats today as two-digit day, unpadded month and four-digit year, so day 5 of month 3
     * starts "05-3-".
     */
    private String Date() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-M-yyyy");
        return simpleDateFormat.format(new Date());
    }
    @Override
    public void onClick(View view) {
        // The switch has only a default branch, so any click reaching this listener is ignored.
        // The dialog's controls use their own anonymous listeners instead.
        switch (view.getId()) {
            default:
                break;
        }
    }
    /**
     * Parses the held reply off the main thread, then attaches a new adapter on the main thread.
     * It must run only after getAlImages has been set from a list reply, as getURLs does.
     */
    private void getImages(final String urlAddress) {
        class GetImages extends AsyncTask<Void, Void, Void> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                try {

                    // The cast requires the constructor's Context to be an Activity. If the cast
                    // or the adapter creation throws, the catch leaves the list without a new
                    // adapter.
                    OldOrderCustomersAdapter adapter = new OldOrderCustomersAdapter((Activity) context, informationarray, listView);
                    listView.setAdapter(adapter);

                }catch (Exception e){}
            }

            @Override
            protected Void doInBackground(Void... voids) {
                getAlImages.getAllImages(urlAddress);
                return null;
            }
        }
        GetImages getImages = new GetImages();
        getImages.execute();
    }
    /**
     * Runs one POST for the list, delete or update URL and routes the reply by comparing
     * urlAddress with the same three resource strings. A URL that matches none of them starts no
     * task.
     */
    private void getURLs(final String urlAddress) {
        try {
            class GetURLs extends AsyncTask<String, Void, String> {
                ProgressDialog loading;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // The last argument makes the progress dialog non-cancelable. It stays up
                    // until onPostExecute dismisses it, which happens for both a reply and a null
                    // result.
                    loading = ProgressDialog.show(context, context.getResources().getString(R.string.waiting_for_updating), context.getResources().getString(R.string.please_wait), false, false);
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    loading.dismiss();
                    // The same three resource strings are compared here, in doInBackground and in
                    // getAllImages, so they must remain distinct from each other.
                    // s is null when the request failed: nothing was loaded, deleted or changed,
                    // so the dialogs stay open.
                    if (s == null) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_not_available), Toast.LENGTH_LONG).show();
                    } else if (urlAddress.equals(context.getResources().getString(R.string.all_product_in_specific_user))) {
                        // Only the list reply is parsed into rows. The delete and update branches
                        // build a wrapper but do not call getImages, so informationarray keeps its
                        // earlier rows.
                        getAlImages = new GetAlImages(s,urlAddress);
                        getImages(urlAddress);
                    }else if(urlAddress.equals(context.getResources().getString(R.string.delete_order_of_user_url))){
                        getAlImages = new GetAlImages(s,urlAddress);
                        Toast.makeText(context,"আপনার অর্ডার মুছে পেলা হয়েছে",Toast.LENGTH_LONG).show();
                        // After a delete or an update the outer dialog is closed rather than
                        // reloaded.
                        dialog.dismiss();
                    }else if(urlAddress.equals(context.getResources().getString(R.string.update_of_user_order_url))){
                        getAlImages = new GetAlImages(s,urlAddress);
                        Toast.makeText(context,context.getResources().getString(R.string.quantity_change),Toast.LENGTH_LONG).show();
                        dialog.dismiss();
                        // A successful update closes both the quantity dialog and the outer list
                        // dialog.
                        dialog1.dismiss();
                    }

                }

                @Override
                protected String doInBackground(String... urls) {
                    try {
                        // The body is written and the stream closed before getResponseCode, which
                        // sends the request and waits for the reply.
                        HttpURLConnection httpURLConnection = Connection.connection(urls[0]);

                        OutputStream outputStream = httpURLConnection.getOutputStream();
                        BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));

                        // The body depends on the URL: the list request sends order_no, delete
                        // sends selected_order_id, and update sends selected_order_id plus the
                        // quantity text.
                        if( urls[0].equals(context.getResources().getString(R.string.all_product_in_specific_user))){
                            bufferedWriter.write(new DataPacket(context,context.getResources().getString(R.string.all_product_in_specific_user),order_no).dataPacket());

                        }else if(urls[0].equals(context.getResources().getString(R.string.delete_order_of_user_url))){
                            bufferedWriter.write(new DataPacket(context,context.getResources().getString(R.string.delete_order_of_user_url),selected_order_id).dataPacket());

                        }else if(urls[0].equals(context.getResources().getString(R.string.update_of_user_order_url))){
                            bufferedWriter.write(new DataPacket(context,context.getResources().getString(R.string.update_of_user_order_url),selected_order_id,quantity.getText().toString()).dataPacket());

                        }

                        bufferedWriter.flush();
                        bufferedWriter.close();
                        outputStream.close();

                        int responseCode = httpURLConnection.getResponseCode();
                        String response = null;

                        // Only HTTP 200 yields a body. Any other code, or any exception from
                        // connecting, writing or reading, falls through to return null, and
                        // onPostExecute reports that as no connection.
                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            String line;
                            StringBuilder stringBuilder = new StringBuilder();
                            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                            while ((line = bufferedReader.readLine()) != null) {
                                // Lines are rejoined with newlines and the result is trimmed, so a
                                // trailing newline is dropped.
                                stringBuilder.append(line + "\n");
                            }
                            bufferedReader.close();

                            response = stringBuilder.toString().trim();
                            return response;

                        }

                    } catch (Exception e) {
                    }
                    return null;
                }
            }
            GetURLs getImageUrl = new GetURLs();
            // The task receives the same string as urlAddress; doInBackground sees it as urls[0]
            // and picks the request body from it.
            if(urlAddress.equals(context.getResources().getString(R.string.all_product_in_specific_user))){
                getImageUrl.execute(context.getResources().getString(R.string.all_product_in_specific_user));
            }else if(urlAddress.equals(context.getResources().getString(R.string.delete_order_of_user_url))){
                getImageUrl.execute(context.getResources().getString(R.string.delete_order_of_user_url));
            }else if(urlAddress.equals(context.getResources().getString(R.string.update_of_user_order_url))){
                getImageUrl.execute(context.getResources().getString(R.string.update_of_user_order_url));
            }
        } catch (Exception e) {

        }
    }
    /**
     * Holds one reply body and its parsed JSON array. getAllImages turns list rows into holders in
     * the enclosing informationarray.
     */
    public class GetAlImages {
        private JSONArray ja;
        private String json;
        private int order_id;
        private String product_name;
        String product_image;
        private String quantity;
        private String product_discount;
        private String product_price;
        private String registration_name;
        /**
         * If json is null or not a JSON array, the catch leaves ja null.
         */
        public GetAlImages(String json, String urlAddress) {
            this.json = json;
            try {
                ja = new JSONArray(json);
            } catch (Exception e) {
            }
        }

        /**
         * Clears informationarray first, then adds one holder per element only when urlAddress is
         * the list URL. For any other URL the loop adds nothing, and the list ends up empty.
         */
        public void getAllImages(String urlAddress) {
            try {
                informationarray.clear();
                JSONObject jo;
                OldOrderOfCustomerHolder information;
                // With ja null, ja.length() throws, and the catch leaves the list empty. A row
                // that lacks a key or has a non-numeric order_id stops the loop midway, keeping
                // the rows already added.
                for (int i = 0; i < ja.length(); i++) {
                    if(urlAddress.equals(context.getResources().getString(R.string.all_product_in_specific_user))){
                        jo = ja.getJSONObject(i);
                        order_id = jo.getInt("order_id");
                        product_name = jo.getString("product_name");
                        product_image = jo.getString("product_image");
                        quantity = jo.getString("quantity");
                        product_discount = jo.getString("product_discount");
                        product_price = jo.getString("product_price");

                        information = new OldOrderOfCustomerHolder(order_id, product_name, product_image,quantity,
                                product_discount,product_price);
                        informationarray.add(information);
                    }
                }
            } catch (Exception e) {
            }

        }
    }

}
