/*
 * Timer task that lowers the FindPasswordActivity countdown by one on each run and posts the new
 * value to eventHandler as the message what, stopping once it goes below 0.
 */
package com.talrorel.activity.regist;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
    final FindPasswordActivity activity;

    CountdownTask(FindPasswordActivity findPasswordActivity) {
        this.activity = findPasswordActivity;
    }

    @Override
    public void run() {
        activity.countdown--;
        if (activity.countdown >= 0) {
            activity.eventHandler.sendEmptyMessage(activity.countdown);
        }
    }
}
