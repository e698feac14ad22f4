/*
 * Hands a retry from the empty hot group list to the activity's refresh; its pull-to-refresh calls
 * resetToFirstPage instead.
 */
package com.talrorel.activity.im;

import com.talrorel.utils.UIHelper;

/**
 * Retry from the empty group list.
 */
class NoDataRetryListener2 implements UIHelper.RetryCallback {
    private final HotGroupActivity activity;

    NoDataRetryListener2(HotGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.refresh();
    }
}
