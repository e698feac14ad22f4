/*
 * Thin wrappers over android.util.Log that print only while AppConfig.debugEnabled is true, so
 * turning that flag off silences every call here.
 */
package com.talrorel.utils;

import android.util.Log;

import com.talrorel.config.AppConfig;

public class LogUtils {

    public static final String TAG = LogUtils.class.getSimpleName();

    public static void logDebug(String tag, String msg) {
        if (AppConfig.debugEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void logInfo(String tag, String msg) {
        if (AppConfig.debugEnabled) {
            Log.i(tag, msg);
        }
    }

    public static void logWarn(String tag, String msg) {
        if (AppConfig.debugEnabled) {
            Log.w(tag, msg);
        }
    }

    public static void logError(String tag, String msg) {
        if (AppConfig.debugEnabled) {
            Log.e(tag, msg);
        }
    }

    public static void logException(Throwable ex) {
        // A null throwable is ignored instead of raising, and the stack trace goes to standard
        // error rather than through Log.
        if (AppConfig.debugEnabled && ex != null) {
            ex.printStackTrace();
        }
    }

}
