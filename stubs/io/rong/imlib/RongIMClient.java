// Stand-in for RongCloud IMLib's RongIMClient: an in-memory message store in this process. The token
// names the user (its text before any ':'); a message to a user, or to a group's other members (Members), is
// stored for each of them and reaches the receive listener for those with a connected client. Callbacks run on the main thread.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.notification.PushNotificationMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RongIMClient {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final Map<String, List<Message>> store = new HashMap<String, List<Message>>();
    private static final List<RongIMClient> connected = new ArrayList<RongIMClient>();
    private static final Set<Integer> unread = new HashSet<Integer>();
    private static int lastId;
    private static OnReceiveMessageListener receiveListener;
    private static ConnectionStatusListener statusListener;
    /** Who is in a group conversation: the app's server tells the IM service (here the stand-in server sets it). */
    public static Members members;
    /** Who has sent whom a private message: the IM service tells the app's server (here the stand-in server). */
    public static Talks talks;

    private final String userId;
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;

    private RongIMClient(String userId) {
        this.userId = userId;
    }

    /**
     * Takes no app key and starts nothing here. The library's init reads the key from the manifest
     * and prepares its connection; this stub needs only connect.
     */
    public static void init(Context context) {
    }

    public static RongIMClient connect(String token, final ConnectCallback callback) {
        // No server checks the token. Any text with something before its first ':' connects, so
        // "20001:abc" becomes user 20001. A null or empty token, or ":abc", reaches
        // onTokenIncorrect, and onError is never called here.
        final RongIMClient client = new RongIMClient(token == null ? "" : token.replaceFirst(":.*", ""));
        main.post(new Runnable() {
            public void run() {
                if (client.userId.length() == 0) {
                    callback.onTokenIncorrect();
                    return;
                }
                client.status = ConnectionStatusListener.ConnectionStatus.CONNECTED;
                synchronized (store) {
                    connected.add(client);
                }
                if (statusListener != null) statusListener.onChanged(client.status);
                callback.onSuccess(client.userId);
            }
        });
        return client;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static void setOnReceivePushMessageListener(OnReceivePushMessageListener listener) {
        // no push channel here: every message arrives through the receive listener
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    public void logout() {
        synchronized (store) {
            connected.remove(this);
        }
        status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    private List<Message> messages(String user) {
        List<Message> list = store.get(user);
        if (list == null) store.put(user, list = new ArrayList<Message>());
        return list;
    }

    /** Stores the sender's copy; once sent, a private message is stored for the target too. */
    private Message store(Message message) {
        synchronized (store) {
            message.setMessageId(++lastId);
            message.setSenderUserId(userId);
            message.setSentTime(System.currentTimeMillis());
            message.setMessageDirection(Message.MessageDirection.SEND);
            message.setSentStatus(Message.SentStatus.SENDING);
            messages(userId).add(message);
        }
        return message;
    }

    private boolean deliver(Message sent) {
        if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            sent.setSentStatus(Message.SentStatus.FAILED);
            return false;
        }
        sent.setSentStatus(Message.SentStatus.SENT);
        boolean toOne = sent.getConversationType() == Conversation.ConversationType.PRIVATE;
        List<String> receivers = toOne ? Collections.singletonList(sent.getTargetId())
                : members == null ? Collections.<String>emptyList() : members.of(sent.getConversationType(), sent.getTargetId());
        for (String receiver : receivers) {
            if (!receiver.equals(userId)) receive(toOne ? userId : sent.getTargetId(), sent, receiver);
        }
        if (toOne && talks != null) talks.talked(userId, sent.getTargetId());
        return true;
    }

    /** The receiver's copy, in its conversation with targetId; a connected receiver hears of it. */
    private void receive(String targetId, Message sent, String receiver) {
        Message in = Message.obtain(targetId, sent.getConversationType(), sent.getContent());
        boolean online = false;
        synchronized (store) {
            in.setMessageId(++lastId);
            in.setSenderUserId(userId);
            in.setSentTime(sent.getSentTime());
            in.setReceivedTime(System.currentTimeMillis());
            in.setMessageDirection(Message.MessageDirection.RECEIVE);
            in.setSentStatus(Message.SentStatus.SENT);
            unread.add(in.getMessageId());
            messages(receiver).add(in);
            for (RongIMClient c : connected) online |= c.userId.equals(receiver);
        }
        // left is always 0 here because each message is handed over singly. The library uses it to
        // say how many more messages of the same batch are still coming.
        if (online && receiveListener != null) receiveListener.onReceived(in, 0);
    }

    public Message sendMessage(Message message, String pushContent, String pushData, final SendMessageCallback callback) {
        final Message sent = store(message);
        main.post(new Runnable() {
            public void run() {
                if (deliver(sent)) callback.onSuccess(sent.getMessageId());
                else callback.onError(sent.getMessageId(), ErrorCode.NOT_CONNECTED);
            }
        });
        return sent;
    }

    public void sendImageMessage(Conversation.ConversationType type, String targetId, final ImageMessage content,
            String pushContent, String pushData, final SendImageMessageCallback callback) {
        final Message sent = store(Message.obtain(targetId, type, content));
        main.post(new Runnable() {
            public void run() {
                callback.onAttached(sent);
                // nothing to upload to: the local file is the remote copy
                content.setRemoteUri(content.getLocalUri());
                // Progress jumps straight to 100 once, where the library reports the upload step
                // by step.
                callback.onProgress(sent, 100);
                if (deliver(sent)) callback.onSuccess(sent);
                else callback.onError(sent, ErrorCode.NOT_CONNECTED);
            }
        });
    }

    private List<Message> conversation(Conversation.ConversationType type, String targetId) {
        List<Message> list = new ArrayList<Message>();
        synchronized (store) {
            for (Message m : messages(userId)) {
                if (m.getConversationType() == type && m.getTargetId().equals(targetId)) list.add(m);
            }
        }
        return list;
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
            final ResultCallback<Boolean> callback) {
        for (Message m : conversation(type, targetId)) {
            synchronized (store) {
                unread.remove(m.getMessageId());
            }
        }
        succeed(callback);
    }

    public List<Conversation> getConversationList() {
        Map<String, Conversation> byTarget = new LinkedHashMap<String, Conversation>();
        synchronized (store) {
            List<Message> list = messages(userId);
            for (int i = list.size() - 1; i >= 0; i--) {
                Message m = list.get(i);
                String key = m.getConversationType() + "/" + m.getTargetId();
                if (!byTarget.containsKey(key)) {
                    byTarget.put(key, new Conversation(m, getUnreadCount(m.getConversationType(), m.getTargetId())));
                }
            }
        }
        return new ArrayList<Conversation>(byTarget.values());
    }

    /** The newest count messages, newest first. */
    public List<Message> getLatestMessages(Conversation.ConversationType type, String targetId, int count) {
        List<Message> list = conversation(type, targetId);
        List<Message> latest = new ArrayList<Message>();
        for (int i = list.size() - 1; i >= 0 && latest.size() < count; i--) latest.add(list.get(i));
        return latest;
    }

    /** Up to count messages older than oldestId (-1: the newest), oldest first. */
    public List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestId, int count) {
        List<Message> older = new ArrayList<Message>();
        for (Message m : conversation(type, targetId)) {
            if (oldestId < 0 || m.getMessageId() < oldestId) older.add(m);
        }
        return new ArrayList<Message>(older.subList(Math.max(0, older.size() - count), older.size()));
    }

    public int getUnreadCount(Conversation.ConversationType type, String targetId) {
        int count = 0;
        synchronized (store) {
            for (Message m : conversation(type, targetId)) if (unread.contains(m.getMessageId())) count++;
        }
        return count;
    }

    /** A user's unread messages in a conversation: the app's server asks the IM service (here the stand-in server). */
    public static int unreadCount(String userId, Conversation.ConversationType type, String targetId) {
        return new RongIMClient(userId).getUnreadCount(type, targetId);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        List<Message> list = conversation(type, targetId);
        synchronized (store) {
            messages(userId).removeAll(list);
        }
        succeed(callback);
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        synchronized (store) {
            for (int id : messageIds) {
                for (Iterator<Message> it = messages(userId).iterator(); it.hasNext();) {
                    if (it.next().getMessageId() == id) it.remove();
                }
            }
        }
        succeed(callback);
    }

    private static void succeed(final ResultCallback<Boolean> callback) {
        main.post(new Runnable() {
            public void run() {
                callback.onSuccess(true);
            }
        });
    }

    /**
     * This is the one error the stub ever reports; the library's enum lists many more codes.
     */
    public enum ErrorCode {
        NOT_CONNECTED(30001, "not connected");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public static abstract class ConnectCallback {
        public abstract void onSuccess(Object userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T result);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class SendMessageCallback {
        public abstract void onSuccess(Object messageId);

        public abstract void onError(Integer messageId, ErrorCode errorCode);
    }

    public static abstract class SendImageMessageCallback {
        public abstract void onAttached(Message message);

        public abstract void onProgress(Message message, int progress);

        public abstract void onSuccess(Message message);

        public abstract void onError(Message message, ErrorCode errorCode);
    }

    public interface Members {
        List<String> of(Conversation.ConversationType type, String targetId);
    }

    public interface Talks {
        void talked(String senderId, String targetId);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface OnReceivePushMessageListener {
        boolean onReceivePushMessage(PushNotificationMessage message);
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        /**
         * Only three states, and only CONNECTED ever reaches the status listener here, since
         * logout does not call it. The library's enum also has states such as CONNECTING and
         * NETWORK_UNAVAILABLE.
         */
        enum ConnectionStatus {
            CONNECTED(0, "connected"), DISCONNECTED(2, "disconnected"),
            KICKED_OFFLINE_BY_OTHER_CLIENT(3, "signed in on another device");

            private final int value;
            private final String message;

            ConnectionStatus(int value, String message) {
                this.value = value;
                this.message = message;
            }

            public int getValue() {
                return value;
            }

            public String getMessage() {
                return message;
            }
        }
    }
}
