/*
 * Runnable that asks the chat activity, reached through the scroll listener, to load older
 * messages.
 */
package com.talrorel.activity.im;

class LoadMoreRunnable implements Runnable {
    private final LoadMoreScrollListener listener;

    LoadMoreRunnable(LoadMoreScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.loadMoreMessages();
    }
}
