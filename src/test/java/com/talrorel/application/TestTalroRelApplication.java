package com.talrorel.application;

import standin.StandInServer;

/**
 * Robolectric runs this in place of TalroRelApplication (its Test* convention): the stand-in server starts
 * before the app's classes load, so AppConfig's URLs point at it whichever test of the JVM comes first.
 */
public class TestTalroRelApplication extends TalroRelApplication {
    static {
        StandInServer.start();
    }
}
