// Stand-in for Umeng analytics under the name the code calls (events and error reports): accepted and logged.
package com.umeng.a;

import android.content.Context;
import android.util.Log;

public class b_2 {
    public static void a(Context context, String eventId) {
        Log.d("Umeng", "event " + eventId);
    }

    public static void a(Context context, String eventId, String label) {
        Log.d("Umeng", "event " + eventId + " " + label);
    }

    public static void a(Context context, Throwable error) {
        Log.w("Umeng", "reportError", error);
    }
}
