package com.talrorel.connector;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * 
 * 数据请求的回调
 * 
 * 
 */
public interface ResponseListener {
	
	/**
	 * 请求成功
	 * 
	 * @param message
	 */
	public <T> void onSuccess(JSONObject message, T result);
	
	/**
	 * 请求失败
	 * 
	 * @param error
	 */
	public void onError(long requestId, VolleyError error);

}
