/*
 * On pull-to-refresh of the circle list, sets the fragment's flashInited flag and then requests
 * the circle list again.
 */
package com.talrorel.framgent;

import com.talrorel.view.pull.RefleshListView;

class CircleRefreshListener implements RefleshListView.OnRefreshListener {

    final CircleFramgent framgent;

    CircleRefreshListener(CircleFramgent framgent) {
        this.framgent = framgent;
    }

    @Override
    public void onRefresh() {
        framgent.flashInited = true;
        framgent.requestCircleList();
    }
}
