/*
 * Receives the group-info reply for GroupChatActivity and turns it into the activity's groupBrief.
 */
package com.talrorel.activity.im;

import android.view.View;

import com.android.volley.VolleyError;
import com.talrorel.connector.ResponseListener;
import com.talrorel.entity.im.GroupBrief;
import com.talrorel.entity.im.GroupInfo;
import com.talrorel.entity.respose.GroupInfoResponse;

import org.json.JSONObject;

/**
 * Group info for a chat opened without a brief: builds the brief, then the title and the
 * appointment button.
 */
class GetGroupCallback implements ResponseListener {
    private final GroupChatActivity activity;

    GetGroupCallback(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public <T> void onSuccess(JSONObject message, T result) {
        // The loading wheel is hidden on success and on error alike.
        activity.loadingWheel.setVisibility(View.GONE);
        GroupInfo group = ((GroupInfoResponse) result).getGroup();
        // A reply without a group leaves groupBrief, the title and the button as they were.
        if (group != null) {
            activity.groupBrief = new GroupBrief(group.getExpertIds(), group.getGroupId(), group.getGroupName(), group.getIcon());
            // Both calls come after groupBrief is assigned, so they see the new brief.
            activity.refreshTitle();
            activity.updateAppointmentButton();
        }
    }

    @Override
    public void onError(long requestId, VolleyError error) {
        activity.loadingWheel.setVisibility(View.GONE);
    }
}
