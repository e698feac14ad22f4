/*
 * Gives the whole process one Volley request queue: getInstance builds the helper on its first
 * call and returns that same object afterwards, and getRequestQueue hands out the queue it
 * created.
 */
package com.talrorel.connector;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 持有唯一的Volley请求队列;请求按tag取消
 */
public class ConnectorHelper {

    private static ConnectorHelper instance;

    private RequestQueue requestQueue;

    private ConnectorHelper(Context context) {
        // Using the application context keeps the queue from holding on to whichever Activity
        // first asked for the helper.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * synchronized stops two threads that call at once from each building a queue; the context
     * passed on any later call is ignored.
     */
    public static synchronized ConnectorHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ConnectorHelper(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
