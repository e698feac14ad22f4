/*
 * Robolectric tests of the jobs that the main screen starts when it opens: the version check with
 * its download, the yearly grade prompt, and the handling of push intents. Each test seeds the
 * standin classes after a reset, opens MainFramgentActivity, and checks the dialogs, services,
 * notifications and intents that follow. opened builds the intent that a push notification starts,
 * and jump delivers it to a running main screen through newIntent and returns the screen it
 * opened.
 */
package com.talrorel.activity.main;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.talrorel.Idle;
import com.talrorel.Screens;
import com.talrorel.activity.circle.posts.PostDetailActivity;
import com.talrorel.activity.circle.posts.PostListActivity;
import com.talrorel.activity.common.WebActivity;
import com.talrorel.activity.my.NewsListActivity;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.school.add.R;
import com.talrorel.service.DownloadService;
import com.talrorel.view.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import standin.Accounts;
import standin.Basics;
import standin.Messages;
import standin.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's background jobs: the upgrade offer and its download, the grade prompt, push jumps. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    @Before
    public void clean() {
        // Runs before each test, so releases, messages and recorded calls start empty.
        StandInServer.reset();
    }

    /** A version above the app's is offered; "upgrade now" downloads its APK and offers to install it. */
    @Test
    public void newerVersionIsDownloadedAndOffersInstall() throws Exception {
        Screens.signIn("王妈妈", 0);
        byte[] apk = new byte[150000];
        // A filled buffer, so the downloaded file can be compared with it byte for byte.
        Arrays.fill(apk, (byte) 3);
        Basics.release(2, "1.1", "修复了若干问题", apk);
        Screens.openMain(new Intent());
        // The offer is the latest dialog shown once the main screen opens.
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("版本升级 | 修复了若干问题 | 稍后再说 | 立即升级", Screens.text(offer.getWindow().getDecorView()));
        offer.findViewById(R.id.tv_custom_dialog_tips_confirm).performClick();

        Intent started = Screens.started(DownloadService.class);
        // Robolectric does not run the started service on its own, so the test builds it from the
        // recorded intent and calls startCommand itself.
        DownloadService service = Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1).get();
        // The download has finished once the service stops itself; the wait is bounded by the
        // given limit.
        Idle.until(() -> shadowOf(service).isStoppedBySelf(), 100);
        NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification done = shadowOf(nm).getNotification(1);
        assertEquals("下载完成,点击安装", done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification's content intent is the install request, carrying the APK's MIME type
        // and the path of the downloaded file.
        Intent install = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    /** A grade set last school year: with no new version the prompt suggests the next grade; saving it shows in the profile. */
    @Test
    public void gradePromptMovesTheGradeUpAndTheProfileShowsIt() {
        String me = Screens.signIn("王妈妈", 0);
        Accounts.byId(me).grades = new int[]{2};
        // The grade is dated one school year back, which makes the main screen offer to move it
        // up.
        Basics.gradeYears.put(me, Basics.schoolYear() - 1);
        MainFramgentActivity main = Screens.openMain(new Intent());
        Dialog prompt = ShadowDialog.getLatestDialog();
        // The wheel starts one grade above the stored one, so 2 becomes 3.
        assertEquals(3, ((WheelView) prompt.findViewById(R.id.dialog_gradeWheel_wv)).getCurrentItem());
        prompt.findViewById(R.id.dialog_save_btn).performClick();
        Idle.idle();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Saving sends the new grade to the server.
        assertArrayEquals(new int[]{3}, Accounts.byId(me).grades);
        main.findViewById(R.id.tab_my).performClick();
        Idle.idle();
        String shown = Screens.text(main);
        // The profile tab shows the new grade's name.
        assertTrue(shown, shown.contains("三年级"));
    }

    /** A push opens its screen from the main screen, at start or when it is already open, and calls back with its msgId. */
    @Test
    public void pushOpensItsScreenAndCallsBack() {
        String me = Screens.signIn("王妈妈", 0);
        Messages.Push news = Messages.push(Messages.add(me, 1, "期末考试安排", "n7", null), 6, "n7", "s3");
        // setup runs the full launch with the push intent, so the push is handled at start.
        ActivityController<MainFramgentActivity> main = Robolectric.buildActivity(MainFramgentActivity.class, opened(news)).setup();
        Idle.idle();
        // Opening the main screen also registers the account's push token in the app settings.
        assertEquals(Accounts.byId(me).pushToken, TalroRelApplication.AccountManager.getSettings().getPushToken());
        WebActivity web = Screens.next(main.get(), WebActivity.class);
        assertTrue(web.getIntent().getStringExtra("web_url").contains("/information/detail.html?sectionId=s3&sectionType=0&newsId=n7"));

        // Each jump value leads to its own screen: 1 to NewsListActivity, 4 to PostDetailActivity,
        // 5 to PostListActivity, and 6 and 7 to WebActivity.
        jump(main, Messages.push(Messages.add(me, 2, "有人回复了你", "p1", null), 1, null, null), NewsListActivity.class);
        jump(main, Messages.push(Messages.add(me, 2, "置顶帖", "p2", "c1"), 4, "p2", "c1"), PostDetailActivity.class);
        jump(main, Messages.push(Messages.add(me, 2, "新帖", "c1", null), 5, "c1", null), PostListActivity.class);
        jump(main, Messages.push(Messages.add(me, 2, "栏目更新", "s3", null), 7, "s3", null), WebActivity.class);
        // Every callback has been answered, so nothing is left pending, and every message is
        // marked read.
        assertEquals(0, Messages.pending.size());
        assertTrue(Messages.messages.stream().allMatch(m -> m.read));

        // opened again, its callback is refused: tried once more 8 s later, without holding the screen
        main.pause().resume(); // back on the main screen
        // A baseline count, since the earlier jumps already called back.
        int calls = Collections.frequency(StandInServer.calls, "/message/push/callback.do");
        jump(main, news, WebActivity.class);
        // Advancing the clock 8 s runs the single retry.
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        Idle.idle();
        // Another 60 s brings no further call, so the count grows by exactly two.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        Idle.idle();
        assertEquals(calls + 2, Collections.frequency(StandInServer.calls, "/message/push/callback.do"));
    }

    static void jump(ActivityController<MainFramgentActivity> main, Messages.Push push, Class<?> screen) {
        // newIntent delivers the push to the running screen, as tapping a notification would while
        // the screen is open.
        main.newIntent(opened(push));
        Idle.idle();
        // Fails unless the next started activity is of the given class.
        Screens.nextIntent(main.get(), screen);
    }

    /** The intent that opening the push's notification starts: its custom content as extras. */
    static Intent opened(Messages.Push push) {
        Application app = RuntimeEnvironment.getApplication();
        // Carries the push's jump, id and remark, plus the msgId of its message, which the
        // callback sends back.
        return new Intent(app, MainFramgentActivity.class).putExtra("jump", push.jump).putExtra("id", push.id)
                .putExtra("remark", push.remark).putExtra("msgId", push.message.msgId);
    }
}
