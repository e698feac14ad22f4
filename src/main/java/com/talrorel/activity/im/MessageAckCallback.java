/*
 * Timed send callback that passes its timestamp to the activity's TimedSendCallback. Success casts
 * the result to the Integer message id and marks that message sent; a send error marks it failed.
 */
package com.talrorel.activity.im;

import io.rong.imlib.RongIMClient;

/**
 * 消息发送后的回调
 */
class MessageAckCallback extends PrivateChatActivity.TimedSendCallback {
    private final PrivateChatActivity activity;

    MessageAckCallback(PrivateChatActivity activity, long timestamp) {
        // The qualified superclass constructor call is needed because TimedSendCallback is an
        // inner class of PrivateChatActivity.
        activity.super(timestamp);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        handleSuccess((Integer) o);
    }

    public void handleSuccess(Integer messageId) {
        activity.updateSentStatus(messageId, true);
    }

    @Override
    public void onSendError(Integer messageId, RongIMClient.ErrorCode error) {
        activity.updateSentStatus(messageId, false);
    }
}
