/*
 * Sends analytics events through the analytics SDK's MobclickAgent. Each method hands its context,
 * event ID and optional label straight to onEvent.
 */
package com.talrorel.utils;

import android.content.Context;

/**
 * 数据统计工具类
 */
public class AnalyticsUtils {
    public static void trackEvent(Context context, String eventId) {
        com.umeng.analytics.MobclickAgent.onEvent(context, eventId);
    }

    /**
     * Identical to trackEvent; it only forwards to it.
     */
    public static void onEvent(Context context, String eventId) {
        trackEvent(context, eventId);
    }

    public static void trackEventWithLabel(Context context, String eventId, String label) {
        com.umeng.analytics.MobclickAgent.onEvent(context, eventId, label);
    }
}
