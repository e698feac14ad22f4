/*
 * Upgrade-button action of the optional-upgrade dialog from the guide's check: it starts
 * downloading from the response's download URL under a fixed title with the launcher icon.
 */
package com.talrorel.activity.main;

import com.talrorel.entity.respose.ResponseCheckUpgrade;
import com.talrorel.school.add.R;
import com.talrorel.service.DownloadService;
import com.talrorel.utils.UIHelper;

class UpgradeDownloadListener implements UIHelper.ConfirmCallback {

	final UpgradeCheckCallback outer;

	final ResponseCheckUpgrade upgrade;

	UpgradeDownloadListener(UpgradeCheckCallback callback,
			ResponseCheckUpgrade upgrade) {
		this.outer = callback;
		this.upgrade = upgrade;
	}

	@Override
	public void onConfirm() {
		// The context comes from the creating callback's activity; the guide screen stays open
		// afterwards.
		DownloadService.startDownload(
			outer.activity.activity, "校园家新版",
			upgrade.getDlUrl(), R.drawable.ic_launcher
		);
	}
	
}
