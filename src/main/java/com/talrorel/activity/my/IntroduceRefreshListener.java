/*
 * Handles a pull-to-refresh by setting the activity's refresh flag, resetting pageIndex and
 * calling registerRequests to fetch again.
 */
package com.talrorel.activity.my;

import com.talrorel.view.pull.RefleshListView;

class IntroduceRefreshListener implements RefleshListView.OnRefreshListener {
    final IntroduceListActivity activity;

    IntroduceRefreshListener(IntroduceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.refresh = true;
        // This screen restarts paging at 0, while the publish and news list refresh listeners
        // restart at 1.
        this.activity.pageIndex = 0;
        this.activity.registerRequests();
    }
}
