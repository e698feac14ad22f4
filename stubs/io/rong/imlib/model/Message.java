// Stand-in for RongCloud IMLib's Message: one stored chat message; Parcelable so it travels in Intents.
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Message implements Parcelable {
    /**
     * Three states only; the library's SentStatus also has others, such as RECEIVED and READ.
     */
    public enum SentStatus { SENDING, SENT, FAILED }

    public enum MessageDirection { SEND, RECEIVE }

    private int messageId;
    private String targetId;
    private String senderUserId;
    private Conversation.ConversationType conversationType;
    private MessageDirection messageDirection;
    private SentStatus sentStatus;
    private long sentTime;
    private long receivedTime;
    private MessageContent content;

    public Message() {
    }

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message message = new Message();
        message.targetId = targetId;
        message.conversationType = type;
        message.content = content;
        return message;
    }

    public int getMessageId() { return messageId; }
    public void setMessageId(int messageId) { this.messageId = messageId; }
    public String getTargetId() { return targetId; }
    public String getSenderUserId() { return senderUserId; }
    public void setSenderUserId(String senderUserId) { this.senderUserId = senderUserId; }
    public Conversation.ConversationType getConversationType() { return conversationType; }
    public MessageDirection getMessageDirection() { return messageDirection; }
    public void setMessageDirection(MessageDirection direction) { this.messageDirection = direction; }
    public SentStatus getSentStatus() { return sentStatus; }
    public void setSentStatus(SentStatus sentStatus) { this.sentStatus = sentStatus; }
    public long getSentTime() { return sentTime; }
    public void setSentTime(long sentTime) { this.sentTime = sentTime; }
    public long getReceivedTime() { return receivedTime; }
    public void setReceivedTime(long receivedTime) { this.receivedTime = receivedTime; }
    public MessageContent getContent() { return content; }
    public void setContent(MessageContent content) { this.content = content; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(messageId);
        dest.writeString(targetId);
        dest.writeString(senderUserId);
        dest.writeSerializable(conversationType);
        dest.writeSerializable(messageDirection);
        dest.writeSerializable(sentStatus);
        dest.writeLong(sentTime);
        dest.writeLong(receivedTime);
        // Content goes in as Serializable, which works only because this stub's MessageContent is
        // Serializable; the library's content classes are Parcelable.
        dest.writeSerializable(content);
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            Message m = new Message();
            m.messageId = in.readInt();
            m.targetId = in.readString();
            m.senderUserId = in.readString();
            m.conversationType = (Conversation.ConversationType) in.readSerializable();
            m.messageDirection = (MessageDirection) in.readSerializable();
            m.sentStatus = (SentStatus) in.readSerializable();
            m.sentTime = in.readLong();
            m.receivedTime = in.readLong();
            m.content = (MessageContent) in.readSerializable();
            return m;
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
