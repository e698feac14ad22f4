/*
 * Handles each push notification by returning true and doing nothing else.
 */
package com.talrorel.utils;

import io.rong.imlib.RongIMClient;
import io.rong.notification.PushNotificationMessage;

final class PushMessageListener implements RongIMClient.OnReceivePushMessageListener {
    @Override
    public boolean onReceivePushMessage(PushNotificationMessage pushNotificationMessage) {
        return true;
    }
}
