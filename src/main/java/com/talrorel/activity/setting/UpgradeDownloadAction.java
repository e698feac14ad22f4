/*
 * When the update dialog is confirmed, starts DownloadService with a title made of the fixed
 * app-name prefix plus the new version name, the download URL from the upgrade reply and the
 * launcher icon.
 */
package com.talrorel.activity.setting;

import com.talrorel.entity.respose.ResponseCheckUpgrade;
import com.talrorel.school.add.R;
import com.talrorel.service.DownloadService;
import com.talrorel.utils.UIHelper;

class UpgradeDownloadAction implements UIHelper.ConfirmCallback
{
	final UpgradeCallback parent;
	final ResponseCheckUpgrade upgrade;

	UpgradeDownloadAction(UpgradeCallback parent, ResponseCheckUpgrade upgrade)
	{
		this.parent = parent;
		this.upgrade = upgrade;
	}

	@Override
	public void onConfirm()
	{
		DownloadService.startDownload(parent.activity.activity, "校园家" + upgrade.getVersionName(), upgrade
				.getDlUrl(), R.drawable.ic_launcher);
	}
}
