package com.talrorel.activity.im;

import android.view.View;

/**
 * Retry after the expert list failed to load.
 */
class ErrorRetryListener implements View.OnClickListener {
    private final HelpUserListActivity activity;

    ErrorRetryListener(HelpUserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each tap calls refresh again with the screen's current filter.
        activity.refresh();
    }
}
