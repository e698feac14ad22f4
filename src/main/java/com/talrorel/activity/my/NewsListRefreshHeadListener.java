/*
 * Handles a retry by showing the list's refresh header and calling loadData again. It does not
 * touch isRefresh or pageIndex.
 */
package com.talrorel.activity.my;

import com.talrorel.utils.UIHelper;

class NewsListRefreshHeadListener implements UIHelper.RetryCallback {
    final NewsListActivity activity;

    NewsListRefreshHeadListener(NewsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        this.activity.listView.setRefleshHeadVisibility();
        this.activity.loadData();
    }
}
