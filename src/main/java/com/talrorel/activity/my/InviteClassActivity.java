/*
 * Invite screen whose buttons each log an analytics event and then send the shareContent text from
 * the start intent. The contacts button sends it by SMS with ShareUtils.appDownloadUrl appended.
 * Every other button passes its platform's NAME constant to ShareUtils.shareToPlatform. ShareSDK
 * is initialised in onCreate before initViews attaches the click listener, and the back button
 * finishes the screen.
 */
package com.talrorel.activity.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.talrorel.activity.common.BaseActivity;
import com.talrorel.application.AppManager;
import com.talrorel.school.add.R;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.ShareUtils;
import com.talrorel.utils.StringUtils;

public class InviteClassActivity extends BaseActivity implements View.OnClickListener {

	private boolean invite;
	private String shareContent;
	private View shareView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_invite_class);
		ShareSDK.initSDK(this,false);
		setTopBarBackground(R.color.bg_top2);
		initViews();
	}

	/**
	 * The context is cast to Activity, so a non-Activity context throws here. The name extra is
	 * added only when not blank, and the launch uses request code 1025.
	 */
	public static void start(Context context, String shareContent, String name) {
		Intent intent = new Intent(context, InviteClassActivity.class);
		intent.putExtra("shareContent", shareContent);
		if (!StringUtils.isBlank(name)) {
			intent.putExtra("name", name);
		}
		AppManager.getInstance().startActivityForResultDefault((Activity) context, intent, 1025);
	}

	@Override
	public String getPageName() {
		return InviteClassActivity.class.getSimpleName();
	}

	@Override
	public void initViews() {
		invite = getIntent().getBooleanExtra("invite", false);
		findViewById(R.id.leftButton).setOnClickListener(this);
		findViewById(R.id.tv_contacts).setOnClickListener(this);

		findViewById(R.id.tv_weixin).setOnClickListener(this);
		findViewById(R.id.tv_weixinfri).setOnClickListener(this);
		findViewById(R.id.tv_qq).setOnClickListener(this);
		findViewById(R.id.tv_sina).setOnClickListener(this);
		findViewById(R.id.tv_tenxun).setOnClickListener(this);

		// Without the extra shareContent stays null, and the SMS text then starts with the word
		// null through string concatenation.
		if (getIntent().hasExtra("shareContent")) {
			shareContent = getIntent().getStringExtra("shareContent");
		}
	}

	@Override
	protected void loadData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.leftButton:
				finish();
				break;
			case R.id.tv_contacts:
				AnalyticsUtils.trackEvent(activity, "addressbook_invite_addressbook");
				// Only the SMS path appends the download URL; the platform shares send
				// shareContent alone.
				ShareUtils.sendSms(this,shareContent + ShareUtils.appDownloadUrl);
				break;
			case R.id.tv_weixin:
				AnalyticsUtils.trackEvent(activity, "addressbook_invite_weixin");
				ShareUtils.shareToPlatform(this, Wechat.NAME,false,shareContent);
				break;
			case R.id.tv_weixinfri:
				AnalyticsUtils.trackEvent(activity, "addressbook_invite_wxcircle");
				ShareUtils.shareToPlatform(this, WechatMoments.NAME,false,shareContent);
				break;
			case R.id.tv_qq:
				AnalyticsUtils.trackEvent(activity, "addressbook_invite_qq");
				ShareUtils.shareToPlatform(this, QQ.NAME,false,shareContent);
				break;
			case R.id.tv_sina:
				AnalyticsUtils.trackEvent(activity, "addressbook_invite_weibo");
				ShareUtils.shareToPlatform(this, SinaWeibo.NAME,false,shareContent);
				break;
			case R.id.tv_tenxun:
				AnalyticsUtils.trackEvent(activity, "addressbook_invite_tqq");
				ShareUtils.shareToPlatform(this, TencentWeibo.NAME,false,shareContent);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reacts only to RESULT_OK under request code 1025: it passes RESULT_OK on to this
		// screen's own caller and hides shareView.
		if (requestCode == 1025 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			shareView.setVisibility(View.GONE);
		}
	}
}
