/*
 * Action for the "later" button of the optional-upgrade dialog: it stores the current time as the
 * last upgrade time in the account settings.
 */
package com.talrorel.activity.main;

import com.talrorel.application.TalroRelApplication;
import com.talrorel.utils.UIHelper;

class UpgradeSaveTimeListener implements UIHelper.ConfirmCallback {

	final UpgradeCheckCallback outer;

	UpgradeSaveTimeListener(UpgradeCheckCallback upgradeCheckCallback) {
		this.outer = upgradeCheckCallback;
	}

	@Override
	public void onConfirm() {
		// Wall-clock milliseconds, so a change to the device clock shifts the stored value.
		long now = System.currentTimeMillis();
		TalroRelApplication.AccountManager.getSettings().setLastUpgradeTime(now);
	}
	
}
