/*
 * Tracks an image send in the group chat. onAttached puts the message at the front of the adapter
 * and scrolls there, then onSuccess or onError marks it by message id through updateMessageStatus;
 * progress is ignored.
 */
package com.talrorel.activity.im;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * Group image send: shown once attached, then marked sent or failed.
 */
class ImageResendCallback extends RongIMClient.SendImageMessageCallback {
    private final GroupChatActivity activity;

    ImageResendCallback(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAttached(Message message) {
        // Prepended, not appended, because position 0 is where the list scrolls to.
        activity.adapter.prependMessage(message);
        activity.adapter.notifyDataSetChanged();
        activity.recyclerView.scrollToPosition(0);
    }

    @Override
    public void onProgress(Message message, int progress) {
    }

    @Override
    public void onSuccess(Message message) {
        activity.updateMessageStatus(message.getMessageId(), true);
    }

    @Override
    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
        activity.updateMessageStatus(message.getMessageId(), false);
    }
}
