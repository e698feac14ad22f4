package com.talrorel;

import android.os.Looper;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: lets the main looper and the app's background work (server calls) run out. */
public final class Idle {

    private Idle() {
    }

    /** Runs the main looper until it and the stand-in server have been quiet for 200 ms, or for about a second. */
    public static void idle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Starts at -1 so the first round always counts as busy.
        int begun = -1;
        // At most 40 rounds of 25 ms, about one second. Eight quiet rounds in a row, 200 ms, end
        // it early.
        for (int i = 0, quiet = 0; i < 40 && quiet < 8; i++) {
            // Busy is judged before idling. A changed begun count means server calls started since
            // the last round, even if they are already done.
            boolean busy = !looper.isIdle() || StandInServer.open.get() > 0 || StandInServer.begun.get() != begun;
            begun = StandInServer.begun.get();
            looper.idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // On interrupt it returns at once, without the final idle.
                return;
            }
            quiet = busy ? 0 : quiet + 1;
        }
        // Runs anything posted during the last sleep.
        looper.idle();
    }

    /** Lets the app's background work run until the condition holds, idling at most the given number of rounds. */
    public static void until(BooleanSupplier cond, int rounds) {
        // The condition is checked before each round, so a condition that already holds costs no
        // idling. Each round can take up to about a second.
        for (int i = 0; i < rounds && !cond.getAsBoolean(); i++) idle();
    }
}
