/*
 * Send callback for a rejection message. Success shows that the rejection was sent, and an error
 * asks the user to check the network. The returned message id is cast but not used.
 */
package com.talrorel.activity.im;

import io.rong.imlib.RongIMClient;

class SendRejectedCallback extends RongIMClient.SendMessageCallback {
    private final PrivateChatActivity activity;

    SendRejectedCallback(PrivateChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        showRejected((Integer) o);
    }

    @Override
    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
        activity.showMessage("拒绝失败，请检查网络状态");
    }

    public void showRejected(Integer integer) {
        activity.showMessage("已拒绝");
    }
}
