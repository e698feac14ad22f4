/*
 * Forwards each pull-to-refresh gesture on the list to the owning user screen, which reruns
 * registerRequests.
 */
package com.talrorel.activity.userinfo;

import com.talrorel.view.pull.RefleshListView;

class UserInfoRefreshListener implements RefleshListView.OnRefreshListener {

    UserInfoActivity owner;

    UserInfoRefreshListener(UserInfoActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.registerRequests();
    }
}
