package com.talrorel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.rong.imlib.RongIMClient;

/**
 * 接收融云连接状态广播(action_rong_im_connect_status),取出状态交给子类
 */
public abstract class IMConnectionStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        RongIMClient.ConnectionStatusListener.ConnectionStatus status =
                (RongIMClient.ConnectionStatusListener.ConnectionStatus) intent.getSerializableExtra("status");
        if (status != null) {
            onConnectionChanged(status);
        }
    }

    public abstract void onConnectionChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus status);
}
