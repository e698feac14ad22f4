/*
 * Completes a user-info request by copying the returned phone number onto GroupChatActivity's
 * expertUser and saving both expert maps.
 */
package com.talrorel.activity.im;

import com.android.volley.VolleyError;
import com.talrorel.connector.ResponseListener;
import com.talrorel.entity.respose.ResponseUserInfo;

import org.json.JSONObject;

/**
 * Fills in the cached expert's phone number and saves it.
 */
class GetExpertUserTelCallback implements ResponseListener {
    private final GroupChatActivity activity;

    GetExpertUserTelCallback(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public <T> void onSuccess(JSONObject message, T result) {
        ResponseUserInfo info = (ResponseUserInfo) result;
        // Nothing happens when the reply, its user or the cached expert is missing. Errors are
        // also ignored, so the stored number stays as it was.
        if (info != null && info.getUser() != null && activity.expertUser != null) {
            activity.expertUser.setTelephone(info.getUser().getPhone());
            activity.saveExpertMaps(activity.expertCache, activity.expertsOfUser);
        }
    }

    @Override
    public void onError(long requestId, VolleyError error) {
    }
}
