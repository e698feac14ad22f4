/*
 * Tests PushService against a real MQTT broker run as a separate process on a free loopback port.
 * startBroker picks the port, hands its address to the app through the talrorel.broker system
 * property and starts the broker. stopBroker kills it and clears the property. The test publishes
 * with a Paho client through arrives, using the user id as topic, and looks for the text among
 * posted notifications before and after the broker is killed and restarted on the same port.
 */
package com.talrorel.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.talrorel.Idle;
import com.talrorel.Screens;
import com.talrorel.activity.main.MainFramgentActivity;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A push published on the MQTT broker (mosquitto on 127.0.0.1) reaches the signed-in user's notifications. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

    int port;
    Process broker;

    @Before
    public void startBroker() throws Exception {
        // Binding port 0 makes the OS pick a free port; the socket closes at once so the broker
        // can bind it.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = s.getLocalPort();
        }
        System.setProperty("talrorel.broker", "tcp://127.0.0.1:" + port);
        broker = broker(port);
    }

    @After
    public void stopBroker() throws Exception {
        broker.destroy();
        // waitFor blocks until the process has exited, before the property is cleared.
        broker.waitFor();
        System.clearProperty("talrorel.broker");
    }

    @Test
    public void pushReachesTheUserAndComesBackAfterBrokerOutage() throws Exception {
        String me = Screens.signIn("王妈妈", 0);
        Screens.open(MainFramgentActivity.class, new Intent());
        // create then startCommand runs the service with the start intent the main screen issued.
        ServiceController<PushService> push = Robolectric.buildService(PushService.class, Screens.started(PushService.class))
                .create().startCommand(0, 1);
        assertTrue(arrives(me, "明天家长会"));

        // the broker goes away: reconnects fail while it is down, the keep-alive keeps trying
        broker.destroy();
        broker.waitFor();
        Idle.idle();
        // The first 61 seconds pass while the broker is down, the second after it is back on the
        // same port, so timed reconnects fire in both states; the later push proves the service
        // came back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Idle.idle();
        broker = broker(port);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(arrives(me, "家长会改到周五"));
        push.destroy();
    }

    /** Publishes the text on the topic until a notification shows it. */
    boolean arrives(String topic, String text) throws Exception {
        MqttClient sender = new MqttClient("tcp://127.0.0.1:" + port, MqttClient.generateClientId(), new MemoryPersistence());
        sender.connect();
        try {
            // Publishing again each round, up to 30 times with idling between, means a message
            // sent before the service subscribed is followed by one it can receive.
            for (int i = 0; i < 30; i++) {
                sender.publish(topic, text.getBytes("UTF-8"), 1, false);
                Idle.idle();
                NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
                for (Notification n : shadowOf(nm).getAllNotifications())
                    if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) return true;
            }
            return false;
        } finally {
            sender.disconnect();
            sender.close();
        }
    }

    /** Debian's mosquitto on 127.0.0.1:port, once it accepts connections. */
    static Process broker(int port) throws Exception {
        // Output and errors go to target/mosquitto.log, appended across runs.
        Process p = new ProcessBuilder("mosquitto", "-p", String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/mosquitto.log"))).start();
        // Up to 100 tries 50 ms apart, about five seconds, returning once a probe connection
        // succeeds; the probe socket is closed straight away.
        for (int i = 0; i < 100; i++) {
            try (Socket s = new Socket("127.0.0.1", port)) {
                return p;
            } catch (java.io.IOException e) {
                Thread.sleep(50);
            }
        }
        throw new AssertionError("mosquitto did not start");
    }
}
