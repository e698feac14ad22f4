/*
 * Sums the unread counts of the conversations the IM client returns, shows the total on the family
 * page's notice view and hides the view when the total is zero.
 */
package com.talrorel.framgent;

import android.view.View;
import android.widget.TextView;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

/**
 * Shows the number of unread system messages on the family page's notice.
 */
class SystemConversationCallback extends RongIMClient.ResultCallback<List<Conversation>> {
    private final FamilyFramgent fragment;

    SystemConversationCallback(FamilyFramgent fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<Conversation> conversations) {
        int unread = 0;
        for (Conversation conversation : conversations) {
            unread += conversation.getUnreadMessageCount();
        }
        TextView notice = fragment.getNoticeView();
        notice.setText(String.valueOf(unread));
        notice.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
    }
}
