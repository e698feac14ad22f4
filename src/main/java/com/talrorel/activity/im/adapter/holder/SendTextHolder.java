/*
 * Binds an outgoing text message to a chat row and lets the user retry it. bind keeps the message
 * at the holder's layout position and shows its text, the formatted sent time without any sender
 * prefix, the time header and the local user's portrait. It then styles the progress wheel and
 * hands the message, wheel and status icon to NotificationUtils.updateSendStatus. A tap on the
 * status icon resends the stored message when its status is FAILED, via GroupChatActivity or, for
 * any other activity, PrivateChatActivity.
 */
package com.talrorel.activity.im.adapter.holder;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talrorel.activity.im.GroupChatActivity;
import com.talrorel.activity.im.PrivateChatActivity;
import com.talrorel.entity.IMUser;
import com.talrorel.school.add.R;
import com.talrorel.utils.DateUtils;
import com.talrorel.utils.NotificationUtils;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.ProgressWheel;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;

public class SendTextHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    List<Message> messages;
    /**
     * Set by bind and read by onClick, so a retry targets the message this row last displayed.
     */
    Message message;
    TextMessage textMessage;
    IMUser user;
    TextView text;
    SimpleDraweeView portrait;
    ImageView statusIcon;
    ProgressWheel progressWheel;
    TextView sendTime;
    View chatTime;
    Activity activity;

    public SendTextHolder(Activity activity, View view) {
        super(view);

        this.activity = activity;

        text = (TextView) view.findViewById(R.id.chat_msg_etv);
        portrait = (SimpleDraweeView) view.findViewById(R.id.chat_portrait_civ);
        statusIcon = (ImageView) view.findViewById(R.id.iv_send_status);
        progressWheel = (ProgressWheel) view.findViewById(R.id.pb_send_status);
        sendTime = (TextView) view.findViewById(R.id.tv_send_time);
        chatTime = view.findViewById(R.id.chat_time_tv);

        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The root view shares this listener but has no case here, so only the status icon
        // triggers work.
        switch (v.getId()) {
            case R.id.iv_send_status:
                if (message.getSentStatus() == Message.SentStatus.FAILED) {
                    if (activity instanceof GroupChatActivity) ((GroupChatActivity) activity).resendTextMessage(message);
                    else ((PrivateChatActivity) activity).resendMessage(message);
                }
                break;
        }

    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    public void bind(List<Message> messages) {
        this.messages = messages;
        // Layout position indexes the list, and the entry's content must be a TextMessage or the
        // cast throws.
        message = messages.get(getLayoutPosition());
        textMessage = (TextMessage) message.getContent();
        text.setText(textMessage.getContent());

        sendTime.setText(DateUtils.formatDate(message.getSentTime()));

        chatTime.setVisibility(NotificationUtils.shouldShowTime(getLayoutPosition(), messages) ? View.VISIBLE : View.GONE);

        user = activity instanceof GroupChatActivity ? ((GroupChatActivity) activity).getSelfUser() : ((PrivateChatActivity) activity).getCurrentUser();
        if (user != null) {
            if (StringUtils.isBlank(user.getImageUrl())) {
                portrait.setImageResource(R.drawable.icon_family_head_default);
            } else {
                portrait.setImageURI(Uri.parse(UIHelper.getImageUrl(user.getImageUrl())));
            }
        }

        // Bar width 4 and the bg_top color are applied again on each bind, before the status
        // update, whatever state the recycled wheel held.
        progressWheel.setBarWidth(4);
        progressWheel.setBarColor(activity.getResources().getColor(R.color.bg_top));
        progressWheel.spin();
        NotificationUtils.updateSendStatus(message, progressWheel, statusIcon);

        statusIcon.setOnClickListener(this);
    }

}
