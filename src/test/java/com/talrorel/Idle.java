package com.talrorel;

import android.os.Looper;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: lets the main looper and the app's background work (server calls) run out. */
public final class Idle {

    private Idle() {
    }

    public static void idle() {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
