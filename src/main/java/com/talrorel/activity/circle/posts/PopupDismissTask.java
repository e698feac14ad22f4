/*
 * Waits 1500 ms, then sends PostListActivity's handler a message whose obj is the popup window. It
 * blocks while waiting, so it has to run off the main thread, and an interrupt sends no message.
 */
package com.talrorel.activity.circle.posts;

import android.os.Message;
import android.widget.PopupWindow;

class PopupDismissTask implements Runnable {
    final PostListActivity activity;
    final PopupWindow window;

    PopupDismissTask(PostListActivity activity,PopupWindow window){
        this.activity = activity;
        this.window = window;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1500);
            Message message = new Message();
            message.obj = window;
            activity.handler.sendMessage(message);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
