/*
 * Edge listener for the chat list that loads more messages when the bottom edge is reached;
 * reaching the top edge does nothing.
 */
package com.talrorel.activity.im;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;

import com.talrorel.activity.im.layoutManager.listener.EdgeListener;

class LoadMoreScrollListener implements EdgeListener {
    final PrivateChatActivity activity;

    LoadMoreScrollListener(PrivateChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void notifyTop(RecyclerView recyclerView) {
    }

    @Override
    public void notifyBottom(RecyclerView recyclerView) {
        // Needs at least 20 messages and no refresh already running. Setting refreshing first
        // blocks repeat triggers during the one-second delay before loading.
        if (activity.messages.size() >= 20 && !activity.refreshLayout.isRefreshing()) {
            activity.refreshLayout.setRefreshing(true);
            new Handler().postDelayed(new LoadMoreRunnable(this), 1000);
        }
    }
}
