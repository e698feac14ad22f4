/*
 * Clears the activity list's refresh flag before calling loadData, so the request that follows is
 * a next page rather than a first-page reload.
 */
package com.talrorel.activity.im;

import com.talrorel.view.pull.RefleshListView;

/**
 * Load-more appends the next page of activities.
 */
class LoadMoreListener4 implements RefleshListView.OnLoadMoreListener {
    private final ActiviesListActivity activity;

    LoadMoreListener4(ActiviesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.refresh = false;
        activity.loadData();
    }
}
