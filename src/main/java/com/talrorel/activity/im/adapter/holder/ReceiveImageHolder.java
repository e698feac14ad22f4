/*
 * Binds an incoming image message to a chat row. It takes the message at the holder's layout
 * position, shows or hides the time header, writes the send-time label, loads the sender's
 * portrait and the image, and attaches click listeners. The hosting activity supplies the sender:
 * a GroupChatActivity resolves it per message, and any other activity is cast to
 * PrivateChatActivity and yields its single target user. Portrait and image clicks go to
 * ReceiveImagePortraitListener and ReceiveImageClickListener, which read state this holder keeps.
 */
package com.talrorel.activity.im.adapter.holder;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.util.List;

public class ReceiveImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Set on each bind. The user field is read later by ReceiveImagePortraitListener when the
     * portrait is clicked.
     */
    List<Message> messages;
    IMUser user;
    SimpleDraweeView portrait;
    SimpleDraweeView image;
    TextView sendTime;
    View chatTime;
    Activity activity;

    public ReceiveImageHolder(Activity activity, View view) {
        super(view);

        this.activity = activity;

        portrait = (SimpleDraweeView) view.findViewById(R.id.chat_portrait_civ);
        image = (SimpleDraweeView) view.findViewById(R.id.iv_receive_image);
        sendTime = (TextView) view.findViewById(R.id.tv_send_time);
        chatTime = view.findViewById(R.id.chat_time_tv);

        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    public void bind(List<Message> messages) {
        this.messages = messages;
        // The list is indexed by layout position, so it must be the adapter's list in display
        // order. Its entry must hold an ImageMessage, or the cast below throws.
        Message message = messages.get(getLayoutPosition());
        ImageMessage imageMessage = (ImageMessage) message.getContent();
        chatTime.setVisibility(NotificationUtils.shouldShowTime(getLayoutPosition(), messages) ? View.VISIBLE : View.GONE);
        String from = imageMessage.getExtra();
        // The message's extra string and the formatted sent time both go to
        // NotificationUtils.appendFrom, so received rows can show more than the bare time.
        sendTime.setText(NotificationUtils.appendFrom(from, DateUtils.formatDate(message.getSentTime())));

        user = activity instanceof GroupChatActivity ? ((GroupChatActivity) activity).getSender(message) : ((PrivateChatActivity) activity).getTargetUser();
        if (user != null) {
            if (StringUtils.isBlank(user.getImageUrl())) {
                portrait.setImageResource(R.drawable.icon_family_head_default);
            } else {
                portrait.setImageURI(Uri.parse(UIHelper.getImageUrl(user.getImageUrl())));
            }
            portrait.setOnClickListener(new ReceiveImagePortraitListener(this));
        }

        // The thumbnail URI is preferred. Only when it is null does the row load the remote URI.
        Uri uri = imageMessage.getThumUri();
        if (uri != null) {
            image.setImageURI(uri);
        } else {
            image.setImageURI(imageMessage.getRemoteUri());
        }

        // A new listener is made per bind, capturing this bind's ImageMessage so a tap opens the
        // image currently shown.
        image.setOnClickListener(new ReceiveImageClickListener(this, imageMessage));
    }
}
