/*
 * Shows a dialog listing a user's orders and opens an OldOrderCustomers dialog for the order the
 * user taps. Construction builds the dialog and starts one background POST that sends
 * registration_id. The reply is wrapped in GetAlImages, and getImages parses it into
 * informationarray on a second background task before binding OrderOnAdapter. A failed request
 * shows a toast, and the list is still rebuilt, ending up with no rows.
 */
package com.brilator.windows.shopforuser.helper;

import android.app.Dialog;
import android.content.Context;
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
import com.brilator.windows.shopforuser.adapter.OrderOnAdapter;
import com.brilator.windows.shopforuser.connection.Connection;
import com.brilator.windows.shopforuser.holder.OrderOnHolder;
import com.brilator.windows.shopforuser.sendDownloadOfServer.DataPacket;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderOnHelperClass implements View.OnClickListener,AdapterView.OnItemClickListener{
    /**
     * Rows from the last reply, in array order. onItemClick indexes into this list, so it must
     * match what the adapter shows.
     */
    public ArrayList<OrderOnHolder> informationarray = new ArrayList<>();
    private Dialog dialog;
    Button update;
    ListView listView;
    public GetAlImages getAlImages;
    EditText quantity;
    private Context context;
    /**
     * User id sent as the request body through DataPacket.
     */
    private int registration_id;
    int p;
    public OrderOnHelperClass(Context context,int registration_id) {
        this.context = context;
        this.registration_id=registration_id;
        orderOnView();
    }

    /**
     * The close icon and row taps both go to this object's own listener methods. The request
     * starts before show(), so the list fills in later.
     */
    private void orderOnView() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.order_key_view_layout);
        listView=dialog.findViewById(R.id.order_no_list);
        ImageView cancel_button=dialog.findViewById(R.id.cancel_button);
        cancel_button.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        getURLs();
        dialog.show();
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT
                , WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_button:
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Constructing OldOrderCustomers is enough, because its constructor builds and shows its
        // own dialog; the instance is not kept. The row's getOrder_on() value becomes that
        // dialog's order_no.
        new OldOrderCustomers(context,informationarray.get(i).getOrder_on());
    }

    /**
     * Must run after getAlImages is set. Parsing happens off the main thread, and the adapter is
     * attached on the main thread afterwards.
     */
    private void getImages() {
        class GetImages extends AsyncTask<Void, Void, Void> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                try {

                    OrderOnAdapter orderOnAdapter = new OrderOnAdapter(context, informationarray);
                    listView.setAdapter(orderOnAdapter);

                }catch (Exception e){}
            }

            @Override
            protected Void doInBackground(Void... voids) {
                getAlImages.getAllImages();
                return null;
            }
        }
        GetImages getImages = new GetImages();
        getImages.execute();
    }
    private void getURLs() {
            class GetURLs extends AsyncTask<String, Void, String> {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    // A null reply gets a toast but does not stop the flow. GetAlImages is still
                    // built from null, its parse fails, and getAllImages clears the list, so the
                    // adapter is set with no rows.
                    if (s == null) Toast.makeText(context, context.getResources().getString(R.string.connection_not_available), Toast.LENGTH_LONG).show();
                    getAlImages = new GetAlImages(s);
                    getImages();


                }

                @Override
                protected String doInBackground(String... urls) {
                    try {
                        HttpURLConnection httpURLConnection = Connection.connection(urls[0]);

                        OutputStream outputStream = httpURLConnection.getOutputStream();
                        BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));

                        // Only the all-orders URL gets a body, and it is the only URL this class
                        // executes.
                        if( urls[0].equals(context.getResources().getString(R.string.all_order_see_of_user))){
                            bufferedWriter.write(new DataPacket(context,context.getResources().getString(R.string.all_order_see_of_user),registration_id).dataPacket());

                        }

                        bufferedWriter.flush();
                        bufferedWriter.close();
                        outputStream.close();

                        int responseCode = httpURLConnection.getResponseCode();
                        String response = null;

                        // Any status other than 200, or any exception, leads to the null return
                        // below.
                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            String line;
                            StringBuilder stringBuilder = new StringBuilder();
                            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                            while ((line = bufferedReader.readLine()) != null) {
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
            getImageUrl.execute(context.getResources().getString(R.string.all_order_see_of_user));
    }
    public class GetAlImages {
        private JSONArray ja;
        private String json;
        String product_image;
        public GetAlImages(String json) {
            this.json = json;
            try {
                ja = new JSONArray(json);
            } catch (Exception e) {
            }
        }

        /**
         * Rebuilds informationarray from ja in array order. A null ja or a malformed element
         * throws into the catch, which keeps only the rows added before it.
         */
        public void getAllImages() {
            try {
                informationarray.clear();
                JSONObject jo;
                OrderOnHolder information;
                // Rows are numbered from 1 in display order (first element 1, second 2),
                // independent of any server id.
                int q=1;
                for (int i = 0; i < ja.length(); i++) {

                        jo = ja.getJSONObject(i);
                    String order_date=jo.getString("order_date");
                    String order_key=jo.getString("order_key");
                        information=new OrderOnHolder(q,order_date,order_key);
                        informationarray.add(information);
                    q++;

                }
            } catch (Exception e) {
            }

        }
    }

}
