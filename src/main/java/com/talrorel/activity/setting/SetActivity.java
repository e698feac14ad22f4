/*
 * Main settings screen. initViews binds the row click handlers and shows the app version, then
 * loadData parses the stored user-info JSON. For role 7 only, it sets up the online toggle, whose
 * changes pass through requestExpertState, ExpertStateCallback and saveExpertState. Row clicks
 * open notification settings or password change, clear the cache, check for upgrades, open
 * feedback or confirm logout. The helper classes in this package keep a reference back to this
 * screen and use its package-visible fields.
 */
package com.talrorel.activity.setting;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.talrorel.activity.common.BaseActivity;
import com.talrorel.api.ApiService;
import com.talrorel.api.AppointmentApi;
import com.talrorel.application.AppManager;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.entity.respose.ResponseUserInfo;
import com.talrorel.school.add.R;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.AppInfoUtils;
import com.talrorel.utils.UIHelper;

public class SetActivity extends BaseActivity implements View.OnClickListener
{

	/**
	 * Created in initViews; it is cleared once on click and again by ClearCacheRunnable.
	 */
	com.androidquery.AQuery androidQuery;
	/**
	 * Built during construction, so it runs the delayed ClearCacheRunnable on the constructing
	 * thread's looper; ClearCacheRunnable also calls its handleMessage to end the flow.
	 */
	Handler handler = new ClearCacheHandler(this);
	private ResponseUserInfo userInfo;

	private LinearLayout llOnline;
	private ToggleButton tbOnline;
	private TextView tvOnline;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_set);
		setTopBarBackground(R.color.bg_top2);
		this.initViews();
		this.loadData();
	}

	@Override
	public String getPageName()
	{
		return SetActivity.class.getSimpleName();
	}

	@Override
	public void initViews()
	{
		androidQuery = new com.androidquery.AQuery(activity);
		
		findViewById(R.id.leftButton).setOnClickListener(this);
		findViewById(R.id.layout_set1).setOnClickListener(this);
		findViewById(R.id.layout_set2).setOnClickListener(this);
		findViewById(R.id.layout_set3).setOnClickListener(this);
		findViewById(R.id.layout_set4).setOnClickListener(this);
		findViewById(R.id.layout_set5).setOnClickListener(this);
		findViewById(R.id.layout_set6).setOnClickListener(this);
		findViewById(R.id.layout_set7).setOnClickListener(this);
		
		llOnline = (LinearLayout) this.findViewById(R.id.ll_online);
		tbOnline = (ToggleButton) this.findViewById(R.id.tb_online);
		tvOnline = (TextView) this.findViewById(R.id.tv_online);
		TextView textView = (TextView) findViewById(R.id.tv_current_version);
		// If the version name is absent, only the label is shown.
		String currentVerson = "当前版本: " + ((AppInfoUtils.getVersionName() != null) ? AppInfoUtils.getVersionName() : "");
		textView.setText(currentVerson);
	}

	@Override
	protected void loadData()
	{
		// The parsed object is kept in userInfo, which saveExpertState later edits and writes
		// back.
		userInfo = new com.google.gson.Gson().fromJson(TalroRelApplication.AccountManager.getSettings().getUserInfoJson(), ResponseUserInfo.class);
		if (userInfo.getUser().getRole() == 7)
		{
			// The checked state is set before the listener is attached, so restoring it sends no
			// state request.
			tbOnline.setChecked(userInfo.getExpertState() == 2);
			tbOnline.setOnCheckedChangeListener(new ExpertStateListener(this));
			updateExpertStatus(userInfo.getExpertState());
		}
		else
		{
			llOnline.setVisibility(View.GONE);
		}
		
	}

	private void updateExpertStatus(int expertState)
	{
		// Only state 2 reads as online; 1 or any other value shows offline.
		if (expertState == 2)
		{
			tvOnline.setText("在线中");
		}
		else
		{
			tvOnline.setText("离线中");
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.leftButton:
			this.finish();
			break;
		case R.id.layout_set2:
			NotificationSettingActivity.start(this);
			break;

		case R.id.layout_set3:// 修改密码
			AnalyticsUtils.trackEvent(activity, "setting_editpsw");
			AppManager.getInstance().startActivity(this, ModifiPasswordActivity.class);
			break;

		case R.id.layout_set4:// 清除缓存
			AnalyticsUtils.trackEvent(activity, "setting_clearcache");
			// The loading indicator stays up for about one second, until ClearCacheRunnable's
			// message reaches ClearCacheHandler.
			UIHelper.showLoading((Context) activity, "清理缓存中...");
			androidQuery.clear();
			handler.postDelayed(new ClearCacheRunnable(this), 1000);
			break;

		case R.id.layout_set5:// 版本检测
			AnalyticsUtils.trackEvent(activity, "setting_checkversion");
			ApiService.checkUpgrade(activity, getPageName(), new UpgradeCallback(this));
			break;
		case R.id.layout_set6:
			
			AnalyticsUtils.trackEvent(this, "setting_feedback");
			AnalyticsUtils.trackEvent(activity, "setting_about");
			new com.umeng.fb.FeedbackAgent(this).startFeedbackActivity();
			break;

		case R.id.layout_set7:
			// 退出登录
			AnalyticsUtils.trackEvent(activity, "setting_quit");
			UIHelper.showTwoButtonDialog(activity, "温馨提示", "是否退出登录", "马上退出", "不忍离去", new LogoutAction(this), null);
			break;
		default:
			break;
		}
	}

	void requestExpertState(final int expertState)
	{
		// The chosen state travels with the callback, so only a successful reply saves it.
		AppointmentApi.updateAppointmentState(SetActivity.this, getPageName(), expertState, new ExpertStateCallback(this, expertState));
	}

	final void saveExpertState(int expertState)
	{
		// Updates the in-memory object, the label and the persisted JSON together, so a later
		// loadData sees the new state.
		userInfo.setExpertState(expertState);
		updateExpertStatus(expertState);
		TalroRelApplication.AccountManager.getSettings().setUserInfoJson(new com.google.gson.Gson().toJson(userInfo));
	}
	
}
