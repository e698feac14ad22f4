/*
 * Handles the list's load-more event by clearing the activity's refresh flag, stepping pageIndex
 * up by one and calling registerRequests to fetch that page.
 */
package com.talrorel.activity.my;

import com.talrorel.view.pull.RefleshListView;

class IntroduceLoadMoreListener implements RefleshListView.OnLoadMoreListener {
    final IntroduceListActivity activity;

    IntroduceLoadMoreListener(IntroduceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        this.activity.refresh = false;
        this.activity.pageIndex += 1;
        this.activity.registerRequests();
    }
}
