package com.talrorel.view;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** Test helper: a finger drag over a view, as the system delivers it (down, moves, up). */
public final class Touch {

    private Touch() {
    }

    public static void drag(View view, float x0, float y0, float x1, float y1) {
        send(view, MotionEvent.ACTION_DOWN, x0, y0);
        // Ten equal steps. For example, x from 0 to 100 moves through 10, 20 and so on up to 100.
        // When start equals end, the moves stay in place, which makes a tap with down and up.
        for (int i = 1; i <= 10; i++) {
            send(view, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
        }
        send(view, MotionEvent.ACTION_UP, x1, y1);
    }

    private static void send(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, with no meta keys pressed. The event is
        // recycled once it has been dispatched.
        MotionEvent event = MotionEvent.obtain(t, t, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
