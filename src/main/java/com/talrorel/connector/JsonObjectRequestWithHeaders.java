/*
 * Volley JSON request whose headers come from the owning JsonHttpRequest, so each send carries the
 * map BaseRequest builds at that moment; method, URL, body and listeners pass straight to
 * JsonObjectRequest.
 */
package com.talrorel.connector;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Map;

import org.json.JSONObject;

class JsonObjectRequestWithHeaders extends JsonObjectRequest {
	
	final JsonHttpRequest owner;
	
    JsonObjectRequestWithHeaders(
    		JsonHttpRequest owner,
    		int method, 
    		String url, JSONObject jsonRequest,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.owner = owner;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
    	return owner.getHeaders();
    }
}
