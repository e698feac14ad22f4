/*
 * Handles the server reply to a course lookup in the private chat. It checks the result code, then
 * does one of three things: shows a message, invites directly with a single course, or opens a
 * chooser whose selection callback invites with the picked course. The activity and the fromParent
 * flag are shared with CourseDialogCallback and CourseSelectCallback, which read them through this
 * object.
 */
package com.talrorel.activity.im;

import com.android.volley.VolleyError;
import com.talrorel.connector.ResponseListener;
import com.talrorel.entity.respose.ResponseCourses;
import com.talrorel.utils.UIHelper;

import org.json.JSONObject;

class CourseBookingCallback implements ResponseListener {

    final PrivateChatActivity activity;
    final boolean fromParent;

    CourseBookingCallback(PrivateChatActivity activity, boolean fromParent) {
        this.activity = activity;
        this.fromParent = fromParent;
    }

    @Override
    public <T> void onSuccess(JSONObject jsonObject, T entity) {
        // The loading indicator is dismissed first, so it closes even when a null reply or one
        // whose code is not "00000" is dropped without a message.
        UIHelper.dismissLoading();
        ResponseCourses rs = (ResponseCourses) entity;
        if (rs == null || !rs.getCode().equals("00000")) {
            return;
        }

        if (rs.getCourses() == null || rs.getCourses().size() <= 0) {
            activity.showMessage("暂无可预约报名的课程，请稍后再试");
        } else {
            // A lone course skips the chooser; a state other than 0, 1 or 2 ends here silently.
            if (rs.getCourses().size() == 1) {
                if (rs.getCourses().get(0).getState() == 0) {
                    // In the else branch fromParent is false, so sendInvitation always receives
                    // false.
                    if (fromParent)
                        activity.sendCourseInvitation(1, rs.getCourses().get(0));
                    else
                        activity.sendInvitation(fromParent, rs.getCourses().get(0));
                } else if (rs.getCourses().get(0).getState() == 1) {
                    activity.showMessage("该课程报名人数已满");
                } else if (rs.getCourses().get(0).getState() == 2) {
                    activity.showMessage(fromParent ? "该家长已经预约了所有课程" : "您已经预约了所有课程");
                }
                return;
            }
            UIHelper.showCurriculumChooser(activity.context, rs.getCourses(), new CourseDialogCallback(this),
                    new CourseSelectCallback(this)
            );
        }
    }

    @Override
    public void onError(long requestId, VolleyError error) {
        UIHelper.dismissLoading();
        activity.showMessage("网络异常，请稍后重试");
    }
}
