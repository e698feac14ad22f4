package com.talrorel.activity.im;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh on the group chat list loads older messages.
 */
class RefreshMessagesListener implements SwipeRefreshLayout.OnRefreshListener {
    private final GroupChatActivity activity;

    RefreshMessagesListener(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // The same load as the bottom-edge trigger in ScrollLocationListener.
        activity.loadMoreMessages();
    }
}
