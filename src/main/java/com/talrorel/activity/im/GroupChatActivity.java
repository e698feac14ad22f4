/*
 * Runs a group chat screen on the Rong IM client: it works out which group to show from one of
 * three launch extras, lists that group's messages newest-first, and sends text and gallery images
 * into it. initData sets the group id and brief, then initViews wires the views and calls
 * loadData, which asks IMHelper for the latest 20 messages; loadMoreMessages pages back through
 * older ones, and onMessageReceived adds incoming ones. onResume and onStop set and clear this
 * activity in IMHelper. Each outgoing message is recorded in a static map from send time to
 * message id, so failure callbacks can mark the right row, and the resend methods replace failed
 * rows with new sends. The group's first expert id controls the phone-consultation button, using a
 * per-user expert cache kept as JSON in shared preferences under "im_zj_info".
 */
package com.talrorel.activity.im;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.talrorel.activity.common.BaseActivity;
import com.talrorel.activity.im.adapter.PrivateChatAdapter;
import com.talrorel.activity.im.layoutManager.ABaseLinearLayoutManager;
import com.talrorel.api.AppointmentApi;
import com.talrorel.application.AppManager;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.entity.Courses;
import com.talrorel.entity.IMUser;
import com.talrorel.entity.OnEmojiKeyChangeLin;
import com.talrorel.entity.emoji.Emojicon;
import com.talrorel.entity.help.PhoneCallReport;
import com.talrorel.entity.im.GroupBrief;
import com.talrorel.entity.respose.ResponseUserInfo;
import com.talrorel.requestPackage.ApiClient;
import com.talrorel.school.add.R;
import com.talrorel.preference.SharedPrefsHelper;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.NotificationUtils;
import com.talrorel.utils.IMHelper;
import com.talrorel.utils.ImageCompressor;
import com.talrorel.utils.LogUtils;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.ProgressWheel;
import com.talrorel.view.emojicon.EmojiconGridFragment;
import com.talrorel.view.emojicon.EmojiconsFragment;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.CommandNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks and touches on its own views and receives the emoji grid's callbacks, so the
 * emoji fragment it installs types into the chat input through this activity.
 */
public class GroupChatActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
        EmojiconGridFragment.OnEmojiconClickListener, EmojiconsFragment.OnEmojiconBackspaceListener {

    /** Params */
    String groupId;
    /**
     * Stays null until GetGroupCallback supplies it when the screen was opened with only an id, or
     * with a message whose extra has no "group" entry.
     */
    GroupBrief groupBrief;

    /**
     * initData checks the "groupBrief" extra first, so with a brief the title and appointment
     * button can be set at once, without a server request. All three starters use request code
     * 1030.
     */
    public static void startWithBrief(Activity context, GroupBrief brief) {
        Intent i = new Intent(context, GroupChatActivity.class);
        i.putExtra("groupBrief", brief);

        AppManager.getInstance().startActivityForResultDefault(context, i, 1030);
    }

    /**
     * initData takes the group id from the message's target id and tries to read the brief from
     * the JSON extra that NotificationUtils.getExtra returns for the message.
     */
    public static void startWithMessage(Activity context, Message message) {
        Intent i = new Intent(context, GroupChatActivity.class);
        i.putExtra("message", message);

        AppManager.getInstance().startActivityForResultDefault(context, i, 1030);
    }

    /**
     * With only an id, the brief is fetched from the server after the views are built.
     */
    public static void startWithGroupId(Activity context, String groupId) {
        Intent i = new Intent(context, GroupChatActivity.class);
        i.putExtra("groupId", groupId);

        AppManager.getInstance().startActivityForResultDefault(context, i, 1030);
    }
    /** End of Params */

    private Message pendingMessage;

    /**
     * Lets SendCallback, which knows only the send time in milliseconds, find the local message id
     * to mark. The field is static and recreated in onCreate, so a newer instance of this screen
     * replaces the entries of an older one. Two sends in the same millisecond share one key, and
     * the later id overwrites the earlier.
     */
    private static Map<Long, Integer> sendTimeToMessageId;

    /**
     * File URI of the picked gallery image; ImageSendTask reads it.
     */
    private Uri imageUri;

    @Override
    public String getPageName() {
        return this.getClass().getSimpleName();
    }

    private RelativeLayout rootLayout;
    ImageButton toolsButton;
    Button sendButton;
    private EditText inputEditText;
    private ImageButton textInputButton;
    private ImageButton emojiButton;
    private LinearLayout sendImageLayout;
    FrameLayout emojiPanel;

    RelativeLayout toolsLayout;

    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    ABaseLinearLayoutManager layoutManager;

    PrivateChatAdapter adapter;

    private InputMethodManager inputMethodManager;
    private boolean emojiVisible;

    private AQuery query;

    Gson gson;
    ResponseUserInfo userInfo;
    IMUser selfUser;
    IMUser expertUser;
    Button appointmentButton;
    ProgressWheel loadingWheel;

    /**
     * Shared with PrivateChatAdapter; index 0 holds the newest message and the last index the
     * oldest.
     */
    List<Message> messageList = new ArrayList<Message>();
    /**
     * The cached experts for the signed-in user, keyed by expert id, taken from expertCache.
     */
    Map<String, IMUser> expertsOfUser = null;
    /**
     * The whole expert cache, keyed by signed-in user id and then by expert id.
     */
    Map<String, Map<String, IMUser>> expertCache = null;
    /**
     * Stays 0 when the cache is empty or unreadable, becomes 1 when the cache has no entry for the
     * signed-in user, and 2 when that entry lacks the group's expert.
     */
    int expertState = 0;

    Animation fadeInAnim;
    Animation fadeOutAnim;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_group_chat);
        setTopBarBackground(R.color.bg_top2);

        // A fresh map per instance, so no send-time entries from an earlier screen are used.
        sendTimeToMessageId = new HashMap<Long, Integer>();

        initData();
    }

    protected void initData() {
        gson = new Gson();
        // The signed-in user is parsed from JSON kept in the account settings; selfUser, built
        // from it, is the sender identity for every outgoing message.
        userInfo = new Gson().fromJson(TalroRelApplication.AccountManager.getSettings().getUserInfoJson(), ResponseUserInfo.class);
        LogUtils.logDebug("token", TalroRelApplication.AccountManager.getSettings().getToken());
        selfUser = new IMUser(userInfo.getUser());
        // The agency name is used only when the user has expert extension data; otherwise the
        // institution is an empty string.
        selfUser.setInstitution(userInfo.getExpertExt() == null ? "" : userInfo.getExpertExt().getAgencyName());

        appointmentButton = (Button) findViewById(R.id.btn_appointment);

        fadeInAnim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        fadeOutAnim = AnimationUtils.loadAnimation(this, R.anim.fade_out);

        titleView = (TextView) findViewById(R.id.btn_back);
        loadingWheel = (ProgressWheel) findViewById(R.id.pb_group_loading);
        loadingWheel.setBarWidth(UIHelper.dpToPx(5.0F));
        loadingWheel.setBarColor(getResources().getColor(R.color.white));
        loadingWheel.spin();

        // For role 7, which this class also checks when deciding whether a user is an expert, the
        // expert extension's level is copied onto selfUser.
        if (userInfo.getUser().getRole() == 7) {
            selfUser.setLevel(userInfo.getExpertExt().getLevel());
        }

        // Resolution order is brief, then message, then bare group id.
        if (getIntent().hasExtra("groupBrief")) {
            groupBrief = (GroupBrief) getIntent().getSerializableExtra("groupBrief");
            groupId = groupBrief.getGroupId();
            refreshTitle();

            updateAppointmentButton();

            initViews();
        } else {
            if (getIntent().hasExtra("message")) {
                pendingMessage = getIntent().getParcelableExtra("message");

                // A JSON parse failure is only printed, which leaves groupBrief null so the server
                // request below runs.
                String json = NotificationUtils.getExtra(pendingMessage);
                if (!StringUtils.isEmpty(json)) {
                    try {
                        JSONObject jo = new JSONObject(json);
                        if (jo.has("group")) {
                            groupBrief = GroupBrief.jsonToGroupBrief(jo.getString("group"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                groupId = pendingMessage.getTargetId();
            } else if (getIntent().hasExtra("groupId")) {
                groupId = getIntent().getStringExtra("groupId");
            } else {
                // finish only schedules closing, so execution continues: groupId is still null and
                // the check below shows its own error and calls finish again.
                showMessage("数据错误，请稍后再试");
                finish();
            }

            // Without a brief, the views are built and history loads now, but the title and
            // appointment button are left until GetGroupCallback delivers the brief.
            if (groupBrief == null) {
                if (groupId != null) {
                    initViews();

                    // Shown only while the group info request is pending.
                    loadingWheel.setVisibility(View.VISIBLE);
                    ApiClient.getGroupInfo(this, getPageName(), groupId, new GetGroupCallback(this));
                } else {
                    showMessage("数据ID错误，请稍后再试");
                    finish();
                }
            } else {
                refreshTitle();

                updateAppointmentButton();

                initViews();
            }
        }
    }

    /**
     * Leaves the title unchanged while the brief is null.
     */
    final void refreshTitle() {
        if (groupBrief != null) {
            titleView.setText(groupBrief.getGroupName());
        }
    }

    private TextView titleView;
    private Button settingButton;

    /**
     * Needs groupId to be set: the notification tagged with groupId is cancelled, and loadData at
     * the end reads the same id.
     */
    protected void initViews() {
        // 清除通知栏消息
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels the notification posted under tag groupId with id 0.
        manager.cancel(groupId, 0);

        query = new AQuery(this);
        recyclerView = (RecyclerView) findViewById(R.id.rv_im_msg);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.sr_im_msg);
        settingButton = (Button) findViewById(R.id.group_setting);

        emojiButton = (ImageButton) findViewById(R.id.chat_emoji_ib);
        toolsButton = (ImageButton) findViewById(R.id.chat_tools_ib);
        textInputButton = (ImageButton) findViewById(R.id.chat_textInput_ib);
        sendButton = (Button) findViewById(R.id.chat_send_ib);
        inputEditText = (EditText) findViewById(R.id.chat_input_et);
        toolsLayout = (RelativeLayout) findViewById(R.id.rl_chat_tools);
        sendImageLayout = (LinearLayout) findViewById(R.id.ll_send_imgge);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_private_chat_root);
        emojiPanel = (FrameLayout) findViewById(R.id.rl_emoji);

        emojiPanel.setVisibility(View.GONE);
        // OnEmojiKeyChangeLin is notified on every global layout of the root, with the emoji panel
        // and tools layout handed to it, for example when the keyboard changes the layout.
        rootLayout.getViewTreeObserver()
                .addOnGlobalLayoutListener(new OnEmojiKeyChangeLin(rootLayout, emojiPanel, toolsLayout));

        // Emoji clicks from this fragment arrive in onEmojiconClicked and
        // onEmojiconBackspaceClicked below.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.rl_emoji, EmojiconsFragment.newInstance(false))
                .commit();

        // List touches go to onTouch, which hides the keyboard and the emoji panel.
        recyclerView.setOnTouchListener(this);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        titleView.setOnClickListener(this);
        emojiButton.setOnClickListener(this);
        toolsButton.setOnClickListener(this);
        textInputButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        inputEditText.setOnClickListener(this);
        sendImageLayout.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        appointmentButton.setOnClickListener(this);

        // Each edit of the input is reported to InputTextWatcher, which is given this activity.
        inputEditText.addTextChangedListener(new InputTextWatcher(this));

        refreshLayout.setColorSchemeResources(R.color.bg_top3, R.color.yellow, R.color.bg_top);
        // A pull gesture calls RefreshMessagesListener. loadMoreMessages ends the refreshing
        // indicator.
        refreshLayout.setOnRefreshListener(new RefreshMessagesListener(this));

        layoutManager = new ABaseLinearLayoutManager(this);
        layoutManager.setEdgeListener(recyclerView, new ScrollLocationListener(this));
        layoutManager.getScrollManager().addScrollListener(recyclerView, new LoadMoreListener(this));
        // These layout manager calls configure orientation and stack-from-end behaviour.
        // The list shows the newest message at index 0, which is why scrolls target position 0.
        layoutManager.setOrientation(1);

        // Sending and receiving both prepend to the list and scroll to position 0, which relies on
        // this reversed arrangement to show the newest message at the edge where the list stacks.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);

        recyclerView.setLayoutManager(layoutManager);

        // The adapter is given messageList, and later code reads and edits the rows through
        // adapter.getMessages().
        adapter = new PrivateChatAdapter(this, messageList);
        recyclerView.setAdapter(adapter);

        // History loads only after the adapter is attached, so results have a place to go.
        loadData();
    }

    /**
     * True while a latest-messages request is pending; onMessageReceived drops ordinary messages
     * during that time. Here it is reset only when the request cannot start.
     */
    boolean isLoadingHistory = false;

    /**
     * Hides the button when there is no brief or its first expert id is missing or empty. It
     * returns without changing visibility when that expert is the signed-in user. Otherwise it
     * looks up the expert in the cache, and either requests the expert's info or shows the button.
     */
    public void updateAppointmentButton() {
        if (groupBrief == null || groupBrief.getExpertIds() == null || groupBrief.getExpertIds().size() <= 0
                || StringUtils.isEmpty(groupBrief.getExpertIds().get(0))) {
            appointmentButton.setVisibility(View.GONE);
            return;
        }

        // Only the first listed expert is considered, even if the group has more.
        String expertId = groupBrief.getExpertIds().get(0);

        if (StringUtils.isEmpty(expertId)) {
            return;
        } else if (expertId.equals(selfUser.getuId())) {
            return;
        }

        // 读缓存
        String expertCacheJson = SharedPrefsHelper.getInstance(this).getString("im_zj_info");

        // The stored JSON has the shape {"u1":{"e9":{...}}}: signed-in user id to expert id to
        // IMUser.
        if (!StringUtils.isEmpty(expertCacheJson)) {
            expertCache = gson.fromJson(expertCacheJson, new com.google.gson.reflect.TypeToken<Map<String, Map<String, IMUser>>>() {}.getType());

            if (expertCache != null) {
                // The cache can hold entries for several signed-in users on the same device, so
                // only this user's map is consulted.
                expertsOfUser = expertCache.get(selfUser.getuId());

                if (expertsOfUser != null) {
                    if (expertsOfUser.get(expertId) != null) {
                        expertUser = expertsOfUser.get(expertId);
                    } else {
                        // This user has cached experts, but not this one.
                        expertState = 2;
                    }
                } else {
                    // The cache holds nothing for this user.
                    expertState = 1;
                }

            }
        }

        // 没有缓存的
        if (expertUser == null) {
            // A cache miss triggers a server request handled by GroupChatExpertCallback.
            // expertUser is a field that is never reset here, so a value left by an earlier call
            // counts as a hit.
            ApiClient.getUserInfo(context, getPageName(), expertId, null, new GroupChatExpertCallback(this));
            // 有缓存 不是专家用户
        } else if (expertUser.getRole() > 6 && selfUser.getRole() < 7) {
            // Reached only when the expert's role is above 6 and the user's below 7, for example
            // expert role 7 and user role 1; the button fades in labelled "phone consultation".
            appointmentButton.startAnimation(fadeInAnim);
            appointmentButton.setVisibility(View.VISIBLE);
            appointmentButton.setText("电话咨询");
            // A cached expert without a telephone is fetched again through
            // GetExpertUserTelCallback, while the button is already visible.
            if (StringUtils.isEmpty(expertUser.getTelephone())) {
                ApiClient.getUserInfo(context, getPageName(), expertId, null, new GetExpertUserTelCallback(this));
            }
        }
    }

    /**
     * Replaces the whole stored cache with just this user's entry, which holds only this expert;
     * other users' entries are lost. expertUser must be non-null.
     */
    final void saveExpertInfo() {
        Map<String, Map<String, IMUser>> allExpertMap = new HashMap<String, Map<String, IMUser>>();
        Map<String, IMUser> expertMap = new HashMap<String, IMUser>();
        expertMap.put(expertUser.getuId(), expertUser);
        allExpertMap.put(selfUser.getuId(), expertMap);
        SharedPrefsHelper.getInstance(this).putString("im_zj_info", gson.toJson(allExpertMap));
    }

    /**
     * Keeps other users' entries in the caller's map, but replaces this user's entry with a map
     * holding only this expert.
     */
    void saveExpertMap(Map<String, Map<String, IMUser>> allExpertMap) {
        Map<String, IMUser> expertMap = new HashMap<String, IMUser>();
        expertMap.put(expertUser.getuId(), expertUser);
        allExpertMap.put(selfUser.getuId(), expertMap);
        SharedPrefsHelper.getInstance(this).putString("im_zj_info", gson.toJson(allExpertMap));
    }

    /**
     * Adds the expert to the caller's per-user map, keeping that user's other experts. Both maps
     * are changed in place before they are saved.
     */
    void saveExpertMaps(Map<String, Map<String, IMUser>> allExpertMap, Map<String, IMUser> expertMap) {
        expertMap.put(expertUser.getuId(), expertUser);
        allExpertMap.put(selfUser.getuId(), expertMap);
        SharedPrefsHelper.getInstance(this).putString("im_zj_info", gson.toJson(allExpertMap));
    }

    /**
     * Pages older history in steps of 20. With fewer than 20 rows shown, nothing is requested.
     */
    final void loadMoreMessages() {
        if (adapter.getMessages().size() >= 20) {
            List<Message> list = null;
            try {
                // The anchor is the oldest row, the last index. For example, with 40 rows the
                // message id at index 39 is passed, and up to 20 older messages are requested.
                list = IMHelper.getInstance().getHistoryMessages(groupId,
                        adapter.getMessages().get(adapter.getMessages().size() - 1).getMessageId(), 20);
            } catch (IMHelper.RongDisconnectedException e) {
                e.printStackTrace();
            }
            if (list != null && list.size() > 0) {
                adapter.appendMessages(list);
            }
        }

        // Runs on every path, including a disconnect or an empty page, so the refresh spinner
        // always stops.
        refreshLayout.setRefreshing(false);
    }

    /**
     * The results are delivered to GroupChatCallback; isLoadingHistory is set before the request
     * so that no live message is added in the meantime.
     */
    @Override
    protected void loadData() {
        try {
            isLoadingHistory = true;
            IMHelper.getInstance().getLatestMessages(Conversation.ConversationType.GROUP, groupId,
                    20, new GroupChatCallback(this));
        } catch (IMHelper.RongDisconnectedException e) {
            isLoadingHistory = false;
            e.printStackTrace();
        }

        // The block icon is refreshed from IMHelper's stored state on each load.
        updateBlockIcon(IMHelper.isGroupBlocked(this, groupId));
    }

    /**
     * The back arrow always stays on the left; the shielding icon appears on the right only when
     * the group is blocked.
     */
    public void updateBlockIcon(boolean blocked) {
        if (blocked) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_back2,
                    0, R.drawable.icon_group_shielding, 0);
        } else {
            titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_back2,
                    0, 0, 0);
        }
    }

    /**
     * Runs ScrollToBottomTask 100 ms later, giving visibility changes made in the same click time
     * to be laid out first.
     */
    public void scrollToBottomDelayed() {
        new Handler().postDelayed(new ScrollToBottomTask(this), 100L);
    }

    /**
     * Command notifications never become chat rows. Each is mapped to a handler code: invite 6,
     * invite_done 7, invite_cancel 8, invite_course 9 (carrying the course), invite_course_done
     * 10, and invite_course_cancel also 8. Any other command name is ignored.
     */
    public void onMessageReceived(final Message message) {
        if (message.getContent() instanceof CommandNotificationMessage) {
            CommandNotificationMessage messageContent = (CommandNotificationMessage) message.getContent();

            // equals is called on the name, so a command message without a name would throw here.
            if (messageContent.getName().equals("invite")) {
                messageHandler.sendEmptyMessage(6);
            } else if (messageContent.getName().equals("invite_done")) {
                messageHandler.sendEmptyMessage(7);
            } else if (messageContent.getName().equals("invite_cancel")) {
                messageHandler.sendEmptyMessage(8);
            } else if (messageContent.getName().equals("invite_course")) {
                android.os.Message msg = new android.os.Message();

                msg.what = 9;
                msg.obj = NotificationUtils.getCourseFromMessage(message);

                messageHandler.sendMessage(msg);
            } else if (messageContent.getName().equals("invite_course_done")) {
                messageHandler.sendEmptyMessage(10);
            } else if (messageContent.getName().equals("invite_course_cancel")) {
                messageHandler.sendEmptyMessage(8);
            }
        } else {
            // Ordinary messages that arrive while history is loading are dropped, not queued.
            if (isLoadingHistory) {
                return;
            }

            boolean needScrollToIndex0 = false;
            // The list follows the new message only when one of the two newest rows (index 0 or 1)
            // is the first visible one. A user reading older history keeps their position.
            if (layoutManager.findFirstVisibleItemPosition() < 2) {
                needScrollToIndex0 = true;
            }

            List<Message> list = new ArrayList<Message>();
            list.add(message);

            // The message is added as the newest row, and handler code 1 follows.
            adapter.prependMessages(list);

            messageHandler.sendEmptyMessage(1);

            if (needScrollToIndex0) {
                recyclerView.scrollToPosition(0);
            }
        }
    }

    /**
     * GroupChatHandler is sent codes 1 after an incoming row, 4 with the changed row index, and 6
     * to 10 for invitation commands. It is also passed to UIHelper.hideKeyboardThenRun.
     */
    Handler messageHandler = new GroupChatHandler(this);

    // 取消当前预约
    void cancelCourse(int channel, Courses courses) {
        // Loading is shown before the request. The course id is null when no course is given.
        // expertUser must be non-null.
        UIHelper.showLoadingNoMessage(this);

        AppointmentApi.createCustomerAppointment(this, getPageName(), expertUser.getuId(),
                channel, courses == null ? null : courses.getId(),
                new GroupRequestCallback(this));
    }

    // 预约/喊话专家
    void expertAvatar_edit(final boolean reserve) {
        // Only a role-7 user can be booked; any other role only gets a message.
        if (expertUser.getRole() == 7) {
            UIHelper.showLoadingNoMessage(this);

            AppointmentApi.loadExpertDetail(this, getPageName(), expertUser.getuId(),
                    new GroupRequestCallback(this));
        } else {
            showMessage("只能预约专家用户");
        }
    }

    /**
     * Requests the customer's courses for userId with the remark; GroupRequestCallback handles the
     * reply.
     */
    private void sendInvite(boolean reserve, String userId, String remark) {
        UIHelper.showLoadingNoMessage(this);

        AppointmentApi.loadCustomerCourses(context, getPageName(), userId, remark, new GroupRequestCallback(this));
    }

    /**
     * Requests the appointment configuration; the reply goes to GroupRequestCallback like the
     * other appointment calls.
     */
    void inviteCourse(boolean reserve, Courses courses) {
        UIHelper.showLoadingNoMessage(this);

        AppointmentApi.loadAppointmentConfig(context, getPageName(), new GroupRequestCallback(this));
    }

    public IMUser getSelfUser() {
        return selfUser;
    }

    /** A received message's sender, as its content names them. */
    public IMUser getSender(Message message) {
        // Returns null when no sender info can be read. Only the path of the portrait URI is kept,
        // or an empty string when there is none.
        UserInfo info = NotificationUtils.getSenderInfo(message);
        return info == null ? null : new IMUser(info.getUserId(), info.getName(),
                info.getPortraitUri() == null ? "" : info.getPortraitUri().getPath(), "", 0, true, "");
    }

    public String getGroupId() {
        return groupId;
    }

    /**
     * The flag passed to createAppointment is the negation of updateResult, so updateResult true
     * sends false.
     */
    public void sendSettingRequest(String action, final String mobile, final boolean updateResult,
                                   final int position, final String help) {
        AppointmentApi.createAppointment(context, getPageName(), expertUser.getuId(), mobile, action,
                !updateResult, position, help,
                new GroupRequestCallback(this));
    }


    /**
     * 更新消息状态
     * @param messageId 消息id
     * @param state 消息的sentStatus
     */
    void updateMessageStatus(Integer messageId, boolean state) {
        // A null id, as getMessageIdByTime returns for an unknown send time, or an empty list,
        // changes nothing.
        if (messageId != null && adapter.getMessages().size() > 0) {
            for (int i = 0; i < adapter.getMessages().size(); i++) {
                // The Integer is unboxed for the comparison, and only the first row with a
                // matching id is updated.
                if (messageId == adapter.getMessages().get(i).getMessageId()) {
                    adapter.getMessages().get(i)
                            .setSentStatus(state ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
                    // Handler code 4 carries the row index as obj, so only that row needs
                    // updating.
                    messageHandler.sendMessage(android.os.Message.obtain(messageHandler, 4, i));
                    break;
                }
            }
        }
    }


    /**
     * Carries the send time so that onError can look up the message id in the static map.
     * Subclasses receive that id in onFailed, which can be null when no entry exists.
     */
    abstract class SendCallback extends RongIMClient.SendMessageCallback {
        private long sendTime;

        public SendCallback(long sendTime) {
            this.sendTime = sendTime;
        }

        @Override
        public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
            // The IM client's own integer argument is ignored; the id comes from the time map
            // instead.
            onFailed(getMessageIdByTime(sendTime), errorCode);
        }

        public abstract void onFailed(Integer messageId, RongIMClient.ErrorCode errorCode);
    }

    /**
     * Reads from the static map; it returns null for a time that was never stored.
     */
    private static Integer getMessageIdByTime(long time) {
        return sendTimeToMessageId.get(time);
    }

    /**
     * A repeated time overwrites the earlier id.
     */
    private static void putMessageIdByTime(long time, int messageId) {
        sendTimeToMessageId.put(time, messageId);
    }


    @Override
    public void onEmojiconBackspaceClicked(View v) {
        // UIHelper.getFocusedEditText picks the field from this activity, given inputEditText; the
        // same is done for typing an emoji below.
        EmojiconsFragment.backspace(UIHelper.getFocusedEditText(this, inputEditText));
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input(UIHelper.getFocusedEditText(this, inputEditText), emojicon);
    }

    private void hideEmojiPanel() {
        // Keeps emojiVisible matched to the panel's visibility. Paths that change the panel
        // through hideKeyboardThenRun set the flag themselves.
        emojiPanel.setVisibility(View.GONE);
        emojiVisible = false;
    }

    @Override
    public void onClick(View v) {
        // Each branch also adjusts the tools layout and emoji panel, so at most one input surface
        // stays open.
        switch (v.getId()) {
            case R.id.btn_back: {
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                finish();
                break;
            }
            case R.id.btn_appointment: {
                // The dialog opens only for users below role 6 once both users are known;
                // InviteAgainListener receives the dialog's choice.
                if (selfUser != null && expertUser != null && selfUser.getRole() < 6) {
                    UIHelper.showAppointmentDialog(this, new InviteAgainListener(this),
                            null, selfUser, expertUser);
                }
                break;
            }
            case R.id.group_setting: {
                AnalyticsUtils.onEvent(context, "groupim_setting");
                GroupInfoActivity.start(context, groupId);
                break;
            }
            case R.id.chat_textInput_ib: {
                hideEmojiPanel();
                // hideKeyboardThenRun is passed false here, as when closing the emoji panel; only
                // opening that panel passes true.
                UIHelper.hideKeyboardThenRun(this, false, emojiPanel, messageHandler);
                emojiVisible = false;

                toolsLayout.setVisibility(View.GONE);
                scrollToBottomDelayed();
                break;
            }
            case R.id.chat_tools_ib: {
                toolsLayout.setVisibility(toolsLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                hideEmojiPanel();
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

                scrollToBottomDelayed();
                break;
            }
            case R.id.chat_send_ib: {
                if (!StringUtils.isEmpty(inputEditText.getText().toString())) {
                    // Text matching a contact keyword is stopped before anything is sent, with a
                    // shake warning that points to the appointment button.
                    if (IMHelper.containsContactKeyword(inputEditText.getText().toString())) {
                        UIHelper.showShakeWarning(context, inputEditText, "如需联系专家，请点击“预约面谈”");
                        return;
                    }

                    // The time is taken before the send, so TextSendCallback and the map use the
                    // same key.
                    final long time = new Date().getTime();
                    try {
                        Message message = IMHelper.getInstance().sendTextMessage(selfUser, groupId,
                                inputEditText.getText().toString(),
                                "", IMHelper.getGroupExtra(groupBrief),
                                new TextSendCallback(this, time));
                        // Stores the time-to-id pair that a failure callback looks up to mark this
                        // row as failed.
                        putMessageIdByTime(time, message.getMessageId());

                        // The outgoing row is shown at once as the newest, before the server
                        // confirms it. The input is cleared only when the local send call
                        // returned.
                        adapter.prependMessage(message);
                        adapter.notifyItemInserted(0);
                        recyclerView.scrollToPosition(0);
                        inputEditText.setText("");
                    } catch (IMHelper.RongDisconnectedException e) {
                        showMessage("连接已断开，请重新登录账号！");
                        e.printStackTrace();
                    }
                } else {
                    showMessage("消息不能为空!");
                }
                break;
            }
            case R.id.chat_emoji_ib: {
                toolsLayout.setVisibility(View.GONE);
                // Each tap flips the panel: opening passes true and scrolls to the newest message,
                // closing passes false.
                if (emojiVisible) {
                    UIHelper.hideKeyboardThenRun(this, false, emojiPanel, messageHandler);
                    emojiVisible = false;
                } else {
                    UIHelper.hideKeyboardThenRun(this, true, emojiPanel, messageHandler);
                    scrollToBottomDelayed();
                    emojiVisible = true;
                }

                AnalyticsUtils.onEvent(context, "im_pushemoji");
                break;
            }
            case R.id.chat_input_et: {
                hideEmojiPanel();
                toolsLayout.setVisibility(View.GONE);
                scrollToBottomDelayed();
                break;
            }
            case R.id.ll_send_imgge: {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // Request code 110 brings the picked image back to onActivityResult.
                startActivityForResult(intent, 110);

                AnalyticsUtils.onEvent(context, "im_pushpin");
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() != inputEditText.getId() || v.getId() != textInputButton.getId()) {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            //隐藏表情panel
            hideEmojiPanel();
        }
        // The event is forwarded to the RecyclerView and true is returned, so the list still
        // scrolls while this listener consumes the touch.
        recyclerView.onTouchEvent(event);
        return true;
    }

    /**
     * 当emojiPanel显示时，按返回键只是为了隐藏emojiPanel，不要让界面终止
     * 当emojiPanel不显示时，按返回键才需要执行
     */
    @Override
    public void onBackPressed() {
        // One back press closes whichever of the tools layout and emoji panel is open, both at
        // once.
        if (toolsLayout.getVisibility() == View.VISIBLE || emojiPanel.getVisibility() == View.VISIBLE) {
            toolsLayout.setVisibility(View.GONE);
            emojiPanel.setVisibility(View.GONE);
        } else {
            inputMethodManager.hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the reference that onResume sets, so this activity is registered with IMHelper
        // only while resumed.
        IMHelper.getInstance().setGroupChatActivity((GroupChatActivity) null);
        try {
            IMHelper.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.GROUP, groupId,
                    new BooleanResultCallback(this));
        } catch (IMHelper.RongDisconnectedException e) {
            e.printStackTrace();
        }

        // The group's unread status is cleared before this; IMHelper then gets chat state 1.
        IMHelper.setChatState(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IMHelper.getInstance().setGroupChatActivity(this);
    }

    /**
     * Start of a timed phone call in milliseconds; only a value above 0 is timed when request 9999
     * returns.
     */
    long callStartTime;

    /**
     * Set from the settings screen's result (request 10000, result 10100).
     */
    private boolean blocked = false;

    /**
     * activity的返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //发送图片
        if (requestCode == 110 && resultCode == RESULT_OK) {
            // data.getData() is the picked image's content URI, which is converted to a file URI
            // before sending.
            imageUri = resolveImageUri(data.getData());
            // run() is called directly, so compressing and sending happen on the calling thread.
            new ImageSendTask().run();
        } else {
            // Every result other than a successful image pick, including a cancelled pick or a
            // return from group settings, reloads the latest 20 messages.
            if (requestCode == 9999 && callStartTime > 0L) {
                // 有用通话时长统计
                int minute = (int) ((System.currentTimeMillis() - callStartTime) / 1000L);
                // The value is elapsed seconds. A call that started 45 seconds earlier gives 45
                // and is reported; 10 or fewer is not reported.
                if (minute > 10) {
                    UIHelper.reportPhoneCall(GroupChatActivity.this, new PhoneCallReport("xy", "im",
                            expertUser.getuId(), minute));
                    LogUtils.logDebug("usefulCallTime:", "通话时长为：" + (System.currentTimeMillis() - callStartTime) / 1000L + "秒");
                }
            }

            try {
                isLoadingHistory = true;
                IMHelper.getInstance().getLatestMessages(Conversation.ConversationType.GROUP, groupId,
                        20, new GroupChatCallback(this));
            } catch (IMHelper.RongDisconnectedException e) {
                isLoadingHistory = false;
                e.printStackTrace();
            }
        }

        // The settings screen reporting 10004 makes this screen pass back the group id with
        // is_joined false under the same code, then close. This runs after the reload above.
        if (requestCode == 10000 && resultCode == 10004) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("groupId", groupId);
            returnIntent.putExtra("is_joined", false);
            setResult(10004, returnIntent);
            finish();
        }
        // Result 10100 carries the group's blocked flag in the "is_blocked" extra, which defaults
        // to false.
        if (requestCode == 10000 && resultCode == 10100) {
            blocked = data.getBooleanExtra("is_blocked", false);
            updateBlockIcon(blocked);
        }
    }

    /**
     * The real path from NotificationUtils becomes a File and then a file URI.
     */
    private Uri resolveImageUri(Uri uri) {
        String originalPath = NotificationUtils.getRealPathFromUri(this, uri);
        File imageFile = new File(originalPath);
        return Uri.fromFile(imageFile);
    }

    /**
     * Sends the picked image only when imageUri and groupId are both set. The compressor is given
     * bounds of 960 by 960, and the send happens only when it returns non-null.
     */
    class ImageSendTask implements Runnable {
        private ImageSendTask() {
        }

        @Override
        public void run() {
            if (imageUri != null && !TextUtils.isEmpty(groupId)) {
                try {
                    if (ImageCompressor.compress(GroupChatActivity.this,
                            imageUri, 960, 960) != null) {
                        // The path sent is imageUri's path; ImageResendCallback receives the send
                        // result.
                        IMHelper.getInstance().sendImageMessage(context, selfUser, groupId,
                                imageUri.getPath(), null,
                                IMHelper.getGroupExtra(groupBrief),
                                new ImageResendCallback(GroupChatActivity.this));
                    }
                } catch (Exception e) {
                    // Any exception, including one from compression, is shown as a lost
                    // connection.
                    showMessage("连接已断开，请重新登录账号！");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only a failed message that still has a local image URI can be sent again; otherwise the user
     * is asked to pick the image again.
     */
    public void resendImageMessage(Message failedMessage) {
        ImageMessage imageMessage = ((ImageMessage) failedMessage.getContent());
        if (imageMessage.getLocalUri() != null) {
            // The failed row is removed before the new send is tried.
            removeFailedMessage(failedMessage);

            try {
                IMHelper.getInstance().sendImageMessage(context, selfUser, failedMessage.getTargetId(),
                        imageMessage.getLocalUri().getPath(), "",
                        IMHelper.getGroupExtra(groupBrief),
                        new ImageResendCallback(this));
            } catch (IMHelper.RongDisconnectedException e) {
                e.printStackTrace();
            }
        } else {
            showMessage("图片地址已经失效，请在下方重新发送");
        }
    }

    /**
     * The new text send comes first. The failed row is removed only when a message is returned, so
     * on disconnection the failed row stays in place.
     */
    public void resendTextMessage(Message failedMessage) {
        TextMessage textMessage = (TextMessage) failedMessage.getContent();
        String content = textMessage.getContent();

        final long time = new Date().getTime();
        Message message = null;
        try {
            message = IMHelper.getInstance().sendTextMessage(selfUser, failedMessage.getTargetId(), content,
                    "", IMHelper.getGroupExtra(groupBrief), new TextSendCallback(this, time));
        } catch (IMHelper.RongDisconnectedException e) {
            e.printStackTrace();
        }

        if (message == null) {
            return;
        }

        // After the failed row is removed and the new one prepended, positions shift, so the whole
        // adapter is refreshed rather than one item.
        removeFailedMessage(failedMessage);
        putMessageIdByTime(time, message.getMessageId());

        adapter.prependMessage(message);
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(0);
    }

    /**
     * Rebuilds the rich content as a new GROUP message to the same target and sends it straight
     * through the Rong client, reusing TextSendCallback for failures.
     */
    public void resendRichMessage(Message failedMessage) {
        final long time = new Date().getTime();

        RichContentMessage richContentMessage = (RichContentMessage) failedMessage.getContent();

        Message message = null;
        try {
            message = IMHelper.getInstance().getClient().sendMessage(
                    Message.obtain(failedMessage.getTargetId(), Conversation.ConversationType.GROUP, richContentMessage),
                    "", "",
                    new TextSendCallback(this, time));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (message == null) {
            return;
        }

        // As with text, the old row goes only after the new message exists, and the new time-to-id
        // pair is then stored.
        removeFailedMessage(failedMessage);
        putMessageIdByTime(time, message.getMessageId());

        adapter.prependMessage(message);
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(0);
    }

    /**
     * Removes the row from IM storage by message id and from the adapter's list. The adapter is
     * not notified here, so callers refresh the view.
     */
    private void removeFailedMessage(Message failedMessage) {
        try {
            IMHelper.getInstance().deleteMessage(failedMessage.getMessageId(), new BooleanResultCallback(this));
        } catch (IMHelper.RongDisconnectedException e) {
            e.printStackTrace();
        }

        // Removed by List.remove(Object), which uses equals on the Message.
        adapter.getMessages().remove(failedMessage);
    }
}
