/*
 * Runs one connect round for PushService. When the MQTT client is disconnected and the network is
 * available, it connects and then subscribes to the service topic at QoS 2, waiting up to 10000
 * ms. A subscribe failure is caught and logged, so the round still continues. Every path,
 * including an MqttException from connect, ends by calling service.startKeepAlive().
 */
package com.talrorel.service;

import com.talrorel.utils.LogUtils;

import org.eclipse.paho.client.mqttv3.MqttException;

class PushConnectTask implements Runnable {
    final PushService service;

    PushConnectTask(PushService pushservice) {
        this.service = pushservice;
    }

    @Override
    public void run() {
        try {
            if (!service.mqttClient.isConnected() && service.isNetworkAvailable()) {
                // Blocks until the connect attempt finishes; a failure throws and skips the
                // subscribe, and the next keep alive tries again.
                service.mqttClient.connect(service.connectOptions, null, new ConnectActionListener(this))
                        .waitForCompletion();
                try {
                    service.mqttClient.subscribe(service.topic, 2).waitForCompletion(10000);
                    LogUtils.logInfo("PushService", "Successfully subscribed starting keep alives");
                } catch (MqttException mqttexception) {
                    mqttexception.printStackTrace();
                    LogUtils.logInfo("PushService", "fail subscribed starting keep alives");
                }
            }
            service.startKeepAlive();
        } catch (MqttException mqttexception1) {
            mqttexception1.printStackTrace();
            service.startKeepAlive();
        }
    }
}
