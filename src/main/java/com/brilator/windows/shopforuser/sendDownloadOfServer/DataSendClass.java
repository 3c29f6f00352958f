/*
 * Posts the login form on a background thread and hands the server's reply to DataDownloadClass,
 * which parses it and fills the user panel. onPreExecute shows a progress dialog. doInBackground
 * runs send, which opens a connection through Connection.connection, writes the body built by
 * DataPacket and reads the reply. onPostExecute dismisses the dialog and starts DataDownloadClass
 * with the reply and the same views. A null result from send, which comes from a missing
 * connection, a non-200 status or any exception, shows the connection-not-available toast.
 */
package com.brilator.windows.shopforuser.sendDownloadOfServer;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brilator.windows.shopforuser.R;
import com.brilator.windows.shopforuser.connection.Connection;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;

/**
 * Runs without execute arguments; every input arrives through the constructor.
 */
public class DataSendClass extends AsyncTask<Void,Void,String> {

    private Context activity;
    private String phone;
    private Dialog dialog;
    private String gender;
    private String date;
    private String name;
    private String emailAddress;
    private String urlAddress;
    private String secretValue;
    private String orginalRegistrationUrl;
    private String orginalLoginUrl;
    private String uploadImage;

    String phone_number;
    private String pass;
    String secret_value;

    LinearLayout loginLayout;
    LinearLayout user_see_layout;
    TextView user_name;
    TextView user_phone_number;
    TextView user_address;

    /**
     * Despite their names these are views; they are passed on to DataDownloadClass, which writes
     * the parsed id and password into them.
     */
    TextView registration_id;
    TextView registration_pass;

    ProgressDialog progressDialog;

    public DataSendClass(Context activity, String urlAddress, String phone_number, String pass, String secret_value, LinearLayout loginLayout, LinearLayout user_see_layout, TextView user_name, TextView user_phone_number, TextView user_address,TextView registration_id,TextView registration_pass) {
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
        this.registration_id=registration_id;
        this.registration_pass=registration_pass;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is created here on the UI thread and dismissed first in onPostExecute, so it
        // covers the whole network call.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle("প্রবেশ করুন");
        progressDialog.setMessage(activity.getResources().getString(R.string.please_wait));
        progressDialog.show();
    }

    @Override
    protected String doInBackground(Void... voids) {
        return send();
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        progressDialog.dismiss();
        // A non-null reply can still be an empty string when the body had no line.
        // DataDownloadClass then fails to parse it and shows its wrong-information toast.
        if (s != null) {

            if (urlAddress.equals(activity.getResources().getString(R.string.user_admin_login_urlAddress))) {
                // Parsing is handed to a second AsyncTask; the same views go with it so that task
                // can update them in its own onPostExecute.
                new DataDownloadClass(activity,s,urlAddress,loginLayout,user_see_layout,user_name,user_phone_number,user_address,registration_id,registration_pass).execute();
            }else if (urlAddress.equals(orginalLoginUrl)){
            }

        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.connection_not_available), Toast.LENGTH_LONG).show();
        }
    }

    private String send() {
        // A null connection ends the task at once with null, which leads to the connection toast.
        HttpURLConnection httpURLConnection = Connection.connection(urlAddress);
        if (httpURLConnection == null)
            return null;
        try {
            OutputStream outputStream = httpURLConnection.getOutputStream();
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
            if (urlAddress.equals(activity.getResources().getString(R.string.user_admin_login_urlAddress))) {
                // The secret value sent is always the secret_value string resource, not the
                // secret_value passed to the constructor.
                String dataPacket = new DataPacket(activity, activity.getResources().getString(R.string.user_admin_login_urlAddress), phone_number, pass, activity.getResources().getString(R.string.secret_value),loginLayout,user_see_layout,user_name,user_phone_number,user_address).dataPacket();
                bufferedWriter.write(dataPacket);
            } else if (!urlAddress.equals(orginalLoginUrl)) {
                bufferedWriter.close();
                outputStream.close();
            }
            bufferedWriter.flush();
            bufferedWriter.close();
            outputStream.close();
            int responseCode = httpURLConnection.getResponseCode();
            // Only a 200 reply is read; any other status falls through to return null.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuffer stringBuffer = new StringBuffer();
                String string = "";
                // Only the first line of the reply is read. For the login URL it is kept with a
                // trailing newline, which JSONArray parsing skips as whitespace.
                if ((string = bufferedReader.readLine()) != null) {
                    if (urlAddress.equals(orginalRegistrationUrl)) {
                        stringBuffer.append(string);
                    } else if (urlAddress.equals(activity.getResources().getString(R.string.user_admin_login_urlAddress))) {
                        stringBuffer.append(string + "\n");
                    }
                }
                bufferedReader.close();
                return stringBuffer.toString();
            }
        }catch(Exception e){
            // Any error during writing or reading, such as a refused connection, becomes null and
            // so the connection toast.
            return null;
        }
        return null;
    }
}
