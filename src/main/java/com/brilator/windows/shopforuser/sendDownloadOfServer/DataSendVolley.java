/*
 * Posts a list, turned into JSON by Gson, to a server URL through Volley and reacts to the reply
 * according to which configured URL was used. sendData is the entry point: it constructs an
 * instance whose constructor builds and queues the request, and shows a progress dialog that both
 * the response and error callbacks dismiss. For the registration and user-update URLs the caller's
 * dialog is closed and a toast is shown. For the order URL a thank-you dialog shows the order
 * number, and a background task emails an HTML invoice built by HtmlCode from the invoice map. The
 * instance itself is the click listener for that thank-you dialog's OK button.
 */
package com.brilator.windows.shopforuser.sendDownloadOfServer;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.brilator.windows.shopforuser.R;
import com.brilator.windows.shopforuser.connection.VolleyConnection;
import com.brilator.windows.shopforuser.holder.OrderProductHolder;
import com.brilator.windows.shopforuser.util.HtmlCode;
import com.brilator.windows.shopforuser.util.MailService;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.mail.MessagingException;

public class DataSendVolley implements View.OnClickListener{
    /**
     * Holds the thank-you dialog created in dialog_box, not the constructor's dialog parameter;
     * onClick dismisses this one.
     */
    private Dialog dialog;
    ProgressDialog loading;
    private TextView textView;
    private Button ok;

    /**
     * All work happens here, and the instance stays reachable through the anonymous listeners. T
     * is unchecked: the order branch casts the first element to OrderProductHolder, so for that
     * URL the list must be non-empty and hold that type, or the callback throws.
     */
    private <T> DataSendVolley(final Context ctx, final String url, ArrayList<T> arrayList, final Dialog dialog, final Map<String, Object> invoiceObject) {
        // The last two arguments make the progress dialog indeterminate and cancelable, so the
        // user can close it before the reply arrives.
        loading = ProgressDialog.show(ctx, "Loading...", "Please Wait...", true, true);
        Gson gson = new Gson();
        final String gsonArray = gson.toJson(arrayList);
        Log.d("sendData", gsonArray);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String serverResponse) {
                        loading.dismiss();
                        Log.d("serverResponse", serverResponse);

                        // The branch is picked by comparing the request URL with string resources.
                        // A URL matching none of them only dismisses the progress dialog and logs
                        // the reply.
                        if (url.equals(ctx.getResources().getString(R.string.registration_urlAddress))){
                            // Any non-blank reply closes the caller's dialog, but a toast appears
                            // only for the two exact texts below. Any other reply closes the
                            // dialog without a message.
                            if (!serverResponse.trim().isEmpty()) {
                                dialog.dismiss();
                                if (serverResponse.equals("Suecessfully saved")){
                                    Toast.makeText(ctx,ctx.getResources().getString(R.string.updated_of_your_information),Toast.LENGTH_LONG).show();
                                }else if (serverResponse.equals("You are already exist")){
                                    Toast.makeText(ctx,"আপনি ইতিমধ্যে আমাদের সদস্য হিসেবে আছেন",Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(ctx,ctx.getResources().getString(R.string.connection_not_available),Toast.LENGTH_LONG).show();
                            }
                        }else if (url.equals(ctx.getResources().getString(R.string.update_specific_user_and_admin_url))){
                            if (!serverResponse.trim().isEmpty()) {
                                dialog.dismiss();
                                Toast.makeText(ctx,ctx.getResources().getString(R.string.updated_of_your_information),Toast.LENGTH_LONG).show();
                                ((Activity)ctx).recreate();
                            } else {
                                Toast.makeText(ctx,serverResponse.trim(),Toast.LENGTH_LONG).show();
                            }
                        }else if (url.equals(ctx.getResources().getString(R.string.user_order_urlAddress))){
                            Log.d("serverResponse", serverResponse);
                            if (!serverResponse.trim().isEmpty()) {
                                // The order number shown and emailed comes from getGen of the
                                // first list item only.
                                dialog_box(ctx, ((OrderProductHolder)arrayList.get(0)).getGen(), invoiceObject);
                            } else {
                                Toast.makeText(ctx,serverResponse.trim(),Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        // Every Volley failure, such as no network, a timeout or an HTTP error
                        // status, ends here with a generic toast, and the caller's dialog stays
                        // open.
                        Toast.makeText(ctx, "That didn't work!", Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> data = new HashMap<>();
                data.put("array", gsonArray);
                return data;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        // Queues the request on the shared queue from VolleyConnection; the listeners above run
        // later, when the reply or error is delivered.
        VolleyConnection.getInstance(ctx).addRequest(stringRequest);
    }

    public static <T> void sendData(Context ctx, String url, ArrayList<T> arrayList, Dialog dialog, Map<String, Object> invoiceObject){
        new DataSendVolley(ctx, url, arrayList, dialog, invoiceObject);
    }

    /**
     * Writes "orderNumber" into the caller's map before the invoice is rendered, because
     * HtmlCode's user-info table reads that key.
     */
    private void dialog_box(Context context, String text, Map<String, Object> invoiceObject){

        invoiceObject.put("orderNumber", text);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.thanks_dialog_box);

        textView = dialog.findViewById(R.id.textView);
        textView.setText(context.getResources().getString(R.string.complete_order)+" ."+"অর্ডার নং : "+text+" আমাদের প্রতিনিধি আপনার সাথে যোগাযোগ করবে।");

        ok = dialog.findViewById(R.id.ok);
        // Only this button is registered, and onClick checks its id before dismissing.
        ok.setOnClickListener(this);

        // Emails the order invoice in the background
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Sending mail is network I/O, so it runs on the AsyncTask's background thread.
                // Failures are only printed, and the thank-you dialog is shown whether or not the
                // mail goes out.
                try {
                    List<String> outputMails = new ArrayList<>();
                    outputMails.add("reports@greenfield.example");

                    // The invoice HTML is built on the background thread, after orderNumber has
                    // already been put into the map.
                    MailService emailService = new MailService("YOUR_MAIL_USER", "YOUR_MAIL_PASSWORD", outputMails, "Greenfield Supplies Co invoice", HtmlCode.getInstance().getHtmlCode(invoiceObject));
                    emailService.createEmailMessage();
                    emailService.sendEmail();
                } catch (MessagingException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();
        dialog.show();
        // Stretches the shown dialog's window to full width while its height wraps the content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        // Guards against other views; only the OK button is wired to this listener.
        if (v.getId() == R.id.ok){
            dialog.dismiss();
        }
    }
}
