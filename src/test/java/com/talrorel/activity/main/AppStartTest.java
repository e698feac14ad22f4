/*
 * Drives the app's first run under Robolectric. Signed out, the guide shows register and login and
 * hides the start layout. After Screens.signIn, a fresh guide shows start, and clicking it opens
 * MainFramgentActivity, which begins on the help fragment. Each tab click is followed by Idle.idle
 * so the fragment switch can finish before currentFragment is checked for its type and visibility.
 */
package com.talrorel.activity.main;

import android.content.Intent;
import android.view.View;

import com.talrorel.Idle;
import com.talrorel.Screens;
import com.talrorel.framgent.CircleFramgent;
import com.talrorel.framgent.FindFramgent;
import com.talrorel.framgent.HelpFramgent;
import com.talrorel.framgent.MyFramgent;
import com.talrorel.school.add.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start: launcher splash, the guide, "start" to the main screen, and each of its tabs. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherGuideMainAndTabs() {
        GuideActivity guide = Screens.guide();
        assertEquals(View.VISIBLE, guide.findViewById(R.id.ib_register).getVisibility());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.ib_Login).getVisibility());

        assertEquals(View.GONE, guide.findViewById(R.id.lay_start).getVisibility());

        // Once signed in (a saved access token), the guide offers "start" instead.
        Screens.signIn("王妈妈", 0);
        guide = Screens.open(GuideActivity.class, new Intent());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.lay_start).getVisibility());
        guide.findViewById(R.id.lay_start).performClick();
        MainFramgentActivity main = Screens.next(guide, MainFramgentActivity.class);
        Screens.print("main", main);
        assertTrue(main.currentFragment instanceof HelpFramgent);

        // tabs and shown are parallel arrays: clicking entry i must show the fragment class at
        // entry i. Help comes last, so the loop also checks that the starting fragment returns
        // after the others have been shown.
        int[] tabs = {R.id.tab_find, R.id.tab_circle, R.id.tab_my, R.id.tab_help};
        Class<?>[] shown = {FindFramgent.class, CircleFramgent.class, MyFramgent.class, HelpFramgent.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            Idle.idle();
            assertTrue(shown[i].isInstance(main.currentFragment));
            assertTrue(main.currentFragment.isVisible());
            Screens.print(shown[i].getSimpleName(), main);
        }
    }
}
