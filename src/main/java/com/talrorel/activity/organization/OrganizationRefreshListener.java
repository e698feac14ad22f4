/*
 * Forwards the list's pull-to-refresh to the organization screen's registerRequests, which
 * requests the agency info again. There is no paging state to reset here.
 */
package com.talrorel.activity.organization;

import com.talrorel.view.pull.RefleshListView;

class OrganizationRefreshListener implements RefleshListView.OnRefreshListener {
    final OrganizationActivity activity;

    OrganizationRefreshListener(OrganizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.registerRequests();
    }
}
