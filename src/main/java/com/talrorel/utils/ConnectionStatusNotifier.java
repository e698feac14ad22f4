/*
 * Listens for RongIMClient connection changes and rebroadcasts every status inside the app. When
 * the account is kicked offline by another client, it also posts a system notification. It reads
 * the activity and application context from IMHelper's static fields, so those must be set before
 * the client reports any status.
 */
package com.talrorel.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.talrorel.school.add.R;

import io.rong.imlib.RongIMClient;

final class ConnectionStatusNotifier implements RongIMClient.ConnectionStatusListener {

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onChanged(ConnectionStatus connectionStatus) {
        Log.i("****** IMHelper ******", "onChanged : connectionStatus ---> " + connectionStatus.toString());
        Intent i = new Intent("action_rong_im_connect_status");
        // Limiting the broadcast to this package keeps it inside the app; receivers read the
        // status from the "status" extra.
        i.setPackage(IMHelper.activity.getPackageName());
        i.putExtra("status", connectionStatus);
        IMHelper.activity.sendBroadcast(i);
        if (connectionStatus.equals(ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT)) {
            String title = "下线通知";
            String content = "您的账户已在其它设备登录，如非您本人操作，请重新登录并修改密码！";
            // setPriority needs API 16, which is why the method carries the TargetApi annotation.
            Notification notification = new Notification.Builder(IMHelper.appContext)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setLights(0xff00ff00, 1, 1)
                    .build();
            NotificationManager notificationManager = (NotificationManager) IMHelper.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // The id combines the status value with the hash of its message, so each status reuses
            // its own slot. For example, a value of 3 and a hash of -42 give 3 * 10000000 + 42 =
            // 30000042.
            notificationManager.notify(connectionStatus.getValue() * 10000000 + Math.abs(connectionStatus.getMessage().hashCode()), notification);
        }
    }
}
