/*
 * Wraps one Volley string request with String parameters: GET puts them into the URL query, every
 * other method sends them as form fields. The constructor builds and queues the request at once. A
 * non-blank reply is parsed twice, into a JSONObject for the raw message and by Gson into
 * responseClass, then passed to RequestManager and after that to the per-request listener; errors
 * go to both in the same order.
 */
package com.talrorel.connector;

import android.content.Context;
import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.talrorel.utils.LogUtils;
import com.talrorel.utils.StringUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * http请求的封装类
 * 
 * 
 */
public class StringHttpRequest<T> extends BaseRequest implements
		Response.ErrorListener,
		Response.Listener<String> {

	final String tag = StringHttpRequest.class.getSimpleName();
	
	// context
	private Context context;
	
	// 请求序列号
	private long requestId;
	
	// request
	private StringRequest request;
	
	// 封装请求参数的对象
	private Map<String, String> params;
	
	// 请求class
	private Class<T> responseClass;
	
	// requestManager
	private RequestManager manager;

	// 请求回调
	private ResponseListener callback;
	
	// 请求方法
	private int method = StringRequest.Method.POST;

	/**
	 * 构造函数
	 */
	public StringHttpRequest(
			Context context,
			int method,
			long requestId, 
			String url, 
			String tag, 
			Map<String, String> params,
			Class<T> responseClass, 
			ResponseListener callback) {
		// method is stored before init because createRequest switches on it.
		this.method = method;
		init(context, requestId, url, tag, params, responseClass, callback);
	}

	/**
	 * 获取请求体
	 */
	public StringRequest getRequest() {
		return request;
	}

	/**
	 * 初始化
	 */
	private void init(
			Context context, 
			long requestId, 
			String url, 
			String tag, 
			Map<String, String> params,
			Class<T> responseClass, 
			ResponseListener callback) {
		this.responseClass = responseClass;
		this.callback = callback;
		this.requestId = requestId;
		this.context = context;
		this.manager = RequestManager.getInstance(context);

		request = createRequest(url, params);
		// createRequest builds a new request in each branch, so request is set before the retry
		// policy and tag are applied.
		request.setRetryPolicy(new DefaultRetryPolicy());
		request.setTag(tag);
		// params is kept for the error report built when a reply cannot be handled.
		this.params = params;
		
		ConnectorHelper.getInstance(context).getRequestQueue().add(request);
	}

	private StringRequest createRequest(String url, Map<String, String> params) {
		StringRequest request = null;
		switch(method) {
		case StringRequest.Method.GET:
			// Each entry is added with appendQueryParameter, which encodes keys and values;
			// example: a URL ending in /list.do with the map {page=2} becomes one ending in
			// /list.do?page=2. Entries follow the map's own key order.
			Uri.Builder builder = Uri.parse(url).buildUpon();
			if (params != null) {
				for (String param : params.keySet()) {
					builder.appendQueryParameter(param, params.get(param));
				}
			}
			request = new UriParamsRequest(this, builder.toString(), this, this, builder);
			break;
		default:
			// For POST and other methods the map goes to StringRequestWithParams, which returns it
			// from getParams so Volley form-encodes it into the body.
			request = new StringRequestWithParams(this, method, url, this, this, params);
			break;
		}
		return request;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		// Nothing is logged here; the manager is told first, then the listener.
		manager.onRequestError(requestId, error);
		if (callback != null) {
			callback.onError(requestId, error);
		}
	}

	@Override
	public void onResponse(String message) {
		if (!StringUtils.isBlank(message)) {
			T t = null;
			try {
				LogUtils.logError(tag, "onHttpSuccess:" + requestId
						+ message.toString());
				// Parsing into a JSONObject also requires the reply to be a JSON object; an array
				// or plain text throws here and is reported as an error.
				JSONObject json = new JSONObject(message);
				Gson gson = new Gson();
				t = gson.fromJson(message, responseClass);
				manager.onRequestSuccess(requestId, json, t);
				if (callback != null) {
					callback.onSuccess(json, t);
				}
			} catch (Exception e) {
				ResponseException responseException = 
						new ResponseException(
							"When after call URL successfully, exception occurred.", 
							e, 
							request.getUrl(),
							params, 
							responseClass, 
							message.toString());
				responseException.printStackTrace();
				com.umeng.analytics.MobclickAgent.reportError(context, responseException);
				// Only a reply that could not be read is an error; a listener's own fault is not.
				if (t == null) {
					// The error passed on wraps the ResponseException, so it carries the URL, the
					// parameters and the raw reply along with the cause.
					onErrorResponse(new VolleyError(responseException));
				}
			}
		}
	}

}
