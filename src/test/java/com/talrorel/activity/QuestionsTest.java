/*
 * Robolectric tests for the question-and-answer screens: the question list with paging, refresh
 * and sort, a question's answers, asking and answering, meeting questions, the attention page,
 * teacher search and assessment booking. Each test resets StandInServer, seeds questions, users
 * and follows through the standin helpers, then clicks through the screens and checks the text
 * Screens.text joins with " | " together with the records left in Questions and Friends.
 * answered() controls creation times so the list order is known; loadMore() and rows() drive and
 * read long lists; meetingQuestion() opens a meeting's question with a chosen interaction flag.
 */
package com.talrorel.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talrorel.Idle;
import com.talrorel.Screens;
import com.talrorel.activity.main.MainFramgentActivity;
import com.talrorel.school.add.R;
import com.talrorel.view.Touch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import standin.Accounts;
import standin.Friends;
import standin.Questions;
import standin.StandInServer;

import static com.talrorel.Screens.clickRow;
import static com.talrorel.Screens.openMain;
import static com.talrorel.Screens.row;
import static com.talrorel.Screens.signIn;
import static com.talrorel.Screens.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The questions and answers screens (older screens): the question list, a question with its answers, asking and answering. */
@RunWith(RobolectricTestRunner.class)
public class QuestionsTest {

    @Before
    public void clean() {
        // Every test starts with no questions, users, tokens or bookings left from an earlier
        // test.
        StandInServer.reset();
    }

    /** An answered question, asked and answered at the given times. */
    static Questions.Question answered(String asker, String teacher, String content, long time) {
        // Asked with a null third argument; the meeting questions further down pass a theme id
        // there instead.
        Questions.Question q = Questions.ask(asker, content, null);
        // The creation times are overwritten after the records are made so the list order is
        // fixed, and the reply comes one millisecond after its question.
        q.createTime = time;
        Questions.reply(q.id, teacher, "答" + content).createTime = time + 1;
        return q;
    }

    /** Drags the list up twice: to its end, then past it, which loads the next page. */
    static void loadMore(ListView list) {
        // Two drags are needed: the first scrolls to the end of the list, the second pulls past it
        // and triggers the next page.
        for (int i = 0; i < 2; i++) {
            // Starts 10 pixels above the bottom edge and moves up by 500 pixels.
            Touch.drag(list, 100, list.getHeight() - 10, 100, -500);
            Idle.idle();
        }
    }

    /** The texts of all the list's rows, one line each, as the list shows them when scrolled to. */
    static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        // Each adapter position is inflated through getView, so rows scrolled off screen are
        // included as well.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.append(Screens.text(list.getAdapter().getView(i, null, list))).append('\n');
        }
        return out.toString();
    }

    @Test
    public void questionListPagesAndRefreshes() {
        String me = signIn("王妈妈", 0);
        String teacher = user("李老师", 6).uId;
        long hourAgo = System.currentTimeMillis() - 3600000;
        // Question i is created i minutes after hourAgo, so question 12 is 60 − 12 = 48 minutes
        // old and question 3 is 57 minutes old, which gives the ages asserted below.
        for (int i = 1; i <= 12; i++) answered(me, teacher, "问题" + i, hourAgo + i * 60000);
        // An unanswered question, expected to be left out of the default order.
        Questions.ask(me, "没人答的问题", null);
        AnswerListActivity screen = Screens.open(AnswerListActivity.class, new Intent());
        ListView list = (ListView) screen.findViewById(R.id.answer_list);
        String shown = Screens.text(list);
        assertTrue(shown, shown.contains("下拉刷新 | 问：问题12 | 王妈妈 | 48分钟前 | 李老师：答问题12 | 问：问题11"));
        loadMore(list);
        shown = rows(list);
        // Questions 3, 2 and 1 appear only after the next page is loaded.
        assertTrue(shown, shown.contains("问：问题3 | 王妈妈 | 57分钟前 | 李老师：答问题3\n问：问题2 ") && shown.contains("问：问题1 "));
        assertFalse(shown, shown.contains("没人答的问题"));

        answered(me, teacher, "新问题", System.currentTimeMillis());
        // Drags downward from the top: the first returns to the top of the list, the second pulls
        // down to refresh.
        for (int i = 0; i < 2; i++) { // back to the top, then pulled down
            Touch.drag(list, 100, 10, 100, 700);
            Idle.idle();
        }
        assertTrue(rows(list), rows(list).startsWith("下拉刷新\n问：新问题 | 王妈妈 | 刚刚 | 李老师：答新问题\n问：问题12 "));

        screen.findViewById(R.id.btn_sort).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView sorts = (ListView) popup.getContentView().findViewById(R.id.sort_list);
        // The sort popup offers three orders when the signed-in user is the parent.
        assertEquals("最新答疑\n最新提问\n我的提问\n", rows(sorts)); // a parent's orders
        // Position 1 selects the newest questions, which also lists unanswered ones, closes the
        // popup and changes the title.
        sorts.performItemClick(null, 1, 0);
        Idle.idle();
        assertFalse(popup.isShowing());
        assertTrue(rows(list), rows(list).startsWith("下拉刷新\n问：新问题 | 王妈妈 | 刚刚 | 李老师：答新问题\n问：没人答的问题 | 王妈妈 | 刚刚\n"));
        assertTrue(Screens.text(screen), Screens.text(screen).contains("返回 | 最新提问 | 提问"));
    }

    @Test
    public void refusedQuestionListOffersARetry() {
        String me = signIn("王妈妈", 0);
        answered(me, user("李老师", 6).uId, "问题1", System.currentTimeMillis());
        // The tokens are copied and then cleared so the list request is refused, and they are put
        // back before the retry is clicked.
        Map<String, String> tokens = new HashMap<>(StandInServer.tokens);
        StandInServer.tokens.clear(); // the session has ended on the server
        AnswerListActivity screen = Screens.open(AnswerListActivity.class, new Intent());
        View retry = screen.findViewById(R.id.loadingView);
        assertEquals("暂无答疑", Screens.text(retry));
        StandInServer.tokens.putAll(tokens);
        retry.performClick();
        Idle.idle();
        // After a successful retry the loading view is removed, so findViewById returns null.
        assertEquals(null, screen.findViewById(R.id.loadingView));
        assertTrue(Screens.text(screen), Screens.text(screen).contains("问：问题1 | 王妈妈"));
    }

    @Test
    public void teacherOpensAQuestionWithItsAnswersAndAnswersIt() {
        signIn("李老师", 6);
        Questions.Question q = answered(user("王妈妈", 0).uId, user("张老师", 6).uId, "孩子不爱写作业怎么办", System.currentTimeMillis());
        Questions.ask(user("张爸爸", 0).uId, "几点放学", null);
        AnswerListActivity screen = Screens.open(AnswerListActivity.class, new Intent());
        ListView list = (ListView) screen.findViewById(R.id.answer_list);
        // In the teacher's list the unanswered question is shown too.
        assertTrue(Screens.text(list), Screens.text(list).contains("问：几点放学 | 张爸爸")); // a teacher's list starts with the newest questions
        clickRow(list, "孩子不爱写作业怎么办");
        AnswerDetailActivity detail = Screens.next(screen, AnswerDetailActivity.class);
        String shown = Screens.text(detail);
        assertTrue(shown, shown.contains("问：孩子不爱写作业怎么办") && shown.contains("张老师 | 刚刚 | 答孩子不爱写作业怎么办"));

        // An empty answer is refused with a toast before anything is sent.
        detail.findViewById(R.id.btn_send).performClick();
        assertEquals("不能发送空内容", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.ed_centent)).setText("每天固定时间写，写完再玩");
        detail.findViewById(R.id.btn_send).performClick();
        Idle.idle();
        assertEquals("答疑成功", ShadowToast.getTextOfLatestToast());
        // The seeded reply plus the new one gives 2.
        assertEquals(2, q.replies.size());
        assertTrue(Screens.text(detail), Screens.text(detail).contains("李老师 | 刚刚 | 每天固定时间写，写完再玩"));
    }

    @Test
    public void parentAsksAQuestionChoosingATeacher() {
        String me = signIn("王妈妈", 0);
        AnswerListActivity screen = Screens.open(AnswerListActivity.class, new Intent());
        assertTrue(Screens.text(screen), Screens.text(screen).contains("最新答疑 | 提问") && Screens.text(screen).contains("暂无答疑"));
        screen.findViewById(R.id.btn_new_ask).performClick();
        PublishAskActivity ask = Screens.next(screen, PublishAskActivity.class);
        ask.findViewById(R.id.publish_send_btn).performClick();
        assertEquals("请输入问题内容", ShadowToast.getTextOfLatestToast());

        ask.findViewById(R.id.teacher_selection).performClick();
        ChooseTeacherActivity choose = Screens.next(ask, ChooseTeacherActivity.class);
        // Picking a teacher and going back leaves the choice on the ask screen, replacing the
        // choose-teacher label.
        clickRow((ListView) choose.findViewById(R.id.teacher_list), "李四");
        Screens.back(ask, choose);
        assertTrue(Screens.text(ask), Screens.text(ask).contains("李四 | 重选") && !Screens.text(ask).contains("选择老师"));
        ((EditText) ask.findViewById(R.id.question_input)).setText("孩子近视了怎么办");
        ask.findViewById(R.id.publish_send_btn).performClick();
        Idle.idle();
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        Questions.Question q = Questions.questions.values().iterator().next();
        // Checks the asker's id and the content together in one string.
        assertEquals(me + " 孩子近视了怎么办", q.createrId + " " + q.content);

        Screens.back(screen, ask);
        ListView list = (ListView) screen.findViewById(R.id.answer_list);
        // Back on the list, the title shows the user's own questions and the new question is
        // listed.
        assertTrue(Screens.text(screen), Screens.text(screen).contains("我的提问 | 提问") && Screens.text(list).contains("问：孩子近视了怎么办 | 王妈妈 | 刚刚"));
        clickRow(list, "孩子近视了怎么办");
        AnswerDetailActivity detail = Screens.next(screen, AnswerDetailActivity.class);
        assertEquals(View.GONE, detail.findViewById(R.id.sendLayout).getVisibility()); // parents do not answer
    }

    @Test
    public void unsentQuestionIsDiscardedOnlyWhenConfirmed() {
        signIn("王妈妈", 0);
        PublishAskActivity ask = Screens.open(PublishAskActivity.class, new Intent());
        ((EditText) ask.findViewById(R.id.question_input)).setText("孩子近视了怎么办");
        // Back with unsent text asks for confirmation; the screen only finishes once the dialog is
        // confirmed, and no question is stored.
        ask.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Screens.text(dialog.getWindow().getDecorView()).contains("是否放弃发布？"));
        assertFalse(ask.isFinishing());
        dialog.findViewById(R.id.tv_custom_dialog_tips_confirm).performClick();
        assertTrue(ask.isFinishing());
        assertTrue(Questions.questions.isEmpty());
    }

    /** A meeting's question, started as the meeting's screens start it (they stay out of the build). */
    static QuestionDetailActivity meetingQuestion(String questionId, int canInteracts) {
        MainFramgentActivity main = openMain(new Intent());
        // The last argument is the interaction flag: 1 lets the user act, 0 leads to the
        // not-a-member toast.
        QuestionDetailActivity.start(main, questionId, canInteracts);
        return Screens.next(main, QuestionDetailActivity.class);
    }

    @Test
    public void parentAsksAMeetingQuestionAgainOnce() {
        String me = signIn("王妈妈", 0);
        Questions.Question q = Questions.ask(user("张爸爸", 0).uId, "期中考试考哪些内容", "theme1");
        Questions.reply(q.id, user("李老师", 6).uId, "第一到第四单元");
        QuestionDetailActivity detail = meetingQuestion(q.id, 1);
        String shown = Screens.text(detail);
        // A new meeting question shows a same-question count of 0, and the parent is offered no
        // answer button.
        assertTrue(shown, shown.contains("期中考试考哪些内容 | +同问0") && shown.contains("李老师 | 刚刚 | 第一到第四单元"));
        assertFalse(shown, shown.contains("我来回答"));
        detail.findViewById(R.id.addOtherQuestion).performClick();
        Idle.idle();
        assertEquals("[" + me + "]", q.askers.toString());
        assertTrue(Screens.text(detail), Screens.text(detail).contains("+同问1") && Screens.text(detail).contains("王妈妈"));
        // A second tap is refused with a toast and the askers stay at one.
        detail.findViewById(R.id.addOtherQuestion).performClick();
        Idle.idle();
        assertEquals("您已经问过这个问题", ShadowToast.getTextOfLatestToast());
        assertEquals(1, q.askers.size());
    }

    @Test
    public void teacherAnswersAMeetingQuestion() {
        signIn("李老师", 6);
        Questions.Question q = Questions.ask(user("张爸爸", 0).uId, "期中考试考哪些内容", "theme1");
        QuestionDetailActivity detail = meetingQuestion(q.id, 1);
        detail.findViewById(R.id.imgAnswer).performClick();
        QuestionAnswerActivity answer = Screens.next(detail, QuestionAnswerActivity.class);
        answer.findViewById(R.id.button_publish).performClick();
        assertEquals("请输入解答内容", ShadowToast.getTextOfLatestToast());
        ((EditText) answer.findViewById(R.id.editText_content)).setText("第一到第四单元");
        // The counter shows the content length, 7 characters, against the limit of 200.
        assertEquals("7/200", Screens.text(answer.findViewById(R.id.counterView)));
        answer.findViewById(R.id.button_publish).performClick();
        Idle.idle();
        assertEquals("第一到第四单元", q.replies.get(0).content);
        Screens.back(detail, answer);
        assertTrue(Screens.text(detail), Screens.text(detail).contains("李老师 | 刚刚 | 第一到第四单元"));

        // Opened again with the interaction flag 0, the same question refuses to be answered.
        QuestionDetailActivity outsider = meetingQuestion(q.id, 0);
        outsider.findViewById(R.id.imgAnswer).performClick();
        assertEquals("您不是本班成员，暂时不能互动", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void schoolAttentionListsTeachersToFollowAndAppliesForTheVOrder() {
        String me = signIn("王妈妈", 0);
        Accounts.User teacher = user("李老师", 6);
        user("陈专家", 7);
        user("张爸爸", 0);
        MainFramgentActivity main = openMain(new Intent());
        SchoolAttentionActivity page = Screens.open(SchoolAttentionActivity.class, new Intent(main, SchoolAttentionActivity.class));
        ListView list = (ListView) page.findViewById(R.id.listView);
        String shown = Screens.text(list);
        // Of the three extra users, the one created with 0 as its second argument is not listed.
        assertTrue(shown, shown.contains("李老师 | +关注") && shown.contains("陈专家 | +关注") && !shown.contains("张爸爸"));
        // Following adds the teacher's id to the signed-in user's follow list, and the row
        // switches to the followed label.
        row(list, "李老师").findViewById(R.id.tv_att_select).performClick();
        Idle.idle();
        assertEquals("[" + teacher.uId + "]", Friends.following(me).toString());
        assertTrue(Screens.text(list), Screens.text(list).contains("李老师 | 已关注"));

        page.findViewById(R.id.order).performClick();
        VOrderActivity order = Screens.next(page, VOrderActivity.class);
        // Applying records the user in vOrders, shows a toast and finishes the screen.
        order.findViewById(R.id.vorder_apply).performClick();
        Idle.idle();
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        assertTrue(order.isFinishing());
        assertEquals("[" + me + "]", Questions.vOrders.toString());
    }

    @Test
    public void teacherSearchNeedsANameAndShowsWhomItFinds() {
        String me = signIn("王妈妈", 0);
        // Followed beforehand so the search result shows the followed label.
        Friends.following(me).add(user("李老师", 6).uId);
        user("李专家", 7);
        SchoolAttentionActivity page = Screens.open(SchoolAttentionActivity.class, new Intent());
        page.findViewById(R.id.search_user).performClick();
        SearchTeacherActivity search = Screens.next(page, SearchTeacherActivity.class);
        // An empty name is refused before any search runs.
        search.findViewById(R.id.ibtnSearch).performClick();
        assertEquals("请输入老师姓名", ShadowToast.getTextOfLatestToast());
        EditText name = (EditText) search.findViewById(R.id.searchInput);
        // This name matches no listed teacher, so the empty notice is shown.
        name.setText("王");
        search.findViewById(R.id.ibtnSearch).performClick();
        Idle.idle();
        assertTrue(Screens.text(search), Screens.text(search).contains("暂无推荐关注"));
        // The teacher is found and the other user with the same leading character is not.
        name.setText("李");
        search.findViewById(R.id.ibtnSearch).performClick();
        Idle.idle();
        String shown = Screens.text(search.findViewById(R.id.listView));
        assertTrue(shown, shown.contains("李老师 | 已关注") && !shown.contains("李专家"));
        assertFalse(Screens.text(search), Screens.text(search).contains("暂无推荐关注"));
    }

    @Test
    public void assessmentIsBookedWithAMobileNumber() {
        String me = signIn("王妈妈", 0);
        // Another user's booking is seeded first, so the count after this user books is 2.
        Questions.bookings.put(user("张爸爸", 0).uId, "13900000000");
        AssessOrderActivity order = Screens.open(AssessOrderActivity.class, new Intent());
        assertEquals(View.VISIBLE, order.findViewById(R.id.bookForm).getVisibility());
        EditText phone = (EditText) order.findViewById(R.id.et_phone);
        // A five-digit number is rejected and no booking is stored for this user.
        phone.setText("12345");
        order.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        assertFalse(Questions.bookings.containsKey(me));
        phone.setText("13812345678");
        order.findViewById(R.id.btn_submit).performClick();
        Idle.idle();
        assertTrue(Screens.text(order), Screens.text(order).contains("恭喜您成功预约！"));
        assertEquals("13812345678", Questions.bookings.get(me));

        // Reopened after booking, the form is hidden and the count of bookings is shown instead.
        AssessOrderActivity again = Screens.open(AssessOrderActivity.class, new Intent());
        assertEquals(View.GONE, again.findViewById(R.id.bookForm).getVisibility());
        assertEquals("2", Screens.text(again.findViewById(R.id.tv_counts)));
    }
}
