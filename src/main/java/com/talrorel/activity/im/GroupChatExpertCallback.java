/*
 * Turns a user-info reply into GroupChatActivity's expertUser, saves it along one of three paths
 * and may reveal the phone-consult button.
 */
package com.talrorel.activity.im;

import android.view.View;

import com.android.volley.VolleyError;
import com.talrorel.connector.ResponseListener;
import com.talrorel.entity.IMUser;
import com.talrorel.entity.respose.ResponseUserInfo;

import org.json.JSONObject;

/**
 * The group's expert, not cached yet: caches it for the current user (expertState tells which
 * part of the cache was missing) and shows the phone button to non-experts.
 */
class GroupChatExpertCallback implements ResponseListener {
    private final GroupChatActivity activity;

    GroupChatExpertCallback(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public <T> void onSuccess(JSONObject message, T result) {
        ResponseUserInfo info = (ResponseUserInfo) result;
        // A missing reply or a missing user ends here, with nothing cached.
        if (info == null || info.getUser() == null) {
            return;
        }
        IMUser expert = new IMUser(info.getUser());
        expert.setTelephone(info.getUser().getPhone());
        expert.setLevel(info.getUser().getLevel());
        // The institution is set only when the expert extension is present; otherwise it is left
        // unset here.
        if (info.getExpertExt() != null) {
            expert.setInstitution(info.getExpertExt().getAgencyName());
        }
        activity.expertUser = expert;
        // expertState 1 saves into expertCache only, 2 saves into expertCache and expertsOfUser,
        // and any other value goes through saveExpertInfo.
        if (activity.expertState == 1) {
            activity.saveExpertMap(activity.expertCache);
        } else if (activity.expertState == 2) {
            activity.saveExpertMaps(activity.expertCache, activity.expertsOfUser);
        } else {
            activity.saveExpertInfo();
        }
        // Example: an expert with role 7 and a viewer with role 3 show the button, while a viewer
        // with role 7 or higher never sees it.
        if (expert.getRole() > 6 && activity.selfUser.getRole() < 7) {
            activity.appointmentButton.startAnimation(activity.fadeInAnim);
            activity.appointmentButton.setVisibility(View.VISIBLE);
            activity.appointmentButton.setText("电话咨询");
        }
    }

    @Override
    public void onError(long requestId, VolleyError error) {
    }
}
