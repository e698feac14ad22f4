/*
 * Mirrors the outcome of a ShareSDK platform action onto a check box. onComplete checks it and
 * onError and onCancel uncheck it, so the box ends up checked only after a share completes.
 */
package com.talrorel.activity.circle.posts;

import android.app.Activity;
import android.widget.CheckBox;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class ShareResultListener implements PlatformActionListener {
    final Activity activity;
    final CheckBox checkBox;
    public ShareResultListener(Activity activity,CheckBox checkBox){
        this.activity = activity;
        this.checkBox = checkBox;
    }
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        checkBox.setChecked(false);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
        checkBox.setChecked(true);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        checkBox.setChecked(false);
    }
}
