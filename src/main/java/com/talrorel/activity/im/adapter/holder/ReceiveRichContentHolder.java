/*
 * Renders one received chat message that shares an item (news, post or activity) as a row in a
 * RecyclerView, and opens the shared item when the row's content block is tapped. bind reads the
 * message at this holder's layout position and fills in the title, image, summary and time. It
 * parses the message's JSON extra for a share type and id, and shows the sender's name and
 * portrait according to the conversation type. bind stores the message, share type and id in
 * fields, and onClick reads them later, so a tap only acts on what the last bind call stored.
 */
package com.talrorel.activity.im.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talrorel.activity.circle.posts.PostDetailActivity;
import com.talrorel.activity.common.WebActivity;
import com.talrorel.activity.im.PrivateChatActivity;
import com.talrorel.config.AppConfig;
import com.talrorel.entity.IMUser;
import com.talrorel.school.add.R;
import com.talrorel.utils.NotificationUtils;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.DateUtils;
import com.talrorel.utils.UIHelper;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.RichContentMessage;

import java.util.List;

import org.json.JSONObject;

public class ReceiveRichContentHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    Activity activity;
    View itemView;

    TextView nameText;
    TextView msgText;
    SimpleDraweeView portraitView;
    TextView sendTimeText;
    View timeView;

    TextView richMsgText;
    TextView tagsText;
    LinearLayout richContentLayout;
    SimpleDraweeView richImageView;

    /**
     * Written by bind and read by onClick; shareType stays 0 until an extra with a numeric
     * shareType is parsed, and 0 matches no case in onClick, so a tap then does nothing.
     */
    RichContentMessage richMessage;
    int shareType;
    String shareId;

    List<Message> messages;
    IMUser user;

    public ReceiveRichContentHolder(final Activity activity, View itemView) {
        super(itemView);
        this.activity = activity;

        nameText = (TextView) itemView.findViewById(R.id.chat_name_etv);
        msgText = (TextView) itemView.findViewById(R.id.chat_msg_etv);
        portraitView = (SimpleDraweeView) itemView.findViewById(R.id.chat_portrait_civ);
        sendTimeText = (TextView) itemView.findViewById(R.id.tv_send_time);
        timeView = itemView.findViewById(R.id.chat_time_tv);

        richMsgText = (TextView) itemView.findViewById(R.id.chat_rich_msg_etv);
        tagsText = (TextView) itemView.findViewById(R.id.tv_share_tags);
        richContentLayout = (LinearLayout) itemView.findViewById(R.id.ll_rich_content);
        richImageView = (SimpleDraweeView) itemView.findViewById(R.id.chat_rich_img);

        // Only the rich content block gets a click listener; the constructor registers no
        // long-click listener.
        richContentLayout.setOnClickListener(this);
        this.itemView = itemView;
    }

    public void bind(List<Message> messages) {
        this.messages = messages;
        // getLayoutPosition indexes the list just passed in, so it must be the same list the
        // adapter lays out, or get throws IndexOutOfBoundsException.
        Message message = messages.get(getLayoutPosition());

        if (message.getContent() instanceof RichContentMessage) {
            RichContentMessage richMessage = (RichContentMessage) message.getContent();

            this.richMessage = richMessage;
            String extra = richMessage.getExtra();
            // The sent time in milliseconds is turned into a decimal string by concatenation
            // before relative formatting, and NotificationUtils.appendFrom combines that text with
            // the raw extra.
            sendTimeText.setText(NotificationUtils.appendFrom(extra, DateUtils.formatRelativeTime("" + message.getSentTime())));

            if (!StringUtils.isEmpty(richMessage.getImgUrl())) {
                richImageView.setImageURI(Uri.parse(richMessage.getImgUrl()));
            } else {
                // With no image URL in the message, the app logo under the configured base URL is
                // shown instead, so a recycled row never keeps an earlier message's image.
                richImageView.setImageURI(Uri.parse(AppConfig.getBaseUrl() + "/image/icon/icon_logo.png"));
            }
            msgText.setText(richMessage.getTitle());
            String extraStr = richMessage.getExtra();
            if (!StringUtils.isEmpty(extraStr)) {
                try {
                    JSONObject json = new JSONObject(extraStr);
                    // getInt throws JSONException when shareType is missing or not numeric; the
                    // catch below swallows it, so no tag is applied and shareType keeps its
                    // earlier value.
                    shareType = json.getInt("shareType");
                    if (json.has("id")) {
                        shareId = json.getString("id");
                    }
                    // Only types 1, 2 and 3 set the summary, tag text and tag icon; any other
                    // value leaves these views as they were.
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
            // Whether the time header shows depends on this position within the whole list, as
            // decided by NotificationUtils.shouldShowTime.
            timeView.setVisibility(NotificationUtils.shouldShowTime(getLayoutPosition(), messages) ? View.VISIBLE : View.GONE);


            if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
                // In a private chat the host must be a PrivateChatActivity, or this cast throws
                // ClassCastException; getTargetUser supplies the other party, whose data is used
                // for this received row.
                user = ((PrivateChatActivity) activity).getTargetUser();
                if (user != null) {
                    nameText.setText(user.getNickName());
                        // The nickname is set but hidden in private chats, so only the portrait
                        // identifies the sender.
                        nameText.setVisibility(View.GONE);
                    if(StringUtils.isEmpty(user.getImageUrl())){
                        portraitView.setImageResource(R.drawable.icon_family_head_default);
                    }else {
                        portraitView.setImageURI(Uri.parse(UIHelper.getImageUrl(user.getImageUrl())));
                    }
                    portraitView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }


            } else if (message.getConversationType() == Conversation.ConversationType.GROUP) {
                // In group chats the sender comes from the UserInfo carried by the message itself,
                // not from the host activity.
                UserInfo userInfo = richMessage.getUserInfo();
                if (userInfo != null) {
                    nameText.setText(userInfo.getName());
                    // Emptiness is checked through NotificationUtils.portraitPath, while the URL
                    // is built from the path of the portrait URI passed through
                    // UIHelper.getImageUrl.
                    if(StringUtils.isEmpty(NotificationUtils.portraitPath(userInfo))){
                        portraitView.setImageResource(R.drawable.icon_family_head_default);
                    }else {
                        portraitView.setImageURI(Uri.parse(UIHelper.getImageUrl(userInfo.getPortraitUri().getPath())));
                    }
                    portraitView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
            }
        } else {
            // Messages whose content is not rich content hide the whole row instead of rendering
            // it.
            itemView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_rich_content:
                // Types 1 and 3 open the message URL in WebActivity and type 2 opens the post with
                // shareId; each case does nothing when its value is empty.
                switch (shareType) {
                    case 1://资讯
                        if (!StringUtils.isEmpty(richMessage.getUrl())) {
                            WebActivity.startWebActivity((Context) activity, richMessage.getUrl());
                        }
                        break;
                    case 2://帖子
                        if (!StringUtils.isEmpty(shareId)) {
                            PostDetailActivity.start(activity, shareId);
                        }
                        break;
                    case 3://活动
                        if (!StringUtils.isEmpty(richMessage.getUrl())) {
                            WebActivity.startWebActivity((Context) activity, richMessage.getUrl());
                        }
                        break;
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
