package com.talrorel.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.talrorel.Idle;
import com.talrorel.Screens;
import com.talrorel.school.add.R;
import com.talrorel.view.Touch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import standin.Questions;
import standin.StandInServer;

import static com.talrorel.Screens.clickRow;
import static com.talrorel.Screens.row;
import static com.talrorel.Screens.signIn;
import static com.talrorel.Screens.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The questions and answers screens (older screens): the question list, a question with its answers, asking and answering. */
@RunWith(RobolectricTestRunner.class)
public class QuestionsTest {

    @Before
    public void clean() {
        StandInServer.reset();
    }

    /** An answered question, asked and answered at the given times. */
    static Questions.Question answered(String asker, String teacher, String content, long time) {
        Questions.Question q = Questions.ask(asker, content, null);
        q.createTime = time;
        Questions.reply(q.id, teacher, "答" + content).createTime = time + 1;
        return q;
    }

    /** Drags the list up twice: to its end, then past it, which loads the next page. */
    static void loadMore(ListView list) {
        for (int i = 0; i < 2; i++) {
            Touch.drag(list, 100, list.getHeight() - 10, 100, -500);
            Idle.idle();
        }
    }

    /** The texts of all the list's rows, one line each, as the list shows them when scrolled to. */
    static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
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
        for (int i = 1; i <= 12; i++) answered(me, teacher, "问题" + i, hourAgo + i * 60000);
        Questions.ask(me, "没人答的问题", null);
        AnswerListActivity screen = Screens.open(AnswerListActivity.class, new Intent());
        ListView list = (ListView) screen.findViewById(R.id.answer_list);
        String shown = Screens.text(list);
        assertTrue(shown, shown.contains("下拉刷新 | 问：问题12 | 王妈妈 | 48分钟前 | 李老师：答问题12 | 问：问题11"));
        loadMore(list);
        shown = rows(list);
        assertTrue(shown, shown.contains("问：问题3 | 王妈妈 | 57分钟前 | 李老师：答问题3\n问：问题2 ") && shown.contains("问：问题1 "));
        assertFalse(shown, shown.contains("没人答的问题"));

        answered(me, teacher, "新问题", System.currentTimeMillis());
        for (int i = 0; i < 2; i++) { // back to the top, then pulled down
            Touch.drag(list, 100, 10, 100, 700);
            Idle.idle();
        }
        assertTrue(rows(list), rows(list).startsWith("下拉刷新\n问：新问题 | 王妈妈 | 刚刚 | 李老师：答新问题\n问：问题12 "));
    }
}
