/*
 * Receives the outcome of a share started by shareToPlatform. A completed share asks the server
 * for experience points when ShareUtils.shareKind is non-zero. Completion and error are then
 * passed once to ShareUtils.shareListener, which is cleared first. A cancel does nothing.
 */
package com.talrorel.utils;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.talrorel.api.ApiService;

import java.util.HashMap;

final class ShareCallback implements PlatformActionListener {

    final Context context;

    ShareCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onCancel(Platform platform, int i) {
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // shareKind is 0 only until some share has set a kind, so the request is skipped until
        // then; the kind is sent as text, such as "2".
        if (ShareUtils.shareKind != 0) {
            ApiService.getExpPoint(context, "", ShareUtils.shareKind + "", new ExpPointCallback(this));
        }
        PlatformActionListener listener = ShareUtils.shareListener;
        // Clearing before the call makes the listener fire at most once, and it keeps any listener
        // the callback itself registers for the next share.
        ShareUtils.shareListener = null;
        if (listener != null) {
            listener.onComplete(platform, i, hashMap);
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        PlatformActionListener listener = ShareUtils.shareListener;
        ShareUtils.shareListener = null;
        if (listener != null) {
            listener.onError(platform, i, throwable);
        }

    }
}
