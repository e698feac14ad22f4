package com.talrorel.activity.im;

import android.content.Intent;
import android.net.Uri;

import com.talrorel.utils.UIHelper;

/**
 * Calls the group's expert; the call's length is counted when the dialer returns (code 9999).
 */
class InviteAgainListener implements UIHelper.ConfirmCallback {
    private final GroupChatActivity activity;

    InviteAgainListener(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // Taken before the dialer opens. The length runs from here to the 9999 result, so dialing
        // time is included.
        activity.callStartTime = System.currentTimeMillis();
        activity.startActivityForResult(new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + activity.expertUser.getTelephone())), 9999);
    }
}
