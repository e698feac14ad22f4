// Stand-in for RongCloud IMLib's Conversation: a snapshot of one chat (its latest message and unread count).
package io.rong.imlib.model;

public class Conversation {
    /**
     * Only three types here; the library's enum also has others, such as DISCUSSION and CHATROOM.
     */
    public enum ConversationType {
        PRIVATE, GROUP, SYSTEM;

        public String getName() {
            return name().toLowerCase();
        }
    }

    private final Message latest;
    private final int unreadMessageCount;

    public Conversation(Message latest, int unreadMessageCount) {
        this.latest = latest;
        this.unreadMessageCount = unreadMessageCount;
    }

    public String getTargetId() { return latest.getTargetId(); }
    public ConversationType getConversationType() { return latest.getConversationType(); }
    public MessageContent getLatestMessage() { return latest.getContent(); }
    public long getSentTime() { return latest.getSentTime(); }
    public int getUnreadMessageCount() { return unreadMessageCount; }
}
