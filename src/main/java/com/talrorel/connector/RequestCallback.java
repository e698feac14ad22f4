package com.talrorel.connector;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * 
 * 数据请求的回调
 * 
 * 
 */
public interface RequestCallback {
	
	/**
	 * 请求成功
	 * 
	 * @param message
	 */
	public <T> void onRequestSuccess(long requestId, JSONObject message,T result);
	
	/**
	 * 请求失败
	 * 
	 * @param error
	 */
	public void onRequestError(long requestId, VolleyError error);
	
	/**
	 * 上传文件成功
	 * 
	 * @param message
	 */
	public void onUploadSuccess(long uploadId, String message);

	/**
	 * 上传文件失败
	 * 
	 * @param error
	 */
	public void onUploadError(long uploadId, String error);
}
