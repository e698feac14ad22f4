/*
 * Invitation hub that shares an invite text by SMS or several social networks, plus an entry for
 * inviting the child's missing parent. Whether that entry shows depends on the user type, the
 * cached user info JSON and an "invite" extra. Its click opens InviteFamilyActivity under request
 * code 1025, and when that flow reports success the entry is hidden and success is passed on to
 * this activity's own caller.
 */
package com.talrorel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.talrorel.R;
import com.talrorel.application.AppNavigator;
import com.talrorel.application.UserSession;
import com.talrorel.entity.Student;
import com.talrorel.entity.respose.ResponseUserInfo;
import com.talrorel.utils.EventTracker;
import com.talrorel.utils.ShareHelper;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;

public class InviteClassActivity extends BaseActivity implements
		View.OnClickListener {

	private String shareContent;
	private View inviteView;
	private TextView inviteText;

	ResponseUserInfo userInfo;

	private String parentType;

	/**
	 * ctx must be an Activity because of the cast. The class name is added only when non-empty,
	 * and results come back under request code 1025.
	 */
	public static void startInvite(Context ctx, String content, String className) {
		Intent intent = new Intent(ctx, InviteClassActivity.class);
		intent.putExtra("shareContent", content);
		if (!StringUtils.isEmpty(className))
			intent.putExtra("name", className);
		AppNavigator.getInstance().startActivityForResult((Activity) ctx, intent, 1025);
	}

	private boolean inviteMode;

	@Override
	public String getPageName() {
		return InviteClassActivity.class.getSimpleName();
	}

	public void registerNetworkListener() {
		// An "invite" extra of true forces the parent entry visible after all the checks below.
		inviteMode = getIntent().getBooleanExtra("invite", false);

		findViewById(R.id.activity_title_back_btn).setOnClickListener(this);
		findViewById(R.id.activity_inviteclass_family).setOnClickListener(this);
		inviteView = findViewById(R.id.activity_inviteclass_family);
		// First pass by user type alone: only type 0 shows the entry; other types keep it hidden
		// unless invite mode is on.
		inviteView
				.setVisibility(UserSession.getInstance().getUserType() == 0 ? View.VISIBLE
						: View.GONE);
		inviteText = (TextView) findViewById(R.id.activity_inviteclass_family_text);
		if (UserSession.getInstance().getUserType() == 0) {
			if (!StringUtils.isEmpty(UserSession.getInstance().getUserInfo())) {
				userInfo = new Gson().fromJson(UserSession
						.getInstance().getUserInfo(), ResponseUserInfo.class);
				// Only the first student is inspected. A missing father is offered first with
				// parentType "1", then a missing mother with "2"; no student, or both parents
				// present, hides the entry and leaves parentType null.
				if (userInfo.getUser().getStudent() == null
						|| userInfo.getUser().getStudent().isEmpty())
					inviteView.setVisibility(View.GONE);
				else if (((Student) userInfo.getUser().getStudent().get(0)).getFather() == null) {
					inviteView.setVisibility(View.VISIBLE);
					inviteText.setText("邀请"
							+ ((Student) userInfo.getUser().getStudent().get(0)).getName()
							+ "爸爸");
					parentType="1";
				} else if (((Student) userInfo.getUser().getStudent().get(0)).getMother() == null) {
					inviteView.setVisibility(View.VISIBLE);
					parentType="2";
					inviteText.setText("邀请"
							+ ((Student) userInfo.getUser().getStudent().get(0)).getName()
							+ "妈妈");
				} else
					inviteView.setVisibility(View.GONE);
			} else {
				inviteView.setVisibility(View.GONE);
			}
		}
		if (inviteMode)
			inviteView.setVisibility(View.VISIBLE);
		findViewById(R.id.activity_inviteclass_address).setOnClickListener(this);
		findViewById(R.id.activity_inviteclass_weixin).setOnClickListener(this);
		findViewById(R.id.activity_inviteclass_weixin_circle).setOnClickListener(
				this);
		findViewById(R.id.activity_inviteclass_qq).setOnClickListener(this);
		findViewById(R.id.activity_inviteclass_weibo).setOnClickListener(this);
		findViewById(R.id.activity_inviteclass_tencent_weibo).setOnClickListener(
				this);

		// Without the extra, shareContent stays null.
		if (getIntent().hasExtra("shareContent"))
			shareContent = getIntent().getStringExtra("shareContent");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Success from InviteFamilyActivity under 1025 is propagated as RESULT_OK, and the entry
		// is hidden so the same parent is not offered again.
		if (requestCode == 1025
				&& resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			inviteView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_title_back_btn:
			finish();
			break;
		case R.id.activity_inviteclass_family:
			// Inviting needs a verified class, state 1; parentType goes on as "sex" so the next
			// screen can address father or mother.
			if (UIHelper.getVerifiedClassState() == 1) { // 有验证通过的班级
				EventTracker.onEvent(activity, "addressbook_invite");
				Intent it = new Intent(activity, InviteFamilyActivity.class);
				it.putExtra("sex", parentType);
				AppNavigator.getInstance().startActivityForResult(activity, it,
						1025);
			} else {
				showToast("您暂时没有验证通过的班级，不能邀请");
			}
			break;
		case R.id.activity_inviteclass_address:
			EventTracker.onEvent(activity, "addressbook_invite_addressbook");
			// String.valueOf turns a null shareContent into the text "null" before the share link
			// is appended.
			ShareHelper.shareBySms(
					this,
					new StringBuilder(String.valueOf(shareContent))
							.append(ShareHelper.shareLink).toString());
			break;
		case R.id.activity_inviteclass_weixin:
			EventTracker.onEvent(activity, "addressbook_invite_weixin");
			// Social shares pass shareContent as it is; each button logs its own tracking event
			// before sharing.
			ShareHelper.share(this, Wechat.NAME, false, shareContent);
			break;
		case R.id.activity_inviteclass_weixin_circle:
			EventTracker.onEvent(activity, "addressbook_invite_wxcircle");
			ShareHelper.share(this, WechatMoments.NAME, false, shareContent);
			break;
		case R.id.activity_inviteclass_qq:
			EventTracker.onEvent(activity, "addressbook_invite_qq");
			ShareHelper.share(this, QQ.NAME, false, shareContent);
			break;
		case R.id.activity_inviteclass_weibo:
			EventTracker.onEvent(activity, "addressbook_invite_weibo");
			ShareHelper.share(this, SinaWeibo.NAME, false, shareContent);
			break;
		case R.id.activity_inviteclass_tencent_weibo:
			EventTracker.onEvent(activity, "addressbook_invite_tqq");
			ShareHelper.share(this, TencentWeibo.NAME, false, shareContent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_inviteclass);
		// ShareSDK is set up before the listeners, so it is ready by the time any share button can
		// be clicked.
		ShareSDK.initSDK(this, false);
		registerNetworkListener();
	}
}
