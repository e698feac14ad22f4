/*
 * Wraps one static RongIMClient. It connects with a token cached per user in shared preferences,
 * sends private and group text, command and image messages, and reads conversations, history and
 * unread counts. Almost every client call goes through requireConnectedClient, which throws
 * RongDisconnectedException unless a client exists and reports CONNECTED, so init and a connect
 * must come before any query. dispatchMessage handles an incoming message: it records invite
 * commands and finished appointments as Gson JSON maps in preferences, keyed by the current user
 * id and then the sender id, and may show a notification. All state sits in static fields behind
 * the singleton, so the most recent connect decides the activity, user id and client.
 */
package com.talrorel.utils;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.talrorel.activity.common.BaseActivity;
import com.talrorel.activity.im.GroupChatActivity;
import com.talrorel.activity.im.PrivateChatActivity;
import com.talrorel.api.AppointmentApi;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.preference.SharedPrefsHelper;
import com.talrorel.preference.UserPrefs;
import com.talrorel.entity.Courses;
import com.talrorel.entity.IMUser;
import com.talrorel.entity.MessageExtra;
import com.talrorel.entity.im.GroupBrief;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.CommandNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class IMHelper {
    /**
     * Created lazily by getInstance and never reset.
     */
    private static IMHelper instance;
    /**
     * Replaced by each connect overload; reconnect uses it for the token request, and
     * buildImageMessage uses it for the cache directory.
     */
    static BaseActivity activity;
    /**
     * Set only by init. The invite and appointment stores and notifications read it, so init must
     * run before dispatchMessage.
     */
    static Context appContext;
    /**
     * Null until a connect overload or setClient runs, and null again after disconnect.
     * getUnreadCount calls it directly, but only after getConversationList2 has passed the
     * connection check.
     */
    private static RongIMClient client;
    /**
     * Defaults to true, and each connect reloads it from the chat_notification preference, which
     * overrides an earlier setChatNotification.
     */
    private static boolean chatNotification = true;
    /**
     * Taken from the account settings by connect; it is the outer key of the invite and
     * appointment maps.
     */
    public static String userId;
    static PrivateChatActivity chatActivity;// 当前的聊天Activity
    static GroupChatActivity groupChatActivity;// 当前的群聊Activity
    static int chatState;
    /**
     * Counts reconnect calls since the last init.
     */
    private static int reconnectCount = 0;

    /**
     * Gives month-day and 24-hour time without a year; only logMessage uses it.
     */
    private static DateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss");

    private String cachePath;

    /**
     * 接收IM消息广播的过滤器
     */
    public static IntentFilter createMessageFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        // Broadcasts match only if they use exactly this action string.
        intentFilter.addAction("action_receive_im_message");
        return intentFilter;
    }

    /**
     * 融云连接状态广播的过滤器
     */
    public static IntentFilter createConnectionFilter() {
        // Broadcasts match only if they use exactly this action string.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_rong_im_connect_status");
        return intentFilter;
    }

    /**
     * 融云连接已断开
     *
     */
    public class RongDisconnectedException extends Exception {
        /**
         * The text is fixed. Because this is an inner class, it needs an IMHelper instance to
         * construct, which requireConnectedClient has.
         */
        @Override
        public String getMessage() {
            return "融云连接已断开。Rong IM Client is disconnected.";
        }
    }

    private IMHelper() {
    }

    /**
     * Synchronized, so two threads cannot both see null and create separate instances.
     */
    public static synchronized IMHelper getInstance() {
        if (instance == null) {
            instance = new IMHelper();
        }
        return instance;
    }

    /**
     * Resets the reconnect budget, so each init allows three more token reloads.
     */
    public void init(Context context) {
        appContext = context;
        reconnectCount = 0;
        RongIMClient.init(context);
    }

    public RongIMClient connect(BaseActivity activity) {
        IMHelper.activity = activity;
        chatNotification = SharedPrefsHelper.getInstance(activity).getBoolean("chat_notification", true);
        userId = TalroRelApplication.AccountManager.getSettings().getUserId();
        final String token = getCachedToken(IMHelper.activity);
        // getCachedToken returns null rather than an empty string, so this check sends both the
        // no-user case and the no-token case to connectWithToken with an empty token.
        if (TextUtils.isEmpty(token)) {
            return connectWithToken("");
        }
        else {
            return connectWithToken(token);
        }
    }

    /**
     * 连接融云
     */
    final RongIMClient connectWithToken(String token) {
        // The token is written before connecting, so an empty token overwrites the user's cache
        // entry. Nothing is written while the current user id is empty.
        cacheToken(activity, token);
        // The returned client is stored at once, before the callback reports an outcome;
        // requireConnectedClient keeps rejecting it until its status is CONNECTED.
        client = RongIMClient.connect(token, new RongConnectCallback(this, token));
        return client;
    }

    /**
     * Unlike the other overload, this one neither re-caches the token nor uses
     * RongConnectCallback; the caller's callback gets the outcome, and a null cached token becomes
     * an empty string.
     */
    public RongIMClient connect(BaseActivity activity, RongIMClient.ConnectCallback callback) {
        IMHelper.activity = activity;
        chatNotification = SharedPrefsHelper.getInstance(activity).getBoolean("chat_notification", true);
        userId = TalroRelApplication.AccountManager.getSettings().getUserId();
        String token = getCachedToken(activity);
        client = RongIMClient.connect(token == null ? "" : token, callback);
        return client;
    }

    public void disconnect() throws RongDisconnectedException {
        // When not connected this throws and leaves client untouched; otherwise it logs out and
        // clears the field, so later gated calls throw until the next connect.
        requireConnectedClient().logout();
        client = null;
    }

    final void reconnect() {
        // The count is incremented before the test, so calls 1 to 3 request a new token through
        // AppointmentApi and the fourth and later return silently until init resets it. The
        // request uses the activity from the last connect, and RongTokenCallback receives the
        // result.
        reconnectCount++;
        if (reconnectCount > 3) {
            return;
        }
        AppointmentApi.loadImToken(activity, activity.getPageName(), new RongTokenCallback(this));
    }

    public static void registerMessageListener() {
        RongIMClient.setOnReceiveMessageListener(new MessageReceiveListener());
    }

    static void dispatchMessage(Context context, Message message) {
        // Commands are recorded first, whatever the notification setting. The notification is
        // built with appContext from init, not the context argument.
        handleCommandMessage(message);
        if (chatNotification) {
            NotificationUtils.showNotification(appContext, message);
        }
    }

    public static void registerPushListener() {
        RongIMClient.setOnReceivePushMessageListener(new PushMessageListener());
    }

    static public void registerStatusListener() {
        RongIMClient.setConnectionStatusListener(new ConnectionStatusNotifier());
    }

    /**
     * 监听器
     */
    public static void registerListeners() {
        // Installs the receive, push and connection-status listeners in turn; each is a new
        // instance per call.
        registerMessageListener();
        registerPushListener();
        registerStatusListener();
    }

    public Message sendTextMessage(final IMUser fromUser, final IMUser toUser, final String textContent,
            String pushContent, String extra, RongIMClient.SendMessageCallback callback)
            throws RongDisconnectedException {
        TextMessage textMessage = TextMessage.obtain(textContent);
        // The sender's id, nickname and avatar URL travel inside the content so the receiver can
        // show them without a lookup.
        textMessage.setUserInfo(new UserInfo(fromUser.getuId(), fromUser.getNickName(), Uri.parse(fromUser
                .getImageUrl())));
        final Message message = Message
                .obtain(toUser.getuId(), Conversation.ConversationType.PRIVATE, textMessage);
        // The extra is attached only when not blank; the receiver reads it back through
        // parseMessageExtra.
        if (!StringUtils.isBlank(extra)) {
            textMessage.setExtra(extra);
        }
        // The message is built before the connection check, so a disconnected client throws here
        // after that work.
        return requireConnectedClient().sendMessage(message, pushContent, "", callback);
    }

    public Message sendCommandMessage(final IMUser fromUser, final IMUser toUser, final String name, Courses course,
            String pushContent, RongIMClient.SendMessageCallback callback) throws RongDisconnectedException {
        CommandNotificationMessage commandNotificationMessage = CommandNotificationMessage.obtain(name, "");
        commandNotificationMessage.setUserInfo(new UserInfo(fromUser.getuId(), fromUser.getNickName(), Uri
                .parse(fromUser.getImageUrl())));
        // Only these six invite names get a JSON data payload with the sender info and, when a
        // course is given, the course. For example, invite_course with a null course carries only
        // userInfo, while any other name is sent with the empty data it was created with.
        if (name.equals("invite") || name.equals("invite_cancel") || name.equals("invite_done")
                || name.equals("invite_course") || name.equals("invite_course_cancel")
                || name.equals("invite_course_done")) {
            JSONObject data = new JSONObject();
            try {
                data.put("userInfo", commandNotificationMessage.getJSONUserInfo());
                if (course != null) {
                    data.put("course", course.getJsonObjectCourses());
                }
                commandNotificationMessage.setData(data.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        final Message message = Message.obtain(toUser.getuId(), Conversation.ConversationType.PRIVATE,
                commandNotificationMessage);
        return requireConnectedClient().sendMessage(message, pushContent, "", callback);
    }

    public void sendImageMessage2(final IMUser fromUser, String targetId, String originUri, String pushContent,
            String extra, RongIMClient.SendImageMessageCallback callback) throws RongDisconnectedException {
        // The image is decoded and compressed on the calling thread before the connection check,
        // so a disconnected client throws only after that work.
        final ImageMessage imageMessage = buildImageMessage(fromUser, originUri, extra);
        requireConnectedClient().sendImageMessage(Conversation.ConversationType.PRIVATE, targetId, imageMessage,
                pushContent, "", callback);
    }

    public void clearUnreadStatus(String targetId, RongIMClient.ResultCallback<Boolean> resultCallback)
            throws RongDisconnectedException {
        requireConnectedClient().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, targetId,
                resultCallback);
    }

    /**
     * 输出诊断信息
     */
    final void logConversations() throws RongDisconnectedException {
        // Diagnostics only. A null or empty list logs nothing; private conversations log their
        // whole history, and system ones log only the latest 20.
        List<Conversation> conversations = getConversationList2();
        if (conversations != null && !conversations.isEmpty()) {
            for (Conversation conversation : conversations) {
                Log.i("****** IMHelper ******",
                        "conversation : --------------------------------------------------------> ");
                StringBuffer conversationMsg = new StringBuffer();
                conversationMsg.append("Below \n")
                        .append("getTargetId").append(" : ").append(conversation.getTargetId()).append("\n")
                        .append("Type").append(" : ").append(conversation.getConversationType().getName())
                        .append("\n");
                Log.i("****** IMHelper ******", conversationMsg.toString());

                // 输出所有消息供观察
                if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE) {
                    List<Message> list = new ArrayList<Message>();

                    // 分批读取历史消息
                    int readCount = 3;
                    // Pages are read three at a time, starting from -1. Each page is prepended,
                    // and its element 0 gives the cursor for the next request, so the list stays
                    // oldest first when each page is oldest first.
                    int latestId = -1;
                    List<Message> mList = getHistoryMessages2(conversation.getTargetId(), latestId, readCount);
                    while (mList != null && mList.size() > 0) {
                        list.addAll(0, mList);
                        latestId = mList.get(0).getMessageId();
                        mList = getHistoryMessages2(conversation.getTargetId(), latestId, readCount);
                        // A null page ends the loop at the while test; continue only skips the
                        // size log.
                        if (mList == null) {
                            Log.i("****** IMHelper ******", "mList : null ");
                            continue;
                        }
                        if (mList.size() == 0) {
                            Log.i("****** IMHelper ******", "mList : 0 ");
                        }
                    }
                    for (Message msg : list) {
                        logMessage(msg);
                    }
                } else if (conversation.getConversationType() == Conversation.ConversationType.SYSTEM) {
                    final List<Message> messages = getLatestMessages2(Conversation.ConversationType.SYSTEM,
                            conversation.getTargetId(), 20);
                    for (Message msg : messages) {
                        logMessage(msg);
                    }
                }
            }
        }

    }

    /**
     * Labels text and image content by type, while other types get only the digest. A parsable
     * extra is then logged again as Gson JSON.
     */
    static void logMessage(Message msg) {
        StringBuffer messageMsg = new StringBuffer("Received Time : ");
        messageMsg.append(timeFormat.format(new Date(msg.getReceivedTime()))).append(" ");
        if (msg.getContent() instanceof TextMessage) {
            messageMsg.append("TextMessage Content");
        } else if (msg.getContent() instanceof ImageMessage) {
            messageMsg.append("ImageMessage URI");
        }
        messageMsg.append(" : ").append(NotificationUtils.getMessageDigest(msg));
        LogUtils.logInfo("****** IMHelper ******", messageMsg.toString());
        MessageExtra messageExtra = parseMessageExtra(msg.getContent());
        if (messageExtra != null) {
            LogUtils.logInfo("****** IMHelper ******",
                    "Extra!!!!!!!!!!!!!!!!!!!!! : " + new com.google.gson.Gson().toJson(messageExtra));
        }
    }

    /** 群聊消息 */
    public Message sendTextMessage(IMUser fromUser, String groupId, String textContent, String pushContent,
            String extra, RongIMClient.SendMessageCallback callback) throws RongDisconnectedException {
        // Same as the private overload but addressed to a group id with GROUP type; Java picks
        // this overload when the second argument is a String rather than an IMUser.
        TextMessage textMessage = TextMessage.obtain(textContent);
        textMessage.setUserInfo(new UserInfo(fromUser.getuId(), fromUser.getNickName(), Uri.parse(fromUser
                .getImageUrl())));
        if (!StringUtils.isBlank(extra)) {
            textMessage.setExtra(extra);
        }
        return requireConnectedClient().sendMessage(Message.obtain(groupId, Conversation.ConversationType.GROUP,
                textMessage), pushContent, "", callback);
    }

    public void sendImageMessage(Context context, IMUser fromUser, String groupId, String originUri,
            String pushContent, String extra, RongIMClient.SendImageMessageCallback callback)
            throws RongDisconnectedException {
        // Builds the thumbnail and compressed files first, like sendImageMessage2, and only then
        // checks the connection.
        requireConnectedClient().sendImageMessage(Conversation.ConversationType.GROUP, groupId,
                buildImageMessage(fromUser, originUri, extra), pushContent, "", callback);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
            RongIMClient.ResultCallback<Boolean> resultCallback) throws RongDisconnectedException {
        requireConnectedClient().clearMessagesUnreadStatus(type, targetId, resultCallback);
    }

    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count,
            RongIMClient.ResultCallback<List<Message>> callback) throws RongDisconnectedException {
        // Runs synchronously, so onSuccess fires on the caller's thread. A disconnect throws to
        // the caller instead of reaching the callback, and onError is never called here.
        callback.onSuccess(getLatestMessages2(type, targetId, count));
    }

    public List<Message> getHistoryMessages(String groupId, int oldestMessageId, int count)
            throws RongDisconnectedException {
        // Same paging as getHistoryMessages2 but for GROUP conversations.
        return requireConnectedClient().getHistoryMessages(Conversation.ConversationType.GROUP, groupId,
                oldestMessageId, count);
    }

    /** 指定类型的会话 */
    public void getConversationList(RongIMClient.ResultCallback<List<Conversation>> callback,
            Conversation.ConversationType... types) throws RongDisconnectedException {
        // Keeps conversations whose type is among the given ones, so passing no types yields an
        // empty list; the callback runs synchronously.
        List<Conversation> list = new ArrayList<Conversation>();
        for (Conversation conversation : getConversationList2()) {
            if (Arrays.asList(types).contains(conversation.getConversationType())) {
                list.add(conversation);
            }
        }
        callback.onSuccess(list);
    }

    public int getUnreadCount(Conversation.ConversationType... types) {
        // Sums unread counts over conversations of the given types; for example, two matching
        // conversations with 2 and 3 unread give 5. Only the list fetch can throw
        // RongDisconnectedException, so a disconnect returns 0.
        int count = 0;
        try {
            for (Conversation conversation : getConversationList2()) {
                if (Arrays.asList(types).contains(conversation.getConversationType())) {
                    count += client.getUnreadCount(conversation.getConversationType(), conversation.getTargetId());
                }
            }
        } catch (RongDisconnectedException e) {
            e.printStackTrace();
        }
        return count;
    }

    public void removeConversation(Conversation.ConversationType type, String targetId,
            RongIMClient.ResultCallback<Boolean> resultCallback) {
        try {
            // Unlike removeConversation2, a disconnect here is only logged and the callback is
            // never called.
            requireConnectedClient().removeConversation(type, targetId, resultCallback);
        } catch (RongDisconnectedException e) {
            e.printStackTrace();
        }
    }

    /** 会话列表不显示与自己的会话 */
    public static boolean isVisibleTarget(String targetId) {
        // When there are no account settings the current id is empty, so any non-blank id counts
        // as visible.
        return !StringUtils.isBlank(targetId) && !targetId.equals(getCurrentUserId());
    }

    /** 群消息屏蔽(免打扰)设置 */
    public static boolean isGroupBlocked(Context context, String groupId) {
        // Stored per group under group_blocked_ plus the id; a group never set counts as not
        // blocked.
        return SharedPrefsHelper.getInstance(context).getBoolean("group_blocked_" + groupId, false);
    }

    public static void setGroupBlocked(Context context, String groupId, boolean blocked) {
        SharedPrefsHelper.getInstance(context).putBoolean("group_blocked_" + groupId, blocked);
    }

    public static boolean isGroupMuted(Context context, String groupId) {
        // Reads the same preference as isGroupBlocked, so muting and blocking are one flag.
        return isGroupBlocked(context, groupId);
    }

    /** 群消息的extra，带上群信息，收到的一方据此打开群聊 */
    public static String getGroupExtra(GroupBrief groupBrief) {
        // A null group, or a JSON error, yields the empty object {}.
        JSONObject extra = new JSONObject();
        try {
            if (groupBrief != null) {
                extra.put("group", groupBrief.getJsonObjectGroupBrief());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return extra.toString();
    }

    public List<Conversation> getConversationList2() throws RongDisconnectedException {
        return requireConnectedClient().getConversationList();
    }

    public List<Message> getLatestMessages2(Conversation.ConversationType conversationType, String targetId, int count)
            throws RongDisconnectedException {
        return requireConnectedClient().getLatestMessages(conversationType, targetId, count);
    }

    public int getTotalUnreadCount() throws RongDisconnectedException {
        // A null list gives 0. Each conversation is counted through getUnreadCount2, which always
        // asks for PRIVATE type and re-checks the connection, so a drop midway throws and loses
        // the partial sum.
        List<Conversation> conversations = requireConnectedClient().getConversationList();
        int totalCount = 0;
        if (conversations != null) {
            for (int i = 0; i < conversations.size(); i++) {
                totalCount += getUnreadCount2(conversations.get(i).getTargetId());
            }
        }

        return totalCount;
    }

    public int getUnreadCount2(String targetId) throws RongDisconnectedException {
        return requireConnectedClient().getUnreadCount(Conversation.ConversationType.PRIVATE, targetId);
    }

    public void removeConversation2(String targetId, RongIMClient.ResultCallback<Boolean> resultCallback)
            throws RongDisconnectedException {
        requireConnectedClient().removeConversation(Conversation.ConversationType.PRIVATE, targetId, resultCallback);
    }

    public List<Message> getHistoryMessages2(String targetId, int oldestMessageId, int count)
            throws RongDisconnectedException {
        return requireConnectedClient().getHistoryMessages(Conversation.ConversationType.PRIVATE, targetId,
                oldestMessageId, count);
    }

    public void deleteMessages2(int[] messageids, RongIMClient.ResultCallback<Boolean> resultCallback)
            throws RongDisconnectedException {
        requireConnectedClient().deleteMessages(messageids, resultCallback);
    }

    public void deleteMessage(int messageid, RongIMClient.ResultCallback<Boolean> resultCallback)
            throws RongDisconnectedException {
        // Wraps the single id in a one-element array for the batch delete.
        deleteMessages2(new int[] { messageid }, resultCallback);
    }

    public RongIMClient.ConnectionStatusListener.ConnectionStatus getConnectionStatus()
            throws RongDisconnectedException {
        return requireConnectedClient().getCurrentConnectionStatus();
    }

    public RongIMClient getClient() throws RongDisconnectedException {
        return requireConnectedClient();
    }

    private RongIMClient requireConnectedClient() throws RongDisconnectedException {
        // The one gate for client calls: a null client or any status other than CONNECTED, such as
        // a connecting state, raises the same exception.
        if (client == null || !client.getCurrentConnectionStatus()
                .equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED))
            throw new RongDisconnectedException();
        return client;
    }

    public static void setClient(RongIMClient client) {
        // Replaces the client without touching the cached token or the listeners; passing null
        // makes every gated call throw.
        IMHelper.client = client;
    }

    private final File getCacheDirectory(Context context) {
        File appCacheDir = null;
        // Uses Android/data/<package> on external storage when it is mounted, otherwise the app's
        // internal files directory. A RongCloud folder is created under it if missing, and its
        // path is recorded in cachePath on every call.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            appCacheDir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + context.getPackageName());
        }

        if (appCacheDir == null) {
            appCacheDir = context.getFilesDir();
        }

        File rongCacheDir = new File(appCacheDir, "RongCloud");
        if (!rongCacheDir.exists()) {
            rongCacheDir.mkdirs();
        }
        cachePath = rongCacheDir.getPath();
        return rongCacheDir;
    }

    public ImageMessage buildImageMessage(IMUser fromUser, String originUri, String extra) {
        File originFile = new File(originUri);
        // Both output names are fixed, so each call overwrites the previous pair of files.
        File compressedFile = new File(getCacheDirectory(activity), "compress.jpg");
        File thumbFile = new File(getCacheDirectory(activity), "thumb.jpg");
        Uri thumbUri;
        Uri compressUri;
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(originFile));
            // BitmapFactory returns null for data it cannot decode; throwing here sends that case
            // to the same fallback as an I/O error.
            if (bitmap == null) {
                throw new IOException("Cannot decode image: " + originUri);
            }

            float max = 160f;
            Matrix matrix = new Matrix();
            RectF src = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF dst = new RectF(0, 0, max, max);
            // CENTER fit scales by the smaller ratio and keeps the aspect. For example, 2000x1000
            // uses min(160/2000, 160/1000) = 0.08 and gives 160x80, while a smaller image is
            // enlarged, so 100x100 becomes 160x160.
            matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);

            Bitmap thumbImg = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // FileOutputStream truncates any older content, so the new JPEG fully replaces the
            // last one.
            thumbFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(thumbFile);
            thumbImg.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            thumbUri = Uri.fromFile(thumbFile);

            max = 960f;
            // The same matrix is reset for the 960 box, so the 2000x1000 example scales by 0.48 to
            // 960x480. Both outputs use JPEG quality 60.
            matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(0, 0, max, max),
                    Matrix.ScaleToFit.CENTER);

            Bitmap compressImg = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            compressedFile.createNewFile();
            fos = new FileOutputStream(compressedFile);
            compressImg.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            compressUri = Uri.fromFile(compressedFile);
        } catch (IOException | OutOfMemoryError exception) {
            exception.printStackTrace();
            thumbUri = Uri.fromFile(new File(originUri));
            compressUri = Uri.fromFile(new File(originUri));
        }
        // The thumbnail URI is passed first, then the larger image.
        ImageMessage imageMessage = ImageMessage.obtain(thumbUri, compressUri);
        if (!StringUtils.isBlank(extra)) {
            imageMessage.setExtra(extra);
        }
        imageMessage
                .setUserInfo(new UserInfo(fromUser.getuId(), fromUser.getNickName(), Uri.parse(fromUser.getImageUrl())));
        return imageMessage;
    }

    public static MessageExtra parseMessageExtra(MessageContent content) {
        // Only text and image content carry an extra. For any other type the empty string, like a
        // null extra, makes Gson return null.
        String ext = "";
        if (content instanceof TextMessage) {
            ext = ((TextMessage) content).getExtra();
        } else if (content instanceof ImageMessage) {
            ext = ((ImageMessage) content).getExtra();
        }
        MessageExtra extra = null;
        try {
            extra = new com.google.gson.Gson().fromJson(ext, MessageExtra.class);
        } catch (Exception e) {
            Log.i("****** IMHelper ******", "Extra 的JSON 格式不正确 : " + ext);
        }
        return extra;
    }

    /**
     * 获取缓存的Token
     */
    public static String getCachedToken(Context context) {
        // The key is key_im_token_user_id_ plus the user id, so accounts on one device keep
        // separate tokens. An empty user id or an empty stored value returns null, and the log
        // shows only empty or *** instead of the token.
        SharedPrefsHelper sharedPrefsHelper = SharedPrefsHelper.getInstance(context);
        String userId = getCurrentUserId();
        String token = null;
        if (!TextUtils.isEmpty(userId)) {
            token = sharedPrefsHelper.getString("key_im_token_user_id_" + userId);
            Log.i("****** IMHelper ******",
                    "getCachedIMToken : token ---> " + (TextUtils.isEmpty(token) ? "empty" : "***"));
            if (TextUtils.isEmpty(token)) {
                token = null;
            }
        }
        return token;
    }

    /**
     * 本地缓存Token
     */
    public static void cacheToken(final Context context, String token) {
        // Does nothing while the current user id is empty; otherwise it overwrites that user's
        // entry, even with an empty string.
        String userId = getCurrentUserId();
        if (!TextUtils.isEmpty(userId)) {
            SharedPrefsHelper sharedPrefsHelper = SharedPrefsHelper.getInstance(context);
            sharedPrefsHelper.putString("key_im_token_user_id_" + userId, token);
        }
    }

    /**
     * Reads the account settings on each call instead of the static userId, so it works before
     * connect, and it returns the empty string when there are no settings.
     */
    private static String getCurrentUserId() {
        String currentUserId = "";
        UserPrefs mUserPrefs = TalroRelApplication.AccountManager.getSettings();
        if (mUserPrefs != null) {
            currentUserId = mUserPrefs.getUserId();
        }
        return currentUserId;
    }

    /**
     * 正则表达式匹配电话号码
     */
    public static boolean isPhoneNumber(String inputText) {
        // The first branch is 1 followed by ten digits, as in 13812345678. The second allows an
        // optional area code of 0 and 2-3 digits, either with an optional hyphen or in
        // parentheses, then a 5-8 digit number starting 1-9 and an optional hyphen extension of
        // 1-8 digits, as in 010-12345678.
        String regex = "1\\d{10}|(0\\d{2,3}-?|\\(0\\d{2,3}\\))?[1-9]\\d{4,7}(-\\d{1,8})?";
        Matcher matcher = Pattern.compile(regex).matcher(inputText);
        // find() matches anywhere in the text, so a number inside a sentence, or any run such as
        // 12345, counts.
        return matcher.find();
    }

    /**
     * 敏感词汇
     */
    public static boolean containsContactKeyword(String inputText) {
        boolean ret = false;
        List<String> words = new ArrayList<String>();
        words.add("QQ");
        words.add("电话");
        words.add("微信");
        words.add("手机");
        for (String word : words) {
            // The check is case sensitive, so lowercase qq does not match; the loop stops at the
            // first hit.
            if (inputText.contains(word)) {
                ret = true;
                break;
            }
        }

        return ret;
    }

    /**
     * 设置会话页面是否弹出通知。
     */
    public static void setChatNotification(boolean enable) {
        // Lasts only until the next connect, which reloads the stored preference.
        chatNotification = enable;
    }

    public void setChatActivity(PrivateChatActivity chatActivity) {
        IMHelper.chatActivity = chatActivity;
    }

    public void setGroupChatActivity(GroupChatActivity groupChatActivity) {
        IMHelper.groupChatActivity = groupChatActivity;
    }

    public static void setChatState(int state) {
        chatState = state;
    }

    private static void handleCommandMessage(Message message) {
        if (message.getContent() instanceof CommandNotificationMessage) {
            CommandNotificationMessage commandMessage = (CommandNotificationMessage) message.getContent();

            // Only invite and invite_course are recorded here. invite_done goes to
            // handleInviteDone, and the cancel names and invite_course_done are ignored. The store
            // maps userId to sender id to the latest command.
            if (commandMessage.getName().equals("invite") || commandMessage.getName().equals("invite_course")) {
                String inviteStr = SharedPrefsHelper.getInstance(appContext).getString("IM_CMD_INVITE");
                // A blank store, or one Gson parses to null, is replaced by a fresh map holding
                // just this command.
                if (StringUtils.isBlank(inviteStr)) {
                    saveInviteCommand(message, commandMessage);
                }
                else {
                    Map<String, Map<String, CommandNotificationMessage>> inviteMap = new com.google.gson.Gson()
                            .fromJson(inviteStr, new CommandMessageMapToken().getType());
                    if (inviteMap == null) {
                        saveInviteCommand(message, commandMessage);
                    }
                    else {
                        Map<String, CommandNotificationMessage> userMap = inviteMap.get(userId);
                        if (userMap == null) {
                            // Other users' entries are kept; only this user's inner map is added.
                            saveInviteMap(inviteMap, message, commandMessage);
                        }
                        else {
                            // A newer invite from the same sender replaces the earlier one, and
                            // the whole map is rewritten as JSON.
                            userMap.put(message.getSenderUserId(), commandMessage);
                            inviteMap.put(userId, userMap);
                            SharedPrefsHelper.getInstance(appContext).putString("IM_CMD_INVITE",
                                    new com.google.gson.Gson().toJson(inviteMap));
                        }
                    }
                }
            }
            else if (commandMessage.getName().equals("invite_done")) {
                handleInviteDone(message, commandMessage);
            }
        }
    }

    private static void handleInviteDone(Message message, CommandNotificationMessage commandMessage) {
        // Marks the sender as appointed in the im_zj_info store, which maps userId to sender id to
        // IMUser. A blank store, or one that parses to null, starts a new map.
        String imZJInfo = SharedPrefsHelper.getInstance(appContext).getString("im_zj_info");
        if (StringUtils.isBlank(imZJInfo)) {
            saveNewAppointment(message, commandMessage);
        }
        else {
            Map<String, Map<String, IMUser>> zjMap = (Map<String, Map<String, IMUser>>) new com.google.gson.Gson()
                    .fromJson(imZJInfo, new IMUserMapToken().getType());
            if (zjMap == null) {
                saveNewAppointment(message, commandMessage);
            }
            else {
                Map<String, IMUser> userMap = zjMap.get(userId);
                if (userMap == null) {
                    saveAppointmentMap(zjMap, message, commandMessage);
                }
                else {
                    // A sender already stored keeps its saved fields and only gains the flag.
                    IMUser imUser = userMap.get(message.getSenderUserId());
                    if (imUser == null) {
                        // A sender not yet known is added from the command's user info; a missing
                        // portrait URI gives an empty path.
                        imUser = new IMUser(message.getSenderUserId(), commandMessage.getUserInfo().getName(),
                                NotificationUtils.portraitPath(commandMessage.getUserInfo()), "", 0, true, "");
                    }
                    // The flag is set even if it was already true, and the whole map is serialized
                    // and written back each time.
                    imUser.setIsAppointmented(true);
                    userMap.put(message.getSenderUserId(), imUser);
                    zjMap.put(userId, userMap);
                    SharedPrefsHelper.getInstance(appContext).putString("im_zj_info",
                            new com.google.gson.Gson().toJson(zjMap));
                }
            }
        }
    }

    private static void saveAppointmentMap(Map<String, Map<String, IMUser>> zjMap, Message message,
            CommandNotificationMessage commandMessage) {
        IMUser imUser;
        // Used when the store exists but has no entry for this user; the others' entries stay.
        imUser = new IMUser(message.getSenderUserId(), commandMessage.getUserInfo().getName(), NotificationUtils.portraitPath(commandMessage
                .getUserInfo()), "", 0, true, "");
        imUser.setIsAppointmented(true);
        Map<String, IMUser> users;
        users = new HashMap<String, IMUser>();
        users.put(message.getSenderUserId(), imUser);
        zjMap.put(userId, users);
        SharedPrefsHelper.getInstance(appContext).putString("im_zj_info", new com.google.gson.Gson().toJson(zjMap));
    }

    private static void saveNewAppointment(Message message, CommandNotificationMessage commandMessage) {
        IMUser imUser;
        // Replaces the whole store with a map holding only this user and sender; it is called only
        // when nothing parsable was stored.
        imUser = new IMUser(message.getSenderUserId(), commandMessage.getUserInfo().getName(), NotificationUtils.portraitPath(commandMessage
                .getUserInfo()), "", 0, true, "");
        imUser.setIsAppointmented(true);
        Map<String, Map<String, IMUser>> zjMap;
        zjMap = new HashMap<String, Map<String, IMUser>>();
        Map<String, IMUser> users;
        users = new HashMap<String, IMUser>();
        users.put(message.getSenderUserId(), imUser);
        zjMap.put(userId, users);
        SharedPrefsHelper.getInstance(appContext).putString("im_zj_info", new com.google.gson.Gson().toJson(zjMap));
    }

    private static void saveInviteMap(Map<String, Map<String, CommandNotificationMessage>> inviteMap, Message message,
            CommandNotificationMessage commandMessage) {
        Map<String, CommandNotificationMessage> userMap;
        // Used when the invite store exists but this user has no entry; it adds one inner map
        // holding only this sender.
        userMap = new HashMap<String, CommandNotificationMessage>();
        userMap.put(message.getSenderUserId(), commandMessage);
        inviteMap.put(userId, userMap);
        SharedPrefsHelper.getInstance(appContext).putString("IM_CMD_INVITE",
                new com.google.gson.Gson().toJson(inviteMap));
    }

    private static void saveInviteCommand(Message message, CommandNotificationMessage commandMessage) {
        Map<String, Map<String, CommandNotificationMessage>> inviteMap;
        // Writes a new invite store with one user and one sender; it is called only when the
        // stored value was blank or parsed to null.
        inviteMap = new HashMap<String, Map<String, CommandNotificationMessage>>();
        Map<String, CommandNotificationMessage> userMap;
        userMap = new HashMap<String, CommandNotificationMessage>();
        userMap.put(message.getSenderUserId(), commandMessage);
        inviteMap.put(userId, userMap);
        SharedPrefsHelper.getInstance(appContext).putString("IM_CMD_INVITE",
                new com.google.gson.Gson().toJson(inviteMap));
    }

    public static String buildHelpMessage(String nickName, String courseName) {
        // A blank course name, or a JSON error, returns null. Otherwise the result is a JSON
        // object whose only key, from, holds the nickname and the quoted course name joined into
        // one sentence.
        if (!StringUtils.isBlank(courseName)) {
            String from = nickName + "在“" + courseName + "”分类下向您发起求助";
            final JSONObject json = new JSONObject();
            try {
                json.put("from", from);
                return json.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
