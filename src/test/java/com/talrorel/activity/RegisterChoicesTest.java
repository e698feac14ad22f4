/*
 * Drives the role chooser and the follow page shown after registering, opening each with an
 * explicit intent as a host screen would. The first test clicks each role view and checks two
 * things: the role number stored in the account settings, and that the login screen starts next.
 * The second test seeds teachers and pages through the recommendations in batches. It then follows
 * every teacher shown and leaves for the main screen.
 */
package com.talrorel.activity;

import android.content.Intent;
import android.widget.ListView;

import com.talrorel.Idle;
import com.talrorel.R;
import com.talrorel.Screens;
import com.talrorel.activity.main.MainFramgentActivity;
import com.talrorel.activity.regist.LoginActivity;
import com.talrorel.application.TalroRelApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.Friends;
import standin.StandInServer;

import static com.talrorel.Screens.signIn;
import static com.talrorel.Screens.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The choices around registering, started as their hosts would (nothing in the build does): the role, and the
 * people to follow once registered.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterChoicesTest {

    @Before
    public void clean() {
        // Clearing users, follows and recorded calls before each test keeps counts such as the
        // batch sizes below from depending on an earlier test.
        StandInServer.reset();
    }

    static <T extends android.app.Activity> T open(Class<T> screen) {
        // The intent is built on the application context, so the screen opens with no caller
        // activity behind it.
        return Screens.open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    @Test
    public void theRoleChosenIsSavedAndTheLoginOpens() {
        ChooseRoseActivity roles = open(ChooseRoseActivity.class);
        roles.findViewById(R.id.rose_parent).performClick();
        // The parent view stores role 1 and the user view stores role 0. After each click the
        // login screen must have been started, so both roles lead to login.
        assertEquals(1, TalroRelApplication.AccountManager.getSettings().getRole());
        Screens.next(roles, LoginActivity.class);
        roles.findViewById(R.id.rose_user).performClick();
        assertEquals(0, TalroRelApplication.AccountManager.getSettings().getRole());
        Screens.next(roles, LoginActivity.class);
    }

    @Test
    public void recommendedPeopleComeByBatchesAndAreAllFollowed() {
        String me = signIn("王妈妈", 0);
        // With no other users seeded, the page has nothing to recommend and shows its empty
        // message.
        assertTrue(Screens.text(open(RegistAttentionActivity.class)).contains("暂无推荐关注"));

        List<String> teachers = new ArrayList<>();
        // The eleven role-6 users are made in order, and their ids are kept so the follow result
        // can be compared by position.
        for (int i = 1; i <= 11; i++) teachers.add(user("老师" + i, 6).uId);
        RegistAttentionActivity page = open(RegistAttentionActivity.class);
        ListView list = page.findViewById(R.id.listView);
        // Eleven recommendations split into batches of ten and one (11 = 10 + 1), so the first
        // page holds ten rows and the next holds one.
        assertEquals(10, list.getAdapter().getCount());
        page.findViewById(R.id.rushButton).performClick();
        Idle.idle();
        assertEquals(1, list.getAdapter().getCount());
        String shown = Screens.text(list);
        assertTrue(shown, shown.contains("老师11") && shown.contains("+关注"));
        page.findViewById(R.id.rushButton).performClick(); // past the last batch: the batch stays, the next is the first
        Idle.idle();
        assertEquals(1, list.getAdapter().getCount());
        // A third refresh wraps back to the first batch of ten.
        page.findViewById(R.id.rushButton).performClick();
        Idle.idle();
        assertEquals(10, list.getAdapter().getCount());

        page.findViewById(R.id.followAllButton).performClick();
        Idle.idle();
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // Following all acts only on the batch shown, which holds the first ten teachers in
        // creation order. The eleventh is not followed.
        assertEquals(teachers.subList(0, 10), new ArrayList<>(Friends.following(me)));
        shown = Screens.text(list);
        assertTrue(shown, shown.contains("已关注") && !shown.contains("+关注"));

        page.findViewById(R.id.joinButton).performClick();
        // Joining starts the main screen and also finishes this page.
        Screens.nextIntent(page, MainFramgentActivity.class);
        assertTrue(page.isFinishing());
    }
}
