package com.talrorel;

import com.talrorel.application.TalroRelApplication;
import com.talrorel.preference.SharedPrefsHelper;
import com.talrorel.utils.IMHelper;

import java.lang.reflect.Field;

import cn.smssdk.SMSSDK;

import standin.StandInServer;

/**
 * The app's Application under tests (robolectric.properties names it): starts the stand-in server before the app
 * reads its base URL, and lets each test start as a fresh install (the app's singletons and the SMS stand-in
 * outlive a test's Application and would keep its preferences, IM client and SMS handlers).
 */
public class StandInApplication extends TalroRelApplication {

    static {
        // A static initializer runs when the class loads, before any onCreate, so the server is up
        // before the app reads its base URL.
        StandInServer.start();
    }

    @Override
    public void onCreate() {
        try {
            // The helper singleton is cleared so it is built again with this test's Application.
            Field prefs = SharedPrefsHelper.class.getDeclaredField("instance");
            prefs.setAccessible(true);
            prefs.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the start instead of letting preferences carry
            // over.
            throw new IllegalStateException(e);
        }
        IMHelper.setClient(null);
        IMHelper.getInstance().setGroupChatActivity(null);
        SMSSDK.unregisterAllEventHandler();
        // The clearing comes first so that what super.onCreate() sets up starts from the cleared
        // state.
        super.onCreate();
    }
}
