package com.talrorel.activity.circle;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrorel.activity.circle.posts.PostDetailActivity;
import com.talrorel.activity.circle.posts.PostListActivity;

import com.talrorel.Idle;
import com.talrorel.Screens;
import com.talrorel.activity.main.MainFramgentActivity;
import com.talrorel.school.add.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Circles;
import standin.Posts;
import standin.StandInServer;

import static com.talrorel.Screens.openMain;
import static com.talrorel.Screens.signIn;
import static com.talrorel.Screens.user;

@RunWith(RobolectricTestRunner.class)
public class CirclesTest {

    @Before
    public void clean() {
        StandInServer.reset();
    }

    @Test
    public void explore() {
        String me = signIn("王妈妈", 0);
        String teacher = user("李老师", 6).uId;
        Circles.Circle c = Circles.circle("三年级家长圈", 1, teacher);
        Circles.join(me, c);
        Circles.join(teacher, c);
        Circles.circle("小升初", 1);
        Posts.publish(teacher, c.circleId, "期中复习安排", "下周一开始复习");
        Circles.focus(0, c.circleId, "圈子推荐");
        MainFramgentActivity main = openMain(new Intent());
        main.findViewById(R.id.tab_circle).performClick();
        Idle.idle();
        System.out.println("SHOWN " + Screens.text(main));
        click(main.getWindow().getDecorView(), "三年级家长圈");
        PostListActivity list = Screens.next(main, PostListActivity.class);
        System.out.println("SHOWN " + Screens.text(list));
        android.widget.ListView lv = (android.widget.ListView) list.findViewById(R.id.answer_list);
        System.out.println("INFO count=" + lv.getAdapter().getCount() + " children=" + lv.getChildCount() + " h=" + lv.getHeight() + " calls=" + StandInServer.calls);
        click(list.getWindow().getDecorView(), "期中复习安排");
        PostDetailActivity detail = Screens.next(list, PostDetailActivity.class);
        System.out.println("SHOWN " + Screens.text(detail));
        System.out.println("CALLS " + StandInServer.calls);
    }

    /** Clicks the nearest clickable view around the text view that shows the text. */
    static void click(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError(text + " not shown in " + Screens.text(root));
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        Idle.idle();
    }

    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }
}
