package com.talrorel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.rong.imlib.model.Message;

/**
 * 接收IM消息广播(action_receive_im_message),取出消息交给子类
 */
public abstract class IMMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Message message = intent.getParcelableExtra("message");
        if (message != null) {
            onReceiveMessage(context, message);
        }
    }

    public abstract void onReceiveMessage(Context context, Message message);
}
