/*
 * Restarts the news list from the first page by setting isRefresh, resetting pageIndex to 1 and
 * calling loadData.
 */
package com.talrorel.activity.my;

import com.talrorel.view.pull.RefleshListView;

class NewsListRefreshListener implements RefleshListView.OnRefreshListener {
    final NewsListActivity activity;

    NewsListRefreshListener(NewsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.isRefresh = true;
        this.activity.pageIndex = 1;
        this.activity.loadData();
    }
}
