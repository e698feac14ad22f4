/*
 * Checks consulted by RequestManager before any listener hears of a result; both return true as
 * written, so every success and every error is delivered.
 */
package com.talrorel.connector;

import android.content.Context;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * 
 * 响应结果的拦截
 */
class ResponseInterceptor {
	
	/**
	 * 拦截成功操作
	 */
	protected static<T> Boolean shouldDeliverSuccess(Context context, long requestId, JSONObject message, T result) {
		return true;
	}
	
	/**
	 * 拦截失败操作
	 */
	protected static Boolean shouldDeliverError(Context context, VolleyError error, long requestId) {
		return true;
	}

}
