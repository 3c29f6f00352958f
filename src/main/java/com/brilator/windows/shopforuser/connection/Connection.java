/*
 * Builds an HttpURLConnection set up for a POST, with input and output both enabled and 20-second
 * connect and read timeouts. Callers write the request body and read the reply themselves.
 */
package com.brilator.windows.shopforuser.connection;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens a URL for a form POST. Returns null when the URL cannot be opened.
 */
public class Connection {
    public static HttpURLConnection connection(String urlAddress) {
        try {
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(urlAddress).openConnection();
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setConnectTimeout(20000);
            httpURLConnection.setReadTimeout(20000);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            return httpURLConnection;
        } catch (IOException e) {
            // A malformed URL is an IOException too, so any bad address ends here and callers must
            // check for null before writing.
            return null;
        }
    }
}
