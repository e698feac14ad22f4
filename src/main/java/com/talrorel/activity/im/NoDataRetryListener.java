/*
 * Hands a retry from the empty expert list to the activity's refresh, the same call its
 * pull-to-refresh listener makes.
 */
package com.talrorel.activity.im;

import com.talrorel.utils.UIHelper;

/**
 * Retry from the empty expert list.
 */
class NoDataRetryListener implements UIHelper.RetryCallback {
    private final HelpUserListActivity activity;

    NoDataRetryListener(HelpUserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.refresh();
    }
}
