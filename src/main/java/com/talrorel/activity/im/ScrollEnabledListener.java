/*
 * Scroll listener that enables the chat list view only while position 0 is fully visible, and
 * rechecks after every scroll.
 */
package com.talrorel.activity.im;

import android.support.v7.widget.RecyclerView;

import com.talrorel.activity.im.layoutManager.listener.ScrollListener;

class ScrollEnabledListener implements ScrollListener {
    private final PrivateChatActivity activity;

    ScrollEnabledListener(PrivateChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int i2) {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int i, int i3) {
        // When no item is fully visible the position is -1, which also disables the view.
        recyclerView.setEnabled(activity.layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
    }
}
