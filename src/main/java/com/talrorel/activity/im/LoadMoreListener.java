/*
 * On every scroll, enables the group chat's list only while its first item is fully visible and
 * disables it otherwise; scroll state changes are ignored.
 */
package com.talrorel.activity.im;

import android.support.v7.widget.RecyclerView;

import com.talrorel.activity.im.layoutManager.listener.ScrollListener;

/**
 * Pulling for older group messages may only start from the first position.
 */
class LoadMoreListener implements ScrollListener {
    private final GroupChatActivity activity;

    LoadMoreListener(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // For example, a first fully visible position of 0 enables the list; 3 disables it.
        recyclerView.setEnabled(activity.layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
    }
}
