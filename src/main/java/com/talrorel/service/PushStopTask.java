/*
 * Tears down the push connection. It disconnects, then closes the client in finally even when
 * disconnect throws, logging either exception. Afterwards it sets the service's client field to
 * null and stops keep-alives, so PushService holds no client until a new one is assigned.
 */
package com.talrorel.service;

import com.talrorel.utils.LogUtils;

import org.eclipse.paho.client.mqttv3.MqttException;

class PushStopTask implements Runnable {
    final PushService service;

    PushStopTask(PushService pushservice) {
        this.service = pushservice;
    }

    @Override
    public void run() {
        try {
            service.mqttClient.disconnect();
        } catch (MqttException mqttexception) {
            mqttexception.printStackTrace();
        } finally {
            try {
                service.mqttClient.close();
            } catch (MqttException mqttexception1) {
                mqttexception1.printStackTrace();
            }
        }
        service.mqttClient = null;
        service.stopKeepAlive();
        LogUtils.logInfo("xxxxxxxxxxxxxxxxxxxxxxxx", "停止push");
    }
}
