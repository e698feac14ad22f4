/*
 * Retry handler that shows the list view's refresh header again and then calls the activity's
 * loadData.
 */
package com.talrorel.activity.circle;

import com.talrorel.utils.UIHelper;

class HeadReloadCallback implements UIHelper.RetryCallback {
    final MoreCircleActivity activity;

    HeadReloadCallback(MoreCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.listView.setRefleshHeadVisibility();
        activity.loadData();
    }
}
