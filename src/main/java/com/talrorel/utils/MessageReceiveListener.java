/*
 * Routes each incoming RongIMClient message. It first broadcasts the message inside the app, then
 * hands it to a matching open chat screen or else to IMHelper's dispatch-and-log path. Group
 * messages are matched by group id against the group chat screen, and every other type is matched
 * by sender against the private chat screen. All references come from IMHelper's static fields, so
 * those must be current for the routing to be correct.
 */
package com.talrorel.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

final class MessageReceiveListener implements RongIMClient.OnReceiveMessageListener {

    @Override
    public boolean onReceived(Message message, int left) {
        Log.i("****** IMHelper ******", "onReceived : received message");
        Intent i = new Intent("action_receive_im_message");
        i.setPackage(IMHelper.activity.getPackageName());
        i.putExtra("message", message);
        IMHelper.activity.sendBroadcast(i);
        if (message.getConversationType() == Conversation.ConversationType.GROUP) {
            // A group message goes to its open group chat, or else to the notification path.
            if (IMHelper.groupChatActivity != null && message.getTargetId().equals(IMHelper.groupChatActivity.getGroupId())) {
                IMHelper.groupChatActivity.onMessageReceived(message);
            } else {
                IMHelper.dispatchMessage(IMHelper.appContext, message);
                IMHelper.logMessage(message);
            }
        } else if (IMHelper.chatActivity != null) {
            // A private message from anyone other than the open chat's partner is handled as if no
            // chat were open.
            if (!IMHelper.chatActivity.getTargetUserId().equals(message.getSenderUserId())) {
                IMHelper.dispatchMessage(IMHelper.appContext, message);
                IMHelper.logMessage(message);
            } else {
                // While the screen is locked, even a matching message goes to the dispatch path
                // instead of the visible chat.
                KeyguardManager mKeyguardManager = (KeyguardManager) IMHelper.appContext.getSystemService(Context.KEYGUARD_SERVICE);
                if (mKeyguardManager.inKeyguardRestrictedInputMode()) {
                    IMHelper.dispatchMessage(IMHelper.appContext, message);
                    IMHelper.logMessage(message);
                } else {
                    IMHelper.chatActivity.onMessageReceived(message);
                }
            }
        } else {
            IMHelper.dispatchMessage(IMHelper.appContext, message);
            IMHelper.logMessage(message);
        }
        // The result is always false, and the left argument is not consulted.
        return false;
    }

}
