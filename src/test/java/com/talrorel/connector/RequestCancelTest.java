/*
 * Checks that an answer arriving after its screen was left changes nothing on it. One
 * UserInfoActivity loads normally to show the nickname; a second is built and left while the
 * StandInServer class lock is held, so the server can answer only afterwards.
 */
package com.talrorel.connector;

import android.content.Intent;
import android.widget.TextView;

import com.talrorel.Idle;
import com.talrorel.Screens;
import com.talrorel.activity.userinfo.UserInfoActivity;
import com.talrorel.school.add.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A screen's requests carry its tag; leaving the screen cancels them, so a late answer reaches no one. */
@RunWith(RobolectricTestRunner.class)
public class RequestCancelTest {

    @Test
    public void leavingScreenCancelsItsRequests() throws Exception {
        StandInServer.reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)
                .putExtra("uid", Screens.user("小林", 0).uId);

        UserInfoActivity shown = Screens.open(UserInfoActivity.class, intent);
        assertEquals("小林", nickname(shown));

        // Clearing the log first lets the later check prove the left screen did send its request.
        StandInServer.calls.clear();
        UserInfoActivity left;
        synchronized (StandInServer.class) { // the server (answering under this lock) answers once the screen is left
            left = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
            left.findViewById(R.id.leftButton).performClick();
        }
        // After idling, the call is logged yet the nickname stays empty, so the late answer was
        // not applied.
        Idle.idle();
        assertTrue(StandInServer.calls.contains("/contacts/user/get.do"));
        assertEquals("", nickname(left));
    }

    static String nickname(UserInfoActivity a) {
        return ((TextView) a.findViewById(R.id.tv_userinfo_head_nikcname)).getText().toString();
    }
}
