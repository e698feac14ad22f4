/*
 * Answers a pull on the activity list by calling refresh, which a chosen top column also calls
 * after closing its popup.
 */
package com.talrorel.activity.im;

import com.talrorel.view.pull.RefleshListView;

/**
 * Pull-to-refresh reloads the first page of activities.
 */
class RefreshListener4 implements RefleshListView.OnRefreshListener {
    private final ActiviesListActivity activity;

    RefreshListener4(ActiviesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.refresh();
    }
}
