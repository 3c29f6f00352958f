/*
 * Keeps one lazily created Volley RequestQueue for the whole process and lets any caller add
 * requests to it.
 */
package com.brilator.windows.shopforuser.connection;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * One request queue for the whole app, made from the application context.
 */
public class VolleyConnection {
    private static VolleyConnection instance;
    private RequestQueue requestQueue;

    private VolleyConnection(Context context) {
        // Taking the application context keeps the queue from holding on to whichever activity
        // asked first.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized so that two threads racing on the first call cannot build two queues; later
     * calls ignore the context they pass.
     */
    public static synchronized VolleyConnection getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyConnection(context);
        }
        return instance;
    }

    public <T> void addRequest(Request<T> request) {
        requestQueue.add(request);
    }
}
