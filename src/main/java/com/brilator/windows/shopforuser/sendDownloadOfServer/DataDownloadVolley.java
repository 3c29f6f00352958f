/*
 * Builds a Volley POST request with no JSON body to urlJsonObj and queues it through
 * VolleyConnection. A non-cancelable progress dialog stays up until one of the two listeners hides
 * it. The dialog is created in makeJsonObjectRequest and stored in pDialog, which showpDialog and
 * hidepDialog both read, so that method has to run before either helper.
 */
package com.brilator.windows.shopforuser.sendDownloadOfServer;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.brilator.windows.shopforuser.R;
import com.brilator.windows.shopforuser.connection.VolleyConnection;

import org.json.JSONObject;

public class DataDownloadVolley {
    private Context c;
    private String urlJsonObj = "";
    private ProgressDialog pDialog;

    private void makeJsonObjectRequest() {
        // Pre - Executed pDialog
        pDialog = new ProgressDialog(c);
        pDialog.setMessage(c.getResources().getString(R.string.please_wait));
        // Since the dialog cannot be cancelled, only hidepDialog in a listener removes it.
        pDialog.setCancelable(false);
        showpDialog();

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, urlJsonObj, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        hidepDialog();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the error message is logged and shown as a toast, and the dialog is
                // hidden as well so the screen does not stay blocked.
                VolleyLog.d("hel", "Error: " + error.getMessage());
                Toast.makeText(c, error.getMessage(),
                        Toast.LENGTH_SHORT).show();
                hidepDialog();
            }
        });
        VolleyConnection.getInstance(c).addRequest(req);

    }

    private void showpDialog() {
        // The isShowing check stops a second show call from stacking the same dialog.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        // The isShowing check makes hiding a no-op when the dialog is already dismissed.
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
