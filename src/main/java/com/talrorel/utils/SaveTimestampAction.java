/*
 * Confirm callback that saves the current time, in milliseconds, as the last upgrade time in the
 * account settings.
 */
package com.talrorel.utils;

import com.talrorel.application.TalroRelApplication;

final class SaveTimestampAction implements UIHelper.ConfirmCallback {
	@Override
	public void onConfirm() {
		long time = System.currentTimeMillis();
		TalroRelApplication.AccountManager.getSettings().setLastUpgradeTime(time);
	}
}
