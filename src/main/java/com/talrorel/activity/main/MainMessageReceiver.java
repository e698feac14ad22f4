/*
 * Receives instant messages for the main screen and, for each one, logs it and asks the main
 * screen to refresh its home content through a static call.
 */
package com.talrorel.activity.main;

import android.content.Context;
import android.util.Log;

import com.talrorel.receiver.IMMessageReceiver;

import io.rong.imlib.model.Message;

class MainMessageReceiver extends IMMessageReceiver {

    final MainFramgentActivity activity;

    MainMessageReceiver(MainFramgentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveMessage(Context context,
                                 Message message) {
        Log.i(MainFramgentActivity.class.getSimpleName(), "onReceiveMessage : content ---> " + message);
        // Runs for every received message, whatever its type or content.
        MainFramgentActivity.refreshHome();
    }

}
