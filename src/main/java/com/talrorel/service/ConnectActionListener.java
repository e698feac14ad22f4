/*
 * Receives the result of the asynchronous MQTT connect that PushConnectTask starts and only logs
 * it under the PushService tag; neither callback changes connection or keep-alive state.
 */
package com.talrorel.service;

import com.talrorel.utils.LogUtils;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

class ConnectActionListener implements IMqttActionListener {
    final PushConnectTask parent;

    ConnectActionListener(PushConnectTask pushconnecttask) {
        this.parent = pushconnecttask;
    }

    @Override
    public void onFailure(IMqttToken imqtttoken, Throwable throwable) {
        LogUtils.logInfo("PushService", "connect onFailure " + throwable.getMessage());
    }

    @Override
    public void onSuccess(IMqttToken imqtttoken) {
        LogUtils.logInfo("PushService", "connect onSuccess");
    }
}
