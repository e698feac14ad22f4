/*
 * Retry action for ChooseCircleActivity's empty placeholder: it shows the list's refresh header
 * again and reruns loadData, which resends the first request.
 */
package com.talrorel.activity.circle;

import com.talrorel.utils.UIHelper;

class ChooseCircleEmptyRetryListener implements UIHelper.RetryCallback {
    final ChooseCircleActivity activity;

    ChooseCircleEmptyRetryListener(ChooseCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        this.activity.listView.setRefleshHeadVisibility();
        this.activity.loadData();
    }
}
