/*
 * Binds an incoming text message to a chat row. The message at the holder's layout position
 * supplies the text, the extra string and sent time for the time label, and the sender used for
 * the portrait. The sender comes from GroupChatActivity per message, or from PrivateChatActivity's
 * target user for any other activity. Clicking the portrait goes through
 * ReceiveTextPortraitListener, which reads this holder's user field.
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
import io.rong.message.TextMessage;

import java.util.List;

public class ReceiveTextHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    List<Message> messages;
    IMUser user;
    TextView text;
    SimpleDraweeView portrait;
    TextView sendTime;
    View chatTime;
    Activity activity;

    public ReceiveTextHolder(Activity activity, View view) {
        super(view);

        this.activity = activity;

        text = (TextView) view.findViewById(R.id.chat_msg_etv);
        portrait = (SimpleDraweeView) view.findViewById(R.id.chat_portrait_civ);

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
        // The list entry at the layout position must carry a TextMessage; any other content type
        // makes the cast throw.
        Message message = messages.get(getLayoutPosition());
        TextMessage msg = (TextMessage) message.getContent();
        String from = msg.getExtra();
        sendTime.setText(NotificationUtils.appendFrom(from, DateUtils.formatDate(message.getSentTime())));

        text.setText(msg.getContent());
        // NotificationUtils.shouldShowTime decides from this position and the whole list whether
        // the header shows. A hidden header is set to GONE, not INVISIBLE, so it takes no space.
        chatTime.setVisibility(NotificationUtils.shouldShowTime(getLayoutPosition(), messages) ? View.VISIBLE : View.GONE);

        user = activity instanceof GroupChatActivity ? ((GroupChatActivity) activity).getSender(message) : ((PrivateChatActivity) activity).getTargetUser();
        if (user != null) {
            // A blank image URL gets the default head drawable. Otherwise the URL passes through
            // UIHelper.getImageUrl before being parsed and loaded.
            if (StringUtils.isBlank(user.getImageUrl())) {
                portrait.setImageResource(R.drawable.icon_family_head_default);
            } else {
                portrait.setImageURI(Uri.parse(UIHelper.getImageUrl(user.getImageUrl())));
            }
            portrait.setOnClickListener(new ReceiveTextPortraitListener(this));
        }
    }
}
