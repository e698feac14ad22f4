/*
 * Saves the chat-notification toggle under the "chat_notification" preference and passes the same
 * value to the IM helper, so the stored choice and the live IM setting change together.
 */
package com.talrorel.activity.setting;

import android.widget.CompoundButton;

import com.talrorel.preference.SharedPrefsHelper;
import com.talrorel.utils.IMHelper;

class NotificationOnlineListener implements CompoundButton.OnCheckedChangeListener
{
	NotificationOnlineListener(NotificationSettingActivity activity)
	{
		this.activity = activity;
	}

	final NotificationSettingActivity activity;
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		if (isChecked)
		{
			SharedPrefsHelper.getInstance(activity.activity).putBoolean("chat_notification", true);
		}
		else
		{
			SharedPrefsHelper.getInstance(activity.activity).putBoolean("chat_notification", false);
		}
		// Runs for both branches, after the preference has been written.
		IMHelper.setChatNotification(isChecked);
	}
}
