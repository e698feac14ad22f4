/*
 * Handles load-more by clearing the activity's isRefresh flag, stepping pageIndex up by one and
 * calling registerRequests to fetch that page.
 */
package com.talrorel.activity.my;

import com.talrorel.view.pull.RefleshListView;

class MorePublishLoadMoreListener implements RefleshListView.OnLoadMoreListener {
    final MorePublishActivity activity;

    MorePublishLoadMoreListener(MorePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        this.activity.isRefresh = false;
        this.activity.pageIndex += 1;
        this.activity.registerRequests();
    }
}
