/*
 * Connects the pull-to-refresh gesture of RefleshListView to MoreCircleActivity.loadData, so each
 * pull reloads the activity's data.
 */
package com.talrorel.activity.circle;

import com.talrorel.view.pull.RefleshListView;

class MoreCircleRefreshListener implements RefleshListView.OnRefreshListener {
    final MoreCircleActivity activity;

    MoreCircleRefreshListener(MoreCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadData();
    }
}
