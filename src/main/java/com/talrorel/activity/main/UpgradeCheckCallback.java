/*
 * Handles the upgrade-check response for the guide screen. On code "00000" it branches on type: 1
 * offers a two-button dialog whose "later" button saves the time and whose upgrade button
 * downloads, while 2 shows a one-button dialog that downloads and closes the guide. A dialog
 * appears only when UIHelper.showUpgradeIfAvailable returns false, and each blocks the Back key.
 */
package com.talrorel.activity.main;

import android.app.Dialog;

import com.android.volley.VolleyError;
import com.talrorel.connector.ResponseListener;
import com.talrorel.entity.respose.ResponseCheckUpgrade;
import com.talrorel.utils.UIHelper;

import org.json.JSONObject;

class UpgradeCheckCallback implements ResponseListener {

	final GuideActivity activity;

	UpgradeCheckCallback(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public <T> void onSuccess(JSONObject response, T t) {
		ResponseCheckUpgrade entity = (ResponseCheckUpgrade) t;
		// Any other code, or a type other than 1 or 2, shows nothing.
		if (entity.getCode().equals("00000")) {

			if (entity.getType() == 1) { // 可选升级
				if (!UIHelper.showUpgradeIfAvailable(activity.activity, entity)) {
					Dialog two_button_dialog = UIHelper.showTwoButtonDialog(activity.activity,
							"版本升级", entity.getVersionDesc(), "稍后再说", "立即升级",
							new UpgradeSaveTimeListener(this), new UpgradeDownloadListener(this, entity));
					// The key listener is set after the dialog is created, so it covers Back
					// presses from then on.
					two_button_dialog.setOnKeyListener(new UpgradeBackKeyListener(this));
				}
			} else if (entity.getType() == 2) { // 强制升级
				if (!UIHelper.showUpgradeIfAvailable(activity.activity, entity)) {
					Dialog forceDialog = UIHelper.showOneButtonDialog(
							activity.activity, "版本升级", entity.getVersionDesc(),
							"立即升级", new UpgradeDownloadFinishListener(this, entity), false, false);
					forceDialog.setOnKeyListener(new UpgradeForceBackKeyListener(this));
				}
			}
		}
	}

	@Override
	public void onError(long requestId, VolleyError error) {
		// Any request error only shows a network message and raises no dialog.
		activity.showMessage("网络环境不给力，请检查网络");
	}

}
