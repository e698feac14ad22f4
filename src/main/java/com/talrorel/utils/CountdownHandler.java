/*
 * Drives the verification dialog from two kinds of messages. Countdown ticks carry the seconds
 * left in what, and SMS SDK events are tagged with what 1024. A tick relabels and disables the
 * send button, until the zero tick cancels its timer and restores the button. An SDK event either
 * finishes the dialog with the typed name and phone or shows a status message.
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

final class CountdownHandler extends Handler {
    final Button sendButton;
    final Dialog dialog;
    final PrivateChatActivity.InviteReplyListener callback;
    final EmojiconEditText nameInput;
    final EmojiconEditText phoneInput;
    final BaseActivity activity;
    CountdownHandler(Button sendButton, Dialog dialog,
            PrivateChatActivity.InviteReplyListener callback, EmojiconEditText nameInput,
            EmojiconEditText phoneInput, BaseActivity activity) {
        this.sendButton = sendButton;
        this.dialog = dialog;
        this.callback = callback;
        this.nameInput = nameInput;
        this.phoneInput = phoneInput;
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        // What 0 is the final tick; the Timer travels in obj so that the handler can stop the task
        // that sent it.
        if (msg.what == 0) { 
            Timer timer = (Timer) msg.obj;
            if (timer != null) {
                timer.cancel();
            }
            sendButton.setEnabled(true);
            sendButton.setBackgroundResource(R.drawable.selector_btn_common);
            sendButton.setText(R.string.act_set_password_text);
        } else if(msg.what == 1024){
            // SMS SDK event: arg1 is the event, arg2 the result
            int event = msg.arg1;
            int result = msg.arg2;
            Object data = msg.obj;
            if (result == -1) {
                // Only this event closes the dialog, reports success with the current field text
                // and detaches all SDK handlers.
                if (event == 3) {
                    dialog.dismiss();
                    if(callback != null) {
                        callback.onInviteReply(nameInput.getText().toString(), phoneInput.getText().toString(), true);
                    }
                    SMSSDK.unregisterAllEventHandler();
                }else if (event == 2) {
                    activity.showMessage("验证码已经发送");
                }
            } else {
                activity.showMessage("短信验证失败请重试");
                UIHelper.dismissLoading();
            }
        }else{
            // Ticks 59 down to 1 land here, so a tick of 42 shows "42秒重发"; ticks never reach 1024
            // because they start below 60.
            sendButton.setText(msg.what + "秒重发");
            sendButton.setEnabled(false);
            sendButton.setBackgroundResource(R.color.act_btn_cancle);
        }
    }
}
