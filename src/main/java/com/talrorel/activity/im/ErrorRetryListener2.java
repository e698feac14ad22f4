package com.talrorel.activity.im;

import android.view.View;

/**
 * Retry after the group list failed to load.
 */
class ErrorRetryListener2 implements View.OnClickListener {
    private final HotGroupActivity activity;

    ErrorRetryListener2(HotGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each tap calls refresh again with the screen's current filter.
        activity.refresh();
    }
}
