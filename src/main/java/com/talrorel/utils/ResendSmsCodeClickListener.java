/*
 * Requests an SMS verification code for the typed phone and starts a one-second countdown, with
 * ResendCountdownTask posting ticks to the given handler.
 */
package com.talrorel.utils;

import android.os.Handler;
import android.view.View;

import cn.smssdk.SMSSDK;

import com.talrorel.activity.common.BaseActivity;
import com.talrorel.view.emojicon.EmojiconEditText;

import java.util.Timer;
import java.util.TimerTask;

final class ResendSmsCodeClickListener implements View.OnClickListener {
    final Handler handler;
    Timer timer;
    TimerTask timerTask;
    final EmojiconEditText phoneInput;
    final BaseActivity activity;
    ResendSmsCodeClickListener(Handler handler, EmojiconEditText phoneInput,
            BaseActivity activity) {
        this.handler = handler;
        this.phoneInput = phoneInput;
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // The old timer is stopped before validation, so a click with an invalid phone also ends a
        // running countdown, since the new timer is never scheduled.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timerTask = new ResendCountdownTask(this);
        if(!StringUtils.isMobileNumber(phoneInput.getText().toString())){
            activity.showMessage("请输入正确的手机号码");
            return;
        }else{
            SMSSDK.getVerificationCode("86", phoneInput.getText().toString());
        }
        // First tick after one second, then one per second; the sixtieth tick carries 0.
        timer.schedule(timerTask, 1000, 1000);
    }
}
