/*
 * Feeds a chat RecyclerView from a list of io.rong Message objects. Each position is mapped to a
 * numeric view type from the message content class and direction. onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder recomputes the type for the position and casts
 * the holder back to bind it. The message list is shared with the caller and changed in place by
 * the prepend and append methods, and only appendMessages ever notifies the RecyclerView.
 */
package com.talrorel.activity.im.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.talrorel.activity.im.adapter.holder.OtherMessageHolder;
import com.talrorel.activity.im.adapter.holder.ReceiveImageHolder;
import com.talrorel.activity.im.adapter.holder.ReceiveRichContentHolder;
import com.talrorel.activity.im.adapter.holder.ReceiveTextHolder;
import com.talrorel.activity.im.adapter.holder.SendImageHolder;
import com.talrorel.activity.im.adapter.holder.SendRichContentHolder;
import com.talrorel.activity.im.adapter.holder.SendTextHolder;
import com.talrorel.activity.im.adapter.holder.SystemMessageHolder;
import com.talrorel.school.add.R;

import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

public class PrivateChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Message> messages = new ArrayList<>();
    private Activity activity;

    /**
     * Leaves activity null, so every holder this instance builds receives a null activity.
     */
    public PrivateChatAdapter() {

    }

    public PrivateChatAdapter(Activity activity, List<Message> messages) {
        // The caller's list is stored by reference, so a change made on either side is seen by the
        // other.
        this.messages = messages;
        this.activity = activity;
    }

    /**
     * Codes: 10 sent text, 20 sent image, 30 sent rich content, 100 received text, 200 received
     * image, 300 received rich content, -1 for anything else or a null message. Code 0 is never
     * returned, so the system holder is never used.
     */
    @Override
    public int getItemViewType(int position) {
        /**
         * 根据实际 Item 的布局分成以下几种类型: 10发送的文字消息、20发送的图片消息、100接收的文字消息、200接收的图片消息
         **/
        Message message = messages.get(position);
        if (null != message) {
            // Null content fails every instanceof test and falls through to -1.
            if (message.getContent() instanceof TextMessage) {
                switch (message.getMessageDirection()) {
                    case SEND:
                        return 10;
                    case RECEIVE:
                        return 100;
                    default:
                        return -1;
                }
            } else if (message.getContent() instanceof ImageMessage) {
                switch (message.getMessageDirection()) {
                    case SEND:
                        return 20;
                    case RECEIVE:
                        return 200;
                }
            } else if (message.getContent() instanceof RichContentMessage) {
                // Unlike text and image messages, rich content maps every direction other than
                // SEND to 300, not just RECEIVE.
                return message.getMessageDirection() == Message.MessageDirection.SEND ? 30 : 300;
            }
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // Each case must match a code from getItemViewType; a code with no case, such as -1, gets
        // an OtherMessageHolder without an activity.
        switch (viewType) {
            case 0:
                holder = new SystemMessageHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_system, null));
                break;
            case 10:
                holder = new SendTextHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_send_msg, null));
                break;
            case 20:
                holder = new SendImageHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_send_image, null));
                break;
            case 30:
                holder = new SendRichContentHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_send_rich, null));
                break;
            case 300:
                holder = new ReceiveRichContentHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_receive_rich, null));
                break;
            case 100:
                holder = new ReceiveTextHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_receive_msg, null));
                break;
            case 200:
                holder = new ReceiveImageHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_receive_image, null));
                break;
            default:
                holder = new OtherMessageHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_chat_other, null));
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The type is recomputed here rather than read from the holder, so the list at this
        // position must still hold a message of the holder's type, or the cast throws.
        switch (getItemViewType(position)) {
            case 0:
                ((SystemMessageHolder) viewHolder).bind(messages);
                break;
            // Every bind call gets the whole message list and no position.
            case 10:
                ((SendTextHolder) viewHolder).bind(messages);
                break;
            case 20:
                ((SendImageHolder) viewHolder).bind(messages);
                break;
            case 30:
                ((SendRichContentHolder) viewHolder).bind(messages);
                break;
            case 300:
                ((ReceiveRichContentHolder) viewHolder).bind(messages);
                break;
            case 100:
                ((ReceiveTextHolder) viewHolder).bind(messages);
                break;
            // Type -1 has no case, so an OtherMessageHolder row is left as it was inflated.
            case 200:
                ((ReceiveImageHolder) viewHolder).bind(messages);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public void prependMessages(List<Message> msgList) {
        // Inserts at the front without notifying; the caller must notify the RecyclerView itself.
        messages.addAll(0, msgList);
    }

    public void prependMessage(Message msg) {
        // Like prependMessages but for a single message, and likewise with no notification.
        messages.add(0, msg);
    }

    public void appendMessages(List<Message> msgList) {
        // Both branches add the messages at the end, but only an empty list triggers
        // notifyDataSetChanged. With 5 messages, appending 2 gives 7 and no notification, so the
        // caller must notify.
        if (messages.size() > 0) {
            messages.addAll(msgList);
        } else {
            messages.addAll(msgList);
            notifyDataSetChanged();
        }
    }

    public List<Message> getMessages() {
        // Returns the live list, so edits made through it also skip notification.
        return messages;
    }
}
