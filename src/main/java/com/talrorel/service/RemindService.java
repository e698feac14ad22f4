package com.talrorel.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.talrorel.activity.main.MainFramgentActivity;
import com.talrorel.school.add.R;
import com.talrorel.utils.IMHelper;

/**
 * 未读消息提醒:RemindTask每分钟检查一次,有未读消息时在通知栏提示
 */
public class RemindService extends Service {

    private static final int NOTIFICATION_ID = 0x7e01;

    @Override
    public void onCreate() {
        super.onCreate();
        new Thread(new RemindTask(this), "remind").start();
    }

    void checkUnread() {
        int count;
        try {
            count = IMHelper.getInstance().getTotalUnreadCount();
        } catch (Exception e) {
            return;
        }
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (count <= 0) {
            manager.cancel(NOTIFICATION_ID);
            return;
        }
        Intent intent = new Intent(this, MainFramgentActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        manager.notify(NOTIFICATION_ID, new Notification.Builder(this).setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("未读消息").setContentText("您有" + count + "条未读消息").setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
