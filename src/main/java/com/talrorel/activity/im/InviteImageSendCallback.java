/*
 * Image send callback for ImageSendTask. When the message is attached it is prepended to the
 * adapter, and code 2 hides the tools panel, notifies one insert at position 0 and scrolls there.
 * Error and success update the message's sent status by id, and progress is ignored.
 */
package com.talrorel.activity.im;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

class InviteImageSendCallback extends RongIMClient.SendImageMessageCallback {
    private final PrivateChatActivity.ImageSendTask holder;

    InviteImageSendCallback(PrivateChatActivity.ImageSendTask holder) {
        this.holder = holder;
    }

    @Override
    public void onAttached(Message message) {
        // Prepending before posting code 2 keeps the adapter data in step with the single insert
        // notified at position 0.
        holder.activity.adapter.prependMessage(message);
        holder.activity.handler.sendEmptyMessage(2);
    }

    @Override
    public void onError(Message message, RongIMClient.ErrorCode code) {
        holder.activity.updateSentStatus(message.getMessageId(), false);
    }

    @Override
    public void onSuccess(Message message) {
        holder.activity.updateSentStatus(message.getMessageId(), true);
    }

    @Override
    public void onProgress(Message message, int progress) {
    }
}
