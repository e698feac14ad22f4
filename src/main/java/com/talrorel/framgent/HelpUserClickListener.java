/*
 * Tapping a help user in the chat list records a consult_mymessage event and opens a private chat
 * with that user, wrapped in an IMUser.
 */
package com.talrorel.framgent;

import android.view.View;

import com.talrorel.activity.im.PrivateChatActivity;
import com.talrorel.entity.IMUser;
import com.talrorel.entity.im.HelpUser;
import com.talrorel.utils.AnalyticsUtils;

class HelpUserClickListener implements View.OnClickListener {
    final HelpFramgent.ChatListAdapter parent;
    final HelpUser user;

    HelpUserClickListener(HelpFramgent.ChatListAdapter parent, HelpUser user) {
        this.parent = parent;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        AnalyticsUtils.trackEvent(parent.framgent.activity, "consult_mymessage");
        // The event is tracked even when user is null; only the chat is skipped.
        if (user != null) {
            PrivateChatActivity.start(parent.framgent.activity, true, new IMUser(user));
        }
    }
}
