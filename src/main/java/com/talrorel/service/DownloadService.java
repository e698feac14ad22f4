package com.talrorel.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.jie.download.j;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载服务:升级包和文件通过下载器下载,通知栏显示进度,下载完成后点击通知安装
 */
public class DownloadService extends Service {

    j downloadDir;
    Map<String, DownloadTask> tasks = new HashMap<String, DownloadTask>();
    private NotificationManager notificationManager;
    private int nextId = 1;

    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String url = (String) msg.obj;
            DownloadTask task = tasks.get(url);
            if (task == null) {
                return;
            }
            if (msg.what == 2) {
                int percent = task.totalSize > 0 ? (int) (task.downloadedSize * 100 / task.totalSize) : 0;
                notificationManager.notify(task.id, builder(task).setContentText(percent + "%")
                        .setProgress(100, percent, task.totalSize <= 0).setOngoing(true).build());
                return;
            }
            tasks.remove(url);
            if (msg.what == 0) {
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(Uri.fromFile(new File(downloadDir.b(url))), "application/vnd.android.package-archive");
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                notificationManager.notify(task.id, builder(task).setContentText("下载完成,点击安装").setAutoCancel(true)
                        .setContentIntent(PendingIntent.getActivity(DownloadService.this, task.id, install, 0)).build());
            } else {
                notificationManager.cancel(task.id);
            }
            if (tasks.isEmpty()) {
                stopSelf();
            }
        }
    };

    public static void startDownload(Context context, String title, String url, int icon) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("icon", icon);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        downloadDir = j.a(this);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent == null ? null : intent.getStringExtra("url");
        if (url != null && !tasks.containsKey(url)) {
            DownloadTask task = new DownloadTask(nextId++, intent.getStringExtra("title"), intent.getIntExtra("icon", 0));
            tasks.put(url, task);
            notificationManager.notify(task.id, builder(task).setContentText("0%").setProgress(100, 0, true).setOngoing(true).build());
            downloadDir.a(url, new DownloadListener2(this));
        }
        return START_NOT_STICKY;
    }

    private Notification.Builder builder(DownloadTask task) {
        return new Notification.Builder(this).setSmallIcon(task.icon).setContentTitle(task.title);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    static class DownloadTask {
        final int id;
        final String title;
        final int icon;
        long downloadedSize;
        long totalSize;

        DownloadTask(int id, String title, int icon) {
            this.id = id;
            this.title = title;
            this.icon = icon;
        }

        void setDownloadedSize(long downloadedSize) {
            this.downloadedSize = downloadedSize;
        }

        void setTotalSize(long totalSize) {
            this.totalSize = totalSize;
        }
    }
}
