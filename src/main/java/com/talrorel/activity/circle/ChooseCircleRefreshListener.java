/*
 * Pull-to-refresh handler for ChooseCircleActivity: it reruns loadData, which shows the refresh
 * header and resends the first of the two chained requests.
 */
package com.talrorel.activity.circle;

import com.talrorel.view.pull.RefleshListView;

class ChooseCircleRefreshListener implements RefleshListView.OnRefreshListener {
    final ChooseCircleActivity activity;

    ChooseCircleRefreshListener(ChooseCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadData();
    }
}
