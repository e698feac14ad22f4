/*
 * Receives the result of the push unregister started by LogoutAction. On success it logs the token
 * and blanks the stored push token in the account settings. On failure it only logs the token,
 * error code and message, and the stored token stays as it was.
 */
package com.talrorel.activity.setting;

import com.talrorel.application.TalroRelApplication;
import com.talrorel.utils.LogUtils;
import com.tencent.android.tpush.XGIOperateCallback;

class PushRegisterCallback implements XGIOperateCallback
{
	PushRegisterCallback(LogoutAction logout)
	{
		this.logout = logout;
	}

	final LogoutAction logout;

	@Override
	public void onSuccess(Object token, int errCode)
	{
		LogUtils.logWarn("TPush", "+++ register push sucess. token:" + token);
		TalroRelApplication.AccountManager.getSettings().setPushToken("");
	}

	@Override
	public void onFail(Object token, int errCode, String msg)
	{
		LogUtils.logWarn("TPush", "+++ register push fail. token:" + token + ", errCode:" + errCode + ",msg:"
				+ msg);
	}
}
