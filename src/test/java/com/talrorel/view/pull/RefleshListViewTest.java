/*
 * Opens the user-info screen for a user whose nickname is 小明妈妈, changes that nickname on the
 * server side only, then drags the list down and checks that the header label now shows 小红妈妈, so
 * the pull gesture must load the profile again.
 */
package com.talrorel.view.pull;

import android.content.Intent;
import android.widget.TextView;

import com.talrorel.Idle;
import com.talrorel.Screens;
import com.talrorel.activity.userinfo.UserInfoActivity;
import com.talrorel.school.add.R;
import com.talrorel.view.Touch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Accounts;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;

/** A profile screen: pulling its list down refreshes it from the server. */
@RunWith(RobolectricTestRunner.class)
public class RefleshListViewTest {

    @Test
    public void pullDownReloadsTheProfile() {
        StandInServer.reset();
        Accounts.User user = Screens.user("小明妈妈", 0);
        UserInfoActivity screen = Screens.open(UserInfoActivity.class, new Intent().putExtra("uid", user.uId));
        TextView name = (TextView) screen.findViewById(R.id.tv_userinfo_head_nikcname);
        assertEquals("小明妈妈", name.getText().toString());

        // The label can only pick this up through a fresh load, since nothing else tells the
        // screen about the change.
        user.nickName = "小红妈妈";
        RefleshListView list = (RefleshListView) screen.findViewById(R.id.listview);
        // Drags 690 px straight down from near the top of the list.
        Touch.drag(list, 100, 10, 100, 700);
        Idle.idle();
        assertEquals("小红妈妈", name.getText().toString());
    }
}
