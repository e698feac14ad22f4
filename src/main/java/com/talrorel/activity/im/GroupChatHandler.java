package com.talrorel.activity.im;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talrorel.school.add.R;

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
                activity.adapter.notifyItemRangeInserted(0, 1);
                break;
            case 4:
                // obj carries the changed row's position.
                activity.adapter.notifyItemChanged((Integer) message.obj);
                break;
            case 7:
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
            // Cases 128 and 256 show and hide the emoji panel.
            case 128:
                activity.emojiPanel.setVisibility(View.VISIBLE);
                break;
            case 256:
                activity.emojiPanel.setVisibility(View.GONE);
                break;
        }
    }
}
