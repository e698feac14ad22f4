/*
 * Loads the user's name and phone before opening the appointment dialog for a course. On success
 * each value comes from the response when present, otherwise from the activity's stored user info.
 * The dialog's reply goes to InviteSignupListener. Both paths dismiss the loading indicator, and
 * an error shows a network message.
 */
package com.talrorel.activity.im;

import com.android.volley.VolleyError;
import com.talrorel.connector.ResponseListener;
import com.talrorel.entity.Courses;
import com.talrorel.utils.UIHelper;

import org.json.JSONException;
import org.json.JSONObject;

class InviteUserInfoListener implements ResponseListener {
    /**
     * These fields are package-visible so InviteSignupListener can read them.
     */
    final PrivateChatActivity activity;
    final Courses courses;
    final boolean isSignup;

    InviteUserInfoListener(PrivateChatActivity activity, Courses courses, boolean isSignup) {
        this.activity = activity;
        this.courses = courses;
        this.isSignup = isSignup;
    }

    @Override
    public <T> void onSuccess(JSONObject response, T t) {
        UIHelper.dismissLoading();
        try {
            // When a key is absent the activity's userInfoResponse is used instead, so it must
            // already be loaded.
            String name = response.has("name") ? response.getString("name") : activity.userInfoResponse.getUser().getNickName();
            String phone = response.has("phone") ? response.getString("phone") : activity.userInfoResponse.getUser().getPhone();
            UIHelper.showAppointmentDialog(activity.activity, courses, activity.targetUser.getuId(), name, phone, new InviteSignupListener(this));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onError(long code, VolleyError error) {
        UIHelper.dismissLoading();
        activity.showMessage("网络异常，请稍后再试");
    }
}
