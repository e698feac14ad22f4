/*
 * Shows the user's recent group and private conversations from the RongIM client, each with an
 * unread badge, a digest of the last message, and the partner's or group's name and avatar.
 * loadConversations fetches the conversations through IMHelper; it runs on every onResume, on
 * pull-to-refresh, and when the static instance is told of a new message. Names and avatars live
 * separately in users and groups. handleResponse fills them from a cached JSON string at start,
 * and again from the help-user request that requestUsers sends when there are unread messages.
 * MessageListAdapter joins each conversation to its HelpUser by target id at draw time.
 */
package com.talrorel.activity.im;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.talrorel.activity.common.BaseActivity;
import com.talrorel.activity.my.MessageEventListener;
import com.talrorel.application.AppManager;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.entity.im.HelpUser;
import com.talrorel.entity.im.ResponseHelpUserList;
import com.talrorel.requestPackage.ApiClient;
import com.talrorel.school.add.R;
import com.talrorel.utils.NotificationUtils;
import com.talrorel.utils.IMHelper;
import com.talrorel.utils.LogUtils;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.DateUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.circleimageview.CircleImageView;
import com.talrorel.view.pull.RefleshListView;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class IMMessageListActivity extends BaseActivity implements MessageEventListener {
    /**
     * Set in initViews and cleared in onDestroy; code elsewhere reaches the live screen through it
     * to call onReceiveMessage, which reloads the list.
     */
    public static MessageEventListener instance;

    MessageListAdapter adapter;

    RefleshListView listView;

    /**
     * Holds only conversations whose target passes IMHelper.isVisibleTarget; the adapter draws
     * from this list.
     */
    List<Conversation> conversations = new ArrayList<>();

    /**
     * Id of the last help-user request; onRequestSuccess handles only the reply with this id.
     */
    public long requestId;

    /**
     * Comma-separated target ids built by requestUsers, each followed by a comma; for example,
     * targets "a" and "b" give "a,b,".
     */
    private String privateIds = "";
    private String groupIds = "";

    /**
     * Lookup tables for findUser and findGroup; both hold HelpUser, and groups are matched by
     * getGroupId.
     */
    private List<HelpUser> users = new ArrayList<HelpUser>();
    private List<HelpUser> groups = new ArrayList<HelpUser>();

    /**
     * One Message shared by all rows; it only carries a conversation's latest content into
     * NotificationUtils.getMessageDigest.
     */
    Message latestMessage = new Message();

    public static void start(Activity ac) {
        Intent intent = new Intent(ac, IMMessageListActivity.class);
        AppManager.getInstance().startActivityForResultDefault(ac, intent, 1030);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_im_messagelist);
        setTopBarBackground(R.color.bg_top2);

        // loadData is not called here; the first fetch happens in onResume, which the Android
        // lifecycle runs after onCreate.
        initViews();
    }

    @Override
    protected void initViews() {
        instance = this;

        adapter = new MessageListAdapter();

        conversations.clear();

        listView = (RefleshListView) findViewById(R.id.listview);
        listView.setAdapter(adapter);
        listView.setRefleshHeadVisibility();
        // Draws names and avatars from the cached help-user JSON before any network call;
        // fromLocal=true stops that same string from being written back.
        handleResponse(TalroRelApplication.AccountManager.getSettings().getImusersJson(), true);

        findViewById(R.id.leftButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView.setOnRefreshListener(new RefleshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }

    @Override
    protected void loadData() {
        loadConversations();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unread counts and last messages are fetched again each time the screen returns to the
        // front.
        loadData();
    }

    public void loadConversations() {
        try {
            // Asks only for GROUP and PRIVATE conversations; the result arrives on the callback,
            // not as a return value.
            IMHelper.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
                @Override
                public void onSuccess(List<Conversation> result) {
                    // The list is rebuilt from scratch on each success, so conversations that are
                    // gone from the client disappear here too.
                    conversations.clear();
                    if (result != null && result.size() > 0) {
                        for (int i = 0; i < result.size(); i++) {
                            if (IMHelper.isVisibleTarget(result.get(i).getTargetId())) {
                                conversations.add(result.get(i));
                            }
                        }
                    }

                    adapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                    // Total unread across group and private chats; help-user data is requested
                    // only when this is above zero.
                    int totalNum = IMHelper.getInstance().getUnreadCount(Conversation.ConversationType.GROUP,
                            Conversation.ConversationType.PRIVATE);

                    if (totalNum > 0 && result != null) {
                        // Passes the unfiltered result, so ids of conversations hidden by
                        // isVisibleTarget are requested as well.
                        requestUsers(result);
                    }

                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            }, Conversation.ConversationType.GROUP, Conversation.ConversationType.PRIVATE);
        } catch (IMHelper.RongDisconnectedException e) {
            // Reached when IMHelper reports the client disconnected; the list keeps its current
            // rows.
            e.printStackTrace();
        }
    }

    @Override
    public String getPageName() {
        return IMMessageListActivity.class.getSimpleName();
    }

    /**
     * Applies a help-user list reply, from the settings cache or from the network, to users and
     * groups; only a reply with code "00000" changes anything.
     */
    void handleResponse(String jsonBody, boolean fromLocal) {
        if (!StringUtils.isEmpty(jsonBody)) {
            ResponseHelpUserList result = new Gson().fromJson(jsonBody, ResponseHelpUserList.class);

            if (result.getCode().equals("00000")) {
                // A list is replaced only when the reply has entries for it, so an empty users or
                // groups list keeps the earlier one.
                if (result.getUsers().size() > 0) {
                    users.clear();
                    users.addAll(result.getUsers());
                }

                if (result.getGroups().size() > 0) {
                    groups.clear();
                    groups.addAll(result.getGroups());
                }

                // Only network replies are stored, and they become the cache read by initViews
                // next time; the cached string itself is not saved again.
                if (!fromLocal) {
                    TalroRelApplication.AccountManager.getSettings().setImusersJson(jsonBody.toString());
                }

                // Rows already drawn with blank names pick up the new users and groups on this
                // redraw.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public <T> void onRequestSuccess(long id, JSONObject jsonBody, T jsonArray) {
        super.onRequestSuccess(id, jsonBody, jsonArray);

        if (id == requestId) {
            // Passing the body as a string lets handleResponse parse it the same way as the cached
            // copy and store it as is.
            handleResponse(jsonBody.toString(), false);
        }
    }

    @Override
    public void onRequestError(long id, VolleyError volleyError) {
        super.onRequestError(id, volleyError);
        // Ends the pull animation; users and groups keep their previous contents.
        listView.onRefreshComplete();
    }

    @Override
    public void onMessageSync() {
    }

    @Override
    public void onMessageDelete() {

    }

    @Override
    public void onReceiveMessage() {
        // A new message changes unread counts and last messages, so the conversation list is
        // fetched again.
        loadConversations();
    }

    @Override
    public void onAccountChange() {

    }

    @Override
    public void onLogout() {

    }

    /**
     * Collects private and group target ids from cvl into two comma-separated strings and asks
     * ApiClient for their HelpUser data; no request is sent when both strings are empty. Example:
     * a private chat with "7" and a group "12" give privateIds "7," and groupIds "12,".
     */
    void requestUsers(List<Conversation> cvl) {
        privateIds = "";
        if (cvl != null && cvl.size() > 0) {
            for (int i = 0; i < cvl.size(); i++) {
                if (cvl.get(i).getConversationType().equals(Conversation.ConversationType.PRIVATE)) {
                    privateIds += cvl.get(i).getTargetId() + ",";
                }
            }
        }

        groupIds = "";
        if (cvl != null && cvl.size() > 0) {
            for (int i = 0; i < cvl.size(); i++) {
                if (cvl.get(i).getConversationType()
                        .equals(Conversation.ConversationType.GROUP)) {
                    groupIds += cvl.get(i).getTargetId() + ",";
                }
            }
        }

        if (!StringUtils.isEmpty(privateIds) || !StringUtils.isEmpty(groupIds)) {
            requestId = ApiClient.getHelpUserList(context, getPageName(), privateIds, groupIds, null);
        }
    }

    /**
     * Linear search by user id; returns null when the id is not in users, and getView then draws
     * the row as unknown.
     */
    HelpUser findUser(String userId) {
        if (users.size() > 0) {
            for (int i = 0; i < users.size(); i++) {
                if (users.get(i).getUserId().equals(userId)) {
                    return users.get(i);
                }
            }
        }

        return null;
    }

    /**
     * Same as findUser, but over groups and matched by group id.
     */
    HelpUser findGroup(String groupId) {
        if (groups.size() > 0) {
            for (int i = 0; i < groups.size(); i++) {
                if (groups.get(i).getGroupId().equals(groupId)) {
                    return groups.get(i);
                }
            }
        }

        return null;
    }

    public class MessageListAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;
        private AQuery imageLoader;

        public MessageListAdapter() {
            this.inflater = LayoutInflater.from(context);
            imageLoader = new AQuery(context);
        }

        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private class MessageListHolder {
            CircleImageView headView;
            TextView unreadView;
            TextView nameView;
            TextView signatureView;
            TextView timeView;
            TextView contentView;
            ImageView unreadDot;
            ImageView groupIconView;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MessageListHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_chat_list_fra, null);
                holder = new MessageListHolder();
                holder.headView = (CircleImageView) convertView.findViewById(R.id.iv_head);
                holder.unreadView = (TextView) convertView.findViewById(R.id.tv_unread);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.signatureView = (TextView) convertView.findViewById(R.id.tv_signature);
                holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
                holder.contentView = (TextView) convertView.findViewById(R.id.chat_content);
                holder.unreadDot = (ImageView) convertView.findViewById(R.id.tv_unread_circle);
                holder.groupIconView = (ImageView) convertView.findViewById(R.id.iv_group_no);
                convertView.setTag(holder);
            } else {
                holder = (MessageListHolder) convertView.getTag();
            }
            // recycle points the AQuery at this row view, so image loads target the reused view.
            AQuery aq = imageLoader.recycle(convertView);
            // final so the click and long-press listeners act on this row's conversation.
            final Conversation conversation = conversations.get(position);

            // 处理消息数量的显示
            int messageCount = conversation.getUnreadMessageCount();

            LogUtils.logDebug("messageCount++++++++++++++", "xxxxxxxxxxxxx" + messageCount);
            // SYSTEM conversations show only a dot; others show the count. Example: 7 gives the
            // red circle with "7", 42 gives the counts background with "42", and 150 gives the
            // counts background with "99+".
            if (messageCount > 0) {
                if (conversation.getConversationType()
                        .equals(Conversation.ConversationType.SYSTEM)) {
                    holder.unreadView.setVisibility(View.GONE);
                    holder.unreadDot.setVisibility(View.VISIBLE);
                } else {
                    holder.unreadView
                            .setBackgroundResource(messageCount >= 10 ? R.drawable.icon_circle_counts
                                    : R.drawable.icon_big_cicle_red);
                    holder.unreadView.setText(messageCount >= 100 ? "99+" : String
                            .valueOf(messageCount));
                    holder.unreadView.setVisibility(View.VISIBLE);
                    holder.unreadDot.setVisibility(View.GONE);
                }
            } else {
                holder.unreadView.setVisibility(View.GONE);
                holder.unreadDot.setVisibility(View.GONE);
            }

            // The sent time is turned into a string, which is the form
            // DateUtils.formatRelativeTime takes here.
            holder.timeView.setText(DateUtils.formatRelativeTime(conversation.getSentTime() + ""));

            // Loads this row's content into the shared latestMessage. This must come before the
            // digest calls below, or the row would show the text of the row drawn before it.
            latestMessage.setContent(conversation.getLatestMessage());

            if (conversation.getConversationType().equals(Conversation.ConversationType.PRIVATE)) {
                // 对方头像
                // 对方姓名，是否是老师
                final HelpUser user = findUser(conversation.getTargetId());

                // A private row whose user is unknown shows no name or avatar and does not react
                // to a click.
                if (user != null) {
                    aq.id(holder.headView).image(
                            UIHelper.getImageUrl(user.getHeadImage() == null ? "" : user.getHeadImage()),
                            true, true, 0, R.color.text_light_gray, null, 0);
                    holder.nameView.setText(user.getNickName());
                    // A title is shown only for a teacher role with a non-zero level, styled by
                    // that level; in every other case the line is hidden.
                    if (StringUtils.isEmpty(user.getTitle())) {
                        holder.signatureView.setVisibility(View.GONE);
                    } else {
                        holder.signatureView.setVisibility(View.VISIBLE);
                        holder.signatureView.setText(user.getTitle());
                        if (UIHelper.isTeacherRole(user.getRole()) && user.getLevel() != 0) {
                            UIHelper.setExpertLevelBackground(user.getLevel(), holder.signatureView);
                        } else {
                            holder.signatureView.setVisibility(View.GONE);
                        }
                    }
                    // 聊天内容
                    holder.contentView.setText(NotificationUtils.getMessageDigest(latestMessage));
                    holder.groupIconView.setVisibility(View.GONE);

                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UIHelper.startPrivateChat(context, user.getUserId(), user.getNickName());
                        }
                    });
                } else {
                    // Each field is reset here because the row view may be recycled from a row
                    // that showed another user.
                    holder.headView.setImageResource(R.color.text_light_gray);
                    holder.nameView.setText("");
                    holder.signatureView.setVisibility(View.GONE);
                    holder.contentView.setText(NotificationUtils.getMessageDigest(latestMessage));
                    holder.groupIconView.setVisibility(View.GONE);
                    convertView.setOnClickListener(null);
                }
            } else if (conversation.getConversationType().equals(Conversation.ConversationType.GROUP)) {
                // For a group row the HelpUser comes from groups; getIcon and getGroupName supply
                // its avatar and name.
                final HelpUser user = findGroup(conversation.getTargetId());
                if (user != null) {
                    aq.id(holder.headView).image(
                            UIHelper.getImageUrl(user.getIcon() == null ? "" : user.getIcon().getUrl()),
                            true, true, 0, R.color.text_light_gray, null, 0);
                    // Names over 13 characters are cut to 11 plus "...", so a 15-character name
                    // shows as 14 characters; names of 12 or 13 characters are shown whole.
                    if (!StringUtils.isEmpty(user.getGroupName()) && user.getGroupName().length() > 13) {
                        holder.nameView.setText(user.getGroupName().substring(0, 11) + "...");
                    } else {
                        holder.nameView.setText(user.getGroupName());
                    }

                } else {
                    // An unknown group still gets the click handler below and opens its chat by
                    // target id.
                    holder.headView.setImageResource(R.color.text_light_gray);
                    holder.nameView.setText("");
                }

                holder.signatureView.setVisibility(View.GONE);

                // 聊天内容
                holder.contentView.setText(NotificationUtils.getMessageDigest(latestMessage));

                // 免打扰功能
                if (IMHelper.isGroupMuted(context, conversation.getTargetId())) {
                    holder.groupIconView.setVisibility(View.VISIBLE);
                } else {
                    holder.groupIconView.setVisibility(View.GONE);
                }

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        GroupChatActivity.startWithGroupId(context, conversation.getTargetId());
                    }
                });

            }

            // Both conversation types get a long-press delete dialog.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View arg0) {
                    Dialog dialog;
                    if (conversation.getConversationType().equals(
                            Conversation.ConversationType.PRIVATE)) {
                        // The dialog's int argument is the text after the first comma of idAndKey,
                        // which is the app_key string when the target id has no comma;
                        // Integer.parseInt throws if that text is not a number.
                        String idAndKey = conversation.getTargetId() + "," + context.getString(R.string.app_key);
                        dialog = UIHelper.createDialog(context, R.layout.dialog_delete_chat,
                                Integer.parseInt(idAndKey.substring(idAndKey.indexOf(",") + 1, idAndKey.length())));
                    } else {
                        // For groups the target id itself is parsed as the dialog's int argument.
                        dialog = UIHelper.createDialog(context, R.layout.dialog_delete_chat,
                                Integer.valueOf(conversation.getTargetId()));
                    }

                    // The layout is set again and the window sized to wrap its content before the
                    // dialog is shown.
                    dialog.setContentView(R.layout.dialog_delete_chat);
                    Window window = dialog.getWindow();
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(layoutParams);

                    dialog.findViewById(R.id.remenber_contributions).setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    IMHelper.getInstance().removeConversation(conversation.getConversationType(),
                                            conversation.getTargetId(),
                                            new RongIMClient.ResultCallback<Boolean>() {
                                                @Override
                                                public void onSuccess(Boolean success) {
                                                    // On success the entry at the position captured when
                                                    // the row was bound is removed, and the screen
                                                    // closes; a false result or an error shows a retry
                                                    // toast instead.
                                                    if (success) {
                                                        conversations.remove(position);
                                                        IMMessageListActivity.this.finish();
                                                    } else {
                                                        UIHelper.showToastWithDuration(context, null, "删除失败，请重试", -1);
                                                    }
                                                }

                                                @Override
                                                public void onError(RongIMClient.ErrorCode errorCode) {
                                                    UIHelper.showToastWithDuration(context, null, "删除失败，请重试", -1);
                                                }
                                            });

                                }
                            });
                    dialog.show();

                    // Returning true consumes the long press, so the normal click does not fire.
                    return true;
                }
            });

            return convertView;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference keeps it from pointing at this activity once it is
        // destroyed.
        instance = null;
    }
}
