/*
 * Completes a confirmed chat deletion: success drops the row at the long-pressed position from the
 * fragment's conversations, redraws the list and shows a toast, while an error only shows a
 * failure toast.
 */
package com.talrorel.framgent;

import io.rong.imlib.RongIMClient;

class RemoveConversationCallback extends RongIMClient.ResultCallback {
    final ConfirmDeleteListener parent;

    RemoveConversationCallback(ConfirmDeleteListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object aBoolean) {
        onRemoved((Boolean) aBoolean);
    }

    public void onRemoved(Boolean aBoolean)
    {
        // parent.parent.parent walks from ConfirmDeleteListener through
        // ConversationLongClickListener to the ChatListAdapter.
        parent.parent.parent.framgent.conversations.remove(parent.parent.position);
        parent.parent.parent.framgent.listAdapter.notifyDataSetChanged();
        parent.parent.parent.framgent.showToast("删除成功");
        if(parent.parent.parent.framgent.conversations.size() == 0)
        {
            parent.parent.parent.framgent.refreshChatList();
        }
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {

        parent.parent.parent.framgent.showToast("删除失败");
    }
}
