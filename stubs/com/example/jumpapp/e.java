// Stand-in for the partner-app jump library's launcher (name as the code calls it): opens the partner
// app for a result (request code 1, read back with JumpParser).
package com.example.jumpapp;

import android.app.Activity;
import android.content.Intent;

public class e {
    static final String PARTNER_PACKAGE = "cn.qtone.xxt.guangdong";
    static final String EXTRA_SECRET = "secret";
    static final String EXTRA_URL = "url";
    static final String EXTRA_ACCESS_TOKEN = "accessToken";

    public static void a(Activity activity, String secret) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(PARTNER_PACKAGE);
        if (intent == null) return;
        intent.putExtra(EXTRA_SECRET, secret);
        activity.startActivityForResult(intent, 1);
    }
}
