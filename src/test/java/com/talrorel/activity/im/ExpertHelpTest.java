/*
 * Drives the expert-help screens end to end under Robolectric. Each test signs a user in, seeds
 * experts, columns and lessons with the Experts helpers, opens the main screen and follows clicks,
 * with Screens.next picking up each activity the previous one started. Most checks read a screen's
 * visible text as one string and compare where names fall in it, so on-screen order is what gets
 * asserted. The course test also fetches the page a WebView loaded, feeds one of its links back to
 * the WebView's client and checks that an appointment is recorded.
 */
package com.talrorel.activity.im;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.talrorel.Idle;
import com.talrorel.Screens;
import com.talrorel.activity.common.WebActivity;
import com.talrorel.activity.main.MainFramgentActivity;
import com.talrorel.activity.userinfo.UserLessonListActivity;
import com.talrorel.entity.IMUser;
import com.talrorel.school.add.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Appointments;
import standin.Experts;
import standin.StandInServer;

import static com.talrorel.Screens.openMain;
import static com.talrorel.Screens.signIn;
import static com.talrorel.Screens.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Expert help: experts by column and nearby, the chat with an expert. */
@RunWith(RobolectricTestRunner.class)
public class ExpertHelpTest {

    @Before
    public void clean() {
        // Runs before every test so that data seeded by one test is gone when the next test builds
        // its own.
        StandInServer.reset();
    }

    @Test
    public void columnListsItsExpertsNearestFirstAndOpensTheChat() {
        String me = signIn("王妈妈", 0);
        // The math column is created first and so is listed first under its top column; the two
        // getChildAt(0) clicks below depend on that order to land on math.
        Experts.Column math = Experts.column("数学");
        Experts.top("学科辅导", math, Experts.column("语文"));
        // Coordinates decide the order: this expert at 40.5, 117.0 must come after the one at
        // 39.92, 116.41, because the asserts expect the nearest expert first.
        Experts.expert(user("远老师", 7).uId, 40.5, 117.0, math.id).agencyName = "启明教育";
        String near = user("近老师", 7).uId;
        Experts.expert(near, 39.92, 116.41, math.id).title = "高级教师";
        // This expert belongs to a different top column, so it must not appear in the math list
        // even though it is close by.
        Experts.expert(user("语文老师", 7).uId, 39.915, 116.404, Experts.top("语文").id);
        MainFramgentActivity main = openMain(new Intent());
        ((GridView) main.findViewById(R.id.child_grid_view)).getChildAt(0).performClick();
        ChildColumnActivity columns = Screens.next(main, ChildColumnActivity.class);
        ((GridView) columns.findViewById(R.id.child_grid_view)).getChildAt(0).performClick();
        LbsUserByColumnActivity list = Screens.next(columns, LbsUserByColumnActivity.class);
        String shown = Screens.text(list);
        // The whole text is passed as the failure message, so a failed order check shows what was
        // on screen.
        assertTrue(shown, shown.startsWith("数学专家") && shown.indexOf("近老师") < shown.indexOf("远老师"));
        assertFalse(shown, shown.contains("语文老师"));

        // The help button is expected to open the chat with the first listed expert, which is why
        // the chat header names the near expert.
        list.findViewById(R.id.tv_help).performClick();
        PrivateChatActivity chat = Screens.next(list, PrivateChatActivity.class);
        assertTrue(Screens.text(chat), Screens.text(chat).contains("向专家近老师求助"));
        // The ask is recorded in the background; idling first lets it reach the server before the
        // first entry's user id is compared with the signed-in user's.
        Idle.idle();
        assertEquals(me, Experts.asks.get(0).userId);
    }

    /**
     * The tall screen qualifier lets the lists lay out more rows, so every name appears in the
     * read text and the popup lists have rows to click.
     */
    @Test
    @Config(qualifiers = "h1200dp")
    public void nearbyListFiltersByColumnAndSortsByDistance() {
        signIn("王妈妈", 0);
        Experts.Column math = Experts.column("数学");
        Experts.top("学科辅导", math, Experts.column("语文"));
        Experts.expert(user("远老师", 7).uId, 40.5, 117.0, math.id);
        Experts.expert(user("心理老师", 7).uId, 39.915, 116.404, Experts.top("心理辅导").id);
        Experts.expert(user("近老师", 7).uId, 39.92, 116.41, math.id);
        MainFramgentActivity main = openMain(new Intent());
        HelpUserListActivity.start(main);
        HelpUserListActivity list = Screens.next(main, HelpUserListActivity.class);
        String shown = Screens.text(list);
        // The asserts expect this default order from the coordinates: 39.915/116.404 first, then
        // 39.92/116.41, then 40.5/117.0, whatever each expert's column is.
        assertTrue(shown, shown.indexOf("心理老师") < shown.indexOf("近老师") && shown.indexOf("近老师") < shown.indexOf("远老师"));

        list.findViewById(R.id.tv_lbs).performClick();
        Idle.idle();
        shown = Screens.text(list);
        // After the distance button is clicked, the same three names must come out in exactly the
        // reverse order.
        assertTrue(shown, shown.indexOf("远老师") < shown.indexOf("心理老师") && shown.indexOf("心理老师") < shown.indexOf("近老师"));

        list.findViewById(R.id.tv_all).performClick();
        Idle.idle();
        // The column popup holds two lists, top columns first and their children second. The
        // second entry of the first list is picked, then the first entry of the second, and the
        // asserts expect only the math experts to remain.
        ViewGroup popup = (ViewGroup) list.columnPopup.getContentView();
        ((ListView) popup.getChildAt(0)).getChildAt(1).performClick();
        // Idling between the two clicks lets the second list fill for the chosen top column before
        // its first row is clicked.
        Idle.idle();
        ((ListView) popup.getChildAt(1)).getChildAt(0).performClick();
        Idle.idle();
        shown = Screens.text(list);
        assertTrue(shown, shown.contains("远老师") && shown.contains("近老师"));
        assertFalse(shown, shown.contains("心理老师"));
    }

    @Test
    public void teachersLessonsOpenTheCoursePageThatBooksTheCourse() throws Exception {
        String me = signIn("王妈妈", 0);
        IMUser teacher = BookingTest.expert("李老师", 2);
        // The lesson list shows title, count, goal and schedule joined by ' | '; the price is only
        // set here and appears in no assertion.
        Experts.lesson(teacher.getuId(), "小升初数学冲刺", 20, "掌握应用题", "每周六上午").price = 300;
        MainFramgentActivity main = openMain(new Intent());
        UserLessonListActivity.start(main, teacher.getuId());
        UserLessonListActivity lessons = Screens.next(main, UserLessonListActivity.class);
        String shown = Screens.text(lessons);
        assertTrue(shown, shown.contains("发布的课程") && shown.contains("小升初数学冲刺 | 20 | 掌握应用题 | 每周六上午"));

        ((View) Screens.shown(lessons.getWindow().getDecorView(), "小升初数学冲刺").getParent()).performClick();
        WebActivity web = Screens.next(lessons, WebActivity.class);
        WebView view = (WebView) web.findViewById(R.id.ac_search_strategy_webview);
        // The URL the WebView last loaded is fetched directly with read, so its HTML can be
        // searched.
        String page = read(shadowOf(view).getLastLoadedUrl());
        assertTrue(page, page.contains("<h1>小升初数学冲刺</h1>") && page.contains("李老师"));
        // Captures the first href whose value contains type=503; the test fails if the page has
        // none.
        Matcher link = Pattern.compile("href=\"([^\"]*type=503[^\"]*)\"").matcher(page);
        assertTrue(page, link.find());
        // Rebuilds the link against the loaded page's URL. Its query becomes the href minus its
        // first character, with &amp; turned back into &. The result is handed to the WebView
        // client the way a tapped link would be.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, Uri.parse(shadowOf(view).getLastLoadedUrl()).buildUpon()
                .encodedQuery(link.group(1).substring(1).replace("&amp;", "&")).build().toString());
        Idle.idle();
        // Booking asks for confirmation in a dialog; the confirm button must be pressed and the
        // work idled before the toast and the record exist.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_custom_dialog_tips_confirm).performClick();
        Idle.idle();
        assertEquals("预约报名成功！班主任会尽快联系您", ShadowToast.getTextOfLatestToast());
        assertEquals(me, Appointments.appointments.get(0).customerId);
        // A booking made from this page is expected to be stored with type 1 for the signed-in
        // customer.
        assertEquals(1, Appointments.appointments.get(0).type);
    }

    /**
     * Reads the whole body at a URL as UTF-8 text. The \A delimiter matches only at the start of
     * input, so next() returns everything as one token. An empty body makes next() throw
     * NoSuchElementException, and try-with-resources closes the stream either way.
     */
    static String read(String url) throws IOException {
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }
}
