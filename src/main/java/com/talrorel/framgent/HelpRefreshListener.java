/*
 * Pull-to-refresh on the help screen reloads the fragment's data and then refreshes its chat list.
 */
package com.talrorel.framgent;

import com.talrorel.view.pull.RefleshListView;

class HelpRefreshListener implements RefleshListView.OnRefreshListener {
    final HelpFramgent framgent;

    HelpRefreshListener(HelpFramgent framgent) {
        this.framgent = framgent;
    }

    @Override
    public void onRefresh() {
        framgent.loadData();
        framgent.refreshChatList();
    }
}
