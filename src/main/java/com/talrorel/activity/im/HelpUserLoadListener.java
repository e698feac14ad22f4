/*
 * Handles the help user lookup for the chat. On code 00000 with a non-empty user list, it replaces
 * the chat's target user with one built from the first entry and shows that user's title. Errors
 * are ignored.
 */
package com.talrorel.activity.im;

import com.android.volley.VolleyError;
import com.talrorel.connector.ResponseListener;
import com.talrorel.entity.IMUser;
import com.talrorel.entity.im.ResponseHelpUserList;

import org.json.JSONObject;

class HelpUserLoadListener implements ResponseListener {
    private final PrivateChatActivity activity;

    HelpUserLoadListener(PrivateChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public <T> void onSuccess(JSONObject response, T t) {
        ResponseHelpUserList responseData = (ResponseHelpUserList) t;
        // The code must be non-null; any code other than 00000, or an empty or null user list,
        // leaves the current target user unchanged.
        if (responseData.getCode().equals("00000") && (responseData.getUsers() != null) && (responseData.getUsers().size() != 0)) {
            activity.targetUser = new IMUser(responseData.getUsers().get(0));
            activity.attachText.setText(activity.targetUser.getTitle());
        }
    }

    @Override
    public void onError(long code, VolleyError error) {

    }
}
