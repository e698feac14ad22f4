/*
 * Plays web content full screen in landscape, in a WebView that is created in code and added to a
 * container instead of being inflated from the layout. The URL comes from the "web_url" extra and
 * is loaded in initData, after registerNetworkListener has built the WebView. Leaving through the
 * left button or the back key first loads an empty page and then finishes; onDestroy detaches and
 * destroys the WebView.
 */
package com.talrorel.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.talrorel.R;

public class WebPlayActivity extends BaseActivity implements View.OnClickListener {
	private WebView webView;
	private String url;
	private LinearLayout container;

	public static void start(Context context, String url) {
		Intent intent = new Intent();
		intent.setClass(context, WebPlayActivity.class);
		intent.putExtra("web_url", url);
		context.startActivity(intent);
	}

	/**
	 * Left empty, so progress passed to showProgress is not displayed on this screen.
	 */
	@Override
	public void showProgress(int progress) {

	}

	@Override
	public String getPageName() {
		return WebPlayActivity.class.getSimpleName();
	}

	@SuppressLint("SetJavaScriptEnabled")
	protected void registerNetworkListener() {
		container = (LinearLayout) findViewById(R.id.container);
		// Built with the application context and attached to container, which onDestroy relies on
		// when it removes the WebView.
		webView = new WebView(getApplicationContext());
		container.addView(webView);
		this.webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClientForPlay(this));
		webView.setWebChromeClient(new WebChromeClientForPlay(this));
	}

	protected void initData() {
		url = getIntent().getStringExtra("web_url");
		webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			webView.loadData("", "text/html; charset=UTF-8", null);
			finish();
			break;

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Orientation, title removal and full-screen flags are all set before super.onCreate and
		// setContentView, so the window is configured before any content is added.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_play);
		registerNetworkListener();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Detach the WebView, then clear its child views, then destroy it; it must not be used
		// after destroy.
		container.removeView(webView);
		webView.removeAllViews();
		webView.destroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			webView.loadData("", "text/html; charset=UTF-8", null);
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onPause() {
		super.onPause();

		webView.onPause();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onResume() {
		super.onResume();
		webView.onResume();
	}
}
