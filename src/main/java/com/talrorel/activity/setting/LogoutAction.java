/*
 * Runs the logout steps once the user confirms the dialog on the settings screen. It sets the
 * account manager flag, finishes every tracked activity, unregisters from push, stops the push and
 * reminder services, disconnects the IM client, cancels notifications and then opens the guide
 * screen.
 */
package com.talrorel.activity.setting;

import android.content.Intent;

import com.talrorel.activity.main.GuideActivity;
import com.talrorel.application.AppManager;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.service.PushService;
import com.talrorel.service.RemindService;
import com.talrorel.utils.IMHelper;
import com.talrorel.utils.UIHelper;
import com.tencent.android.tpush.XGPushManager;

class LogoutAction implements UIHelper.ConfirmCallback
{
	LogoutAction(SetActivity activity)
	{
		this.activity = activity;
	}

	final SetActivity activity;

	@Override
	public void onConfirm()
	{
		TalroRelApplication.AccountManager.setFlag(true);
		AppManager.getInstance().finishAll();
		XGPushManager.unregisterPush(activity.activity, new PushRegisterCallback(this));
		activity.stopService(new Intent(activity, PushService.class));
		activity.stopService(new Intent(activity, RemindService.class));
		try
		{
			// A disconnect failure is only printed, so logout still goes on to the remaining
			// steps.
			IMHelper.getInstance().disconnect();
		}
		catch (IMHelper.RongDisconnectedException e)
		{
			e.printStackTrace();
		}
		UIHelper.cancelNotifications(activity.activity);
		Intent intent = new Intent(activity.activity, GuideActivity.class);
		activity.startActivity(intent);
	}
}
