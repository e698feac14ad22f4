/*
 * Long-pressing a chat row opens a menu with one delete item; confirming it goes to
 * ConfirmDeleteListener, which reads this listener's conversation and position.
 */
package com.talrorel.framgent;

import android.view.View;

import com.talrorel.utils.UIHelper;

import io.rong.imlib.model.Conversation;

class ConversationLongClickListener implements View.OnLongClickListener {
    final HelpFramgent.ChatListAdapter parent;
    final Conversation conversation;
    /**
     * Index of the row in the fragment's conversations list; RemoveConversationCallback removes
     * this index after a successful delete.
     */
    final int position;

    ConversationLongClickListener(HelpFramgent.ChatListAdapter parent, Conversation conversation, int position) {
        this.parent = parent;
        this.conversation = conversation;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        UIHelper.showImMenuDialog(parent.framgent.activity, "删除", new ConfirmDeleteListener(this), true, true);
        // Returning true consumes the long press, so the normal click does not fire.
        return true;
    }
}
