/*
 * Checks the activity list reached from the family tab's filter button. Opened without a label, it
 * shows a column popup whose rows filter the list by column, and a second sort popup narrows it
 * further. Tapping an activity starts WebActivity on that activity's detail page. Started with a
 * label, the list builds no column popup at all.
 */
package com.talrorel.activity.im;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talrorel.Idle;
import com.talrorel.Screens;
import com.talrorel.activity.common.WebActivity;
import com.talrorel.activity.main.MainFramgentActivity;
import com.talrorel.framgent.FamilyFramgent;
import com.talrorel.school.add.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Activities;
import standin.Experts;
import standin.StandInServer;

import static com.talrorel.Screens.openMain;
import static com.talrorel.Screens.signIn;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The activity list from the family page's filter: its column popup, its sub-column popup, an activity's page. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

    @Before
    public void clean() {
        StandInServer.reset();
    }

    /**
     * Clicks a row of the ListView that is the first child of the popup's content. The first idle
     * lets that list lay out its rows, since getChildAt returns null for rows not yet laid out.
     * The second idle lets the filtering that the click starts complete.
     */
    static void pick(android.widget.PopupWindow popup, int row) {
        Idle.idle();
        ((ListView) ((ViewGroup) popup.getContentView()).getChildAt(0)).getChildAt(row).performClick();
        Idle.idle();
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void columnsAndSubColumnsFilterTheActivities() {
        signIn("王妈妈", 0);
        Experts.top("学科辅导");
        Experts.top("心理辅导");
        Activities.add("周末亲子营", Activities.column("亲子"), 1);
        String contest = Activities.column("竞赛");
        Activities.add("数学竞赛集训", contest, 0, "学科辅导");
        Activities.add("减压训练营", contest, 0, "心理辅导");
        MainFramgentActivity main = openMain(new Intent());
        Screens.tab(main, new FamilyFramgent()).getView().findViewById(R.id.tv_sx).performClick();
        ActiviesListActivity list = Screens.next(main, ActiviesListActivity.class);
        // Opening from the filter button shows the column popup straight away, before any click on
        // the list screen.
        assertTrue(list.columnPopup.isShowing());
        // Row 2 selects the contest column: afterwards both of its activities show, and the one in
        // the parent-child column does not.
        pick(list.columnPopup, 2);
        String shown = Screens.text(list);
        assertTrue(shown, shown.contains("竞赛") && shown.contains("数学竞赛集训") && shown.contains("减压训练营") && !shown.contains("周末亲子营"));

        list.findViewById(R.id.tv_lbs).performClick();
        // Row 1 of the sort popup keeps only the activity tagged with the second expert category.
        pick(list.sortPopup, 1);
        shown = Screens.text(list);
        assertTrue(shown, shown.contains("减压训练营") && !shown.contains("数学竞赛集训"));
        Screens.tap(list.getWindow().getDecorView(), "减压训练营");
        Intent page = shadowOf(list).getNextStartedActivity();
        // Tapping an activity opens its detail page in WebActivity through the web_url extra.
        assertTrue(page.getComponent().getClassName().equals(WebActivity.class.getName())
                && page.getStringExtra("web_url").endsWith("/activity/detail.html?id=3"));
    }

    @Test
    public void aLabelledListOpensNoPopup() {
        signIn("王妈妈", 0);
        MainFramgentActivity main = openMain(new Intent());
        ActiviesListActivity.start(main, "数学");
        ActiviesListActivity list = Screens.next(main, ActiviesListActivity.class);
        // A list started with a label leaves columnPopup null and does not show the default list
        // title.
        assertNull(list.columnPopup);
        assertFalse(Screens.text(list).contains("活动列表"));
    }
}
