/*
 * Base for the screens in this package. onCreate registers the activity with AppManager, takes the
 * request tag from getPageName and builds the shared LoadingDialog. onResume makes the activity
 * the primary listener of the RequestManager singleton and resumes analytics. finish unregisters
 * the activity and cancels queued requests that carry its tag. Subclasses supply getPageName,
 * initViews and loadData, and override only the request callbacks they need, because the defaults
 * here do nothing.
 */
package com.talrorel.activity.common;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.talrorel.application.AppManager;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.connector.ConnectorHelper;
import com.talrorel.connector.RequestCallback;
import com.talrorel.connector.RequestManager;
import com.talrorel.school.add.R;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public abstract class BaseActivity extends FragmentActivity implements RequestCallback, Thread.UncaughtExceptionHandler {

    /**
     * Once onCreate runs, both fields point at this activity, so inner classes and adapters can
     * reach it without Outer.this. They are null before that.
     */
    public BaseActivity activity;
    public BaseActivity context;
    /**
     * app上下文
     */
    protected TalroRelApplication application;
    /**
     * 标签
     */
    protected String tag = "";

    /**
     * 请求管理
     */
    protected RequestManager requestManager;
    LoadingDialog loadingDialog;

    /**
     * Toast
     */
    private Toast mToast = null;

    /**
     * 页码
     */
    public int pageNumber = 1;
    /**
     * 页面尺寸
     */
    public int pageSize = 10;

    /**
     * 子类必须实现该方法，返回当前类的名称
     * 
     */
    public abstract String getPageName();
 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The cast assumes the manifest declares TalroRelApplication as the application class; any
        // other type throws ClassCastException here.
        super.onCreate(savedInstanceState);
        application = (TalroRelApplication) getApplication();
        activity = context = this;
        // This registration with AppManager is undone by removeActivity in finish.
        AppManager.getInstance().addActivity(this);
        // Requests are tagged with the page name; a screen without one keeps the empty tag.
        tag = getPageName() != null ? getPageName() : tag;
       // The dialog must be created before setTopBarBackground on the next line, which configures
       // it. A subclass that calls setTopBarBackground again after super.onCreate replaces this
       // default, as the image preview does with black.
       loadingDialog= new LoadingDialog(this);
       setTopBarBackground(R.drawable.bg_top);
    }


    public void setTopBarBackground(int bg){
        loadingDialog.setTopBarEnabled(true);
        loadingDialog.setTopBarResource(bg);
    }
 
 
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
 

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // This runs on every resume rather than once, so the activity that came to the front last
        // becomes the RequestManager's primary listener and receives the callbacks below.
        registerRequests();
    }

    protected abstract void initViews();

    protected abstract void loadData(); 
 


    @Override
    protected void onPause() {
        super.onPause();
     MobclickAgent.onPause(this);
    }

    @Override
    public void finish() {
        super.finish();
        AppManager.getInstance().removeActivity(this);
        // Cancels pending Volley requests queued under this screen's tag, so their responses are
        // not delivered after the screen closes.
        ConnectorHelper.getInstance(this).getRequestQueue().cancelAll(tag);
    }

    /**
     * 请求注册
     * 
     */
    private void registerRequests() {
        requestManager = RequestManager.getInstance((Context) this);
        requestManager.setPrimaryListener(this);
    }

    /**
     * The default callbacks ignore every result. Subclasses override them and compare the request
     * id with the one they stored to pick out their own responses.
     */
    @Override
    public <T> void onRequestSuccess(long reqeustId, JSONObject request, T result) {
       
    }

    @Override
    public void onRequestError(long requestId, VolleyError error) {
    }

    @Override
    public void onUploadSuccess(long requestId, String url) {
    }

    @Override
    public void onUploadError(long requestId, String key) {
    }

    /**
     * 显示信息
     * 
     * @param message
     */
    public void showMessage(String message) {
        UIHelper.showToast(this, mToast, message);
    }

    /**
     * 显示 toast
     * 
     * @param msgId
     */
    public void showToast(String msgId,int i) {
        UIHelper.showToast(this, mToast, msgId);
    }

    /**
     * On an uncaught throwable, this closes every activity AppManager tracks, cancels this
     * screen's queued requests and reports the throwable to Umeng analytics.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        AppManager.getInstance().finishAll();
        ConnectorHelper.getInstance(this).getRequestQueue().cancelAll(tag);
        MobclickAgent.reportError(this, ex);
    }
}
