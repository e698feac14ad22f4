package com.talrorel.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.volley.VolleyError;
import com.talrorel.activity.main.MainFramgentActivity;
import com.talrorel.api.ApiService;
import com.talrorel.connector.RequestCallback;
import com.talrorel.connector.RequestManager;
import com.talrorel.entity.respose.ResponseMsgCount;
import com.talrorel.preference.SharedPrefsHelper;
import com.talrorel.school.add.R;

import org.json.JSONObject;

/**
 * 未读消息提醒:RemindTask每分钟查询一次未读消息数(/message/unreads.do),有未读消息时在通知栏提示;
 * 通知设置关闭提醒(remind为1)时不查询也不提示
 */
public class RemindService extends Service implements RequestCallback {

    private static final int NOTIFICATION_ID = 0x7e01;
    private Thread thread;
    private volatile long requestId;

    @Override
    public void onCreate() {
        super.onCreate();
        RequestManager.getInstance(this).addListener(this);
        thread = new Thread(new RemindTask(this), "remind");
        thread.start();
    }

    void checkUnread() {
        if (SharedPrefsHelper.getInstance(this).getInt("remind") == 1) {
            notifyUnread(0);
            return;
        }
        requestId = ApiService.getMsgCount(this, RemindService.class.getSimpleName(), "0");
    }

    @Override
    public <T> void onRequestSuccess(long requestId, JSONObject message, T result) {
        if (requestId == this.requestId && "00000".equals(((ResponseMsgCount) result).getCode())) {
            notifyUnread(((ResponseMsgCount) result).getUnreads());
        }
    }

    private void notifyUnread(int count) {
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
    public void onRequestError(long requestId, VolleyError error) {
    }

    @Override
    public void onUploadSuccess(long uploadId, String message) {
    }

    @Override
    public void onUploadError(long uploadId, String error) {
    }

    @Override
    public void onDestroy() {
        thread.interrupt();
        RequestManager.getInstance(this).removeListener(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
