/*
 * Reacts only to the list's bottom edge. With at least 20 messages loaded and no refresh running,
 * it shows the refresh spinner and calls loadMoreMessages one second later.
 */
package com.talrorel.activity.im;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;

import com.talrorel.activity.im.layoutManager.listener.EdgeListener;

/**
 * Loads older group messages when the list hits its end edge, after a one-second delay.
 */
class ScrollLocationListener implements EdgeListener {
    private final GroupChatActivity activity;

    ScrollLocationListener(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void notifyTop(RecyclerView recyclerView) {
    }

    @Override
    public void notifyBottom(RecyclerView recyclerView) {
        // With fewer than 20 messages, such as 12, nothing happens.
        if (activity.adapter.getMessages().size() >= 20 && !activity.refreshLayout.isRefreshing()) {
            // The spinner is set before the delay, so edge events during that second see a refresh
            // running and queue no extra load.
            activity.refreshLayout.setRefreshing(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.loadMoreMessages();
                }
            }, 1000);
        }
    }
}
