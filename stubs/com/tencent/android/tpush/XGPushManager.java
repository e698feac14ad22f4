// Stand-in for XG push's XGPushManager: registration hands back a device token made on this host.
package com.tencent.android.tpush;

import android.content.Context;

import com.tencent.android.tpush.service.cache.CacheManager;

public class XGPushManager {
    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        // Answers inside the call; XG push answers after contacting its server.
        callback.onSuccess(CacheManager.getRegisterInfo(context), 0);
    }

    public static void unregisterPush(Context context, XGIOperateCallback callback) {
        callback.onSuccess(CacheManager.getRegisterInfo(context), 0);
    }
}
