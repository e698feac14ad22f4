package com.talrorel.activity.im;

import io.rong.imlib.RongIMClient;

/**
 * 获取布尔值结果的回调
 */
class BooleanResultCallback extends RongIMClient.ResultCallback {
    private final PrivateChatActivity activity;

    BooleanResultCallback(PrivateChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        // A result that is not a Boolean throws ClassCastException here.
        handleResult((Boolean) o);
    }

    public void handleResult(Boolean result) {

    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {

    }
}
