/*
 * Base for the activities. It registers each one with AppManager and RequestManager, gives empty
 * default request callbacks for subclasses to override, and shares paging fields, a toast and a
 * loading dialog. onCreate sets app and activity, registers with AppManager and builds the loading
 * dialog. Each onResume passes this activity to RequestManager as its primary listener. finish and
 * uncaughtException both remove the activity from AppManager and cancel the queued requests tagged
 * with requestTag.
 */
package com.talrorel.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.talrorel.R;
import com.talrorel.application.AppManager;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.connector.ConnectorHelper;
import com.talrorel.connector.RequestCallback;
import com.talrorel.connector.RequestManager;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public abstract class BaseActivity extends FragmentActivity implements
		RequestCallback,Thread.UncaughtExceptionHandler{

	protected TalroRelApplication app;
	/**
	 * The tag that finish and uncaughtException cancel requests by.
	 */
	protected String requestTag = "";
	protected RequestManager networkManager;
	public BaseActivity activity;

	/**
	 * Subclasses set this back to 1 on a reload and advance it after loading a page; each page
	 * asks for pageSize (10) items.
	 */
	public int pageIndex = 1;
	public int pageSize = 10;
	/**
	 * 注册网络请求回调
	 */
	private void registerNetworkListener() {
		// Private, so subclass methods with the same name do not replace it; it runs on every
		// onResume.
		networkManager = RequestManager.getInstance((Context) this);
		networkManager.setPrimaryListener(this);
	}

	/**
	 * 页面统计id
	 */
	public abstract String getPageName();

	@Override
	public void onRequestError(long requestId, VolleyError error) {
	}

	@Override
	public void onUploadSuccess(long requestId, String errCode) {
	}

	@Override
	public <T> void onRequestSuccess(long requestId, JSONObject respErrJOB,
			T response) {
	}

	@Override
	public void onUploadError(long requestId,String errCode) {
		
	}

	/**
	 * Passed by value to UIHelper.showToast, so that call cannot replace this field.
	 */
	private Toast toast = null;/** 定义全局的Toast **/

	LoadingDialog progressDialog;
	
	public void showProgress(int messageId){
		// Shows the drawable in the band behind the status bar (view.dialog.LoadingDialog).
		progressDialog.setTopBarEnabled(true);
		progressDialog.setTopBarResource(messageId);
	}

	public void showToast(String text) {
		UIHelper.showToast(this, toast, text);
	}

	/**
	 * 页面初始化
	 * @param savedInstanceState
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		app=(TalroRelApplication)getApplication();
		activity=this;
		
		AppManager.getInstance().addActivity(this);
		getPageName();
		
		// The dialog must exist before showProgress, which calls methods on it.
		progressDialog=new LoadingDialog(this);
		showProgress(R.drawable.animation_dialog);
	}

	@Override
	public void finish() {
		super.finish();
		// 每个Activity finish时,注销掉路由
		AppManager.getInstance().removeActivity(this);
		
		// Runs after super.finish; it cancels only requests tagged with requestTag.
		ConnectorHelper.getInstance(this).getRequestQueue().cancelAll(requestTag);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// 程序异常停止,注销路由并取消本页请求
		AppManager.getInstance().removeActivity(this);
		 
		ConnectorHelper.getInstance(this).getRequestQueue().cancelAll(requestTag);
	}
	
	@Override
    protected void onPause() {
        super.onPause();        
        MobclickAgent.onPause(this);
    }
    
	@Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Registering on every resume makes this activity the primary listener again after another
        // one was in front.
        registerNetworkListener();
    }
}
