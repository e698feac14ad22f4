/*
 * Clears the hot group screen's refresh flag before calling loadData, so the request that follows
 * is a next page rather than a first-page reload.
 */
package com.talrorel.activity.im;

import com.talrorel.view.pull.RefleshListView;

/**
 * Load-more appends the next page of groups.
 */
class LoadMoreListener3 implements RefleshListView.OnLoadMoreListener {
    private final HotGroupActivity activity;

    LoadMoreListener3(HotGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.refresh = false;
        activity.loadData();
    }
}
