/*
 * Marks a group text message as sent or failed by its id through updateMessageStatus; the send
 * time goes to the SendCallback base.
 */
package com.talrorel.activity.im;

import io.rong.imlib.RongIMClient;

/**
 * Marks a sent group message as sent or failed.
 */
class TextSendCallback extends GroupChatActivity.SendCallback {
    private final GroupChatActivity activity;

    TextSendCallback(GroupChatActivity activity, long sendTime) {
        // SendCallback is inner to GroupChatActivity, so it is built on this activity instance.
        activity.super(sendTime);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object messageId) {
        // The id arrives as an Object and is cast to Integer.
        activity.updateMessageStatus((Integer) messageId, true);
    }

    @Override
    public void onFailed(Integer messageId, RongIMClient.ErrorCode errorCode) {
        activity.updateMessageStatus(messageId, false);
    }
}
