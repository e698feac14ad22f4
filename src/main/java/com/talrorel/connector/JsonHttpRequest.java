/*
 * Wraps one Volley JSON request: the constructor serializes the body with Gson, builds a
 * JsonObjectRequestWithHeaders that uses this object for headers and both callbacks, and queues it
 * at once. A JSON reply is parsed into responseClass, then reported to RequestManager first and to
 * the per-request listener second; failures go to both in the same order. When the request cannot
 * be built, no request is queued and the error is delivered later on the main looper.
 */
package com.talrorel.connector;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.talrorel.utils.LogUtils;
import com.talrorel.utils.StringUtils;

import org.json.JSONObject;

/**
 * 
 * http请求的封装类
 * 
 * 
 */
public class JsonHttpRequest<T> extends BaseRequest implements
		Response.ErrorListener,
		Response.Listener<JSONObject> {

	private final String tag = JsonHttpRequest.class.getSimpleName();
	
	// context
	private Context context;
	
	// 请求序列号
	private long requestId;
	
	// request
	private JsonObjectRequest request;
	
	// 封装请求参数的对象
	private Object body;
	
	// 请求class
	private Class<T> responseClass;
	
	// requestManager
	private RequestManager manager;

	// 请求回调
	private ResponseListener callback;
	
	// 请求方法
	private int method = JsonObjectRequest.Method.POST;

	/**
	 * 构造函数
	 */
	public JsonHttpRequest(
			Context context,
			int method,
			long requestId, 
			String url, 
			String tag, 
			Object body,
			Class<T> responseClass, 
			ResponseListener callback) {
		// method must be set before init, because createRequest reads the field while building the
		// request; body is kept for the error reports.
		this.method = method;
		this.body = body;
		init(context, requestId, url, tag, body, responseClass, callback);
	}

	/**
	 * 获取请求体
	 */
	public JsonObjectRequest getRequest() {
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
			Object body, 
			Class<T> responseClass, 
			ResponseListener callback) {
		this.responseClass = responseClass;
		this.callback = callback;
		this.requestId = requestId;
		this.context = context;
		// manager is the RequestManager singleton, and getInstance also replaces its stored
		// context with this one.
		this.manager = RequestManager.getInstance(context);

		request = createRequest(url, body);
		if (request == null) {
			// Posted, so the caller already holds the request id when the error arrives.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					onErrorResponse(new VolleyError("Failed to create request."));
				}
			});
			// Returning here leaves request null, so getRequest() gives null and RequestManager
			// stores null under this id until the posted error removes it.
			return;
		}
		request.setTag(tag);
		// DefaultRetryPolicy applies Volley's default timeout and retry count.
		request.setRetryPolicy(new DefaultRetryPolicy());
		ConnectorHelper.getInstance(context).getRequestQueue().add(request);
	}
	
	/**
	 * 创建请求
	 */
	private JsonObjectRequest createRequest(String url, Object body) {
		JsonObjectRequest jsonObjectRequest = null;
		try {
			// Gson writes a null body as the text null, which JSONObject would reject; the null
			// check below sends no JSON body instead.
			String params = new Gson().toJson(body);
			JSONObject requestJson = body == null ? null : new JSONObject(params);

			jsonObjectRequest = new JsonObjectRequestWithHeaders(
					this,
					method, 
					url, 
					requestJson, 
					this, 
					this);
		} catch (Exception e) {
			// 此时请求尚未创建
			ResponseException responseException = 
					new ResponseException(
						"When get JsonObjectRequest by getRequest, exception occurred.", 
						e, 
						request != null ? request.getUrl() : null, 
						body, 
						responseClass, 
						"");
			// The failure is printed and reported through MobclickAgent, and createRequest returns
			// null so init takes the posted-error path.
			responseException.printStackTrace();
			com.umeng.analytics.MobclickAgent.reportError(context, responseException);
		}
		return jsonObjectRequest;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Only errors with a message are logged; the manager and the listener are told of every
		// error, including one with no message.
		if (error != null && !StringUtils.isBlank(error.getMessage())) {
			LogUtils.logDebug(tag, "onHttpSuccess:" + requestId
					+ error.toString());
		}

		// The manager is told first, so the id is already gone from pendingRequests when the
		// per-request listener sees the error.
		manager.onRequestError(requestId, error);
		if (callback != null) {
			callback.onError(requestId, error);
		}
	}

	@Override
	public void onResponse(JSONObject message) {
		// A null reply is dropped: neither success nor error is reported for it.
		if (message != null) {
			T t = null;
			try {
				LogUtils.logError(tag, "onHttpSuccess:" + requestId
						+ message.toString());
				Gson gson = new Gson();
				// Gson maps the reply's fields onto responseClass; fields the class does not
				// declare are ignored.
				t = gson.fromJson(message.toString(), responseClass);
				manager.onRequestSuccess(requestId, message, t);
				if (callback != null) {
					callback.onSuccess(message, t);
				}
			} catch (Exception e) {
				// Exceptions from parsing and from any success listener both land here; the report
				// carries the URL, the body and the raw reply text.
				ResponseException responseException = 
						new ResponseException(
							"When after call URL successfully, exception occurred.", 
							e, 
							request.getUrl(),
							body, 
							responseClass, 
							message.toString());
				responseException.printStackTrace();
				com.umeng.analytics.MobclickAgent.reportError(context, responseException);
				// Only a reply that could not be read is an error; a listener's own fault is not.
				if (t == null) {
					onErrorResponse(new VolleyError(e));
				}
			}
		}
	}

}
