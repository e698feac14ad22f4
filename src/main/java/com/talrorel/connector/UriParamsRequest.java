/*
 * Volley string request whose URL already holds its parameters. Each time Volley asks for headers,
 * it logs the URI builder under the owning StringHttpRequest's tag and returns that owner's
 * headers.
 */
package com.talrorel.connector;

import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.talrorel.utils.LogUtils;

import java.util.Map;

/**
 * 记录请求地址(参数已在地址中)，并使用所属StringHttpRequest的请求头
 * 
 * @see StringHttpRequest
 * 
 */
class UriParamsRequest extends StringRequest {

    /**
     * The owning request supplies the headers (with the access token) at send time.
     */
    final StringHttpRequest owner;
    /**
     * Used only for the log line; the request is sent to the url passed to the constructor.
     */
    final Uri.Builder uriBuilder;

    UriParamsRequest(StringHttpRequest owner, String url, Response.Listener lsner, Response.ErrorListener errLsner, Uri.Builder uriBuilder) {
        super(url, lsner, errLsner);
        this.owner = owner;
        this.uriBuilder = uriBuilder;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        LogUtils.logError(owner.tag, uriBuilder.toString());
        return owner.getHeaders();
    }
}
