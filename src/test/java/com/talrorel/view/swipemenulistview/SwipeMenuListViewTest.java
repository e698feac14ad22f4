/*
 * Stores two saved discovery posts for the signed-in user in shared preferences and opens the
 * posts screen. It then swipes the older post's row to reveal its menu and taps the first button
 * in it. It checks that the row closes, that only the newer post stays in the list, and that the
 * stored cache keeps p1 and drops p2.
 */
package com.talrorel.view.swipemenulistview;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.talrorel.Idle;
import com.talrorel.Screens;
import com.talrorel.activity.discovery.DiscoveryPostsActivity;
import com.talrorel.preference.SharedPrefsHelper;
import com.talrorel.school.add.R;
import com.talrorel.view.Touch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Saved discovery posts: a swipe opens a row's delete menu, and delete removes that row's post. */
@RunWith(RobolectricTestRunner.class)
public class SwipeMenuListViewTest {

    @Test
    public void swipeOpensTheRowsMenuAndDeleteRemovesThatPost() {
        String me = Screens.signIn("王妈妈", 0);
        SharedPrefsHelper prefs = SharedPrefsHelper.getInstance(RuntimeEnvironment.getApplication());
        // The JSON is keyed by the id that signIn returned, so the screen finds these two posts
        // for this user; dateCreate 2000 against 1000 is what makes 春游 the newer post.
        prefs.putString("discovery_cache", "{\"" + me + "\":[{\"id\":\"p1\",\"contentType\":2,\"dateCreate\":2000,\"aTitle\":\"春游\"},"
                + "{\"id\":\"p2\",\"contentType\":2,\"dateCreate\":1000,\"aTitle\":\"家长会\"}]}");
        DiscoveryPostsActivity screen = Screens.open(DiscoveryPostsActivity.class, new Intent().putExtra("title", "帖子"));
        SwipeMenuListView list = (SwipeMenuListView) screen.findViewById(R.id.discover_posts_list);

        // Child 0 is the list's blank header; child 2 shows the older post, 家长会.
        View row = list.getChildAt(2);
        int y = (row.getTop() + row.getBottom()) / 2;
        // A right-to-left drag from 10 px inside the right edge to the middle, at the row's
        // vertical centre; a positive scrollX means the row slid over to uncover its menu.
        Touch.drag(list, list.getWidth() - 10, y, list.getWidth() / 2, y);
        assertTrue(row.getScrollX() > 0);
        ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0).performClick();
        Idle.idle();
        // Back at zero means the menu closed again after the delete.
        assertEquals(0, row.getScrollX());
        assertEquals("春游", Screens.text(list).split(" \\| ")[0]);
        assertEquals(2, list.getCount()); // the header and 春游
        assertTrue(prefs.getString("discovery_cache").matches(".*p1.*") && !prefs.getString("discovery_cache").contains("p2"));
    }
}
