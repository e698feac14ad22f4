/*
 * Base for fragments that make network requests through the shared RequestManager. onCreate caches
 * the host activity as BaseActivity, the application and the manager, and takes the request tag
 * from getPageName(). onActivityCreated then runs initView() before loadData(). The fragment
 * listens for request results only while resumed, and it cancels queued requests under its tag
 * when paused. The result callbacks do nothing here, so subclasses override the ones they need.
 */
package com.talrorel.framgent;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.talrorel.activity.common.BaseActivity;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.connector.ConnectorHelper;
import com.talrorel.connector.RequestCallback;
import com.talrorel.connector.RequestManager;
import com.talrorel.utils.UIHelper;

import org.json.JSONObject;

public abstract class BaseFragment extends Fragment implements RequestCallback {

	
	public TalroRelApplication app;
	public BaseActivity activity;
	protected RequestManager connector;
	protected String requestTag="";
	private Toast toast=null;
	/**
	 * Paging defaults for subclasses: pages count from 1, with 10 items per page.
	 */
	public int pageIndex=1;
	public int pageSize=10;
	/**
	 * True only while the first initView and loadData run; onActivityCreated clears it afterwards.
	 */
	public boolean firstLoad=true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a BaseActivity and its application a TalroRelApplication, otherwise
		// these casts throw ClassCastException.
		activity=(BaseActivity) getActivity();
		app=(TalroRelApplication) getActivity().getApplication();
		connector=RequestManager.getInstance((Context) activity);
		// getPageName() runs this early in the lifecycle, so an override must not depend on views
		// or loaded data.
		requestTag = getPageName();
		
		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are set up before loadData() so the loading code can touch them.
		initView();
		loadData();
		firstLoad=false;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Registers the listener here and removes it in onPause(), so callbacks arrive only between
		// these two calls.
		connector.addListener(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		connector.removeListener(this);
		
		//取消当前界面的所有请求
		ConnectorHelper.getInstance(activity).getRequestQueue().cancelAll(requestTag);
	}
	
	public abstract void initView();
	public abstract void loadData();
	public abstract String getPageName();
	/**
	 * Empty default; since the manager reports to every registered listener, overrides should
	 * compare requestCode with the id of their own request.
	 */
	@Override
	public <T> void onRequestSuccess(long requestCode, JSONObject json, T t) {
	}
	@Override
	public void onRequestError(long requestCode, VolleyError e) {
	}
	@Override
	public void onUploadSuccess(long requestCode, String msg) {
	}

	/**
	 * Passes the same toast field on each call; this class never assigns it, so it stays null
	 * here.
	 */
	public void showToast(String msg) {
		UIHelper.showToast(activity, toast, msg);
	}

	@Override
	public void onUploadError(long requestCode, String msg) {
	}

}
