/*
 * Tracks a photo sent from the chat. Once the message is attached, it is prepended to the adapter
 * and code 3 redraws and scrolls the list. Error and success then update that message's sent
 * status by id, and progress reports are ignored.
 */
package com.talrorel.activity.im;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * 发送照片的回调
 */
class ImageSendCallback extends RongIMClient.SendImageMessageCallback {
    private final PrivateChatActivity activity;

    ImageSendCallback(PrivateChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAttached(Message message) {
        activity.adapter.prependMessage(message);
        activity.handler.sendEmptyMessage(3);
    }

    @Override
    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
        activity.updateSentStatus(message.getMessageId(), false);
    }

    @Override
    public void onSuccess(Message message) {
        activity.updateSentStatus(message.getMessageId(), true);
    }

    @Override
    public void onProgress(Message message, int i) {

    }
}
