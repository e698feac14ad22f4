/*
 * Robolectric tests drive the school feed fragment and the meeting screens it leads to, against
 * data held by the standin helpers. Each test starts from StandInServer.reset() in clean(), seeds
 * users, a class, meetings and themes, then opens screens, clicks views and asserts both on the
 * text Screens.text gathers and on the records the screens changed. signIn must run before
 * openMain or feed(), because the feed and the screens read the signed-in user. Idle.idle() after
 * a click lets queued work finish before the asserts. The helpers feed(), meetings() and
 * pushMeeting() fill the shared fields main, klass and teacher.
 */
package com.talrorel.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talrorel.Idle;
import com.talrorel.R;
import com.talrorel.Screens;
import com.talrorel.activity.main.MainFramgentActivity;
import com.talrorel.activity.my.AddChildActivity;
import com.talrorel.framgent.SchoolFramgent;
import com.talrorel.utils.UIHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ClassCircles;
import standin.Contacts;
import standin.Meetings;
import standin.Questions;
import standin.StandInServer;

import static com.talrorel.Screens.openMain;
import static com.talrorel.Screens.signIn;
import static com.talrorel.Screens.user;
import static com.talrorel.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The school feed (hosted as the older main screen hosted it) and the meeting screens it opens:
 * the meeting banner and list, a meeting's detail, sign-in and sign list, publishing a meeting.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingsTest {

    /**
     * One hour in milliseconds (60 × 60 × 1000), used to place meeting start and end times around
     * the current time.
     */
    static final long HOUR = 3600000;
    /**
     * Set by feed(); tests that call Screens.next(main, ...) after feed() need it, while tests
     * that open the main screen themselves use a local of the same name.
     */
    MainFramgentActivity main;
    /**
     * Made again for every test in clean(), after the reset, so it belongs to the fresh store.
     */
    Contacts.Clazz klass;
    /**
     * Set only by meetings() or directly in aMeetingWithoutThemesOpens; in the other tests it
     * stays null.
     */
    String teacher;

    @Before
    public void clean() {
        // Wipes the records of the previous test; it must run before klass is created or the reset
        // would drop the class.
        StandInServer.reset();
        klass = Contacts.clazz(1, 3, "三年级二班");
    }

    /** The feed of the signed-in user, added to the main screen as the older main screen added it. */
    SchoolFramgent feed() {
        // Opens the main screen first so the fragment has a host activity and a fragment manager.
        main = openMain(new Intent());
        SchoolFramgent feed = new SchoolFramgent();
        // commitNow adds the fragment synchronously, so getView() is non-null when this returns;
        // the idle that follows lets the feed's loads finish.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        Idle.idle();
        return feed;
    }

    /** Three meetings of the class: one over, one in progress (with a theme), one to come. */
    Meetings.Meeting meetings() {
        teacher = user("李老师", 1).uId;
        Contacts.join(teacher, klass, 0);
        // Meeting times relative to now: the first ended 47 hours ago and the second starts in 48
        // hours, so the feed counts one past and one upcoming meeting.
        long now = System.currentTimeMillis();
        Meetings.meeting(teacher, klass.id, "开学家长会", now - 48 * HOUR, now - 47 * HOUR);
        Meetings.meeting(teacher, klass.id, "期末家长会", now + 48 * HOUR, now + 49 * HOUR);
        Meetings.Theme theme = Meetings.theme("如何培养阅读习惯", "请家长们交流");
        // The question is asked under the theme's id so that the meeting detail lists it with the
        // theme.
        Questions.ask(user("赵妈妈", 0).uId, "每天读多久合适？", theme.id);
        Meetings.reply(theme.id, teacher, "欢迎大家发言");
        // The meeting in progress runs from one hour ago to one hour from now; it is returned so
        // tests can inspect its signIns and themes.
        return Meetings.meeting(teacher, klass.id, "期中家长会", now - HOUR, now + HOUR, theme);
    }

    /**
     * The latest popup window shown in the application; the feed's dropdown, the publish menu and
     * the time picker all open as popups.
     */
    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void feedShowsTheClassAndItsMeetingsAndTheDropdownSwitchesToTheSchool() {
        // Signing in and joining klass makes the user a member, so the feed shows the class, its
        // meetings and the publish button.
        String me = signIn("王老师", 1);
        Contacts.join(me, klass, 0);
        meetings();
        // Two posts go to other classes: one created with the same first argument as klass, one
        // with a different first argument; after switching to the school view only the first is
        // expected to show.
        ClassCircles.post(teacher, "四年级春游通知", Contacts.clazz(1, 4, "四年级一班").id);
        ClassCircles.post(teacher, "别校的通知", Contacts.clazz(2, 3, "三年级一班").id);
        View feed = feed().getView();
        String shown = Screens.text(feed);
        // One past meeting, the in-progress title and one upcoming meeting follow from the times
        // set in meetings().
        assertTrue(shown, shown.contains("三年级二班") && shown.contains("往期家长会 1场")
                && shown.contains("进行中：期中家长会") && shown.contains("家长会预告 1场"));
        assertTrue(shown, feed.findViewById(R.id.remindView).isShown() && feed.findViewById(R.id.publishButton).isShown());

        feed.findViewById(R.id.titleView).performClick();
        ListView entries = (ListView) popup().getContentView().findViewById(R.id.list);
        // The dropdown holds four entries; the click at position 2 switches the title to the
        // school view and hides the meeting container.
        assertEquals(4, entries.getAdapter().getCount());
        entries.performItemClick(null, 2, 2);
        Idle.idle();
        assertEquals("同校", Screens.text(feed.findViewById(R.id.titleView)));
        assertFalse(feed.findViewById(R.id.meetingContainer).isShown());
        shown = Screens.text(feed);
        assertTrue(shown, shown.contains("四年级春游通知") && !shown.contains("别校的通知"));
    }

    @Test
    public void feedsSchoolButtonOpensTheSchoolPage() {
        String me = signIn("王老师", 1);
        Contacts.join(me, klass, 0);
        Meetings.school(me, "实验小学", "百年老校");
        View feed = feed().getView();
        feed.findViewById(R.id.schoolPageButton).performClick();
        // Screens.next returns the next activity of the given class started from main, so this
        // fails if the button opens nothing.
        String shown = Screens.text(Screens.next(main, SchoolDetailActivity.class));
        assertTrue(shown, shown.contains("实验小学") && shown.contains("百年老校"));
    }

    @Test
    public void aParentWithoutAClassIsAskedToJoinTheChildsClass() {
        signIn("王妈妈", 0);
        View feed = feed().getView();
        String shown = Screens.text(feed);
        // With no class, the feed shows the join prompt and hides the publish button; the join
        // button leads to AddChildActivity.
        assertTrue(shown, shown.contains("校园") && shown.contains("加入我的孩子班级"));
        assertFalse(feed.findViewById(R.id.publishButton).isShown());
        feed.findViewById(R.id.joinClassButton).performClick();
        Screens.next(main, AddChildActivity.class);
    }

    @Test
    public void bannerOpensThePastMeetingsAndTheMeetingInProgress() {
        String me = signIn("王妈妈", 0);
        Contacts.join(me, klass, 0);
        Meetings.Meeting meeting = meetings();
        View feed = feed().getView();
        // row finds the child of the banner that contains the given text.
        row(feed.findViewById(R.id.bannerFlow), "往期家长会").performClick();
        String past = Screens.text(Screens.next(main, MettingListActivity.class));
        // The past list holds the meeting that ended and its heading, but not the meeting still in
        // progress.
        assertTrue(past, past.contains("开学家长会") && past.contains("班级家长会") && !past.contains("期中家长会"));

        row(feed.findViewById(R.id.bannerFlow), "进行中").performClick();
        MeetingDetailActivity detail = Screens.next(main, MeetingDetailActivity.class);
        String shown = Screens.text(detail);
        assertTrue(shown, shown.contains("期中家长会") && shown.contains("进行中") && shown.contains("请家长们交流")
                && shown.contains("每天读多久合适？") && shown.contains("欢迎大家发言") && shown.contains("李老师"));
        // Opening the detail shows a sign-in count of 0 and records no sign-in.
        assertTrue(shown, shown.contains("签到0"));
        assertTrue(meeting.signIns.isEmpty());
    }

    @Test
    public void aParentSignsInSpeaksAndSeesWhoHasNotSignedIn() {
        String me = signIn("王妈妈", 0);
        Contacts.join(me, klass, 0);
        Meetings.Meeting meeting = meetings();
        // A second parent joins the class so the unsigned list has exactly one entry; the teacher
        // is not expected there.
        Contacts.join(user("张爸爸", 0).uId, klass, 0);
        MainFramgentActivity main = openMain(new Intent());
        // Opens the detail straight from its meeting id, without passing through the feed.
        MeetingDetailActivity.startWithMeetingId(main, meeting.id);
        MeetingDetailActivity detail = Screens.next(main, MeetingDetailActivity.class);

        detail.findViewById(R.id.meeting_reply_sign).performClick();
        Idle.idle();
        // The sign-in stores the signed-in user's id as the first entry of signIns.
        assertEquals(me, meeting.signIns.get(0));
        assertTrue(Screens.text(detail).contains("已签到1"));
        assertFalse(UIHelper.loadingDialog.isShowing());

        detail.findViewById(R.id.questions_section_count).performClick(); // +同问
        Idle.idle();
        // Only one question exists after the reset, so the first value of the map is the one the
        // meeting shows.
        assertEquals("[" + me + "]", Questions.questions.values().iterator().next().askers.toString());
        assertFalse(UIHelper.loadingDialog.isShowing());

        ((EditText) detail.findViewById(R.id.ed_centent)).setText("孩子最近很爱看书");
        detail.findViewById(R.id.btn_send).performClick();
        Idle.idle();
        // Index 1, because meetings() put the teacher's reply at index 0 of the theme.
        assertEquals("孩子最近很爱看书", meeting.themes.get(0).replies.get(1).content);
        // A successful send clears the input field.
        assertEquals("", Screens.text(detail.findViewById(R.id.ed_centent)));
        assertTrue(Screens.text(detail).contains("孩子最近很爱看书"));
        assertFalse(UIHelper.loadingDialog.isShowing());

        detail.findViewById(R.id.meeting_sign_section).performClick();
        SignListActivity signs = Screens.next(detail, SignListActivity.class);
        assertTrue(Screens.text(signs).contains("共1人签到"));
        // Switches the sign list from signed-in members to those who have not signed in.
        signs.findViewById(R.id.sign_unchecked_tv).performClick();
        Idle.idle();
        String unsigned = Screens.text(signs);
        assertTrue(unsigned, unsigned.contains("共1人未签到") && unsigned.contains("张爸爸") && !unsigned.contains("李老师"));
    }

    @Test
    public void aMeetingWithoutThemesOpens() {
        String me = signIn("王妈妈", 0);
        Contacts.join(me, klass, 0);
        teacher = user("李老师", 1).uId;
        long now = System.currentTimeMillis();
        // This meeting has no theme argument; the detail must still open and show its title.
        Meetings.Meeting meeting = Meetings.meeting(teacher, klass.id, "临时家长会", now - HOUR, now + HOUR);
        MainFramgentActivity main = openMain(new Intent());
        MeetingDetailActivity.startWithMeetingId(main, meeting.id);
        MeetingDetailActivity detail = Screens.next(main, MeetingDetailActivity.class);
        assertTrue(Screens.text(detail), Screens.text(detail).contains("临时家长会"));
    }

    @Test
    public void someoneOutsideTheClassCannotSignInAndAGoneMeetingCloses() {
        // The user signs in but never joins klass, so the detail hides the message bar and refuses
        // the sign-in with a toast.
        signIn("王妈妈", 0);
        Meetings.Meeting meeting = meetings();
        MainFramgentActivity main = openMain(new Intent());
        MeetingDetailActivity.startWithMeetingId(main, meeting.id);
        MeetingDetailActivity detail = Screens.next(main, MeetingDetailActivity.class);
        assertFalse(detail.findViewById(R.id.send_message_layout).isShown());
        detail.findViewById(R.id.meeting_reply_sign).performClick();
        assertEquals("您不是本班成员，暂时不能互动", ShadowToast.getTextOfLatestToast());
        assertTrue(meeting.signIns.isEmpty());

        // No meeting has this id, so the detail shows a dialog, and confirming it finishes the
        // activity.
        MeetingDetailActivity.startWithMeetingId(main, "gone");
        MeetingDetailActivity gone = Screens.next(main, MeetingDetailActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Screens.text(dialog.getWindow().getDecorView()).contains("原家长会已被屏蔽或删除"));
        dialog.findViewById(R.id.tv_custom_dialog_tips_confirm).performClick();
        assertTrue(gone.isFinishing());
    }

    /** The publish menu's meeting entry: the theme picker, whose ready-made theme opens in detail. */
    PushMeetingActivity pushMeeting() {
        // Publishing starts from a teacher who belongs to klass; Meetings.subject seeds the
        // ready-made theme that the picker lists.
        String me = signIn("王老师", 1);
        Contacts.join(me, klass, 0);
        Meetings.subject("如何培养阅读习惯", "请家长们交流阅读心得");
        View feed = feed().getView();
        feed.findViewById(R.id.publishButton).performClick();
        // The publish button opens a popup menu whose meeting entry starts PushMeetingActivity.
        popup().getContentView().findViewById(R.id.menuMeetingView).performClick();
        return Screens.next(main, PushMeetingActivity.class);
    }

    @Test
    public void aTeacherPublishesAMeetingOnAReadyMadeTheme() {
        PushMeetingActivity push = pushMeeting();
        assertTrue(Screens.text(push).contains("如何培养阅读习惯"));
        ((ListView) push.findViewById(R.id.pullToRefreshListView)).performItemClick(null, 2, 0);
        PushMeetingDetailActivity theme = Screens.next(push, PushMeetingDetailActivity.class);
        assertTrue(Screens.text(theme).contains("请家长们交流阅读心得"));
        // Pushing from the theme carries its title into the title field of the publish screen.
        theme.findViewById(R.id.button_push).performClick();
        PublishTitleMeetingActivity publish = Screens.next(theme, PublishTitleMeetingActivity.class);
        EditText title = (EditText) publish.findViewById(R.id.editText_title);
        assertEquals("如何培养阅读习惯", title.getText().toString());

        // The publish checks stop at the first failure: an empty title, then empty content, then
        // an end time before the start time.
        title.setText("");
        publish.findViewById(R.id.button_publish).performClick();
        assertEquals("请填写家长会名称", ShadowToast.getTextOfLatestToast());
        title.setText("期中家长会");
        publish.findViewById(R.id.button_publish).performClick();
        assertEquals("请填写致家长的话", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.editText_content)).setText("欢迎各位家长");
        publish.findViewById(R.id.button_selectTime_end).performClick();
        // Confirming the picker without changing it leaves an end time that the check rejects.
        popup().getContentView().findViewById(R.id.btn_confirm).performClick();
        publish.findViewById(R.id.button_publish).performClick();
        assertEquals("结束时间不能小于开始时间", ShadowToast.getTextOfLatestToast());

        publish.findViewById(R.id.button_selectTime_end).performClick();
        ((com.talrorel.view.wheel.widget.WheelView) popup().getContentView().findViewById(R.id.wv_day)).setCurrentItem(1);
        popup().getContentView().findViewById(R.id.btn_confirm).performClick();
        publish.findViewById(R.id.button_publish).performClick();
        // Idle.until waits, up to a limit of 30, for the success toast before the asserts run.
        Idle.until(() -> ShadowToast.showedToast("发布成功"), 30); // the publish runs on its own thread
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The reset left no meetings, so the first value is the one just published.
        Meetings.Meeting meeting = Meetings.meetings.values().iterator().next();
        assertEquals("期中家长会", meeting.title);
        assertEquals("欢迎各位家长", meeting.content);
        assertEquals(klass.id, meeting.classId);
        assertEquals("如何培养阅读习惯", meeting.themes.get(0).title);
        assertTrue(publish.isFinishing());
    }

    @Test
    public void aTeacherPublishesAMeetingOnTheirOwnTheme() {
        PushMeetingActivity push = pushMeeting();
        // The custom-theme path checks the title first, then the content length: the two-character
        // content is below the five-character minimum.
        push.findViewById(R.id.button_custom).performClick();
        PublishCustomMeetingActivity custom = Screens.next(push, PublishCustomMeetingActivity.class);
        custom.findViewById(R.id.send_btn).performClick();
        assertEquals("亲.要填写家长会主题哦", ShadowToast.getTextOfLatestToast());
        ((EditText) custom.findViewById(R.id.title_edit)).setText("家庭作业怎么辅导");
        ((EditText) custom.findViewById(R.id.content_edit)).setText("作业");
        custom.findViewById(R.id.send_btn).performClick();
        assertEquals("亲.发布内容不能少于5个字", ShadowToast.getTextOfLatestToast());
        ((EditText) custom.findViewById(R.id.content_edit)).setText("说说陪孩子写作业的办法");
        custom.findViewById(R.id.send_btn).performClick();

        // Sending the custom theme leads to the same title screen, with the theme's title already
        // filled in.
        PublishTitleMeetingActivity publish = Screens.next(custom, PublishTitleMeetingActivity.class);
        assertEquals("家庭作业怎么辅导", ((EditText) publish.findViewById(R.id.editText_title)).getText().toString());
        ((EditText) publish.findViewById(R.id.editText_content)).setText("欢迎各位家长");
        publish.findViewById(R.id.button_publish).performClick();
        Idle.until(() -> ShadowToast.showedToast("发布成功"), 30);
        Meetings.Theme theme = Meetings.meetings.values().iterator().next().themes.get(0);
        assertEquals("家庭作业怎么辅导", theme.title);
        assertEquals("说说陪孩子写作业的办法", theme.content);
    }

    @Test
    public void aMeetingNeedsAThemeAndATopicNeedsItsThemeAndFiveCharacters() {
        signIn("王老师", 1);
        MainFramgentActivity main = openMain(new Intent());
        // Opened with no theme; clearPublishState is called before the fields are filled, and the
        // publish click then stops at the missing-theme check.
        PublishTitleMeetingActivity.start2(main, null, false);
        PublishTitleMeetingActivity publish = Screens.next(main, PublishTitleMeetingActivity.class);
        publish.clearPublishState();
        ((EditText) publish.findViewById(R.id.editText_title)).setText("期中家长会");
        ((EditText) publish.findViewById(R.id.editText_content)).setText("欢迎各位家长");
        publish.findViewById(R.id.button_publish).performClick();
        assertEquals("请添加家长会主题", ShadowToast.getTextOfLatestToast());

        // The topic screen checks in turn for a theme, non-empty content and at least five
        // characters; the two-character content fails the last.
        PublishMeetingActivity topic = Screens.open(PublishMeetingActivity.class, new Intent(main, PublishMeetingActivity.class));
        topic.findViewById(R.id.title_send).performClick();
        assertEquals("亲.要填写家长会主题哦", ShadowToast.getTextOfLatestToast());
        ((EditText) topic.findViewById(R.id.publish_school_theme)).setText("阅读");
        topic.findViewById(R.id.title_send).performClick();
        assertEquals("亲.不能发布空内容哦", ShadowToast.getTextOfLatestToast());
        ((EditText) topic.findViewById(R.id.publish_content)).setText("读书");
        topic.findViewById(R.id.title_send).performClick();
        assertEquals("亲.发布内容不能少于5个字", ShadowToast.getTextOfLatestToast());
    }
}
