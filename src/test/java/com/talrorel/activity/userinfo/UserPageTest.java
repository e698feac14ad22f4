/*
 * Tests users' pages and the following and fans lists, seeding follow relations straight into
 * StandInServer's Friends, Profiles and Experts data after clean empties it. Each test signs in,
 * builds the relations, opens the main screen through myTab or openMain and walks on with
 * Screens.next. It checks what screens show through Screens.text and the server state next to it.
 * This shows that every follow or unfollow reaches both the screen and the server.
 */
package com.talrorel.activity.userinfo;

import android.content.Intent;
import android.view.View;

import com.talrorel.Screens;
import com.talrorel.activity.common.WebActivity;
import com.talrorel.activity.im.PrivateChatActivity;
import com.talrorel.activity.main.MainFramgentActivity;
import com.talrorel.school.add.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Experts;
import standin.Friends;
import standin.Profiles;
import standin.StandInServer;

import static com.talrorel.Screens.openMain;
import static com.talrorel.Screens.click;
import static com.talrorel.activity.my.MyTabTest.myTab;
import static com.talrorel.Screens.signIn;
import static com.talrorel.Screens.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Users' pages and the following and fans lists, from the "me" tab, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UserPageTest {

    @Before
    public void clean() {
        StandInServer.reset();
    }

    /** The tab counts both lists; the following list shows whom I follow, the fans list lets me follow a fan back. */
    @Test
    public void followingAndFansListsFollowBack() {
        String me = signIn("王妈妈", 0);
        String teacher = user("李老师", 1).uId, parent = user("张爸爸", 0).uId;
        Friends.following(me).add(teacher);
        Friends.following(parent).add(me);
        MainFramgentActivity main = myTab();
        assertEquals("1", Screens.text(main.findViewById(R.id.tv_my_head_attention)));
        assertEquals("1", Screens.text(main.findViewById(R.id.tv_my_head_fans)));

        click(main, R.id.ll_my_head_attention);
        AttentionListActivity following = Screens.next(main, AttentionListActivity.class);
        String shown = Screens.text(following.findViewById(R.id.attention_list));
        assertTrue(shown, shown.contains("李老师 | 已关注"));
        assertFalse(shown.contains("张爸爸"));

        click(main, R.id.ll_my_head_fans);
        FansListActivity fans = Screens.next(main, FansListActivity.class);
        View row = Screens.row(fans.findViewById(R.id.fans_list), "张爸爸");
        // The row's extra content segment is stripped first, so only the name and the
        // not-yet-followed button label are compared.
        assertEquals("张爸爸 | +关注", Screens.text(row).replace(" | 内容", ""));
        // The button on the same row follows back: the server's set gains the parent, and this row
        // view, not a reloaded one, changes its label.
        click(row.findViewById(R.id.tv_att_select));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Friends.following(me).contains(parent));
        assertTrue(Screens.text(row).contains("已关注"));
    }

    /** A fan's page, opened from the list: unfollow and follow again, with the fans count the server then holds. */
    @Test
    public void userPageFollowsAndUnfollows() {
        String me = signIn("王妈妈", 0);
        String teacher = user("李老师", 1).uId;
        Friends.following(me).add(teacher);
        Friends.following(teacher).add(me);
        MainFramgentActivity main = myTab();
        click(main, R.id.ll_my_head_fans);
        FansListActivity fans = Screens.next(main, FansListActivity.class);
        click(Screens.row(fans.findViewById(R.id.fans_list), "李老师"));
        UserInfoActivity page = Screens.next(fans, UserInfoActivity.class);
        assertEquals("李老师", Screens.text(page.findViewById(R.id.tv_userinfo_head_nikcname)));
        assertEquals("1", Screens.text(page.findViewById(R.id.tv_userinfo_head_fans)));

        // The first click unfollows; the server drops the relation and the page's fans count goes
        // from 1 to 0.
        click(page, R.id.but_userinfo_head_attention);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertFalse(Friends.following(me).contains(teacher));
        assertEquals("0", Screens.text(page.findViewById(R.id.tv_userinfo_head_fans)));
        // A second click on the same button follows again and the count returns to 1, so one
        // button serves both directions.
        click(page, R.id.but_userinfo_head_attention);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Friends.following(me).contains(teacher));
        assertEquals("1", Screens.text(page.findViewById(R.id.tv_userinfo_head_fans)));
    }

    /** An agency's expert: the help button opens the chat; a course teacher's lessons open the chat and the course page. */
    @Test
    public void expertPagesOpenTheChatAndTheCourse() {
        signIn("王妈妈", 0);
        // The second and third arguments are empty; only the agency's name is checked on the page.
        Profiles.Agency agency = Profiles.agency("启明教育", "", "");
        String expert = user("张专家", 6).uId, teacher = user("李老师", 6).uId;
        // Both users join the agency as experts; the second differs only in level 2, and below its
        // page hides the help button and lists lessons.
        Profiles.join(agency, Experts.expert(expert, 0, 0));
        Experts.Expert course = Experts.expert(teacher, 0, 0);
        course.level = 2;
        Profiles.join(agency, course);
        Experts.Lesson lesson = Experts.lesson(teacher, "小升初数学冲刺", 20, "六年级", "周六上午");
        MainFramgentActivity main = openMain(new Intent());

        UserInfoActivity.startWithUid(main, expert);
        UserInfoActivity page = Screens.next(main, UserInfoActivity.class);
        assertTrue(Screens.text(page).contains("启明教育"));
        // The help button opens a private chat with the expert and records an ask on the server,
        // the first in Experts.asks, naming that expert.
        click(page, R.id.but_userinfo_head_help);
        assertEquals(expert, Screens.next(page, PrivateChatActivity.class).getTargetUserId());
        assertEquals(expert, Experts.asks.get(0).expertId);

        UserInfoActivity.startWithUid(main, teacher);
        page = Screens.next(main, UserInfoActivity.class);
        assertEquals(View.GONE, page.findViewById(R.id.but_userinfo_head_help).getVisibility());
        assertTrue(Screens.text(page).contains("小升初数学冲刺"));
        // From the lesson, tv_advisory opens a chat with the teacher and tv_details opens a
        // WebActivity whose web_url is the course page carrying the lesson id and the teacher id.
        click(page, R.id.tv_advisory);
        assertEquals(teacher, Screens.next(page, PrivateChatActivity.class).getTargetUserId());
        click(page, R.id.tv_details);
        String url = Screens.next(page, WebActivity.class).getIntent().getStringExtra("web_url");
        assertTrue(url, url.contains("/App/course.html?") && url.contains("courseId=" + lesson.id) && url.contains("expertId=" + teacher));
    }
}
