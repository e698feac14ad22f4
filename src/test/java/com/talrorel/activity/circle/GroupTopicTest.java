/*
 * Exercises the older circle screens for a group's topics and a circle's introduction. topics
 * starts the topic list from a host activity the way its callers would. listCalls counts post-list
 * requests in the StandInServer's call log, so a test can tell whether a sort or tab change
 * reloaded the list. The tests check the publish intents, the sort popup and the expert tab, and
 * the introduction before its circle has loaded.
 */
package com.talrorel.activity.circle;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrorel.R;
import com.talrorel.Idle;
import com.talrorel.Screens;
import com.talrorel.activity.circle.posts.PublishPostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import standin.StandInServer;

import static com.talrorel.Screens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older circle screens: a circle's topics by group and its introduction. Their circle and post
 * paths are the main version's (stand-in Circles and Posts), so these tests keep to what the screens
 * do themselves.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupTopicTest {

    @Before
    public void clean() {
        StandInServer.reset();
    }

    static GroupTopicListActivity topics(String groupId) {
        // Screens.host supplies an activity to start from, and the trailing false is passed on as
        // given.
        Activity host = Screens.host();
        GroupTopicListActivity.start(host, groupId, false);
        return Screens.next(host, GroupTopicListActivity.class);
    }

    static int listCalls() {
        // Counting one exact path keeps other requests in the log from changing the differences
        // taken in the sort test.
        return Collections.frequency(StandInServer.calls, "/circle/postList.do");
    }

    @Test
    public void publishButtonsOpenPublishingInTheCircle() {
        signIn("王妈妈", 0);
        GroupTopicListActivity list = topics("g1");
        list.findViewById(R.id.publishTopicButton).performClick();
        Intent post = Screens.nextIntent(list, PublishPostActivity.class);
        assertEquals("g1", post.getStringExtra("circleId"));
        // Topic publishing carries post type 1 and asking carries type 2. The default of 0 makes a
        // missing extra fail both checks.
        assertEquals(1, post.getIntExtra("postType", 0));
        list.findViewById(R.id.publishAskButton).performClick();
        assertEquals(2, shadowOf(list).getNextStartedActivity().getIntExtra("postType", 0));
    }

    @Test
    public void sortAndTabsReloadThePages() {
        signIn("王妈妈", 0);
        GroupTopicListActivity list = topics("g1");
        // The baseline is taken after the first load, so later checks compare only the increments.
        int calls = listCalls();
        list.findViewById(R.id.sortLabel).performClick();
        Idle.idle();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView options = (ListView) popup.findViewById(R.id.contentList);
        assertEquals("最新回复 | 最新发布 | 只看精华", Screens.text(options));
        // Position 1 picks the second option of the three listed.
        options.performItemClick(options.getChildAt(1), 1, 1);
        Idle.idle();
        assertEquals("最新发布", ((TextView) list.findViewById(R.id.sortLabel)).getText().toString());
        // One sort change must cause exactly one more list request.
        assertEquals(calls + 1, listCalls());

        assertEquals(View.GONE, list.findViewById(R.id.ownerInfoLayout).getVisibility());
        // The tab sits in the list's header view, not in the activity layout, so it is looked up
        // through headerView.
        list.headerView.findViewById(R.id.tab_askExperts).performClick();
        Idle.idle();
        assertEquals(View.VISIBLE, list.findViewById(R.id.ownerInfoLayout).getVisibility());
        // The tab switch shows the owner info and makes a second reload, two in total since the
        // baseline.
        assertEquals(calls + 2, listCalls());
        list.findViewById(R.id.ownerExpand).performClick();
        assertEquals("展开", ((TextView) list.findViewById(R.id.ownerExpand)).getText().toString());
    }

    @Test
    public void introductionWaitsForItsCircle() {
        signIn("王妈妈", 0);
        CircleIntroductionActivity intro = Screens.open(CircleIntroductionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CircleIntroductionActivity.class).putExtra("groupId", "g1"));
        // The share button and the title info stay hidden while the circle has not loaded.
        assertEquals(View.GONE, intro.findViewById(R.id.share_btn).getVisibility());
        assertEquals(View.GONE, intro.findViewById(R.id.circle_title_info).getVisibility());
        intro.findViewById(R.id.more_owner).performClick();
        // The owner link is not supported and answers with a toast.
        assertEquals("该功能暂不支持..", ShadowToast.getTextOfLatestToast());
        intro.findViewById(R.id.join_btn).performClick(); // nothing to join before the circle is there
        Idle.idle();
        intro.findViewById(R.id.back_btn).performClick();
        // The back button finishes the screen even though the circle never loaded.
        assertTrue(intro.isFinishing());
    }
}
