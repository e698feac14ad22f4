/*
 * Process-wide hub that starts requests and uploads and fans their results out to registered
 * callbacks. Each send gets a fresh id from a counter, records the Volley request under that id in
 * pendingRequests and returns the id, which callers match against the ids in later callbacks. On a
 * result the id is removed, ResponseInterceptor decides whether to deliver, and then the primary,
 * secondary, extra and listed listeners are called in that order. Upload results are posted to the
 * UI thread of the activity from the latest uploadFile call and handled by UploadSuccessRunnable
 * or UploadErrorRunnable.
 */
package com.talrorel.connector;

import android.app.Activity;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.talrorel.utils.LogUtils;
import com.talrorel.utils.TaskExecutor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

/**
 * 网络请求管理
 */
public class RequestManager implements RequestCallback {
	
    // http请求单例
    private static RequestManager instance;
    
    /**
     * Creates the instance on first call; every call also replaces the stored context, so the
     * manager and every wrapper built afterwards use whichever context was passed last.
     */
    public static RequestManager getInstance(Context context) {
        if (instance == null) {
        	instance = new RequestManager();
        }
        instance.context = context;
    	return instance;
    }
    
    // 调试信息
    final String tag = RequestManager.class.getSimpleName();
    
    // context
    Context context;

    // primary callback
    RequestCallback primaryListener;
    
    // secondary callback
    private RequestCallback secondaryListener;
    
    // extra callback
    private RequestCallback extraListener;
    
    // list of callbacks
    List<RequestCallback> listeners = new CopyOnWriteArrayList<RequestCallback>();
    
	// request序列号
    private AtomicLong requestIdCounter = new AtomicLong(0);
    
    // 等候请求
    private HashMap<Long, Request> pendingRequests = new HashMap<Long, Request>();
    
    // upload序列号
    private AtomicLong uploadIdCounter = new AtomicLong(0);
    
    // 等候上传
	HashMap<Long, ImageUploadTask> pendingUploads = new HashMap<Long, ImageUploadTask>();
	
	private AtomicLong sequence = new AtomicLong(0);
    
    /**
     * Set by each uploadFile call and used to post upload results, so a newer upload also decides
     * where results of earlier, still-running uploads are posted.
     */
    private Activity activity;

    /**
     * Replaces any previous secondary listener; passing null stops secondary delivery.
     */
    public void setSecondaryListener(RequestCallback listener) {
    	this.secondaryListener = listener;
    }
    
    /**
     * Set the primary listener to this request so that listener gets called before anything else.
     */
    public void setPrimaryListener(RequestCallback listener) {
		// The primary listener is the only single listener that the upload runnables also call,
		// before the listed ones.
		this.primaryListener = listener;
	}

    /**
     * Add a request callback to this request.
     *
     * @param listener the callback to add.
     */
    public void addListener(RequestCallback listener) {
    	// Adding the same listener again is ignored, so a listener registered twice is still
    	// called once per result.
    	if (!listeners.contains(listener)) {
    		listeners.add(listener);
    	}
    }

    /**
     * Remove an existing request callback to this request.
     *
     * @param listener the callback to remove.
     */
    public void removeListener(RequestCallback listener) {
    	if (listeners.contains(listener)) {
    		listeners.remove(listener);
    	}
    }
    
    /**
     * 以Object类型的对象发送HTTP请求
     */
	public synchronized <T> long sendObjectRequest(
			int method, 
			String tag,
			String url, 
			Object params, 
			Class<T> responseClass, 
			ResponseListener listener) {
		// incrementAndGet makes the first id 1, and each later send gets the next number.
		long requestId = requestIdCounter.incrementAndGet();
		// 请求参数可能含有密码，不写入日志
		LogUtils.logDebug(this.tag, "sentHttpRequest:" + requestId
				+ url);

		// The wrapper's constructor already queues its Volley request; the id is recorded only
		// afterwards.
		JsonHttpRequest<T> request = new JsonHttpRequest<T>(
				context, 
				method, 
				requestId, 
				url, 
				tag, 
				params, 
				responseClass, 
				listener);
		// For a body that could not be serialized getRequest() returns null, and null is stored
		// under the id until the posted error removes it.
		pendingRequests.put(requestId, request.getRequest());
		return requestId;
    }
	
    /**
     * 以Map<String, String>类型的对象发送HTTP请求
     */
	public synchronized <T> long sendMapRequest(
			int method, 
			String tag,
			String url,
			Map<String, String> params, 
			Class<T> responseClass, 
			ResponseListener listener) {
		long requestId = requestIdCounter.incrementAndGet();
		// 请求参数可能含有密码，不写入日志
		LogUtils.logDebug(this.tag, "sentHttpRequest:" + requestId
				+ url);

		// Map parameters go through StringHttpRequest, which sends them in the query string for
		// GET and as form fields for other methods.
		StringHttpRequest<T> request = new StringHttpRequest<T>(
				context, 
				method, 
				requestId, 
				url, 
				tag, 
				params, 
				responseClass, 
				listener);
		pendingRequests.put(requestId, request.getRequest());
		return requestId;
	}

	
	
	/**
	 * 多种上传：图片、声音、文件
	 * 
	 * @param activity
	 * @param address
	 * @param url
	 * @param fileHttpParameter 上传参数
	 * @return 上传序列号
	 */
	public long uploadFile(Activity activity, String address, String url, Map<String, String> fileHttpParameter) {
		this.activity = activity;

		// Upload ids come from their own counter, so an upload id can equal a request id; callers
		// tell them apart by which callback method receives them.
		long uploadId = uploadIdCounter.incrementAndGet();
		ImageUploadTask task = new ImageUploadTask(
				activity, 
				url, 
				address,
				fileHttpParameter, 
				this, 
				uploadId);
		// The task is recorded before it runs, so a result that comes back quickly still finds its
		// id in pendingUploads.
		pendingUploads.put(uploadId, task);
		TaskExecutor.getInstance().execute(task);
		LogUtils.logDebug(tag, "upLoadFile:" + uploadId + address);
		return uploadId;
	}

	@Override
	public <T> void onRequestSuccess(long requestId, JSONObject message, T result) {
		if (pendingRequests.containsKey(requestId)) {
			pendingRequests.remove(requestId);
		}
		
		// As written, shouldDeliverSuccess returns true, so every result reaches the listeners; a
		// false would skip all of them for this result.
		Boolean isDeliver = ResponseInterceptor.shouldDeliverSuccess(context, requestId, message, result);
		if (isDeliver) {
			if (primaryListener != null) {
				primaryListener.onRequestSuccess(requestId, message, result);
			}
			if (secondaryListener != null) {
				secondaryListener.onRequestSuccess(requestId, message, result);
			}
			if (extraListener != null) {
				extraListener.onRequestSuccess(requestId, message, result);
			}
			if (listeners.size() > 0) {
				for (int i=0; i<listeners.size(); i++) {
					listeners.get(i).onRequestSuccess(requestId, message, result);
				}
			}
		}
	}

	@Override
	public void onRequestError(long requestId, VolleyError error) {
		if (pendingRequests.containsKey(requestId)) {
			pendingRequests.remove(requestId);
		}
		
		// Errors pass the same kind of interceptor check and reach the listeners in the same order
		// as successes.
		Boolean isDeliver = ResponseInterceptor.shouldDeliverError(context, error, requestId);
		if (isDeliver) {
			if (primaryListener != null) {
				primaryListener.onRequestError(requestId, error);
			}
			if (secondaryListener != null) {
				secondaryListener.onRequestError(requestId, error);
			}
			if (extraListener != null) {
				extraListener.onRequestError(requestId, error);
			}
			if (listeners.size() > 0) {
				for (int i=0; i<listeners.size(); i++) {
					listeners.get(i).onRequestError(requestId, error);
				}
			}
		}
	}

	@Override
	public void onUploadSuccess(long uploadId, String result) {
		// Upload results are handed to the activity's UI thread; if no upload has set an activity,
		// they are dropped and no listener hears of them.
		if (activity != null) {
			activity.runOnUiThread(new UploadSuccessRunnable(this, uploadId, result));
		}
	}

	@Override
	public void onUploadError(long uploadId, String result) {
		if (activity != null) {
			activity.runOnUiThread(new UploadErrorRunnable(this, uploadId, result));
		}
	}

}
