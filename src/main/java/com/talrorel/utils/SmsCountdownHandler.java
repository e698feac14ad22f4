/*
 * Drives the SMS verification dialog through handler messages whose what value selects the case: 0
 * ends the countdown, 1024 carries an SMS SDK event, and any other value is a countdown tick.
 * Ticks disable the resend button and show the seconds left, while 0 cancels the Timer in obj and
 * restores the button. A successful submit event closes the dialog, passes both inputs to the
 * invite listener and unregisters all SMS SDK handlers.
 */
package com.talrorel.utils;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import cn.smssdk.SMSSDK;

import com.talrorel.activity.common.BaseActivity;
import com.talrorel.activity.im.PrivateChatActivity;
import com.talrorel.school.add.R;
import com.talrorel.view.emojicon.EmojiconEditText;

import java.util.Timer;

final class SmsCountdownHandler extends Handler {
    final Button button;
    final Dialog dialog;
    final PrivateChatActivity.InviteReplyListener listener;
    final EmojiconEditText firstInput;
    final EmojiconEditText secondInput;
    final BaseActivity activity;

    /**
     * Keeps the views, dialog, listener and activity that the messages act on; the listener may be
     * null.
     */
    SmsCountdownHandler(Button button, Dialog dialog, PrivateChatActivity.InviteReplyListener listener, EmojiconEditText firstInput, EmojiconEditText secondInput, BaseActivity activity) {
        this.button = button;
        this.dialog = dialog;
        this.listener = listener;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The countdown must send 0 to finish, and obj may carry the Timer to stop, or null.
        if (msg.what == 0) {
            Timer timer = (Timer) msg.obj;
            if (timer != null) timer.cancel();
            button.setEnabled(true);
            button.setBackgroundResource(
                    R.drawable.selector_btn_common);
            button.setText(R.string.act_set_password_text);
        } else if (msg.what == 1024) {
            // SMS SDK event callback: arg1 is the event, arg2 the result
            int event = msg.arg1;
            int result = msg.arg2;
            Object data = msg.obj;
            // Only a result of -1 takes the success branch; every other result shows the failure
            // message and dismisses the loading view.
            if (result == -1) {
                if (event == 3) {
                    // verification code submitted successfully
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onInviteReply(firstInput.getText().toString(), secondInput.getText().toString(), true);
                    }
                    // Unregistering all handlers stops further SDK events from reaching this or
                    // any other handler after success.
                    SMSSDK.unregisterAllEventHandler();
                } else if (event == 2) {
                    activity.showMessage("验证码已经发送");
                }
            } else {
                activity.showMessage("短信验证失败请重试");
                UIHelper.dismissLoading();
            }
        } else {
            // The what value is the seconds left, so 45 shows "45" plus the resend suffix and
            // keeps the button disabled in the cancel colour.
            button.setText(msg.what + "秒重发");
            button.setEnabled(false);
            button.setBackgroundResource(R.color.act_btn_cancle);
        }
    }
}
