/*
 * Turns numbered messages into changes on GroupChatActivity: row inserts and updates, invitation
 * dialogs, the booked state of the appointment button, short notices and the emoji panel. The
 * no-argument Handler constructor binds it to the looper of the thread that creates it. Any code
 * other than 1, 4, 6, 7, 8, 9, 10, 128 and 256 is ignored.
 */
package com.talrorel.activity.im;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talrorel.entity.Courses;
import com.talrorel.school.add.R;
import com.talrorel.utils.UIHelper;

/**
 * UI message switch for the group chat screen; every case runs on the handler's thread.
 */
class GroupChatHandler extends Handler {
    private final GroupChatActivity activity;

    GroupChatHandler(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // Code 1 reports one new row at position 0 of the adapter.
                activity.adapter.notifyItemRangeInserted(0, 1);
                break;
            // Code 4's obj must be an Integer; a null obj fails when it is unboxed.
            case 4:
                // obj carries the changed row's position.
                activity.adapter.notifyItemChanged((Integer) message.obj);
                break;
            case 6:
                // The group's expert invites the user to talk on site: agreeing books the expert,
                // declining cancels.
                if (activity.expertUser != null) {
                    // The dialog is shown only when expertUser is known, because its title and
                    // avatar come from it. The first callback calls cancelCourse with 0 and no
                    // course.
                    UIHelper.showHeaderDialog(activity, activity.expertUser.getNickName() + "老师邀请您到现场面谈",
                            "我将在现场为您提供更深度、针对性的解决方案", "拒绝", "同意",
                            UIHelper.getImageUrl(activity.expertUser.getImageUrl()), new UIHelper.ConfirmCallback() {
                                public void onConfirm() {
                                    activity.cancelCourse(0, null);
                                }
                            }, new UIHelper.ConfirmCallback() {
                                public void onConfirm() {
                                    activity.expertAvatar_edit(false);
                                }
                            });
                }
                break;
            case 9:
                // obj is the invited course (null when the command carries none).
                final Courses courses = (Courses) message.obj;
                // Both the expert and the course must be present; otherwise the message is
                // dropped.
                if (activity.expertUser != null && courses != null) {
                    UIHelper.showInviteDialog(activity, courses, activity.expertUser.getNickName(),
                            new PrivateChatActivity.InviteReplyListener() {
                                public void onInviteReply(String appointTime, String telephone, boolean accept) {
                                    // Accepting passes the course to inviteCourse, and declining
                                    // passes it to cancelCourse with 1, where code 6 passes 0 and
                                    // no course.
                                    if (accept) activity.inviteCourse(true, courses);
                                    else activity.cancelCourse(1, courses);
                                }
                            });
                }
                break;
            case 7:
                // Booked state: the button stops taking clicks and shows the finished background
                // and text.
                activity.appointmentButton.setClickable(false);
                activity.appointmentButton.setBackgroundResource(R.drawable.btn_appointment_bg_over);
                activity.appointmentButton.setText("已预约");
                break;
            case 8:
                activity.showMessage("对方取消了邀约");
                break;
            case 10:
                activity.showMessage("对方接受了您的邀约，报名成功");
                break;
            case 128:
                // 128 shows the emoji panel and 256 hides it.
                activity.emojiPanel.setVisibility(View.VISIBLE);
                break;
            case 256:
                activity.emojiPanel.setVisibility(View.GONE);
                break;
        }
    }
}
