/*
 * Shows a web page from the "web_url" extra in an embedded WebView with JavaScript enabled. Its
 * back, forward and reload buttons act on the WebView's own history. onCreate inflates the layout;
 * registerNetworkListener binds the views and installs the page and chrome clients, built with
 * this activity; initData reads the extras and loads the page. The hardware back key closes the
 * screen rather than going back in page history, and the WebView pauses and resumes with the
 * activity.
 */
package com.talrorel.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrorel.R;

public class WebActivity extends BaseActivity implements View.OnClickListener {
	private WebView webView;
	private String url;
	/**
	 * Set in initData from the "xxt_login" extra, false when it is absent.
	 */
	boolean xxtLogin;
	Button backButton, forwardButton;
	private Button reloadButton;

	ProgressBar progressBar;
	TextView titleView;

	public static void start(Context context, String url) {
		Intent intent = new Intent();
		intent.setClass(context, WebActivity.class);
		intent.putExtra("web_url", url);
		context.startActivity(intent);
	}

	@Override
	public String getPageName() {
		return WebActivity.class.getSimpleName();
	}

	@SuppressLint("SetJavaScriptEnabled")
	protected void registerNetworkListener() {
		this.webView = (WebView) findViewById(R.id.web_view);
		this.webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClientForWeb(this));
		webView.setWebChromeClient(new WebChromeClientForWeb(this));
		webView.getSettings().setJavaScriptEnabled(true);
	
		backButton = (Button) findViewById(R.id.back_button);
		forwardButton = (Button) findViewById(R.id.forward_button);
		reloadButton = (Button) findViewById(R.id.reload_button);
		progressBar= (ProgressBar) findViewById(R.id.progressBar);
		titleView=(TextView) findViewById(R.id.title);
		backButton.setOnClickListener(this);
		forwardButton.setOnClickListener(this);
		reloadButton.setOnClickListener(this);
		findViewById(R.id.left_button).setOnClickListener(this);	
	}

	protected void initData() {
		url = getIntent().getStringExtra("web_url");
		xxtLogin = getIntent().getBooleanExtra("xxt_login", false);
		// Must run after registerNetworkListener, since webView is only assigned there.
		webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			finish();
			break;
		case R.id.back_button:
			webView.goBack();
			break;
		case R.id.forward_button:
			webView.goForward();
			break;
		case  R.id.reload_button:
			webView.reload();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		registerNetworkListener();
		initData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// The back key loads an empty page in place of the current one, then finishes, and returns
		// true so the default handling does not run.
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

		// WebView.onPause and onResume need API 11, which the TargetApi annotation marks; they
		// pause and resume the page together with the activity.
		webView.onPause();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onResume() {
		super.onResume();
		webView.onResume();
	}
}
