// Stand-in for the jie downloader's DownloadCallback: download events, delivered on the main thread.
package com.jie.download;

public class DownloadCallback {
    public void onProgress(String url, long totalSize, long downloadedSize, long speed) {
    }

    public void onComplete(String url) {
    }

    public void onError(String url, String errorMessage) {
    }
}
