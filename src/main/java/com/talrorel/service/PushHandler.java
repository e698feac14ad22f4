/*
 * On any message, whatever its fields, calls service.connector.execute with a fixed numeric first
 * argument and two nulls.
 */
package com.talrorel.service;

import android.os.Handler;
import android.os.Message;

class PushHandler extends Handler {
    final PushService service;

    PushHandler(PushService pushservice) {
        this.service = pushservice;
    }

    @Override
    public void handleMessage(Message message) {
        service.connector.execute(1323232888L, null, null);
    }
}
