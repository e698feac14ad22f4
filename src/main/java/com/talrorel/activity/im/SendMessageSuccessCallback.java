/*
 * Send callback for IMTestActivity that shows Success when a send completes and Error when it
 * fails. The id returned on success is cast to Integer but not otherwise used.
 */
package com.talrorel.activity.im;

import io.rong.imlib.RongIMClient;

class SendMessageSuccessCallback extends RongIMClient.SendMessageCallback {
    private final IMTestActivity activity;

    SendMessageSuccessCallback(IMTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        showSuccess((Integer) o);
    }

    @Override
    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
        activity.showMessage("Error");
    }

    public void showSuccess(Integer integer) {
        activity.showMessage("Success");
    }
}
