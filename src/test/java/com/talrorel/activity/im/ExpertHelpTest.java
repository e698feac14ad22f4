package com.talrorel.activity.im;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.talrorel.Idle;
import com.talrorel.Screens;
import com.talrorel.activity.main.MainFramgentActivity;
import com.talrorel.school.add.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Experts;
import standin.StandInServer;

import static com.talrorel.Screens.openMain;
import static com.talrorel.Screens.signIn;
import static com.talrorel.Screens.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Expert help: experts by column and nearby, the chat with an expert. */
@RunWith(RobolectricTestRunner.class)
public class ExpertHelpTest {

    @Before
    public void clean() {
        StandInServer.reset();
    }

    @Test
    public void columnListsItsExpertsNearestFirstAndOpensTheChat() {
        String me = signIn("王妈妈", 0);
        Experts.Column math = Experts.column("数学");
        Experts.top("学科辅导", math, Experts.column("语文"));
        Experts.expert(user("远老师", 7).uId, 40.5, 117.0, math.id).agencyName = "启明教育";
        String near = user("近老师", 7).uId;
        Experts.expert(near, 39.92, 116.41, math.id).title = "高级教师";
        Experts.expert(user("语文老师", 7).uId, 39.915, 116.404, Experts.top("语文").id);
        MainFramgentActivity main = openMain(new Intent());
        ((GridView) main.findViewById(R.id.child_grid_view)).getChildAt(0).performClick();
        ChildColumnActivity columns = Screens.next(main, ChildColumnActivity.class);
        ((GridView) columns.findViewById(R.id.child_grid_view)).getChildAt(0).performClick();
        LbsUserByColumnActivity list = Screens.next(columns, LbsUserByColumnActivity.class);
        String shown = Screens.text(list);
        assertTrue(shown, shown.startsWith("数学专家") && shown.indexOf("近老师") < shown.indexOf("远老师"));
        assertFalse(shown, shown.contains("语文老师"));

        list.findViewById(R.id.tv_help).performClick();
        PrivateChatActivity chat = Screens.next(list, PrivateChatActivity.class);
        assertTrue(Screens.text(chat), Screens.text(chat).contains("向专家近老师求助"));
        Idle.idle();
        assertEquals(me, Experts.asks.get(0).userId);
    }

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
        assertTrue(shown, shown.indexOf("心理老师") < shown.indexOf("近老师") && shown.indexOf("近老师") < shown.indexOf("远老师"));

        list.findViewById(R.id.tv_lbs).performClick();
        Idle.idle();
        shown = Screens.text(list);
        assertTrue(shown, shown.indexOf("远老师") < shown.indexOf("心理老师") && shown.indexOf("心理老师") < shown.indexOf("近老师"));

        list.findViewById(R.id.tv_all).performClick();
        Idle.idle();
        ViewGroup popup = (ViewGroup) list.columnPopup.getContentView();
        ((ListView) popup.getChildAt(0)).getChildAt(1).performClick();
        Idle.idle();
        ((ListView) popup.getChildAt(1)).getChildAt(0).performClick();
        Idle.idle();
        shown = Screens.text(list);
        assertTrue(shown, shown.contains("远老师") && shown.contains("近老师"));
        assertFalse(shown, shown.contains("心理老师"));
    }
}
