/*
 * Counts down once per timer period from 60 and posts each value with the listener's timer to its
 * handler. The first tick carries 59 and the sixtieth carries 0; after that the task still runs
 * but sends nothing.
 */
package com.talrorel.utils;

import android.os.Message;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
    int time = 60;
    final SendSmsCodeClickListener ref;

    CountdownTask(SendSmsCodeClickListener ref) {
        this.ref = ref;
    }

    @Override
    public void run() {
        time--;
        if(time >= 0) {
            Message msg = new Message();
            msg.what = time;
            msg.obj = ref.timer;
            ref.handler.sendMessage(msg);
        }
    }
}
