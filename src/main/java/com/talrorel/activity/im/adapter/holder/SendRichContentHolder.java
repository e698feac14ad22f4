/*
 * Renders one chat message the current user has sent that shares a news item, post or activity. It
 * shows the sending status and lets the user resend the message after a failure. bind fills in
 * title, image, summary, time and the user's own portrait, parses the JSON extra for share type
 * and id, and sets the spinner and status icon from the message status. onClick uses the fields
 * that bind stored: a tap on the content block opens the shared item, and a tap on the status icon
 * resends a failed message through the host chat activity.
 */
package com.talrorel.activity.im.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talrorel.activity.circle.posts.PostDetailActivity;
import com.talrorel.activity.common.WebActivity;
import com.talrorel.activity.im.GroupChatActivity;
import com.talrorel.activity.im.PrivateChatActivity;
import com.talrorel.config.AppConfig;
import com.talrorel.entity.IMUser;
import com.talrorel.school.add.R;
import com.talrorel.utils.NotificationUtils;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.DateUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.ProgressWheel;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.RichContentMessage;

import java.util.List;

import org.json.JSONObject;

public class SendRichContentHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    Activity activity;
    View itemView;
    TextView msgText;
    SimpleDraweeView portraitView;
    TextView sendTimeText;
    View timeView;

    TextView richMsgText;
    TextView tagsText;
    LinearLayout richContentLayout;
    SimpleDraweeView richImageView;

    RichContentMessage richMessage;
    int shareType;
    String shareId;

    List<Message> messages;
    /**
     * Kept so onClick can check the sent status and hand this exact message to the resend call.
     */
    Message message;
    IMUser user;

    /**
     * The spinner and status icon together show the sending state; bind sets both through
     * NotificationUtils.updateSendStatus.
     */
    ProgressWheel progressWheel;
    ImageView statusIcon;

    public SendRichContentHolder(final Activity activity, View itemView) {
        super(itemView);
        this.activity = activity;

        progressWheel = (ProgressWheel) itemView.findViewById(R.id.pb_send_status);
        statusIcon = (ImageView) itemView.findViewById(R.id.iv_send_status);
        msgText = (TextView) itemView.findViewById(R.id.chat_msg_etv);
        portraitView = (SimpleDraweeView) itemView.findViewById(R.id.chat_portrait_civ);
        sendTimeText = (TextView) itemView.findViewById(R.id.tv_send_time);
        timeView = itemView.findViewById(R.id.chat_time_tv);

        richMsgText = (TextView) itemView.findViewById(R.id.chat_rich_msg_etv);
        tagsText = (TextView) itemView.findViewById(R.id.tv_share_tags);
        richContentLayout = (LinearLayout) itemView.findViewById(R.id.ll_rich_content);
        richImageView = (SimpleDraweeView) itemView.findViewById(R.id.chat_rich_img);
        this.itemView = itemView;
        richContentLayout.setOnClickListener(this);

    }


    public void bind(List<Message> messages) {
        this.messages = messages;
        // The position must be valid in the list passed in, which must be the list the adapter
        // lays out.
        this.message = messages.get(getLayoutPosition());
        if (message.getContent() instanceof RichContentMessage) {
            RichContentMessage richMessage = (RichContentMessage) message.getContent();

            this.richMessage = richMessage;
            String extra = richMessage.getExtra();
            // The sent time in milliseconds is concatenated into a string for relative formatting
            // and then combined with the extra by NotificationUtils.appendFrom.
            sendTimeText.setText(NotificationUtils.appendFrom(extra, DateUtils.formatRelativeTime("" + message.getSentTime())));

            if (!StringUtils.isEmpty(richMessage.getImgUrl())) {
                richImageView.setImageURI(Uri.parse(richMessage.getImgUrl()));
            } else {
                richImageView.setImageURI(Uri.parse(AppConfig.getBaseUrl() + "/image/icon/icon_logo.png"));
            }
            msgText.setText(richMessage.getTitle());
            String extraStr = richMessage.getExtra();
            if (!StringUtils.isEmpty(extraStr)) {
                try {
                    JSONObject json = new JSONObject(extraStr);
                    // A missing or non-numeric shareType throws JSONException, caught below, so
                    // the tag views and shareType keep their earlier state.
                    shareType = json.getInt("shareType");
                    if (json.has("id")) {
                        shareId = json.getString("id");
                    }
                    // Types 1 to 3 pick the tag label and icon; other values leave the summary and
                    // tag views untouched.
                    switch (shareType) {
                        case 1://资讯
                            richMsgText.setVisibility(View.VISIBLE);
                            richMsgText.setText(richMessage.getContent());
                            tagsText.setText(" 资讯");
                            tagsText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_share_discovery_tags, 0, 0, 0);
                            break;
                        case 2://帖子
                            richMsgText.setVisibility(View.VISIBLE);
                            richMsgText.setText(richMessage.getContent());
                            tagsText.setText(" 帖子");
                            tagsText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_share_post_tags, 0, 0, 0);
                            break;
                        case 3://活动
                            richMsgText.setVisibility(View.VISIBLE);
                            richMsgText.setText(richMessage.getContent());
                            tagsText.setText(" 活动");
                            tagsText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_share_news_tags, 0, 0, 0);
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            timeView.setVisibility(NotificationUtils.shouldShowTime(getLayoutPosition(), messages) ? View.VISIBLE : View.GONE);


            if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
                // The sender here is the current user: a private chat host must be a
                // PrivateChatActivity and a group chat host a GroupChatActivity, or the cast
                // throws ClassCastException.
                user = ((PrivateChatActivity) activity).getCurrentUser();
            } else if (message.getConversationType() == Conversation.ConversationType.GROUP) {
                user=((GroupChatActivity)activity).getSelfUser();
            }
            // With no user, or a conversation type other than private or group, the portrait view
            // keeps whatever it showed before.
            if (user != null) {

                if(StringUtils.isEmpty(user.getImageUrl())){
                    portraitView.setImageResource(R.drawable.icon_family_head_default);
                }else {
                    portraitView.setImageURI(Uri.parse(UIHelper.getImageUrl(user.getImageUrl())));
                }
            }

            //设置发送状态
            progressWheel.setBarWidth(4);
            // The spinner is given a 4-unit bar width and the top-bar colour before it starts
            // spinning.
            progressWheel.setBarColor(activity.getResources().getColor(R.color.bg_top));
            // The spinner is started first, then NotificationUtils.updateSendStatus decides from the message
            // status what the spinner and icon show.
            progressWheel.spin();
            NotificationUtils.updateSendStatus(message, progressWheel, statusIcon);
            // Taps on the status icon reach onClick's resend branch.
            statusIcon.setOnClickListener(this);
        } else {
            itemView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_rich_content:
                // Unlike the received-message holder, these cases pass the URL or shareId on
                // without checking whether it is empty.
                switch (shareType) {
                    case 1://资讯
                        WebActivity.startWebActivity((Context) activity, richMessage.getUrl());
                        break;
                    case 2://帖子
                        PostDetailActivity.start(activity, shareId);
                        break;
                    case 3://活动
                        WebActivity.startWebActivity((Context) activity, richMessage.getUrl());
                        break;
                }
                break;
            case R.id.iv_send_status://点击重发
                // Only a FAILED message is resent, and the host activity is chosen by conversation
                // type; a tap on the icon in any other state does nothing.
                if (message.getSentStatus() == Message.SentStatus.FAILED) {
                    if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
                        ((PrivateChatActivity) activity).resendRichMessage(message);
                    } else if (message.getConversationType() == Conversation.ConversationType.GROUP) {
                        ((GroupChatActivity) activity).resendRichMessage(message);
                    }
                }

                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves a long press unconsumed.
        return false;
    }
}
