/*
 * Answers a pull on the expert list by calling the activity's refresh, the same call the
 * empty-list retry makes.
 */
package com.talrorel.activity.im;

import com.talrorel.view.pull.RefleshListView;

/**
 * Pull-to-refresh reloads the first page of experts.
 */
class RefreshListener2 implements RefleshListView.OnRefreshListener {
    private final HelpUserListActivity activity;

    RefreshListener2(HelpUserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.refresh();
    }
}
