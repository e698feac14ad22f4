/*
 * Confirm handler for a guide dialog: it records find-password type 0 in the account settings,
 * then opens the find-password screen from the guide activity.
 */
package com.talrorel.activity.main;

import com.talrorel.activity.regist.FindPasswordActivity;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.utils.UIHelper;

class GuideFindPasswordListener implements UIHelper.ConfirmCallback {

    final GuideActivity activity;

    GuideFindPasswordListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // 找回密码
        TalroRelApplication.AccountManager.getSettings().setFindPasswordType(0);
        // The setting is written first, so it is in place when the screen starts; the launch
        // argument matches the type-1 handler's.
        FindPasswordActivity.launch(activity.activity, 0);
    }
	
}
