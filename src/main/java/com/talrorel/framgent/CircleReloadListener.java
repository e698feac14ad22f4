/*
 * Retry callback for the circle list's error view: a retry simply calls the fragment's loadData
 * again.
 */
package com.talrorel.framgent;

import com.talrorel.utils.UIHelper;

class CircleReloadListener implements UIHelper.RetryCallback {
    final CircleFramgent framgent;

    CircleReloadListener(CircleFramgent framgent) {
        this.framgent = framgent;
    }

    @Override
    public void onRetry() {
        framgent.loadData();
    }
}
