/*
 * Runs UI updates for PrivateChatActivity, chosen by integer codes posted from callbacks and
 * runnables: image send callbacks post 3 and 2, and DelayedSendRunnable posts 5. The codes cover
 * list notifications and scrolling, the in-person invitation dialog, marking the target user as
 * appointed and saving that to shared preferences, the cancelled-invitation banner, the course
 * invitation dialog, a success toast, and showing or hiding the emoji panel. Unknown codes do
 * nothing. Each case reads activity fields directly, so the activity's views and adapter must
 * exist when a message is handled.
 */
package com.talrorel.activity.im;

import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talrorel.preference.SharedPrefsHelper;
import com.talrorel.entity.Courses;
import com.talrorel.entity.IMUser;
import com.talrorel.school.add.R;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;

import java.util.Map;

class ChatHandler extends Handler {
    final PrivateChatActivity activity;

    ChatHandler(PrivateChatActivity activity) {
        // The no-argument Handler constructor binds to the looper of the constructing thread, so
        // this must be built on the main thread for the view calls below to be allowed.
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // Case 1 marks one item inserted at position 0.
                activity.adapter.notifyItemRangeInserted(0, 1);
                break;
            case 2:
                activity.toolsLayout.setVisibility(View.GONE);
                // Case 2 hides the tools panel, marks an item inserted at 0, then scrolls to 0.
                activity.adapter.notifyItemInserted(0);
                activity.messageList.scrollToPosition(0);
                break;
            case 3:
                // Code 3 redraws the whole list after ImageSendCallback prepends a message, then
                // scrolls to position 0, where new messages are placed.
                activity.adapter.notifyDataSetChanged();
                activity.messageList.scrollToPosition(0);
                break;
            case 4:
                // Code 4 refreshes the item at message.arg1 and clears from once it is non-blank,
                // then runs code 5's scroll.
                activity.adapter.notifyItemChanged(message.arg1);
                if (!StringUtils.isBlank(activity.from)) {
                    activity.from = null;
                }
                // falls through to scroll the list
            case 5:
                activity.messageList.scrollToPosition(0);
                break;
            case 6:
                // Code 6 shows the in-person invitation dialog with the target's nickname and
                // avatar. Reject sends invite_cancel and agree requests an expert appointment.
                UIHelper.showHeaderDialog(activity.activity, activity.targetUser.getNickName() + "老师邀请您到现场面谈", "我将在现场为您提供更深度、针对性的解决方案",
                        "拒绝", "同意", UIHelper.getImageUrl(activity.targetUser.getImageUrl()),
                        new InviteCancelDialogListener(this), new InviteConfirmDialogListener(this));
                break;
            case 7:
                // Code 7 marks the target user as appointed and turns the appointment button into
                // a non-clickable booked state.
                activity.targetUser.setIsAppointmented(true);
                activity.invitationStatusLayout.setVisibility(View.GONE);
                activity.appointmentButton.setClickable(false);
                activity.appointmentButton.setBackgroundResource(R.drawable.btn_appointment_bg_over);
                activity.appointmentButton.setTextColor(activity.getResources().getColor(R.color.ly_reply_bg));
                activity.appointmentButton.setText("已预约");
                activity.appointmentButton.setClickable(false);
                // The saved info is JSON keyed by target user id. If it parses to a map, the
                // target's inner map is updated or a new one is added; if it parses to null, new
                // info is saved. A blank stored value leaves preferences untouched.
                String chatInfo = SharedPrefsHelper.getInstance(activity.activity).getString("im_zj_info");
                if (!StringUtils.isBlank(chatInfo)) {
                    Map<String, Map<String, IMUser>> cobMap = activity.gson.fromJson(chatInfo, new ChatUserMapTypeToken(this).getType());
                    if (cobMap != null) {
                        Map<String, IMUser> map = cobMap.get(activity.targetUser.getuId());
                        if (map != null)
                            activity.putUserToMap(cobMap, map);
                        else
                            activity.putNewUserMap(cobMap);
                    } else {
                        activity.saveNewZjInfo();
                    }
                }
                break;
            case 8:
                // Code 8 shows the cancelled banner, hides the appointment button, and makes the
                // underlined re-invite text a click target handled by the activity.
                activity.invitationStatusLayout.setVisibility(View.VISIBLE);
                activity.appointmentButton.setVisibility(View.GONE);
                activity.invitationStatusText.setText("对方取消");
                activity.invitationAgainText.setText("点击重新邀约");
                activity.invitationAgainText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                activity.invitationAgainText.setOnClickListener(activity);
                break;
            case 9:
                // Code 9 requires message.obj to be a Courses instance; the dialog's reply goes to
                // CourseInviteConfirmListener.
                Courses courses = (Courses) message.obj;
                UIHelper.showInviteDialog(activity.activity, courses, activity.targetUser.getNickName(), new CourseInviteConfirmListener(this, courses));
                break;
            case 10:
                // Code 10 toasts that the other side accepted the invitation and sign-up
                // succeeded.
                activity.showMessage("对方接受了您的邀约，报名成功");
                break;
            case 128:
                // Codes 128 and 256 show and hide the emoji container.
                activity.emojiContainer.setVisibility(View.VISIBLE);
                activity.registerRequests();
                break;
            case 256:
                activity.emojiContainer.setVisibility(View.GONE);
                break;
        }
    }
}
