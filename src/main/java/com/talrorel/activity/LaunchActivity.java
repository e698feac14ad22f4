/*
 * Splash screen that plays the logo animation and, when it ends, routes to the guide or the main
 * screen and then finishes itself. The back key is swallowed so the splash cannot be left early.
 */
package com.talrorel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.talrorel.R;
import com.talrorel.application.UserSession;
import com.talrorel.storage.preference.PreferenceHelper;
import com.talrorel.utils.AppUtils;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;

public class LaunchActivity extends BaseActivity implements Animation.AnimationListener {

	private ImageView logoView;

	@Override
	public void showProgress(int progress) {

	}

	@Override
	public String getPageName() {
		return LaunchActivity.class.getSimpleName();
	}

	public void registerNetworkListener() {
		logoView = (ImageView) findViewById(R.id.activity_launch_logo);
		Animation logoAnimation = AnimationUtils.loadAnimation(this, R.anim.logo_anim);
		logoAnimation.setAnimationListener(this);
		logoView.startAnimation(logoAnimation);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// newVersion is the "appcode" stored at the last launch and oldVersion the installed
		// version code; the installed code is stored at once, so the next launch compares against
		// it.
		int newVersion = PreferenceHelper.getInstance(LaunchActivity.this)
				.getInt("appcode");
		int oldVersion = AppUtils.getVersionCode();
		PreferenceHelper.getInstance(LaunchActivity.this).putInt(
				"appcode", oldVersion);
		// Without a token, or after an upgrade where the stored code is lower, the guide is shown;
		// otherwise shouldShowGuide picks between guide and main screen.
		if (StringUtils.isEmpty(UserSession.getInstance().getToken())
				|| newVersion < oldVersion) {
			startActivity(new Intent(LaunchActivity.this, GuideActivity.class));
		} else {
			if (UIHelper.shouldShowGuide()) {
				startActivity(new Intent(LaunchActivity.this, GuideActivity.class));
			} else{
				startActivity(new Intent(LaunchActivity.this, MainFramgentActivity.class));
			}
		}
		finish();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 去掉程序名称 设置成全屏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Window features must be requested before content is set, so the title bar is removed and
		// fullscreen set ahead of super.onCreate and setContentView.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launch);
		registerNetworkListener();
	}

	/**
	 * 启动页屏蔽返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is not passed to super, so the default handling that would close the activity never
		// starts; other keys keep their default behaviour.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
