package com.talrorel.connector;

import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.talrorel.utils.LogUtils;

import java.util.Map;

/**
 * 记录请求地址，并使用所属StringHttpRequest的params作为请求参数
 * 
 * @see StringHttpRequest
 * 
 */
class UriParamsRequest extends StringRequest {

    /**
     * The owning request supplies the form parameters at send time, so later changes to its params
     * are what gets sent.
     */
    final StringHttpRequest owner;
    final Uri.Builder uriBuilder;

    UriParamsRequest(StringHttpRequest owner, String url, Response.Listener lsner, Response.ErrorListener errLsner, Uri.Builder uriBuilder) {
        super(url, lsner, errLsner);
        this.owner = owner;
        this.uriBuilder = uriBuilder;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return owner.getHeaders();
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        LogUtils.logError(owner.tag, uriBuilder.toString());
        return owner.params;
    }
}
