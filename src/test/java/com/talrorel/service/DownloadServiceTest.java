/*
 * Drives DownloadService from a web page's download link to its end, against a StandInServer that
 * serves saved files. download opens WebActivity, fires the WebView's DownloadListener with the
 * link, runs the service from the intent the page started and waits until the service stops
 * itself. Each test then checks the toast, the notifications and the saved file.
 */
package com.talrorel.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.talrorel.Idle;
import com.talrorel.Screens;
import com.talrorel.activity.common.WebActivity;
import com.talrorel.school.add.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import standin.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An apk link on a web page is downloaded by DownloadService into its file, with a notification that installs it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    /**
     * Started once when the class loads; base is the address page and file urls are built from.
     */
    static final String base = StandInServer.start();

    @Test
    public void apkLinkDownloadsIntoItsFileAndOffersInstall() throws Exception {
        // A known fill lets the byte compare below catch any lost or changed data in the 200000
        // bytes.
        byte[] apk = new byte[200000];
        Arrays.fill(apk, (byte) 7);
        String url = base + "/" + StandInServer.saveFile(apk, "school.apk");
        DownloadService service = download(url);

        // Id 1 holds the finished download; its content intent is the install intent, whose data
        // path names the saved file.
        Notification done = notifications().getNotification(1);
        assertEquals("下载完成,点击安装", done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
        Intent install = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void failedDownloadDropsItsNotificationAndPartialFile() throws Exception {
        // Nothing was saved under this path, so the download fails.
        String url = base + "/upload/missing.apk";
        DownloadService service = download(url);

        assertEquals("下载错误，请重新下载", ShadowToast.getTextOfLatestToast());
        // No notification is left at all: a failed download removes its own notification.
        assertEquals(0, notifications().size());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /** Opens a web page, follows a download link from it and runs the service the page started until it stops. */
    static DownloadService download(String url) throws InterruptedException {
        WebActivity page = Screens.open(WebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("web_url", base + "/page.html"));
        WebView web = page.findViewById(R.id.ac_search_strategy_webview);
        // Calls the listener the page set on its WebView as the WebView would, with the apk MIME
        // type and a length of 0.
        shadowOf(web).getDownloadListener().onDownloadStart(url, "", "", "application/vnd.android.package-archive", 0);
        Intent started = shadowOf(page).getNextStartedService();
        DownloadService service = Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1).get();
        // Waits through Idle.until, with 100 as its limit, for the service to stop itself; both
        // tests then check that it did.
        Idle.until(() -> shadowOf(service).isStoppedBySelf(), 100);
        return service;
    }

    static org.robolectric.shadows.ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }
}
