/*
 * When the user confirms, records the current wall-clock time in milliseconds as the last upgrade
 * time in AccountManager; nothing else happens.
 */
package com.talrorel.activity.main;

import com.talrorel.application.TalroRelApplication;
import com.talrorel.utils.UIHelper;

class SaveTimeCallback implements UIHelper.ConfirmCallback {
	final MainFramgentActivity activity;

	SaveTimeCallback(MainFramgentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		long nowTime = System.currentTimeMillis();
		TalroRelApplication.AccountManager.getInstance().setLastUpgradeTime(nowTime);
	}
}
