/*
 * Each SDK callback becomes one message queued to the handler, so it is handled on the handler's
 * thread; event and result travel as arg1 and arg2.
 */
package com.talrorel.utils;

import android.os.Handler;
import android.os.Message;

import cn.smssdk.EventHandler;

/**
 * 把短信SDK的回调(event, result, data)以what 1024转给对话框的倒计时Handler
 */
final class SmsEventListener extends EventHandler {
    final Handler handler;

    SmsEventListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void afterEvent(int event, int result, Object data) {
        Message msg = handler.obtainMessage(1024, event, result, data);
        handler.sendMessage(msg);
    }
}
