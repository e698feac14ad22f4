package com.talrorel;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import standin.StandInServer;

/** Starts the stand-in server before each test's Application is created, so that AppConfig reads its URL. */
public class StandInPlugin implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        StandInServer.start();
    }
}
