/*
 * Screen with two toggles, one for chat notifications and one for push reminders. initViews
 * attaches the listeners first, then loadData sets each toggle from stored preferences. Because
 * the listeners are already attached, restoring a state that differs from the toggle's current one
 * fires them and writes the value back, and for chat it also reapplies the IM setting. The back
 * button only finishes the screen.
 */
package com.talrorel.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.talrorel.activity.common.BaseActivity;
import com.talrorel.application.AppManager;
import com.talrorel.preference.SharedPrefsHelper;
import com.talrorel.school.add.R;

public class NotificationSettingActivity extends BaseActivity implements View.OnClickListener
{
	
	private ToggleButton onlineToggle, circleToggle;
	/**
	 * Both listeners are created at construction with this screen, whose activity field they use
	 * as the preference context.
	 */
	private CompoundButton.OnCheckedChangeListener onlineListener = new NotificationOnlineListener(this);
	private CompoundButton.OnCheckedChangeListener circleListener = new NotificationPushListener(this);

	public static void start(BaseActivity activity)
	{
		Intent intent = new Intent();
		intent.setClass(activity, NotificationSettingActivity.class);
		// The launch goes through AppManager with an explicit intent for this class.
		AppManager.getInstance().startActivityWithIntent(activity, intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_notification_setting);
		setTopBarBackground(R.color.bg_top2);
		this.initViews();
		this.loadData();
	}

	@Override
	protected void initViews()
	{
		findViewById(R.id.leftButton).setOnClickListener(this);
		onlineToggle = (ToggleButton) this.findViewById(R.id.tb_online);
		circleToggle = (ToggleButton) this.findViewById(R.id.tb_circle);
		onlineToggle.setOnCheckedChangeListener(onlineListener);
		circleToggle.setOnCheckedChangeListener(circleListener);
	}

	@Override
	protected void loadData()
	{
		// Chat notifications default to on when the preference was never set.
		if (SharedPrefsHelper.getInstance(this).getBoolean("chat_notification", true))
		{
			onlineToggle.setChecked(true);
		}
		else
		{
			onlineToggle.setChecked(false);
		}
		// Only 1 turns the reminder toggle off; 0 or any other stored value shows it on.
		int remind=SharedPrefsHelper.getInstance(this).getInt("remind");
		if(remind==1)
		{
			circleToggle.setChecked(false);
		}
		else
		{
			circleToggle.setChecked(true);
		}
	}

	@Override
	public String getPageName()
	{
		return NotificationSettingActivity.class.getSimpleName();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.leftButton:
			this.finish();
			break;
		}
	}
}
