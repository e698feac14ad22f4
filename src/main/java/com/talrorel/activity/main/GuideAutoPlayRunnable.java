/*
 * Drives the guide screen's carousel from a background thread: it counts whole seconds in the
 * activity's idleCount until the count reaches delay, then sends message 1 to the activity's
 * handler, repeating while active stays true.
 */
package com.talrorel.activity.main;

import android.os.Message;

class GuideAutoPlayRunnable implements Runnable {

    final GuideActivity activity;

    GuideAutoPlayRunnable(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        while (activity.active) {
            try {
                // Resetting the shared counter restarts each countdown; because idleCount lives on
                // the activity, any write to it there changes when the next page turn fires.
                activity.idleCount = 0;
                // With delay 3 the loop sleeps three times, about three seconds, before sending; a
                // delay of 0 or less sends at once.
                while (activity.idleCount < activity.delay) {
                    Thread.sleep(1000);
                    ++activity.idleCount;
                }
                // 注意，这里不能进行UI操作，不能操作界面中的View，否则会在非UI主线程引发崩溃
                Message msg = new Message();
                msg.what = 1;
                activity.handler.sendMessage(msg);
            } catch (InterruptedException e) {
                // An interrupt only prints the trace, and the outer loop then starts a fresh count
                // while active holds.
                e.printStackTrace();
            }
        }
    }
	
}
