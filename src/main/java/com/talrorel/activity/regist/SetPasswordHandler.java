/*
 * Redraws the resend button from each message's what. A value of 0 stops the countdown timer and
 * restores the enabled button with its text; any other value disables the button and shows the
 * seconds left.
 */
package com.talrorel.activity.regist;

import android.os.Handler;
import android.os.Message;

import com.talrorel.school.add.R;

/**
 * The resend button of SetPasswordActivity during the countdown: the seconds left, and again
 * enabled at 0.
 */
class SetPasswordHandler extends Handler {
    final SetPasswordActivity activity;

    SetPasswordHandler(SetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 0) {
            activity.countdownTimer.cancel();
            activity.resendButton.setEnabled(true);
            activity.resendButton.setText(R.string.act_set_password_text);
        } else {
            activity.resendButton.setEnabled(false);
            // For example, what 5 shows "5秒重发".
            activity.resendButton.setText(message.what + "秒重发");
        }
    }
}
