/*
 * Exercises the family page fragment, which Screens.tab places into the main screen the way a tab
 * would. Tests seed expert tags, activities, competitions and groups, read the page's visible text
 * and click its entries, checking which screen each click starts. opened does that check for
 * entries whose screens are not inspected any further. One test opens the page twice to check that
 * the competition's unread dot depends on what was seen before.
 */
package com.talrorel.activity.im;

import android.content.Intent;
import android.view.View;

import com.talrorel.Idle;
import com.talrorel.Screens;
import com.talrorel.activity.main.MainFramgentActivity;
import com.talrorel.framgent.FamilyFramgent;
import com.talrorel.school.add.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Activities;
import standin.Experts;
import standin.Im;
import standin.StandInServer;

import static com.talrorel.Screens.openMain;
import static com.talrorel.Screens.signIn;
import static com.talrorel.Screens.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The family page (no screen hosts it: it is put into the main screen as a tab would be): labels, activities, competition, its entries. */
@RunWith(RobolectricTestRunner.class)
public class FamilyPageTest {

    @Before
    public void clean() {
        StandInServer.reset();
    }

    /** The screen that a click on the page opened. */
    static String opened(MainFramgentActivity main, View page, int id) {
        // getNextStartedActivity also removes the intent from the queue, so calls in a row each
        // see only their own click. If the click starts nothing it returns null, and the chained
        // call fails the test with a NullPointerException.
        page.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsLabelsActivitiesAndTheCompetition_andOpensItsScreens() {
        signIn("王妈妈", 0);
        // The expert's tag is what the page shows as a label.
        Experts.expert(user("李老师", 7).uId, 39.9, 116.4).tags.add("数学");
        Activities.add("周末亲子营", Activities.column("亲子"), 1);
        // Unlike the activity added with 1, this one, added with 0, is expected to be absent from
        // the page itself but reachable through its label.
        Activities.add("数学竞赛集训", Activities.column("竞赛"), 0, "数学");
        Activities.competition("数学竞赛报名", System.currentTimeMillis());
        Im.group("三年级家长群", user("张爸爸", 0).uId);
        MainFramgentActivity main = openMain(new Intent());
        View page = Screens.tab(main, new FamilyFramgent()).getView();
        String shown = Screens.text(page);
        // The label text comes right before the first activity, joined by ' | '.
        assertTrue(shown, shown.contains("数学 | 周末亲子营") && shown.contains("数学竞赛报名") && !shown.contains("数学竞赛集训"));

        Screens.tap(page, "数学");
        ActiviesListActivity labelled = Screens.next(main, ActiviesListActivity.class);
        assertTrue(Screens.text(labelled), Screens.text(labelled).startsWith("数学") && Screens.text(labelled).contains("数学竞赛集训"));
        page.findViewById(R.id.tv_help).performClick();
        String help = Screens.text(Screens.next(main, HelpUserListActivity.class));
        assertTrue(help, help.contains("李老师"));
        page.findViewById(R.id.tv_hot_question).performClick();
        assertTrue(Screens.text(Screens.next(main, HotGroupActivity.class)).contains("三年级家长群"));
        // These entries are checked only by the class of the screen they start.
        assertEquals(IMMessageListActivity.class.getName(), opened(main, page, R.id.lay_message));
        assertEquals(LessonListActivity.class.getName(), opened(main, page, R.id.tv_course));
        assertEquals(ActiviesListActivity.class.getName(), opened(main, page, R.id.lay_competition));
    }

    @Test
    public void aCompetitionSeenBeforeLosesItsDot_aNewOneShowsIt() {
        signIn("王妈妈", 0);
        Activities.competition("数学竞赛报名", System.currentTimeMillis() - 60000);
        MainFramgentActivity main = openMain(new Intent());
        // The first showing records this competition as seen, so on the second showing, a minute
        // after its time, the dot must be hidden.
        Screens.tab(main, new FamilyFramgent());
        View page = Screens.tab(main, new FamilyFramgent()).getView();
        assertTrue(Screens.text(page).contains("数学竞赛报名"));
        assertEquals(View.GONE, page.findViewById(R.id.tv_unread_circle_competition).getVisibility());

        // A competition stamped now is newer than the one already seen, so the next showing brings
        // the dot back.
        Activities.competition("作文大赛报名", System.currentTimeMillis());
        page = Screens.tab(main, new FamilyFramgent()).getView();
        assertTrue(Screens.text(page).contains("作文大赛报名"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_unread_circle_competition).getVisibility());
    }

    @Test
    public void theNextLabelsKeepTheShownOnesWhenThereAreNone() {
        signIn("王妈妈", 0);
        Experts.Expert expert = Experts.expert(user("李老师", 7).uId, 39.9, 116.4);
        expert.tags.add("数学");
        View page = Screens.tab(openMain(new Intent()), new FamilyFramgent()).getView();
        // Tags are cleared after the page is shown, so the next batch loaded by tv_next comes back
        // empty and the page must keep the label it already had.
        expert.tags.clear();
        page.findViewById(R.id.tv_next).performClick();
        Idle.idle();
        assertTrue(Screens.text(page), Screens.text(page).contains("数学"));
    }
}
