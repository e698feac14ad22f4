/*
 * Confirm action for the main screen's upgrade prompt: it starts a download of the new package,
 * titled with the version name and using the launcher icon, and then finishes the main activity.
 */
package com.talrorel.activity.main;

import com.talrorel.entity.respose.ResponseCheckUpgrade;
import com.talrorel.school.add.R;
import com.talrorel.service.DownloadService;
import com.talrorel.utils.UIHelper;

class MainUpgradeDownloadFinishListener implements UIHelper.ConfirmCallback {

	final MainFramgentActivity activity;

	final ResponseCheckUpgrade upgrade;

	MainUpgradeDownloadFinishListener(MainFramgentActivity activity,
			ResponseCheckUpgrade upgrade) {
		this.activity = activity;
		this.upgrade = upgrade;
	}

	@Override
	public void onConfirm() {
        DownloadService.startDownload(
        	activity.activity, "校园家新版" + upgrade.getVersionName(),
            upgrade.getDlUrl(), R.drawable.ic_launcher
        );
        // Finishing comes after startDownload, so the download request is issued before the
        // activity closes.
        activity.finish();
	}
	
}
