/*
 * Turns download callbacks into messages on the owning DownloadService's handler, with the URL in
 * obj and what set to 0 for completion, 1 for error and 2 for progress. Completion and error also
 * show a short toast (duration 0). An error deletes that URL's file from the service's download
 * directory after the handler is notified. Progress first writes both sizes into the service's
 * task for that URL, so the handler sees the new values when it reads what 2.
 */
package com.talrorel.service;

import android.os.Message;
import android.widget.Toast;

import com.talrorel.utils.UIHelper;
import com.jie.download.DownloadCallback;

class DownloadListener2 extends DownloadCallback {
    final DownloadService service;

    DownloadListener2(DownloadService downloadservice) {
        this.service = downloadservice;
    }

    @Override
    public void onError(String url, String errorMessage) {
        super.onError(url, errorMessage);
        Toast.makeText(service, "下载错误，请重新下载", 0).show();
        Message message = Message.obtain();
        message.what = 1;
        message.obj = url;
        service.handler.sendMessage(message);
        UIHelper.deleteDownloadedFile(service.downloadDir, url);
    }

    @Override
    public void onComplete(String url) {
        Toast.makeText(service, "下载完成", 0).show();
        Message message = Message.obtain();
        message.what = 0;
        message.obj = url;
        service.handler.sendMessage(message);
    }

    @Override
    public void onProgress(String url, long totalSize, long downloadedSize, long speed) {
        super.onProgress(url, totalSize, downloadedSize, speed);
        DownloadService.DownloadTask downloadtask = (DownloadService.DownloadTask) service.tasks.get(url);
        downloadtask.setDownloadedSize(downloadedSize);
        downloadtask.setTotalSize(totalSize);
        Message message = Message.obtain();
        message.what = 2;
        message.obj = url;
        service.handler.sendMessage(message);
    }
}
