/*
 * Handles the reply to an invitation request by branching on the integer invitationState in the
 * JSON and on type, which selects the command name and some of the messages. State 0 sends an IM
 * command message carrying the course and hands the outcome to an InviteCallback built with this
 * object and the send time. States 1 to 5 only show messages, and any other state does nothing.
 */
package com.talrorel.activity.im;

import com.android.volley.VolleyError;
import com.talrorel.connector.ResponseListener;
import com.talrorel.entity.Courses;
import com.talrorel.utils.IMHelper;
import com.talrorel.utils.UIHelper;

import java.util.Date;

import org.json.JSONObject;

class InvitationCallback implements ResponseListener {

    final PrivateChatActivity activity;
    final int type;
    final Courses courses;

    InvitationCallback(PrivateChatActivity activity, int type, Courses courses) {
        this.activity = activity;
        this.type = type;
        this.courses = courses;
    }

    @Override
    public <T> void onSuccess(JSONObject jsonObject, T entity) {
        UIHelper.dismissLoading();
        try {
            // A missing or non-integer invitationState throws JSONException, which is caught
            // below, so no message is shown.
            switch (jsonObject.getInt("invitationState")) {
                case 0:
                    // The time is taken before sending and passed on to InviteCallback.
                    final long time = new Date().getTime();
                    // A type other than 0 or 1 sends an empty command name.
                    String cmdName = "";
                    if (type == 0) {
                        cmdName = "invite";
                    } else if (type == 1) {
                        cmdName = "invite_course";
                    }
                    IMHelper.getInstance().sendCommandMessage(activity.currentUser, activity.targetUser, cmdName, courses, "", new InviteCallback(this, time));
                    break;
                case 1:
                    activity.showMessage("已经预约过了");
                    if (type == 0) {
                        activity.handler.sendEmptyMessage(7);
                    }
                    break;
                case 2:
                    if (type == 0) {
                        activity.showMessage("没有预约权限，请及时充值");
                    } else if (type == 1) {
                        activity.showMessage("该课程报名人数已满，请选择其他课程");
                    }
                    break;
                case 3:
                    activity.showMessage("这位家长最近预约太频繁啦，请稍候再试");
                    break;
                case 4:
                    activity.showMessage("这位家长已预约了您机构的同事啦");
                    break;
                case 5:
                    activity.showMessage("一天只能向同一个家长邀约3次哦！");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(long requestId, VolleyError error) {
        // Errors only dismiss the loading indicator; unlike the booking callback, no message is
        // shown.
        UIHelper.dismissLoading();
    }
}
