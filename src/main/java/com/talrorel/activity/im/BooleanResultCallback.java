/*
 * Adapts a RongIMClient result callback to a Boolean result. onSuccess casts the value to Boolean
 * and passes it to handleResult, which has an empty body here, as does onError.
 */
package com.talrorel.activity.im;

import com.talrorel.activity.common.BaseActivity;
import io.rong.imlib.RongIMClient;

/**
 * 获取布尔值结果的回调
 */
class BooleanResultCallback extends RongIMClient.ResultCallback {
    private final BaseActivity activity;

    BooleanResultCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        // A non-Boolean result throws ClassCastException at this cast; a null result passes
        // through as null.
        handleResult((Boolean) o);
    }

    public void handleResult(Boolean result) {

    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {

    }
}
