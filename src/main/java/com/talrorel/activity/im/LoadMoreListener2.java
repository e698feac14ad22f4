/*
 * Clears the expert screen's refresh flag before calling loadData, so the request that follows is
 * a next page rather than a first-page reload.
 */
package com.talrorel.activity.im;

import com.talrorel.view.pull.RefleshListView;

/**
 * Load-more appends the next page of experts.
 */
class LoadMoreListener2 implements RefleshListView.OnLoadMoreListener {
    private final HelpUserListActivity activity;

    LoadMoreListener2(HelpUserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.refresh = false;
        activity.loadData();
    }
}
