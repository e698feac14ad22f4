package com.talrorel.framgent;

import android.content.Intent;
import android.widget.GridView;

import com.talrorel.Idle;
import com.talrorel.Screens;
import com.talrorel.activity.im.ChildColumnActivity;
import com.talrorel.activity.main.MainFramgentActivity;
import com.talrorel.activity.userinfo.HelpPeopleActivity;
import com.talrorel.school.add.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.rong.message.TextMessage;
import standin.Experts;
import standin.News;
import standin.StandInServer;

import static com.talrorel.Screens.openMain;
import static com.talrorel.Screens.signIn;
import static com.talrorel.Screens.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The main screen's tabs (help, find) and the screens they open, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TabScreensTest {

    @Before
    public void clean() {
        StandInServer.reset();
    }

    static void chat(String from, String to, String text) {
        Screens.send(from, to, TextMessage.obtain(text));
    }

    @Test
    public void helpTabShowsExpertColumnsAndAChatThatArrives() {
        String me = signIn("王妈妈", 0);
        String expert = user("李老师", 6).uId;
        Experts.top("学习方法");
        Experts.top("心理辅导");
        MainFramgentActivity main = openMain(new Intent());
        assertTrue(Screens.text(main).contains("学习方法 | 心理辅导"));

        chat(expert, me, "明天下午有空吗");
        String shown = Screens.text(main);
        assertTrue(shown, shown.contains("李老师") && shown.contains("明天下午有空吗"));
        assertEquals("1", Screens.text(main.findViewById(R.id.tv_unread)));
    }

    @Test
    public void columnGridOpensChildColumns() {
        signIn("王妈妈", 0);
        Experts.top("学习方法");
        Experts.top("学科辅导", Experts.column("数学"), Experts.column("语文"));
        MainFramgentActivity main = openMain(new Intent());
        GridView grid = (GridView) main.findViewById(R.id.child_grid_view);
        grid.getChildAt(1).performClick();
        ChildColumnActivity columns = Screens.next(main, ChildColumnActivity.class);
        String shown = Screens.text(columns);
        assertTrue(shown, shown.contains("学习方法 | 学科辅导") && shown.contains("数学 | 语文"));
    }

    @Test
    public void findTabShowsTheFollowedColumns() {
        String me = signIn("王妈妈", 0);
        News.follow(me, News.column("升学资讯"));
        News.column("育儿");
        MainFramgentActivity main = openMain(new Intent());
        main.findViewById(R.id.tab_find).performClick();
        Idle.idle();
        String shown = Screens.text(main);
        assertTrue(shown, shown.contains("推荐 | 升学资讯 | 工具"));
        assertFalse(shown.contains("育儿"));
    }

    @Test
    public void helpPeopleListsWhoAskedByTab() {
        String me = signIn("李老师", 6);
        Experts.ask(me, user("王妈妈", 0).uId, "孩子不爱写作业", false);
        Experts.ask(me, user("张爸爸", 0).uId, "怎么提高数学成绩", true);
        MainFramgentActivity main = openMain(new Intent());
        HelpPeopleActivity.start(main);
        HelpPeopleActivity people = Screens.next(main, HelpPeopleActivity.class);
        String shown = Screens.text(people);
        assertTrue(shown, shown.contains("累计求助 2") && shown.contains("王妈妈") && shown.contains("孩子不爱写作业"));
        assertFalse(shown.contains("张爸爸"));
        people.findViewById(R.id.tv_yes).performClick();
        Idle.idle();
        shown = Screens.text(people);
        assertTrue(shown, shown.contains("张爸爸") && shown.contains("怎么提高数学成绩"));
        assertFalse(shown.contains("王妈妈"));
    }
}
