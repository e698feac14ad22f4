// Stand-in for XG push's CacheManager: holds the device token of this process.
package com.tencent.android.tpush.service.cache;

import android.content.Context;

import java.util.UUID;

public class CacheManager {
    private static String token;

    public static synchronized String getRegisterInfo(Context context) {
        if (token == null) token = UUID.randomUUID().toString().replace("-", "");
        return token;
    }
}
