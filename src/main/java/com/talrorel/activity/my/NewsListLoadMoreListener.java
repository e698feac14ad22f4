/*
 * Handles load-more by clearing the activity's isRefresh flag and calling loadData. pageIndex is
 * left unchanged here.
 */
package com.talrorel.activity.my;

import com.talrorel.view.pull.RefleshListView;

class NewsListLoadMoreListener implements RefleshListView.OnLoadMoreListener {
    final NewsListActivity activity;

    NewsListLoadMoreListener(NewsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        this.activity.isRefresh = false;
        this.activity.loadData();
    }
}
