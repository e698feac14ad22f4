/*
 * Binds an outgoing image message to a chat row and handles taps on it. bind stores the message at
 * the holder's layout position and its ImageMessage, then fills the time label, the own portrait,
 * the image and the time header. It also sets up the progress wheel and status icon for the send
 * state. onClick uses the stored message: a tap on the image opens the remote image, and a tap on
 * the status icon retries a failed send through the hosting group or private chat activity. The
 * image and the status icon both route to this holder, so the switch on view id tells them apart.
 */
package com.talrorel.activity.im.adapter.holder;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talrorel.activity.common.BaseActivity;
import com.talrorel.activity.common.ImageLookActivity;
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
import io.rong.message.ImageMessage;

import java.util.List;

public class SendImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    List<Message> messages;
    /**
     * Kept from the last bind so onClick acts on the message currently shown in this row.
     */
    Message message;
    ImageMessage imageMessage;
    IMUser user;
    SimpleDraweeView portrait;
    SimpleDraweeView image;
    ImageView statusIcon;
    ProgressWheel progressWheel;
    TextView sendTime;
    View chatTime;
    private Activity activity;

    public SendImageHolder(Activity activity, View view) {
        super(view);

        this.activity = activity;

        portrait = (SimpleDraweeView) view.findViewById(R.id.chat_portrait_civ);
        image = (SimpleDraweeView) view.findViewById(R.id.iv_send_image);
        statusIcon = (ImageView) view.findViewById(R.id.iv_send_status);
        progressWheel = (ProgressWheel) view.findViewById(R.id.pb_send_status);
        sendTime = (TextView) view.findViewById(R.id.tv_send_time);
        chatTime = view.findViewById(R.id.chat_time_tv);

        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The item view also has this listener, but its id matches no case, so a tap on the row
        // outside the image and status icon does nothing.
        switch (v.getId()) {
            case R.id.iv_send_image:
                if(imageMessage.getRemoteUri() != null) {
                    ImageLookActivity.start((BaseActivity) itemView.getContext(), imageMessage.getRemoteUri().toString());
                }
                break;
            case R.id.iv_send_status:
                // Only a FAILED send is retried; taps on the status icon in any other state are
                // ignored.
                if (message.getSentStatus() == Message.SentStatus.FAILED) {
                    if (activity instanceof GroupChatActivity) ((GroupChatActivity) activity).resendImageMessage(message);
                    else ((PrivateChatActivity) activity).sendImageMessage(message);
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
        this.message = messages.get(getLayoutPosition());
        imageMessage = (ImageMessage) message.getContent();
        // Outgoing rows show only the formatted time, with no extra string prepended as on
        // received rows.
        sendTime.setText(DateUtils.formatDate(message.getSentTime()));

        // Outgoing rows show the local user, from GroupChatActivity.getSelfUser or
        // PrivateChatActivity.getCurrentUser. Any other activity type makes the cast throw.
        user = activity instanceof GroupChatActivity ? ((GroupChatActivity) activity).getSelfUser() : ((PrivateChatActivity) activity).getCurrentUser();
        if (user != null) {
            if (StringUtils.isBlank(user.getImageUrl())) {
                portrait.setImageResource(R.drawable.icon_family_head_default);
            } else {
                portrait.setImageURI(Uri.parse(UIHelper.getImageUrl(user.getImageUrl())));
            }
        }

        Uri uri = imageMessage.getThumUri();
        if (uri != null) {
            image.setImageURI(uri);
        } else {
            image.setImageURI(imageMessage.getRemoteUri());
        }

        chatTime.setVisibility(NotificationUtils.shouldShowTime(getLayoutPosition(), messages) ? View.VISIBLE : View.GONE);

        // The wheel is styled and set spinning on every bind. NotificationUtils.updateSendStatus
        // then receives the message together with the wheel and the status icon.
        progressWheel.setBarWidth(4);
        progressWheel.setBarColor(activity.getResources().getColor(R.color.bg_top));
        progressWheel.spin();
        NotificationUtils.updateSendStatus(message, progressWheel, statusIcon);

        image.setOnClickListener(this);
        statusIcon.setOnClickListener(this);
    }

}
