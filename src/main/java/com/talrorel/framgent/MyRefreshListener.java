/*
 * Pull-to-refresh on MyFramgent's list delegates to the fragment's refresh method.
 */
package com.talrorel.framgent;

import com.talrorel.view.pull.RefleshListView;

class MyRefreshListener implements RefleshListView.OnRefreshListener {
    final MyFramgent framgent;

    MyRefreshListener(MyFramgent framgent) {
        this.framgent = framgent;
    }

    @Override
    public void onRefresh() {
        framgent.refresh();
    }
}
