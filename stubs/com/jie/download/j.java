// Stand-in for the jie downloader (name as the code calls it): a(url, callback) fetches the URL over
// HTTP into b(url) + ".download", renames it to b(url) when complete and reports to the callback.
package com.jie.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class j {
    private static j instance;
    private final File dir;
    private final Handler main = new Handler(Looper.getMainLooper());

    private j(Context context) {
        File external = context.getExternalFilesDir("download");
        dir = external != null ? external : new File(context.getFilesDir(), "download");
        dir.mkdirs();
    }

    public static synchronized j a(Context context) {
        if (instance == null) instance = new j(context.getApplicationContext());
        return instance;
    }

    /** The downloaded file of this URL (it exists only once the download is complete). */
    public File a(String url) {
        return new File(b(url));
    }

    /** The path the download of this URL is saved to. */
    public String b(String url) {
        String name = url.replaceFirst("[?#].*$", "");
        name = name.substring(name.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
        return new File(dir, Integer.toHexString(url.hashCode()) + "_" + name).getPath();
    }

    /** Starts downloading the URL on a background thread. */
    public void a(final String url, final DownloadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url, callback);
            }
        }, "download").start();
    }

    private void download(final String url, final DownloadCallback callback) {
        File target = new File(b(url));
        File partial = new File(target.getPath() + ".download");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn.getResponseCode() / 100 != 2) throw new java.io.IOException("HTTP " + conn.getResponseCode());
            final long total = conn.getContentLength();
            long done = 0, start = System.currentTimeMillis(), lastReport = 0;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(partial);
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                    done += n;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= 200 || done == total) {
                        lastReport = now;
                        final long d = done, speed = done * 1000 / Math.max(1, now - start);
                        main.post(new Runnable() {
                            public void run() { callback.onProgress(url, total, d, speed); }
                        });
                    }
                }
            } finally {
                in.close();
                out.close();
            }
            if (!partial.renameTo(target)) throw new java.io.IOException("cannot save " + target);
            main.post(new Runnable() {
                public void run() { callback.onComplete(url); }
            });
        } catch (final Exception ex) {
            main.post(new Runnable() {
                public void run() { callback.onError(url, String.valueOf(ex.getMessage())); }
            });
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
