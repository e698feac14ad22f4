package com.talrorel.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.IBinder;

import com.talrorel.activity.main.MainFramgentActivity;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.config.AppConfig;
import com.talrorel.school.add.R;
import com.talrorel.utils.LogUtils;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * MQTT推送服务:连接broker并订阅当前用户的topic,断线后定时重连,收到的推送显示在通知栏
 */
public class PushService extends Service implements MqttCallback {

    private static final long KEEP_ALIVE_INTERVAL = 60 * 1000;

    MqttAsyncClient mqttClient;
    MqttConnectOptions connectOptions;
    String topic;
    final Connector connector = new Connector();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private PushHandler handler;
    private int notificationId = 0x7e10;

    /** 在后台线程执行连接任务 */
    class Connector {
        void execute(long flag, Object arg1, Object arg2) {
            executor.execute(new PushConnectTask(PushService.this));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new PushHandler(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (mqttClient == null) {
            String broker = System.getProperty("talrorel.broker", "tcp://" + Uri.parse(AppConfig.getBaseUrl()).getHost() + ":1883");
            topic = TalroRelApplication.AccountManager.getSettings().getUserId();
            connectOptions = new MqttConnectOptions();
            connectOptions.setCleanSession(false);
            connectOptions.setKeepAliveInterval((int) (KEEP_ALIVE_INTERVAL / 1000));
            try {
                mqttClient = new MqttAsyncClient(broker, MqttAsyncClient.generateClientId(), new MemoryPersistence());
                mqttClient.setCallback(this);
            } catch (MqttException e) {
                LogUtils.logError("PushService", "create client failed " + e.getMessage());
                stopSelf();
                return START_NOT_STICKY;
            }
        }
        connector.execute(System.currentTimeMillis(), null, null);
        return START_STICKY;
    }

    boolean isNetworkAvailable() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 定时检查连接,断开时由PushHandler重新连接 */
    void startKeepAlive() {
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, KEEP_ALIVE_INTERVAL);
    }

    void stopKeepAlive() {
        handler.removeMessages(0);
    }

    @Override
    public void connectionLost(Throwable cause) {
        LogUtils.logInfo("PushService", "connection lost");
        if (mqttClient != null) {
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        String content = new String(message.getPayload());
        LogUtils.logInfo("PushService", "push message arrived: " + content);
        Intent intent = new Intent(this, MainFramgentActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int id = notificationId++;
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(id, new Notification.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher).setContentTitle(getString(R.string.app_name))
                .setContentText(content).setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .build());
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopKeepAlive();
        if (mqttClient != null) {
            executor.execute(new PushStopTask(this));
        }
        executor.shutdown();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
