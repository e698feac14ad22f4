/*
 * Drives the resend button on FindPasswordActivity from countdown messages: a message whose what
 * is 0 cancels the activity's timer and restores the button, and any other value disables the
 * button and shows the seconds left.
 */
package com.talrorel.activity.regist;

import android.os.Handler;
import android.os.Message;

import com.talrorel.school.add.R;

class CountdownHandler extends Handler {
    final FindPasswordActivity activity;

    CountdownHandler(FindPasswordActivity findPasswordActivity) {
        this.activity = findPasswordActivity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 0) {
            if (activity.countdownTimer != null) {
                activity.countdownTimer.cancel();
            }
            activity.authButton.setEnabled(true);
            activity.authButton.setBackgroundResource(R.drawable.selector_btn_common);
            activity.authButton.setText(R.string.act_set_password_text);
        } else {
            // The number shown is read from the activity's countdown field when the message is
            // handled, not from message.what.
            activity.authButton.setText(activity.countdown + "秒重发");
            activity.authButton.setEnabled(false);
            activity.authButton.setBackgroundResource(R.color.act_btn_cancle);
        }
    }
}
