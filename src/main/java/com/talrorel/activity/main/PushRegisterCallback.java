/*
 * Handles the push registration result. On success with a non-null token, it logs the token, posts
 * a status text through the activity's pushMessage and stores the token in AccountManager. It then
 * uploads the token and keeps the request id in pushTokenRequestId so the activity can match the
 * reply. A failure is only logged and posted.
 */
package com.talrorel.activity.main;

import com.talrorel.api.ApiService;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.utils.LogUtils;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.service.cache.CacheManager;

class PushRegisterCallback implements XGIOperateCallback{
	final MainFramgentActivity activity;

	PushRegisterCallback(MainFramgentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object data, int flag) {
		// A success callback with null data does nothing at all.
		if(data != null){
			LogUtils.logWarn("TPush", "+++ register push sucess. token:" + data);
			activity.pushMessage.obj = "+++ register push sucess. token:" + data;
			activity.pushMessage.sendToTarget();
			CacheManager.getRegisterInfo(activity.getApplicationContext());
			// The token is stored first because the upload on the next line reads it back from
			// AccountManager.
			TalroRelApplication.AccountManager.getInstance().setPushToken(data.toString());
			activity.pushTokenRequestId = ApiService.uploadPushToken(activity.activity,activity.getPageName(),TalroRelApplication.AccountManager.getInstance().getPushToken());
		}
	}

	@Override
	public void onFail(Object data, int errCode, String msg) {
		LogUtils.logWarn("TPush", "+++ register push fail. token:" + data
				+ ", errCode:" + errCode + ",msg:" + msg);
		activity.pushMessage.obj = "+++ register push fail. token:" + data
				+ ", errCode:" + errCode + ",msg:" + msg;
		activity.pushMessage.sendToTarget();
	}
}
