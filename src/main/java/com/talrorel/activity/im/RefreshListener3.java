/*
 * Answers a pull on the hot group list by calling resetToFirstPage, not refresh as its empty-list
 * retry does.
 */
package com.talrorel.activity.im;

import com.talrorel.view.pull.RefleshListView;

/**
 * Pull-to-refresh reloads the first page of groups.
 */
class RefreshListener3 implements RefleshListView.OnRefreshListener {
    private final HotGroupActivity activity;

    RefreshListener3(HotGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.resetToFirstPage();
    }
}
