package com.talrorel.activity.im;

/**
 * Scrolls the group chat to its newest message (index 0).
 */
class ScrollToBottomTask implements Runnable {
    private final GroupChatActivity activity;

    ScrollToBottomTask(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Newest is index 0, so the bottom is position 0.
        activity.recyclerView.scrollToPosition(0);
    }
}
