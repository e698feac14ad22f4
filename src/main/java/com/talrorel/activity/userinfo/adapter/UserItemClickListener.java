/*
 * Opens the profile screen for the user bound to a list row when the row itself is tapped, using
 * the adapter's activity as the starting context.
 */
package com.talrorel.activity.userinfo.adapter;

import android.view.View;

import com.talrorel.activity.userinfo.UserInfoActivity;
import com.talrorel.entity.User;

class UserItemClickListener implements View.OnClickListener {

    UserListAdapter adapter;
    User user;

    UserItemClickListener(UserListAdapter adapter, User user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        UserInfoActivity.startWithUid(adapter.activity, user.getuId());

    }
}
