/*
 * Runnable that posts code 5 to the activity's handler, which scrolls the message list to position
 * 0.
 */
package com.talrorel.activity.im;

class DelayedSendRunnable implements Runnable {
    private final PrivateChatActivity activity;

    DelayedSendRunnable(PrivateChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(5);
    }
}
