/*
 * Opens school-related screens by calling their static start methods on a main screen, or by
 * opening them directly, then reads the text they render. Each test resets the StandInServer and
 * signs a user in. It then seeds notices, schools, meetings, shares or themes through the
 * Meetings, Contacts, ClassCircles and Questions helpers. The checks cover what the screen shows,
 * the intent it starts, or the request and record it leaves on the server. asApp converts a server
 * account into the app's User entity by a JSON round trip, so a screen gets the form a profile
 * screen would pass.
 */
package com.talrorel.activity;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;
import com.talrorel.Idle;
import com.talrorel.R;
import com.talrorel.Screens;
import com.talrorel.activity.main.MainFramgentActivity;
import com.talrorel.entity.School;
import com.talrorel.entity.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ClassCircles;
import standin.Contacts;
import standin.Meetings;
import standin.Questions;
import standin.StandInServer;

import static com.talrorel.Screens.openMain;
import static com.talrorel.Screens.signIn;
import static com.talrorel.Screens.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The school's pages of the older screens that no screen of the build opens (their hosts stay out
 * of the build), started as their hosts would: the school notices, the school page, study time, a
 * user's meetings and shares, a question on a meeting theme.
 */
@RunWith(RobolectricTestRunner.class)
public class SchoolPagesTest {

    @Before
    public void clean() {
        // Starting every test from an empty server keeps seeded notices, meetings and questions
        // from leaking between tests.
        StandInServer.reset();
    }

    @Test
    public void schoolNoticesShowTheNewestFirstAndNothingWhenThereAreNone() {
        signIn("王妈妈", 0);
        MainFramgentActivity main = openMain(new Intent());
        SchoolNoticeActivity.start(main);
        String empty = Screens.text(Screens.next(main, SchoolNoticeActivity.class));
        // With no notices seeded, the list shows its empty message instead of rows.
        assertTrue(empty, empty.contains("暂无话题"));

        String head = user("张校长", 3).uId;
        Meetings.notice(head, "运动会通知", "周五举行秋季运动会");
        Meetings.notice(head, "放假通知", "国庆放假七天");
        SchoolNoticeActivity.start(main);
        String shown = Screens.text(Screens.next(main, SchoolNoticeActivity.class));
        // The notice added second appears before the first one, so the list is newest first, and
        // the body of the older notice is still shown.
        assertTrue(shown, shown.indexOf("放假通知") < shown.indexOf("运动会通知") && shown.contains("周五举行秋季运动会"));
        assertFalse(shown, shown.contains("暂无话题"));
    }

    @Test
    public void schoolPageShowsTheSchoolItIsGivenAndNothingWithout() {
        String me = signIn("王妈妈", 0);
        Meetings.school(me, "实验小学", "百年老校，注重素质教育");
        MainFramgentActivity main = openMain(new Intent());
        // The account's school is serialized and read back as the app's School type, because the
        // server record is not that type.
        School school = new Gson().fromJson(new Gson().toJson(standin.Accounts.byId(me).school), School.class);
        SchoolDetailActivity.start(main, school);
        String shown = Screens.text(Screens.next(main, SchoolDetailActivity.class));
        assertTrue(shown, shown.contains("实验小学") && shown.contains("百年老校，注重素质教育"));

        // Passing null instead of a school leaves the overview layout hidden rather than failing.
        SchoolDetailActivity.start(main, null);
        SchoolDetailActivity none = Screens.next(main, SchoolDetailActivity.class);
        assertFalse(none.findViewById(R.id.layoutOverView).isShown());
    }

    @Test
    public void studyTimeShowsItsHeaderOverAnEmptyList() {
        signIn("王妈妈", 0);
        MainFramgentActivity main = openMain(new Intent());
        StudyTimeActivity page = Screens.open(StudyTimeActivity.class, new Intent(main, StudyTimeActivity.class));
        String shown = Screens.text(page);
        // No study data is seeded, so only the header and the empty-data message are expected.
        assertTrue(shown, shown.contains("学习时间") && shown.contains("暂时没有数据"));
    }

    @Test
    public void myMeetingsAreSplitBySignInAndAMeetingOpensItsDetail() {
        String me = signIn("王妈妈", 0);
        String teacher = user("李老师", 1).uId;
        Contacts.Clazz klass = Contacts.clazz(1, 3, "三年级二班");
        Contacts.join(me, klass, 0);
        long now = System.currentTimeMillis();
        // The three meetings are set up differently. The first runs from an hour ago to an hour
        // ahead (3600000 ms either side) and lists the user among its sign-ins. The second starts
        // a day ahead (86400000 ms) with no sign-ins. The third belongs to a class the user never
        // joined.
        Meetings.meeting(teacher, klass.id, "期中家长会", now - 3600000, now + 3600000).signIns.add(me);
        Meetings.Meeting coming = Meetings.meeting(teacher, klass.id, "期末家长会", now + 86400000, now + 90000000);
        Meetings.meeting(teacher, Contacts.clazz(1, 4, "四年级一班").id, "别班的家长会", now, now + 3600000);
        MainFramgentActivity main = openMain(new Intent());

        UserMeetListActivity.start(main, asApp(me));
        UserMeetListActivity meetings = Screens.next(main, UserMeetListActivity.class);
        String signed = Screens.text(meetings);
        // The default tab lists only meetings the user signed in to, so the upcoming meeting is
        // absent. A meeting of another class never appears on either tab.
        assertTrue(signed, signed.contains("我的家长会") && signed.contains("期中家长会") && !signed.contains("期末家长会"));
        assertFalse(signed, signed.contains("别班的家长会"));
        // The second tab reloads with the meetings the user has not signed in to, and idling lets
        // that reload finish before reading.
        meetings.findViewById(R.id.my_meeting_undeal).performClick();
        Idle.idle();
        String unsigned = Screens.text(meetings);
        assertTrue(unsigned, unsigned.contains("期末家长会") && !unsigned.contains("期中家长会"));

        Screens.row(meetings.findViewById(R.id.list), "期末家长会").performClick();
        // The row click starts the meeting detail screen by class name and passes the meeting id
        // as the "pmId" extra.
        Intent detail = shadowOf(meetings).getNextStartedActivity();
        assertEquals("com.talrorel.activity.MeetingDetailActivity", detail.getComponent().getClassName());
        assertEquals(coming.id, detail.getStringExtra("pmId"));
    }

    @Test
    public void aTeachersMeetingsAreTheOnesTheyCalledAndTheirSharesAreAsked() {
        signIn("王妈妈", 0);
        String teacher = user("李老师", 1).uId;
        long now = System.currentTimeMillis();
        Meetings.meeting(teacher, Contacts.clazz(1, 3, "三年级二班").id, "期中家长会", now, now + 3600000);
        MainFramgentActivity main = openMain(new Intent());

        UserMeetListActivity.start(main, asApp(teacher));
        String shown = Screens.text(Screens.next(main, UserMeetListActivity.class));
        // For a teacher, the list shows the meetings they published under its own heading, without
        // the sign-in status label that the parent view uses.
        assertTrue(shown, shown.contains("发布家长会") && shown.contains("期中家长会") && !shown.contains("未签到"));

        ClassCircles.post(teacher, "明天春游，请带好水杯", Contacts.clazz(1, 4, "四年级一班").id);
        UserShareListActivity.start(main, teacher, "0");
        String shares = Screens.text(Screens.next(main, UserShareListActivity.class));
        assertTrue(shares, shares.contains("发布的分享") && shares.contains("明天春游，请带好水杯"));
        // The text alone cannot show which request filled the list, so the server's call log must
        // also hold the user topic-list path.
        assertTrue(StandInServer.calls.contains("/topic/user/list.do"));
    }

    @Test
    public void aQuestionOnAThemeReachesTheThemeAndAnEmptyOneIsRefused() {
        String me = signIn("王妈妈", 0);
        Meetings.Theme theme = Meetings.theme("如何培养阅读习惯", "请家长们交流");
        MainFramgentActivity main = openMain(new Intent());
        PublishThemeAskActivity.start(main, theme.id);
        PublishThemeAskActivity ask = Screens.next(main, PublishThemeAskActivity.class);
        ask.findViewById(R.id.new_begin_start_button).performClick();
        // An empty question only raises a toast, and the screen stays open.
        assertEquals("请输入你要提交的问题", ShadowToast.getTextOfLatestToast());

        ((EditText) ask.findViewById(R.id.publish_theme_ask_edit)).setText("每天读多久合适？");
        ask.findViewById(R.id.new_begin_start_button).performClick();
        // Idling lets the server reply arrive before the success toast and the finishing state are
        // checked.
        Idle.idle();
        assertEquals("留言成功", ShadowToast.getTextOfLatestToast());
        assertTrue(ask.isFinishing());
        // After the reset only this question exists, so the map's first value is the one just
        // submitted.
        Questions.Question asked = Questions.questions.values().iterator().next();
        assertEquals("每天读多久合适？", asked.content);
        assertEquals(me, asked.createrId);
        assertEquals(theme.id, asked.themeId);
    }

    /** The user as the app's entity reads it (what a profile screen hands on). */
    private static User asApp(String uId) {
        // Gson matches fields by name in both directions, so fields the server account has but
        // User lacks are dropped.
        return new Gson().fromJson(new Gson().toJson(standin.Accounts.byId(uId)), User.class);
    }

}
