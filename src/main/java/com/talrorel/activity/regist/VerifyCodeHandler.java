/*
 * Reacts to SMS verification messages for FindPasswordActivity. Any arg2 other than -1 shows a
 * failure message and hides the loader. When arg2 is -1, an arg1 of 3 submits the phone, code and
 * password, and an arg1 of 2 only reports that the code was sent.
 */
package com.talrorel.activity.regist;

import android.os.Handler;
import android.os.Message;

import com.talrorel.api.ApiService;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.UIHelper;

class VerifyCodeHandler extends Handler {
    final FindPasswordActivity activity;

    VerifyCodeHandler(FindPasswordActivity findPasswordActivity) {
        this.activity = findPasswordActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        int i = message.arg1;
        int j = message.arg2;
        Object obj = message.obj;

        if (j != -1) {
            activity.showMessage("短信验证失败请重试");
            UIHelper.dismissLoading();
        } else {
            if (i == 3) {
                // The type extra chooses the call: 0 registers, and any other value, including a
                // missing extra read as -1, logs in by phone code. Each call stores its request id
                // on the activity so the response can be matched.
                if (activity.getIntent().getIntExtra("type", -1) == 0) {
                    AnalyticsUtils.trackEvent(activity.activity, "register_txtverify");
                    activity.registerRequestId = ApiService.registerByPhone(activity.activity, activity.getPageName(), activity.phone, activity.verifyCode, activity.password, TalroRelApplication.AccountManager.getSettings().getRole());
                } else {
                    activity.resetRequestId = ApiService.loginByPhoneCode(activity.activity, activity.getPageName(), activity.phone, activity.verifyCode, activity.password);
                }
            } else if (i == 2) {
                activity.showMessage("验证码已经发送");
            }
        }
    }
}
