/*
 * Drives the class circle screens under Robolectric: a class feed, the school feed, a topic's
 * detail with replies and praise, sharing, retweeting and publishing a recommended topic. Each
 * test signs a user in, builds users, classes and topics through the standin helpers, and opens a
 * screen with its static start method or an Intent. Screens.next then returns the activity that
 * the previous screen started, so start always comes before next. Assertions read the rendered
 * text, the latest toast, or the server objects that an action changed, such as topic.replies and
 * topic.praisedBy. Idle.idle() is called after each click that sends a request and before any
 * check of what that request changed.
 */
package com.talrorel.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;

import com.talrorel.R;
import com.talrorel.Idle;
import com.talrorel.Screens;
import com.talrorel.activity.main.MainFramgentActivity;
import com.talrorel.entity.Topic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ClassCircles;
import standin.Contacts;
import standin.StandInServer;

import static com.talrorel.Screens.host;
import static com.talrorel.Screens.openMain;
import static com.talrorel.Screens.signIn;
import static com.talrorel.Screens.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older class circle screens: a class's feed and a topic's detail, publishing, retweeting. */
@RunWith(RobolectricTestRunner.class)
public class ClassCircleTest {

    @Before
    public void clean() {
        // Runs before every test, because later asserts index into shared collections by position
        // (topic.replies.get(1), ClassCircles.topics values) and so expect to see only what the
        // current test created.
        StandInServer.reset();
    }

    /**
     * Opens the topic detail from the shared host activity, passing false as the third start
     * argument. Any topic id is accepted here, including one that no topic has, as the "t404" case
     * below uses.
     */
    static CircleDetailActivity detail(String topicId) {
        Activity host = host();
        CircleDetailActivity.start(host, topicId, false);
        return Screens.next(host, CircleDetailActivity.class);
    }

    @Test
    public void classFeedShowsItsTopics() {
        String me = signIn("王妈妈", 0);
        String teacher = user("李老师", 1).uId;
        // Contacts.clazz takes a school id, a grade, a name and a teacher. join returns that
        // class, whose id and name feed the start call below.
        Contacts.Clazz clazz = Contacts.join(me, Contacts.clazz(1, 3, "三年级二班", teacher), 0);
        // This topic is posted with no class id, yet the class feed below is expected to show it.
        ClassCircles.post(teacher, "明天春游，请带好水杯");
        MainFramgentActivity main = openMain(new Intent());
        // The last argument 0 opens this one class's feed. The school feed later in this file
        // passes 1 with a null class id and a null name.
        ClassCircleActivity.start(main, clazz.id, "1", clazz.name, 0);
        ClassCircleActivity circle = Screens.next(main, ClassCircleActivity.class);
        String shown = Screens.text(circle);
        assertTrue(shown, shown.contains("三年级二班") && shown.contains("明天春游，请带好水杯") && shown.contains("李老师"));
        // Only a prefix of the topic text is given to pick the row. Tapping that row must open the
        // detail for the same topic.
        Screens.row((ViewGroup) circle.findViewById(R.id.listView), "明天春游").performClick();
        assertTrue(Screens.text(Screens.next(circle, CircleDetailActivity.class)).contains("明天春游，请带好水杯"));
    }

    @Test
    public void feedPagesByTimeAndASchoolFeedHasItsClasses() {
        String me = signIn("王妈妈", 0);
        String teacher = user("李老师", 1).uId;
        Contacts.Clazz clazz = Contacts.join(me, Contacts.clazz(1, 3, "三年级二班", teacher), 0);
        Contacts.Clazz fourth = Contacts.clazz(1, 4, "四年级一班", teacher);
        // Twelve topics go to this class and one to the fourth-grade class. The class feed
        // therefore pages: 10 rows on the first load and the remaining 2 after load-more.
        for (int i = 1; i <= 12; i++) ClassCircles.post(teacher, "通知" + i, clazz.id);
        ClassCircles.post(teacher, "四年级的通知", fourth.id);
        Activity host = host();
        ClassCircleActivity.start(host, clazz.id, "1", clazz.name, 0);
        ClassCircleActivity circle = Screens.next(host, ClassCircleActivity.class);
        assertEquals(10, rows(circle));
        // Calls load-more directly instead of scrolling to the end. After idle, the wrapped
        // adapter holds all 12 rows.
        new TopicListLoadMoreListener(circle).onLoadMore();
        Idle.idle();
        assertEquals(12, rows(circle));

        // A null class id with type 1 opens the school-wide feed. That feed shows the recommend
        // and search entries and also the topic posted to the other class.
        ClassCircleActivity.start(host, null, "1", null, 1);
        ClassCircleActivity school = Screens.next(host, ClassCircleActivity.class);
        String shown = Screens.text(school);
        assertTrue(shown, shown.contains("推荐学校") && shown.contains("搜索学校") && shown.contains("四年级的通知"));
    }

    /**
     * Counts the wrapped adapter's items, so list headers and a load-more footer are left out. The
     * cast assumes ListView has wrapped its adapter in a HeaderViewListAdapter, which it does once
     * a header or footer is added.
     */
    static int rows(ClassCircleActivity circle) {
        return ((HeaderViewListAdapter) circle.listView.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void topicDetailShowsRepliesAndTakesOne() {
        String me = signIn("王妈妈", 0);
        String teacher = user("李老师", 1).uId;
        Contacts.Clazz clazz = Contacts.join(me, Contacts.clazz(1, 3, "三年级二班", teacher), 0);
        ClassCircles.Topic topic = ClassCircles.post(teacher, "明天春游，请带好水杯");
        ClassCircles.reply(topic.id, user("张爸爸", 0).uId, "收到", null);
        CircleDetailActivity detail = detail(topic.id);
        String shown = Screens.text(detail);
        assertTrue(shown, shown.contains("明天春游，请带好水杯") && shown.contains("李老师") && shown.contains("老师"));
        // 1人回复 counts the single reply that ClassCircles.reply seeded before the screen opened.
        assertTrue(shown, shown.contains("张爸爸") && shown.contains("收到") && shown.contains("1人回复"));

        ((EditText) detail.findViewById(R.id.ed_centent)).setText("好的，谢谢老师");
        detail.findViewById(R.id.btn_send).performClick();
        Idle.idle();
        // The seeded reply is at index 0, so the reply sent from the screen lands at index 1.
        assertEquals("好的，谢谢老师", topic.replies.get(1).content);
        assertTrue(Screens.text(detail).contains("2人回复"));

        // a tap on a reply answers that reply
        detail.adapter.getView(0, null, null).performClick();
        ((EditText) detail.findViewById(R.id.ed_centent)).setText("几点集合？");
        detail.findViewById(R.id.btn_send).performClick();
        Idle.idle();
        // Index 2 is the second reply sent from the screen. Its replyUser being the first replier
        // shows that the tap on row 0 set the reply target.
        assertEquals("张爸爸", topic.replies.get(2).replyUser.nickName);
    }

    @Test
    public void praiseAddsMeAndTakesMeBack() {
        String me = signIn("王妈妈", 0);
        String teacher = user("李老师", 1).uId;
        Contacts.join(me, Contacts.clazz(1, 3, "三年级二班", teacher), 0);
        ClassCircles.Topic topic = ClassCircles.post(teacher, "明天春游，请带好水杯");
        CircleDetailActivity detail = detail(topic.id);
        // The same button toggles. The first click adds me at index 0 of praisedBy and shows 已赞1.
        // The second click removes me, leaving the list empty and the label at 赞0.
        detail.findViewById(R.id.sendPraise).performClick();
        Idle.idle();
        assertEquals(me, topic.praisedBy.get(0));
        String shown = Screens.text(detail);
        assertTrue(shown, shown.contains("已赞1") && shown.contains("王妈妈"));
        detail.findViewById(R.id.sendPraise).performClick();
        Idle.idle();
        assertTrue(topic.praisedBy.isEmpty());
        assertTrue(Screens.text(detail).contains("赞0"));
    }

    @Test
    public void sharedTopicSaysHowTheShareEnded() {
        String me = signIn("王妈妈", 0);
        Contacts.join(me, Contacts.clazz(1, 3, "三年级二班"), 0);
        CircleDetailActivity detail = detail(ClassCircles.post(me, "明天春游").id);
        // The share button opens a popup window. Its lay_weixin entry is looked up through
        // com.talrorel.school.add.R, not the app's R.
        detail.findViewById(R.id.shareImageView).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(com.talrorel.school.add.R.id.lay_weixin).performClick();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void outsiderCanReadButNotAnswer() {
        signIn("王妈妈", 0);
        String teacher = user("李老师", 1).uId;
        // The class is created, but the signed-in user never joins it. The detail must still show
        // the text, while hiding the send layout and answering a praise with the not-a-member
        // toast only.
        Contacts.clazz(1, 3, "三年级二班", teacher);
        ClassCircles.Topic topic = ClassCircles.post(teacher, "明天春游，请带好水杯");
        CircleDetailActivity detail = detail(topic.id);
        assertTrue(Screens.text(detail).contains("明天春游，请带好水杯"));
        assertTrue(detail.findViewById(R.id.sendLayout).getVisibility() != android.view.View.VISIBLE);
        detail.findViewById(R.id.sendPraise).performClick();
        Idle.idle();
        assertEquals("您不是本班成员，暂时不能互动", ShadowToast.getTextOfLatestToast());
        assertTrue(topic.praisedBy.isEmpty());
    }

    @Test
    public void emptyReplyIsNotSentAndRemovedTopicSaysSo() {
        String me = signIn("王妈妈", 0);
        Contacts.join(me, Contacts.clazz(1, 3, "三年级二班"), 0);
        ClassCircles.Topic topic = ClassCircles.post(me, "明天春游");
        CircleDetailActivity detail = detail(topic.id);
        // Send is clicked with the field left empty. The screen refuses with a toast, and nothing
        // reaches topic.replies.
        detail.findViewById(R.id.btn_send).performClick();
        Idle.idle();
        assertEquals("不能发送空内容", ShadowToast.getTextOfLatestToast());
        assertTrue(topic.replies.isEmpty());

        // No topic has the id t404, so the detail shows the removed-topic dialog. Confirming that
        // dialog must finish the activity.
        CircleDetailActivity gone = detail("t404");
        assertTrue(Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("原话题已被屏蔽或删除"));
        ShadowDialog.getLatestDialog().findViewById(com.talrorel.school.add.R.id.tv_custom_dialog_tips_confirm).performClick();
        assertTrue(gone.isFinishing());
    }

    @Test
    public void retweetShowsTheSourceAndAsksForAComment() {
        String me = signIn("王妈妈", 0);
        String teacher = user("李老师", 1).uId;
        Contacts.join(me, Contacts.clazz(1, 3, "三年级二班", teacher), 0);
        CircleDetailActivity detail = detail(ClassCircles.post(teacher, "明天春游，请带好水杯").id);
        // RetweetActivity.start takes the topic that the detail screen loaded, so the detail has
        // to be open first.
        RetweetActivity.start(detail, detail.topic);
        RetweetActivity retweet = Screens.next(detail, RetweetActivity.class);
        String shown = Screens.text(retweet);
        assertTrue(shown, shown.contains("转自//李老师") && shown.contains("明天春游，请带好水杯"));
        // Publishing with an empty comment is refused with a toast asking for one.
        retweet.findViewById(R.id.btnPublish).performClick();
        assertEquals("亲.说说你的心得哦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recommendedTopicIsPublishedIntoMyClass() {
        String me = signIn("王妈妈", 0);
        Contacts.Clazz clazz = Contacts.join(me, Contacts.clazz(1, 3, "三年级二班"), 0);
        ClassCircles.Topic recommended = ClassCircles.recommend("亲子阅读", "每天陪孩子读书二十分钟");
        // The Topic entity put in the extra carries only the id and the title. The content shown
        // on the screen therefore has to come from somewhere other than the extra.
        Topic topic = new Topic();
        topic.setId(recommended.id);
        topic.setTitle(recommended.title);
        PublishDetailActivity publish = Screens.open(PublishDetailActivity.class,
                new Intent(host(), PublishDetailActivity.class).putExtra("topic", topic));
        String shown = Screens.text(publish);
        assertTrue(shown, shown.contains("亲子阅读") && shown.contains("每天陪孩子读书二十分钟"));
        publish.findViewById(R.id.add_publish_topic_btn).performClick();
        Idle.idle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(publish.isFinishing());
        // This index assumes topics iterates in the order entries were added. Index 0 is then the
        // recommended topic and index 1 the copy just published.
        ClassCircles.Topic mine = ClassCircles.topics.values().toArray(new ClassCircles.Topic[0])[1];
        assertEquals(me, mine.authorId);
        assertEquals("每天陪孩子读书二十分钟", mine.content);
        // The published copy goes to the single class the user joined.
        assertEquals(clazz.id, mine.classIds.get(0));
    }
}
