/*
 * String request that takes its headers from the owning StringHttpRequest and its form fields from
 * the map given at construction; Volley reads both when it sends the request and encodes the
 * fields into the body, sending no body for a null or empty map.
 */
package com.talrorel.connector;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

class StringRequestWithParams extends StringRequest {
	
	final StringHttpRequest owner;
	final Map params;
	
	StringRequestWithParams(
			StringHttpRequest owner,
            int method, 
            String url, 
            Response.Listener<String> listener,
            Response.ErrorListener errorListener,
            Map params){
        super(method, url, listener, errorListener);
        this.owner = owner;
        this.params = params;
	}
	
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
    	return owner.getHeaders();
    }

    // 请求的表单参数
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }
}
