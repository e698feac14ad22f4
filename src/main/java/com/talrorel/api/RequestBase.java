package com.talrorel.api;

import android.content.Context;

import com.talrorel.connector.RequestManager;
import com.talrorel.connector.ResponseListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared helpers for the API classes; every call returns the long produced by the RequestManager
 * send methods and passes the tag straight through.
 */
public class RequestBase {
    // Sent with request type 1, the object goes in the request body
    protected static long requestWithBody(Context context, String tag, String url, Object requestObject, Class<?> clazz,
                                          ResponseListener listener) {
        // The object is passed as given, so a map holding lists or ints keeps those value types
        // instead of strings.
        return RequestManager.getInstance(context).sendObjectRequest(1, tag, url, requestObject, clazz, listener);
    }

    // Sent with request type 0, the map goes as request parameters
    protected static long requestWithParams(Context context, String tag, String url, Map<String, String> params,
                                            Class<?> clazz, ResponseListener listener) {
        // A null map is passed through unchanged, which the no-argument loaders below depend on.
        return RequestManager.getInstance(context).sendMapRequest(0, tag, url, params, clazz, listener);
    }

    /** The paging parameters of a list request. */
    protected static Map<String, String> page(int pageNo, int pageSize) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        return params;
    }

    /** A request's one parameter. */
    protected static <V> Map<String, V> param(String key, V value) {
        Map<String, V> params = new HashMap<String, V>();
        params.put(key, value);
        return params;
    }
}
