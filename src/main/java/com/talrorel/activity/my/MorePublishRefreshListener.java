/*
 * Handles pull-to-refresh by setting isRefresh, resetting pageIndex to 1 and calling
 * registerRequests, so paging starts over from the first page.
 */
package com.talrorel.activity.my;

import com.talrorel.view.pull.RefleshListView;

class MorePublishRefreshListener implements RefleshListView.OnRefreshListener {
    final MorePublishActivity activity;

    MorePublishRefreshListener(MorePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.isRefresh = true;
        this.activity.pageIndex = 1;
        this.activity.registerRequests();
    }
}
