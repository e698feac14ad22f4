/*
 * Drives the settings screen and RemindService under Robolectric against StandInServer, which
 * clean empties before every test. Each test seeds data through the Messages and Basics helpers,
 * signs in through Screens and opens SetActivity or starts the service. Results are read from
 * toasts, dialogs and the shadow NotificationManager. notifications and reminder both read that
 * manager; reminder returns the text of one id or null.
 */
package com.talrorel.activity.setting;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ToggleButton;

import com.talrorel.Idle;
import com.talrorel.Screens;
import com.talrorel.activity.main.MainFramgentActivity;
import com.talrorel.school.add.R;
import com.talrorel.service.DownloadService;
import com.talrorel.service.RemindService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Set;

import standin.Basics;
import standin.Messages;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static com.talrorel.activity.regist.AccountTest.settings;
import static com.talrorel.Screens.click;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen's jobs (notifications, clear cache, expert state, version check) and the unread reminders. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void clean() {
        StandInServer.reset();
    }

    /** The reminder service shows the unread count from the server, and its thread ends when the service stops (log out). */
    @Test
    public void remindersShowTheUnreadCountUntilTheServiceStops() throws Exception {
        String me = Screens.signIn("王妈妈", 0);
        // Two unread messages are seeded, so the reminder text must carry the count 2.
        Messages.add(me, 2, "有人回复了你", "p1", null);
        Messages.add(me, 2, "有人关注了你", "u1", null);
        Screens.openMain(new Intent());
        // Snapshotting live threads before the service starts lets the search below pick only the
        // new thread named remind, not one left over from an earlier test.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        // Only onCreate runs, with the start intent that Screens.started returns; Idle.idle then
        // lets the service's work finish before the notification is read.
        ServiceController<RemindService> remind = Robolectric.buildService(RemindService.class, Screens.started(RemindService.class)).create();
        Idle.idle();
        assertEquals("您有2条未读消息", reminder());
        // findFirst().get() throws if no new thread named remind appeared, which fails the test.
        Thread thread = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().equals("remind") && !before.contains(t)).findFirst().get();
        // destroy must end the thread; join waits at most 2000 ms, so a thread that keeps running
        // fails the isAlive check instead of hanging the test.
        remind.destroy();
        thread.join(2000);
        assertFalse(thread.isAlive());
    }

    /** Chat notifications and reminders switched off in the notification settings: neither shows, and the choice stays. */
    @Test
    public void notificationSettingsAreFollowed() {
        String me = Screens.signIn("王妈妈", 0);
        String teacher = Screens.user("李老师", 6).uId;
        Messages.add(me, 2, "有人回复了你", "p1", null);
        SetActivity set = settings(Screens.openMain(new Intent()));
        Screens.chat(teacher, me, "明天见");
        // With both switches on, the first chat posts one notification; this count of 1 is the
        // baseline for the check after the switches go off.
        assertEquals(1, notifications().size());

        click(set, R.id.layout_set2);
        NotificationSettingActivity page = Screens.next(set, NotificationSettingActivity.class);
        ToggleButton online = page.findViewById(R.id.tb_online), circle = page.findViewById(R.id.tb_circle);
        assertTrue(online.isChecked() && circle.isChecked());
        online.performClick();
        circle.performClick();
        Screens.chat(teacher, me, "带上作业");
        // The service is built with no intent and destroyed after idling; with both switches off,
        // the second chat adds nothing (still 1) and no reminder is posted.
        ServiceController<RemindService> remind = Robolectric.buildService(RemindService.class).create();
        Idle.idle();
        remind.destroy();
        assertEquals(1, notifications().size());
        assertEquals(null, reminder());
        // A freshly opened page still shows both switches off, so the choice outlives the page
        // that made it.
        page = Screens.open(NotificationSettingActivity.class, new Intent());
        assertFalse(((ToggleButton) page.findViewById(R.id.tb_online)).isChecked());
        assertFalse(((ToggleButton) page.findViewById(R.id.tb_circle)).isChecked());
    }

    /** An expert goes online (my-state.do) and sees it again after the profile reloads; the cache is cleared. */
    @Test
    public void expertStateAndClearCache() {
        String me = Screens.signIn("张老师", 7);
        MainFramgentActivity main = Screens.openMain(new Intent());
        SetActivity set = settings(main);
        assertEquals("离线中", Screens.text(set.findViewById(R.id.tv_online)));
        click(set, R.id.tb_online);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // StandInServer keeps the state the screen sent; 2 is the stored value after going online.
        assertEquals(2, (int) Basics.expertStates.get(me));
        // Finishing and reopening makes the screen reload the profile, so the label and toggle
        // below come from the server's saved state, not from the click.
        set.finish();
        set = settings(main);
        assertEquals("在线中", Screens.text(set.findViewById(R.id.tv_online)));
        assertTrue(((ToggleButton) set.findViewById(R.id.tb_online)).isChecked());

        click(set, R.id.layout_set4);
        // Advancing the main looper's clock one second runs anything the click posted with a
        // delay, before the toast is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("缓存清理完成", ShadowToast.getTextOfLatestToast());
    }

    /** "No new version" while no version's code is above the app's; then the newer one is offered and downloaded. */
    @Test
    public void versionCheckOffersOnlyAHigherCode() {
        Screens.signIn("王妈妈", 0);
        // With only code 1 released, the check shows the up-to-date toast and no offer.
        Basics.release(1, "1.0", "首个版本", new byte[100]);
        SetActivity set = settings(Screens.openMain(new Intent()));
        click(set, R.id.layout_set5);
        assertEquals("当前版本是最新版", ShadowToast.getTextOfLatestToast());

        // Code 3 is above the app's, so the same click now opens a dialog with the title, the
        // release note and both buttons, in that order.
        Basics.Version v = Basics.release(3, "1.2", "新增了提醒", new byte[100]);
        click(set, R.id.layout_set5);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("版本更新 | 新增了提醒 | 立即更新 | 稍后再说", Screens.text(offer.getWindow().getDecorView()));
        // In this dialog tv_custom_dialog_cancel starts the download: the DownloadService intent
        // carries the version's dlUrl and a title ending with the version name 1.2.
        offer.findViewById(R.id.tv_custom_dialog_cancel).performClick();
        Intent download = Screens.started(DownloadService.class);
        assertEquals(v.dlUrl, download.getStringExtra("url"));
        assertEquals("校园家1.2", download.getStringExtra("title"));
    }

    static List<Notification> notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Returns the text of the notification under id 0x7e01, or null when none is posted there, so
     * tests can check both that a reminder shows and that none does.
     */
    static String reminder() {
        Notification n = shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0x7e01);
        return n == null ? null : n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }
}
