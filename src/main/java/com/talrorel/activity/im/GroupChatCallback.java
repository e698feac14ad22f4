/*
 * Receives a batch of group messages from the Rong IM client and loads it into GroupChatActivity's
 * message adapter.
 */
package com.talrorel.activity.im;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.List;

/**
 * The latest group messages replace the list; live messages are taken again afterwards.
 */
class GroupChatCallback extends RongIMClient.ResultCallback<List<Message>> {
    private final GroupChatActivity activity;

    GroupChatCallback(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<Message> messages) {
        activity.adapter.getMessages().clear();
        // A null batch leaves the list empty rather than keeping the old messages.
        if (messages != null) {
            activity.adapter.appendMessages(messages);
        }
        activity.adapter.notifyDataSetChanged();
        activity.recyclerView.scrollToPosition(0);
        // isLoadingHistory is cleared on both paths, so the flag never stays set after a reply.
        activity.isLoadingHistory = false;
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        activity.isLoadingHistory = false;
    }
}
