/*
 * Runs when the user confirms deleting a chat, removing that conversation by its target id through
 * IMHelper.
 */
package com.talrorel.framgent;

import com.talrorel.utils.IMHelper;
import com.talrorel.utils.UIHelper;

class ConfirmDeleteListener implements UIHelper.ConfirmCallback {
    final ConversationLongClickListener parent;

    ConfirmDeleteListener(ConversationLongClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirm() {
        try {
            IMHelper.getInstance().removeConversation2(parent.conversation.getTargetId(), new RemoveConversationCallback(this));
        } catch (IMHelper.RongDisconnectedException e) {
            e.printStackTrace();
        }
    }
}
