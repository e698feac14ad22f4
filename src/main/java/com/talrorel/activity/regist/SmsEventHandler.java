/*
 * Bridges SMS SDK callbacks to a handler: afterEvent copies its three arguments into arg1, arg2
 * and obj of a new Message and sends it to the activity's countdownHandler.
 */
package com.talrorel.activity.regist;

import android.os.Message;

import cn.smssdk.EventHandler;

class SmsEventHandler extends EventHandler {
    final FindPasswordActivity activity;

    SmsEventHandler(FindPasswordActivity findPasswordActivity) {
        this.activity = findPasswordActivity;
    }

    @Override
    public void afterEvent(int i, int j, Object obj) {
        Message msg = new Message();
        msg.arg1 = i;
        msg.arg2 = j;
        msg.obj = obj;
        activity.countdownHandler.sendMessage(msg);
    }
}
