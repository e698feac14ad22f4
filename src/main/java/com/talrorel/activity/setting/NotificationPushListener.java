/*
 * Records the push-reminder toggle: checking it logs setting_push_on and stores 0 under "remind",
 * and unchecking it logs setting_push_off and stores 1.
 */
package com.talrorel.activity.setting;

import android.widget.CompoundButton;

import com.talrorel.preference.SharedPrefsHelper;
import com.talrorel.utils.AnalyticsUtils;

class NotificationPushListener implements CompoundButton.OnCheckedChangeListener
{
	final NotificationSettingActivity activity ;
	NotificationPushListener(NotificationSettingActivity activity)
	{
		this.activity =activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		if (isChecked)
		{
			AnalyticsUtils.trackEvent(activity.activity, "setting_push_on");
			// 0 means reminders are on; NotificationSettingActivity reads back only 1 as off and
			// treats any other value as on.
			SharedPrefsHelper.getInstance(activity.activity).putInt("remind", 0);
		}
		else
		{
			AnalyticsUtils.trackEvent(activity.activity, "setting_push_off");
			SharedPrefsHelper.getInstance(activity.activity).putInt("remind", 1);
		}
	}

}
