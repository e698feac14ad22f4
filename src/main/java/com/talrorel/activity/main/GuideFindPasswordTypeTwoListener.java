/*
 * Same flow as the type-0 confirm handler, but it stores find-password type 1 in the account
 * settings before launching the find-password screen from the guide activity.
 */
package com.talrorel.activity.main;

import com.talrorel.activity.regist.FindPasswordActivity;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.utils.UIHelper;

class GuideFindPasswordTypeTwoListener implements UIHelper.ConfirmCallback {

    final GuideActivity activity;

    GuideFindPasswordTypeTwoListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // 找回密码
        TalroRelApplication.AccountManager.getSettings().setFindPasswordType(1);
        FindPasswordActivity.launch(activity.activity, 0);
    }

}
