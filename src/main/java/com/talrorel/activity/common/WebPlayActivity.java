/*
 * Shows a web page full screen in landscape. start passes the address as the web_url extra,
 * onCreate sets up the window, initViews builds a WebView in code and adds it to lay_play, and
 * loadData opens the address. The WebView follows the activity's pause, resume and destroy. Both
 * the back key and the left button blank the page before finishing.
 */
package com.talrorel.activity.common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.talrorel.school.add.R;

/**
 * 横屏全屏显示网页
 **/

public class WebPlayActivity extends BaseActivity implements OnClickListener {

	private LinearLayout playLayout;// 显示布局
	private WebView webView;// 播放web
	private String url;// 网页地址

	public static void start(Context context, String url) {
		Intent intent = new Intent();
		intent.setClass(context, WebPlayActivity.class);
		intent.putExtra("web_url", url);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Orientation, no-title and full screen are set before setContentView, since Android
		// rejects requestWindowFeature once the content is set.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_web_play);

		initViews();
		loadData();
	}

	@Override
	public void setTopBarBackground(int topBarBackgroundId) {
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initViews() {
		// Built with the application context and added to the layout in code, so onDestroy must
		// detach it before destroying it.
		webView = new WebView(getApplicationContext());
		WebSettings settings = webView.getSettings();
		if (settings != null) {
			settings.setJavaScriptEnabled(true);
		}

		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setHorizontalScrollbarOverlay(true);
		webView.setHorizontalScrollBarEnabled(true);
		webView.requestFocus();
		// With WebPlayViewClient, links clicked inside the page load in this same WebView.
		webView.setWebViewClient(new WebPlayViewClient());
		webView.setWebChromeClient(new WebPlayChromeClient());

		playLayout = (LinearLayout) findViewById(R.id.lay_play);
		playLayout.addView(webView);
		findViewById(R.id.leftButton).setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		url = getIntent().getStringExtra("web_url");
		webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton:
			// Replaces the current page with an empty one so its content stops before the activity
			// closes.
			webView.loadData("", "text/html; charset=UTF-8", null);
			finish();
			break;
		}
	}

	@Override
	public String getPageName() {
		return WebPlayActivity.class.getSimpleName();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onPause() {
		super.onPause();
		// Forwarded so the WebView pauses its own work while the activity is hidden; onResume
		// undoes this.
		webView.onPause();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onResume() {
		super.onResume();
		webView.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is removed from its parent before destroy, so it is no longer attached to
		// the view hierarchy when destroyed.
		playLayout.removeView(webView);
		webView.removeAllViews();
		webView.destroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back key-down is consumed here by returning true, so the default back handling never
		// runs; any other key goes to the superclass.
		boolean dontPass = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			webView.loadData("", "text/html; charset=UTF-8", null);
			finish();
			dontPass = true;
		} else {
			dontPass = super.onKeyDown(keyCode, event);
		}
		return dontPass;
	}

	private class WebPlayViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
	}

	private class WebPlayChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int progress) {
			super.onProgressChanged(view, progress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			if (title.length() > 8) {
				String subTitle = title.substring(0, 8) + "...";
			}
		}
	}
}
