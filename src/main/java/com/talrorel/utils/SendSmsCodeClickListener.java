/*
 * Requests an SMS verification code for the typed phone and starts a one-second countdown, with
 * CountdownTask posting ticks to the given handler.
 */
package com.talrorel.utils;

import android.os.Handler;
import android.view.View;

import cn.smssdk.SMSSDK;

import com.talrorel.activity.common.BaseActivity;
import com.talrorel.view.emojicon.EmojiconEditText;

import java.util.Timer;
import java.util.TimerTask;

final class SendSmsCodeClickListener implements View.OnClickListener {
    final Handler handler;
    Timer timer;
    TimerTask timerTask;
    final EmojiconEditText phoneInput;
    final BaseActivity activity;
    SendSmsCodeClickListener(Handler handler, EmojiconEditText phoneInput,
            BaseActivity activity) {
        this.handler = handler;
        this.phoneInput = phoneInput;
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // Cancelling first keeps only one countdown alive; if validation then fails, the fresh
        // timer is left unscheduled, so no countdown runs.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timerTask = new CountdownTask(this);
        if(!StringUtils.isMobileNumber(phoneInput.getText().toString())){
            activity.showMessage("请输入正确的手机号码");
            return;
        }else{
            SMSSDK.getVerificationCode("86", phoneInput.getText().toString());
        }
        // Ticks start after one second and repeat every second, so the zero tick arrives after
        // about sixty seconds.
        timer.schedule(timerTask, 1000, 1000);
    }
}
