/*
 * Ends a group chat request by dismissing the loading dialog and showing a message: the response's
 * desc on success, or a fixed network error on failure.
 */
package com.talrorel.activity.im;

import com.android.volley.VolleyError;
import com.talrorel.connector.ResponseListener;
import com.talrorel.utils.UIHelper;

import org.json.JSONObject;

/**
 * 群聊里预约、邀约请求的结果：关闭加载框，显示服务器的说明。
 */
class GroupRequestCallback implements ResponseListener {
    private final GroupChatActivity activity;

    GroupRequestCallback(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public <T> void onSuccess(JSONObject message, T result) {
        UIHelper.dismissLoading();
        // The desc is read from the raw JSON, not from the parsed result.
        activity.showMessage(message.optString("desc"));
    }

    @Override
    public void onError(long requestId, VolleyError error) {
        UIHelper.dismissLoading();
        activity.showMessage("网络异常");
    }
}
