/*
 * Pull-to-refresh listener for the chat that loads older messages at once, without the edge
 * listener's message count check or delay.
 */
package com.talrorel.activity.im;

import android.support.v4.widget.SwipeRefreshLayout;

class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final PrivateChatActivity activity;

    SwipeRefreshListener(PrivateChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadMoreMessages();
    }
}
