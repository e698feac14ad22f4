/*
 * Handles the upgrade-check reply. With code "00000", type 0 shows an up-to-date toast, and any
 * other type opens a dialog with the version description whose confirm button starts the download.
 * Other codes and network errors show nothing.
 */
package com.talrorel.activity.setting;

import com.android.volley.VolleyError;
import com.talrorel.connector.ResponseListener;
import com.talrorel.entity.respose.ResponseCheckUpgrade;
import com.talrorel.utils.UIHelper;

import org.json.JSONObject;

class UpgradeCallback implements ResponseListener
{
	UpgradeCallback(SetActivity activity)
	{
		this.activity = activity;
	}

	final SetActivity activity;

	@Override
	public <T> void onSuccess(JSONObject jsonObject, T data)
	{
		ResponseCheckUpgrade upgrade = (ResponseCheckUpgrade) data;
		if (upgrade.getCode().equals("00000"))
		{
			if (upgrade.getType() == 0)
			{
				activity.showMessage("当前版本是最新版");
			}
			else
			{
				UIHelper.showTwoButtonDialog(activity.activity, "版本更新", upgrade.getVersionDesc(), "立即更新", "稍后再说", new UpgradeDownloadAction(
						this, upgrade), null);
			}
		}
	}

	@Override
	public void onError(long requestId, VolleyError error)
	{
	}
}
