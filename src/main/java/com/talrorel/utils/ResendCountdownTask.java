/*
 * Counts down once per timer period from 60 and sends each value, with the listener's current
 * timer, to its handler. Ticks run from 59 to 0; after zero the task keeps firing but sends
 * nothing.
 */
package com.talrorel.utils;

import android.os.Message;

import java.util.TimerTask;

class ResendCountdownTask extends TimerTask {
    int time = 60;
    final ResendSmsCodeClickListener ref;

    ResendCountdownTask(ResendSmsCodeClickListener ref) {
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
