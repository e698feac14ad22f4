/*
 * Runs a one-to-one chat screen on the RongIM client. onCreate calls initViews, which works out
 * the other user either from an IMUser extra or from the sender of a Message extra, caches that
 * user in shared preferences, builds the header and appointment buttons from both users' roles,
 * and sets up a reverse-layout RecyclerView; loadData then loads the latest 20 messages and shows
 * any stored invitation. Text, image and command messages go out through IMHelper, and each text
 * send records its send time against the new message id in a static map so that error callbacks
 * can find the row. While resumed, the activity registers itself with IMHelper so that
 * onMessageReceived is called; incoming commands become ChatHandler codes. Appointment and
 * invitation actions call AppointmentApi with listener objects that call back into the
 * package-visible methods here.
 */
package com.talrorel.activity.im;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.talrorel.activity.common.BaseActivity;
import com.talrorel.activity.im.adapter.PrivateChatAdapter;
import com.talrorel.activity.im.layoutManager.ABaseLinearLayoutManager;
import com.talrorel.activity.userinfo.UserInfoActivity;
import com.talrorel.api.AppointmentApi;
import com.talrorel.application.AppManager;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.preference.SharedPrefsHelper;
import com.talrorel.entity.Courses;
import com.talrorel.entity.IMUser;
import com.talrorel.entity.OnEmojiKeyChangeLin;
import com.talrorel.entity.emoji.Emojicon;
import com.talrorel.entity.respose.ResponseUserInfo;
import com.talrorel.school.add.R;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.IMHelper;
import com.talrorel.utils.ImageCompressor;
import com.talrorel.utils.LogUtils;
import com.talrorel.utils.NotificationUtils;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.emojicon.EmojiconGridFragment;
import com.talrorel.view.emojicon.EmojiconsFragment;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.CommandNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 私聊Activity
 *
 */
public class PrivateChatActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, EmojiconGridFragment.OnEmojiconClickListener, EmojiconsFragment.OnEmojiconBackspaceListener {

    /**
     * 邀约回复监听
     */
    public interface InviteReplyListener {
        /**
         * Called with the course id, the address and whether the invitation was approved, so a
         * listener can act on the user's choice in an invitation dialog.
         */
        void onInviteReply(String courseId, String address, boolean approved);

    }

    private RelativeLayout rootLayout;
    private Button backButton;
    private TextView titleText;
    private ImageButton emojiButton, textInputButton;
    ImageButton toolsButton;
    Button sendButton;
    private EditText inputEditText;
    RecyclerView messageList;
    SwipeRefreshLayout refreshLayout;

    private ImageView headerImage;
    private TextView nameText, shortTitleText;
    TextView attachText, invitationStatusText, invitationAgainText;
    private RelativeLayout appointmentLayout;
    private ImageView onlineIcon;
    private LinearLayout sendImageLayout;
    LinearLayout invitationStatusLayout;
    FrameLayout emojiContainer;
    RelativeLayout toolsLayout;
    Button appointmentButton;
    Animation fadeInAnimation, fadeOutAnimation;

    /**
     * This is the same list object passed to PrivateChatAdapter, so the adapter and
     * updateSentStatus read and change one shared list; index 0 is the newest message.
     */
    List<Message> messages = new ArrayList<>();

    ABaseLinearLayoutManager layoutManager;
    PrivateChatAdapter adapter;
    InputMethodManager inputMethodManager;

    /**
     * Copied from targetUser at the end of initViews; getTargetUserId returns it, and loadData
     * uses it as the key to remove a handled invitation.
     */
    private String targetUserId;
    IMUser targetUser, currentUser;
    /**
     * Receives the numeric codes sent from onMessageReceived (6 to 10), from the text watcher flow
     * (1) and from updateSentStatus (4, with the row index in arg1).
     */
    Handler handler = new ChatHandler(PrivateChatActivity.this);
    /**
     * Taken from the "is_has_user_info" extra; only when true is the "user_info" extra read as the
     * chat partner.
     */
    private boolean hasUserInfo;

    private AQuery query;
    Gson gson;

    ResponseUserInfo userInfoResponse;
    /**
     * Tracks whether the emoji panel was last opened by the emoji button, so a second press closes
     * it; hideEmojiPanel clears it as well.
     */
    private boolean emojiVisible;
    /**
     * File URI of the image picked in the gallery; ImageSendTask reads it and does nothing while
     * it is null.
     */
    private Uri pendingImageUri;
    /**
     * The Message extra from startWithMessage; initViews uses its sender to build the partner when
     * no IMUser extra is given.
     */
    private Message pendingMessage;
    /**
     * Static so the static helpers getMessageId and putMessageId can use it; onCreate replaces it
     * with a new empty map, so entries from an earlier instance are dropped.
     */
    private static Map<Long, Integer> pendingMessageIds;

    /**
     * Optional origin label from startWithFrom; it is passed to IMHelper.buildHelpMessage with
     * every text and image send.
     */
    String from;

    /**
     * All entry points use request code 1030. The result is set in onResume and onStop.
     */
    public static void start(Activity activity, boolean hasUserInfo, IMUser user) {
        Intent intent = new Intent(activity, PrivateChatActivity.class);
        intent.putExtra("is_has_user_info", hasUserInfo);
        intent.putExtra("user_info", user);
        AppManager.getInstance().startActivityForResultDefault(activity, intent, 1030);
    }

    /**
     * Same as start but adds a "from" extra, which later goes into the extra data of outgoing
     * messages.
     */
    public static void startWithFrom(Activity activity, boolean hasUserInfo, IMUser user, String from) {
        Intent intent = new Intent(activity, PrivateChatActivity.class);
        intent.putExtra("is_has_user_info", hasUserInfo);
        intent.putExtra("user_info", user);
        intent.putExtra("from", from);
        AppManager.getInstance().startActivityForResultDefault(activity, intent, 1030);
    }

    /**
     * Launches the chat from a received message; with no "is_has_user_info" extra the flag reads
     * false, so initViews resolves the partner from this message's sender.
     */
    public static void startWithMessage(Activity activity, Message message) {
        Intent intent = new Intent(activity, PrivateChatActivity.class);
        intent.putExtra("message", message);
        AppManager.getInstance().startActivityForResultDefault(activity, intent, 1030);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_group_chat);
        setTopBarBackground(R.color.bg_top2);
        // Reset before initViews so that any send made from this instance stores its id in a fresh
        // map.
        pendingMessageIds = new HashMap<>();
        initViews();
        // initViews calls finish() and returns early without setting targetUser when no partner
        // can be found, so loadData is skipped in that case.
        if (targetUser != null) {
            loadData();
        }
    }

    @Override
    protected void initViews() {
        gson = new Gson();
        // Rebuilds the signed-in user from the account JSON kept in settings; the institution
        // comes from the expert extension and is "" when that extension is null.
        userInfoResponse = new Gson().fromJson(TalroRelApplication.AccountManager.getSettings().getUserInfoJson(), ResponseUserInfo.class);
        currentUser = new IMUser(userInfoResponse.getUser());
        currentUser.setInstitution(userInfoResponse.getExpertExt() == null ? "" : userInfoResponse.getExpertExt().getAgencyName());
        // Only users with role 7 get a level copied from the expert extension; for other roles the
        // level is left as the IMUser constructor set it.
        if (userInfoResponse.getUser().getRole() == 7) {
            currentUser.setLevel(userInfoResponse.getExpertExt().getLevel());
        }
        hasUserInfo = getIntent().getBooleanExtra("is_has_user_info", false);
        from = getIntent().getStringExtra("from");
        // Stores the partner under "im_zj_info", a JSON map from the current user's id to a map
        // from partner id to IMUser; an empty or unparsable value is replaced by a map holding
        // just this pair.
        if (hasUserInfo) {
            targetUser = (IMUser) getIntent().getSerializableExtra("user_info");
            if (targetUser != null) {
                NotificationUtils.cancelNotification(activity, targetUser.getuId());
                String zjInfo = SharedPrefsHelper.getInstance(this).getString("im_zj_info");
                if (StringUtils.isBlank(zjInfo)) {
                    saveNewZjInfo();
                } else {
                    Map<String, Map<String, IMUser>> zjMap = gson.fromJson(zjInfo, new IMUserMapToken(this).getType());
                    if (zjMap == null) {
                        saveNewZjInfo();
                    } else {
                        Map<String, IMUser> userMap = zjMap.get(currentUser.getuId());
                        if (userMap != null) {
                            // The cached copy's isAppointmented flag is carried over before the
                            // fresh object overwrites it, so a stored "already booked" state
                            // survives a new launch with a user extra that lacks it.
                            if (userMap.get(targetUser.getuId()) != null) {
                                targetUser.setIsAppointmented(userMap.get(targetUser.getuId()).isAppointmented());
                            }
                            userMap.put(targetUser.getuId(), targetUser);
                            zjMap.put(currentUser.getuId(), userMap);
                            SharedPrefsHelper.getInstance(this).putString("im_zj_info", gson.toJson(zjMap));
                        } else {
                            // The stored map exists but has no entry for this current user, so a
                            // new inner map with only the partner is added and the whole map is
                            // saved again.
                            putNewUserMap(zjMap);
                        }
                    }
                }
            }
        }
        query = new AQuery(this);
        messageList = (RecyclerView) findViewById(R.id.rv_im_msg);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.sr_im_msg);
        backButton = (Button) findViewById(R.id.btn_back);
        titleText = (TextView) findViewById(R.id.chat_title_tv);
        emojiButton = (ImageButton) findViewById(R.id.chat_emoji_ib);
        toolsButton = (ImageButton) findViewById(R.id.chat_tools_ib);
        textInputButton = (ImageButton) findViewById(R.id.chat_textInput_ib);
        sendButton = (Button) findViewById(R.id.chat_send_ib);
        inputEditText = (EditText) findViewById(R.id.chat_input_et);
        toolsLayout = (RelativeLayout) findViewById(R.id.rl_chat_tools);
        sendImageLayout = (LinearLayout) findViewById(R.id.ll_send_imgge);
        headerImage = (ImageView) findViewById(R.id.iv_zj_header);
        nameText = (TextView) findViewById(R.id.tv_zj_name);
        attachText = (TextView) findViewById(R.id.tv_attach);
        shortTitleText = (TextView) findViewById(R.id.tv_zj_short_title);
        appointmentButton = (Button) findViewById(R.id.btn_appointment);
        appointmentLayout = (RelativeLayout) findViewById(R.id.rl_appointment);
        onlineIcon = (ImageView) findViewById(R.id.is_online);
        invitationStatusLayout = (LinearLayout) findViewById(R.id.ll_invitation_status);
        invitationStatusText = (TextView) findViewById(R.id.tv_invitation_status);
        invitationAgainText = (TextView) findViewById(R.id.tv_invitation_again);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_private_chat_root);
        emojiContainer = (FrameLayout) findViewById(R.id.rl_emoji);
        emojiContainer.setVisibility(View.GONE);
        // OnEmojiKeyChangeLin watches every layout pass of the root view, given the emoji
        // container and tools layout, so it can react when the soft keyboard changes the visible
        // height.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new OnEmojiKeyChangeLin(rootLayout, emojiContainer, toolsLayout));
        // Puts a fresh EmojiconsFragment in the emoji container; its clicks reach
        // onEmojiconClicked and onEmojiconBackspaceClicked below.
        getSupportFragmentManager().beginTransaction().replace(R.id.rl_emoji, EmojiconsFragment.newInstance(false)).commit();
        messageList.setOnTouchListener(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        pendingMessage = (Message) getIntent().getParcelableExtra("message");
        // Partner lookup for the message path: if the sender's id is in the cache under the
        // current user, the cached IMUser is used, with its role, level and flags; in every other
        // case a new IMUser is built from the sender's id, name and portrait with the fixed
        // arguments "", 1, true, "".
        if (targetUser == null) {
            if (pendingMessage != null) {
                String zjInfo = SharedPrefsHelper.getInstance(this).getString("im_zj_info");
                UserInfo userInfo = NotificationUtils.getSenderInfo(pendingMessage);
                if (userInfo != null) {
                    if (zjInfo != null) {
                        Map<String, Map<String, IMUser>> zjMap = gson.fromJson(zjInfo, new ImUserTypeToken(this).getType());
                        if (zjMap != null) {
                            Map<String, IMUser> userMap = zjMap.get(currentUser.getuId());
                            if (userMap != null) {
                                IMUser user = userMap.get(userInfo.getUserId());
                                if (user != null) {
                                    targetUser = user;
                                } else {
                                    targetUser = new IMUser(userInfo.getUserId(), userInfo.getName(), NotificationUtils.portraitPath(userInfo),
                                            "", 1, true, "");
                                }
                            } else {
                                targetUser = new IMUser(userInfo.getUserId(), userInfo.getName(), NotificationUtils.portraitPath(userInfo), "",
                                        1, true, "");
                            }
                        } else {
                            targetUser = new IMUser(userInfo.getUserId(), userInfo.getName(), NotificationUtils.portraitPath(userInfo), "", 1,
                                    true, "");
                        }
                    } else {
                        targetUser = new IMUser(userInfo.getUserId(), userInfo.getName(), NotificationUtils.portraitPath(userInfo), "", 1, true,
                                "");
                    }
                } else {
                    // With no sender info there is no one to chat with, so the screen closes; the
                    // return keeps the code below from reading a null targetUser.
                    finish();
                    return;
                }
            } else {
                // finish() does not stop this method, so it returns here.
                finish();
                return;
            }
        }
        targetUserId = targetUser.getuId();
        backButton.setOnClickListener(this);
        emojiButton.setOnClickListener(this);
        toolsButton.setOnClickListener(this);
        textInputButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        inputEditText.setOnClickListener(this);
        sendImageLayout.setOnClickListener(this);
        appointmentButton.setOnClickListener(this);
        nameText.setOnClickListener(this);
        headerImage.setOnClickListener(this);
        invitationStatusLayout.setVisibility(View.GONE);
        // Header for a role 7 partner seen by a user with a lower role: level 2 gets the "预约报名"
        // button and a consult title, other levels get the expert title and a button that is
        // disabled and restyled once isAppointmented is true.
        if (targetUser.getRole() == 7 && currentUser.getRole() < 7) {
            if (targetUser.getLevel() == 2) {
                titleText.setText("向" + targetUser.getNickName() + "老师咨询");
                appointmentButton.setText("预约报名");
                AnalyticsUtils.trackEvent(activity, "im_classpage");
            } else {
                titleText.setText("向专家" + targetUser.getNickName() + "求助");
                appointmentButton.setClickable(!targetUser.isAppointmented());
                if (targetUser.isAppointmented()) {
                    appointmentButton.setBackgroundResource(R.drawable.btn_appointment_bg_over);
                    appointmentButton.setTextColor(getResources().getColor(R.color.ly_reply_bg));
                    appointmentButton.setClickable(false);
                    appointmentButton.setText("已预约");
                }
                AnalyticsUtils.trackEvent(activity, "im_consultpage");
            }
            nameText.setText(targetUser.getNickName());
            attachText.setText(targetUser.getInstitution());
            shortTitleText.setText(targetUser.getTitle());
            UIHelper.setExpertLevelBackground(targetUser.getLevel(), shortTitleText);
            if (!StringUtils.isBlank(targetUser.getImageUrl())) {
                query.id(headerImage).image(UIHelper.getImageUrl(targetUser.getImageUrl()));
            } else {
                query.id(headerImage).image(R.drawable.icon_family_head_default);
            }
            onlineIcon.setBackgroundResource(targetUser.isOnline() ? R.drawable.icon_chat_online
                    : R.drawable.icon_chat_offline);
            appointmentLayout.setVisibility(View.VISIBLE);
            // This second call decides the visibility: the appointment bar stays hidden when the
            // partner's institution is blank, whatever the line above set.
            appointmentLayout.setVisibility(StringUtils.isBlank(targetUser.getInstitution()) ? View.GONE : View.VISIBLE);
        } else if (currentUser.getRole() == 7 && !StringUtils.isBlank(currentUser.getInstitution()) && targetUser.getRole() < 6) {
            titleText.setText(targetUser.getNickName());
            nameText.setText(targetUser.getNickName());
            attachText.setText(StringUtils.isBlank(targetUser.getTitle()) ? "" : targetUser.getTitle());
            onlineIcon.setVisibility(View.GONE);
            shortTitleText.setVisibility(View.GONE);
            if (!StringUtils.isBlank(targetUser.getImageUrl())) {
                query.id(headerImage).image(UIHelper.getImageUrl(targetUser.getImageUrl()));
            } else {
                query.id(headerImage).image(R.drawable.icon_family_head_default);
            }
            if (currentUser.getLevel() == 2) {
                appointmentButton.setText("邀约报名");
            } else if (targetUser.isAppointmented()) {
                appointmentButton.setText("已预约");
                appointmentButton.setTextColor(getResources().getColor(R.color.bg_top));
                appointmentButton.setClickable(false);
                appointmentButton.setBackgroundColor(0);
            } else {
                appointmentButton.setText("邀约面谈");
            }
        } else {
            appointmentLayout.setVisibility(View.GONE);
            titleText.setText(targetUser.getNickName());
        }
        // Runs after the branches above and overrides them: a role 6 or 7 user without an
        // institution never sees the appointment bar, and the title falls back to the partner's
        // nickname.
        if ((currentUser.getRole() == 6 || currentUser.getRole() == 7) && StringUtils.isBlank(currentUser.getInstitution())) {
            appointmentLayout.setVisibility(View.GONE);
            titleText.setText(targetUser.getNickName());
        }
        inputEditText.addTextChangedListener(new InputTextWatcher(this));
        refreshLayout.setColorSchemeResources(R.color.bg_top3, R.color.yellow,
                R.color.bg_top);
        // Pull-to-refresh goes through SwipeRefreshListener; loadMoreMessages always clears the
        // spinner at its end.
        refreshLayout.setOnRefreshListener(new SwipeRefreshListener(this));
        layoutManager = new ABaseLinearLayoutManager(this);
        layoutManager.setEdgeListener(messageList, new LoadMoreScrollListener(this));
        layoutManager.getScrollManager().addScrollListener(messageList, new ScrollEnabledListener(this));
        layoutManager.setOrientation(1);
        // Orientation 1 is LinearLayoutManager.VERTICAL; with reverse layout position 0 is drawn
        // at the bottom, so the newest message sits at index 0 and scrollToPosition(0) means "go
        // to the newest".
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        messageList.setLayoutManager(layoutManager);
        adapter = new PrivateChatAdapter(this, messages);
        messageList.setAdapter(adapter);
    }

    /**
     * Starts "im_zj_info" from scratch with one current user and one partner; any earlier content
     * of that key is overwritten.
     */
    final void saveNewZjInfo() {
        Map<String, Map<String, IMUser>> zjMap = new HashMap<>();
        Map<String, IMUser> userMap = new HashMap<>();
        userMap.put(targetUser.getuId(), targetUser);
        zjMap.put(currentUser.getuId(), userMap);
        SharedPrefsHelper.getInstance(this).putString("im_zj_info", gson.toJson(zjMap));
    }

    /**
     * Adds a new inner map for the current user to an existing outer map and saves the whole outer
     * map, keeping other users' entries.
     */
    void putNewUserMap(Map<String, Map<String, IMUser>> zjMap) {
        Map<String, IMUser> userMap = new HashMap<>();
        userMap.put(targetUser.getuId(), targetUser);
        zjMap.put(currentUser.getuId(), userMap);
        SharedPrefsHelper.getInstance(this).putString("im_zj_info", gson.toJson(zjMap));
    }

    /**
     * Same as putNewUserMap but reuses the caller's inner map, so other cached partners of the
     * current user are kept.
     */
    void putUserToMap(Map<String, Map<String, IMUser>> zjMap, Map<String, IMUser> userMap) {
        userMap.put(targetUser.getuId(), targetUser);
        zjMap.put(currentUser.getuId(), userMap);
        SharedPrefsHelper.getInstance(this).putString("im_zj_info", gson.toJson(zjMap));
    }

    /**
     * Loads up to 20 older messages, using the id of the oldest loaded message, the last element
     * of the list, as the anchor. Example: after the first load of 20 rows, messages.get(19) is
     * the anchor; with fewer than 20 rows nothing is requested, because the first load already
     * returned all there was.
     */
    final void loadMoreMessages() {
        List<Message> historyMessages = null;
        if (messages.size() >= 20) {
            try {
                historyMessages = IMHelper.getInstance().getHistoryMessages2(targetUser.getuId(), messages.get(messages.size() - 1).getMessageId(), 20);
            } catch (IMHelper.RongDisconnectedException e) {
                e.printStackTrace();
            }

            if (historyMessages != null && historyMessages.size() > 0) {
                // The fetched page is reversed before being appended at the end, which keeps the
                // list ordered newest first so that older rows show above the current ones in the
                // reversed layout.
                Collections.reverse(historyMessages);
                adapter.appendMessages(historyMessages);
            }
        }

        refreshLayout.setRefreshing(false);
    }

    /**
     * 加载各类数据
     */
    @Override
    protected void loadData() {
        // History stays null only when IMHelper throws because the client is disconnected; a
        // non-null empty list does nothing, while null opens the keyboard after 500 ms and sets
        // the help hint.
        List<Message> historyMessages = null;
        try {
            historyMessages = IMHelper.getInstance().getLatestMessages2(Conversation.ConversationType.PRIVATE, targetUser.getuId(), 20);
        } catch (IMHelper.RongDisconnectedException e) {
            e.printStackTrace();
        }
        LogUtils.logInfo("MESSAGES", new Gson().toJson(historyMessages));
        if (historyMessages != null) {
            if (historyMessages.size() > 0) {
                Collections.reverse(historyMessages);
                adapter.appendMessages(historyMessages);

                // Keeps the view on the newest message, which is at position 0 in the reversed
                // layout.
                messageList.scrollToPosition(0);
            }
        } else {
            new Handler().postDelayed(new ShowKeyboardRunnable(this), 500);

            inputEditText.setHint("我要求助的问题...");
        }

        //加载是否有邀请信息
        String str = SharedPrefsHelper.getInstance(activity).getString("IM_CMD_INVITE");
        // "IM_CMD_INVITE" has the same two-level shape as the user cache: current user id to
        // partner id to the last CommandNotificationMessage; only the entry for this pair is
        // looked at.
        if (!StringUtils.isBlank(str)) {
            Map<String, Map<String, CommandNotificationMessage>> zjMap = new Gson().fromJson(str, new CommandMessageMapTypeToken(this).getType());
            if (zjMap != null) {
                Map<String, CommandNotificationMessage> imUserMap = zjMap.get(currentUser.getuId());
                if (imUserMap != null) {
                    CommandNotificationMessage inviteMsg = imUserMap.get(targetUser.getuId());
                    if (inviteMsg != null) {
                        if (inviteMsg.getName().equals("invite")) {
                            UIHelper.showHeaderDialog(activity
                                    , targetUser.getNickName() + "老师邀请您到现场面谈"
                                    , "我将在现场为您提供更深度、针对性低解决方案"
                                    , "拒绝"
                                    , "同意"
                                    , UIHelper.getImageUrl(targetUser.getImageUrl())
                                    , new InviteCancelListener(PrivateChatActivity.this)
                                    , new InviteDeclineListener(PrivateChatActivity.this));
                        } else if (inviteMsg.getName().equals("invite_course")) {
                            //邀请听课
                            final Courses course = NotificationUtils.parseCourse(inviteMsg);
                            UIHelper.showInviteDialog(activity, course, targetUser.getNickName(), new CourseInviteListener(PrivateChatActivity.this, course));
                        }

                        // The entry is removed and saved whatever its name was, so each stored
                        // invitation is shown at most once, even if it matched neither branch.
                        imUserMap.remove(targetUserId);
                        zjMap.put(currentUser.getuId(), imUserMap);
                        SharedPrefsHelper.getInstance(activity).putString("IM_CMD_INVITE", new Gson().toJson(zjMap));
                    }
                }
            }
        }

        // Partner details are fetched only when the partner has no title and the current user has
        // role 6 or higher; HelpUserLoadListener gets the result.
        if (StringUtils.isBlank(targetUser.getTitle()) && currentUser.getRole() >= 6) {
            AppointmentApi.loadHelpUsersByIds(activity
                    , getPageName()
                    , targetUser.getuId()
                    , new HelpUserLoadListener(PrivateChatActivity.this));
        }
    }

    //延迟 100ms 后执行
    public void registerRequests() {
        // The runnable is posted with a 100 ms delay, so it runs on a later pass of the main
        // thread's message loop, not inside the current click handler.
        new Handler().postDelayed(new DelayedSendRunnable(this), 100);
    }

    /**
     * 收到消息时的内容
     *
     * @param message
     */
    public void onMessageReceived(Message message) {
        // Command notifications never add a row; each known name maps to a ChatHandler code, both
        // cancel names share code 8, an "invite_course" sends the parsed course as the message
        // object, and any other name is dropped.
        if (message.getContent() instanceof CommandNotificationMessage) {
            CommandNotificationMessage notificationMessage = (CommandNotificationMessage) message.getContent();
            if (notificationMessage.getName().equals("invite")) {
                //收到邀请
                handler.sendEmptyMessage(6);
            } else if (notificationMessage.getName().equals("invite_done")) {
                //邀约完成
                handler.sendEmptyMessage(7);
            } else if (notificationMessage.getName().equals("invite_cancel")) {
                //邀约取消
                handler.sendEmptyMessage(8);
            } else if (notificationMessage.getName().equals("invite_course")) {
                //课程邀请
                Courses course2 = NotificationUtils.getCourseFromMessage(message);
                android.os.Message msgs = new android.os.Message();
                msgs.what = 9;
                msgs.obj = course2;
                handler.sendMessage(msgs);
            } else if (notificationMessage.getName().equals("invite_course_done")) {
                //课程邀约完成
                handler.sendEmptyMessage(10);
            } else if (notificationMessage.getName().equals("invite_course_cancel")) {
                //课程邀约取消
                handler.sendEmptyMessage(8);
            }
        } else {
            // Checked before inserting: the view only jumps to the new message if the user was
            // already near the bottom. Example: first visible position 0 or 1 scrolls to 0; a user
            // who scrolled back to position 5 stays where they are.
            boolean isBottom = layoutManager.findFirstVisibleItemPosition() < 2;
            List<Message> latestMessages = new ArrayList<>();
            latestMessages.add(message);
            adapter.prependMessages(latestMessages);
            handler.sendEmptyMessage(1);
            if (isBottom) {
                messageList.scrollToPosition(0);
            }
        }
    }

    /**
     * 发送控制命令
     *
     * @param cmd 控制命令
     */
    void sendCommandMessage(String cmd) {
        // The command goes out with a null extra and an empty push text; a disconnected client
        // only prints the stack trace, so the caller gets no signal of failure.
        try {
            IMHelper.getInstance().sendCommandMessage(currentUser
                    , targetUser
                    , cmd
                    , null
                    , ""
                    , new SendRejectedCallback(this));
        } catch (IMHelper.RongDisconnectedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前的页面名称
     */
    @Override
    public String getPageName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                finish();
                break;
            case R.id.chat_textInput_ib:
                hideEmojiPanel();
                UIHelper.hideKeyboardThenRun(PrivateChatActivity.this, false, emojiContainer, handler);
                emojiVisible = false;
                toolsLayout.setVisibility(View.GONE);
                registerRequests();
                break;
            case R.id.chat_tools_ib:
                toolsLayout.setVisibility(toolsLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                hideEmojiPanel();
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                registerRequests();
                break;
            case R.id.chat_send_ib:
                // Order of checks: blank input shows a toast, then text that looks like a phone
                // number or has a contact keyword gets a shake warning and returns without
                // sending, leaving the text in place.
                if (!StringUtils.isBlank(inputEditText.getText().toString())) {
                    if (IMHelper.isPhoneNumber(inputEditText.getText().toString()) || IMHelper.containsContactKeyword(inputEditText.getText().toString())) {
                        UIHelper.showShakeWarning(activity, inputEditText, "如需联系专家，请点击“预约面谈”");
                        return;
                    }

                    //发送
                    long sendTime = new Date().getTime();
                    Message newMessage = null;
                    try {
                        newMessage = IMHelper
                                .getInstance()
                                .sendTextMessage(currentUser
                                        , targetUser
                                        , inputEditText.getText().toString()
                                        , ""
                                        , IMHelper.buildHelpMessage(currentUser.getNickName()
                                                , from)
                                , new MessageErrorCallback(PrivateChatActivity.this, sendTime));
                        putMessageId(sendTime, newMessage.getMessageId());
                    } catch (IMHelper.RongDisconnectedException e) {
                        e.printStackTrace();
                        // On a disconnected client nothing is added and the input text is kept so
                        // the user can try again.
                        return;
                    }
                    // The new message goes in at index 0, the bottom of the reversed list, and
                    // only that row is marked as inserted.
                    adapter.prependMessage(newMessage);
                    adapter.notifyItemInserted(0);
                    messageList.scrollToPosition(0);
                    inputEditText.setText("");
                } else {
                    showMessage("消息不能为空!");
                }
                break;
            case R.id.chat_emoji_ib:
                toolsLayout.setVisibility(View.GONE);
                // Second press of the emoji button hides the panel; the first hides the keyboard
                // and shows the panel through UIHelper.hideKeyboardThenRun.
                if (emojiVisible) {
                    UIHelper.hideKeyboardThenRun(PrivateChatActivity.this, false, emojiContainer, handler);
                    emojiVisible = false;
                } else {
                    UIHelper.hideKeyboardThenRun(PrivateChatActivity.this, true, emojiContainer, handler);
                    registerRequests();
                    emojiVisible = true;
                }

                AnalyticsUtils.trackEvent(activity, "im_pushemoji");
                break;
            case R.id.chat_input_et:
                hideEmojiPanel();
                toolsLayout.setVisibility(View.GONE);
                registerRequests();
                break;
            case R.id.ll_send_imgge:
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // Request code 110 is the one onActivityResult checks for a picked image.
                startActivityForResult(intent, 110);

                AnalyticsUtils.trackEvent(activity, "im_pushpin");
                break;
            case R.id.iv_zj_header:
            case R.id.tv_zj_name:
                UserInfoActivity.startWithUid(this, targetUser.getuId());
                AnalyticsUtils.trackEvent(activity, "im_profile");
                break;
            case R.id.btn_appointment:
                // Users below role 6 book: a level 2 role 7 partner goes to requestAppointment,
                // anyone else to requestExpertAppointment; a role 7 user invites instead. Role 6
                // users reach neither branch, so the button does nothing for them.
                if (this.currentUser.getRole() < 6) {
                    if (targetUser.getRole() == 7 && targetUser.getLevel() == 2) {
                        // In this call the current user's id fills the teacherId parameter and the
                        // partner's id the studentId parameter; the role 7 branch below passes
                        // them the other way round.
                        requestAppointment(false, currentUser.getuId(), targetUser.getuId());
                    } else {
                        requestExpertAppointment(true);
                    }
                } else if (this.currentUser.getRole() == 7) {
                    if (currentUser.getLevel() == 2) {
                        requestAppointment(true, targetUser.getuId(), currentUser.getuId());
                    } else {
                        sendCourseInvitation(0, null);
                    }
                }
                break;
            // Same invite path as a role 7 user's appointment button, chosen by the current user's
            // level alone.
            case R.id.tv_invitation_again:
                if (currentUser.getLevel() == 2) {
                    requestAppointment(true, targetUser.getuId(), currentUser.getuId());
                } else {
                    sendCourseInvitation(0, null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 发起邀请
     *
     * @param hasConflict 是否冲突
     * @param tempCourse  临时课程信息
     */
    void sendInvitation(boolean hasConflict, final Courses tempCourse) {

        //获取邀约的配置信息
        UIHelper.showLoadingNoMessage(PrivateChatActivity.this);
        // The loading indicator is shown here and is left to InviteUserInfoListener, which also
        // gets the temporary course and the conflict flag.
        AppointmentApi.loadAppointmentConfig(activity
                , getPageName()
                , new InviteUserInfoListener(PrivateChatActivity.this, tempCourse, hasConflict));
    }

    /**
     * 请求预约信息
     */
    private void requestAppointment(final boolean isInvited, final String teacherId, final String studentId) {
        UIHelper.showLoadingNoMessage(PrivateChatActivity.this);
        AppointmentApi.loadCustomerCourses(activity
                , getPageName()
                , teacherId
                , studentId
                , new CourseBookingCallback(PrivateChatActivity.this, isInvited));
    }

    //发送邀约信息
    void sendCourseInvitation(final int isConflictCode, final Courses tempCourse) {
        UIHelper.showLoadingNoMessage(PrivateChatActivity.this);
        // Creates the customer appointment for the partner; a null temporary course sends a null
        // course id, and the callback gets both arguments back.
        AppointmentApi.createCustomerAppointment(PrivateChatActivity.this
                , getPageName()
                , targetUser.getuId()
                , isConflictCode
                , tempCourse == null ? null : tempCourse.getId()
                , new InvitationCallback(PrivateChatActivity.this, isConflictCode, tempCourse));
    }

    //对方是专家时请求专家数据
    void requestExpertAppointment(final boolean isInvite) {
        // Only a role 7 partner can be booked; for others a toast is shown and no request is made.
        if (targetUser.getRole() == 7) {
            UIHelper.showLoadingNoMessage(PrivateChatActivity.this);
            AppointmentApi.loadExpertDetail(PrivateChatActivity.this
                    , getPageName()

                    , targetUser.getuId()
                    , new AppointmentResponseListener(PrivateChatActivity.this, isInvite));
        } else {
            showMessage("只能预约专家用户");
        }
    }

    /**
     * 发送面谈预约
     *
     * @param courseId    课程ID
     * @param address     面谈地址
     * @param hasConflict 是否有课程冲突
     */
    public void sendAppointmentReply(final String courseId
            , final String address
            , final boolean hasConflict
            , final int role
            , final String sign) {
        // The flag is inverted on the way out, so the API gets true when there is no conflict;
        // BookingResponseListener keeps the original flag and the role.
        AppointmentApi.createAppointment(activity
                , getPageName()
                , targetUser.getuId()
                , address
                , courseId
                , !hasConflict
                , role
                , sign
                , new BookingResponseListener(PrivateChatActivity.this, hasConflict, role));
    }

    /**
     * Role 0 sends "invite_done" and role 1 sends "invite_course_done"; any other value sends
     * nothing.
     */
    void sendInviteDone(final int role) {
        try {
            if (role == 0) {
                IMHelper.getInstance().sendCommandMessage(currentUser
                        , targetUser
                        , "invite_done"
                        , null
                        , ""
                        , new ChatIgnoreCallback(PrivateChatActivity.this, new Date().getTime()));
            } else if (role == 1) {
                IMHelper.getInstance().sendCommandMessage(currentUser
                        , targetUser
                        , "invite_course_done"
                        , null
                        , ""
                        , new ChatIgnoreCallbackAlt(PrivateChatActivity.this, new Date().getTime()));
            }
        } catch (IMHelper.RongDisconnectedException e) {
            e.printStackTrace();
        }
    }

    //更新消息发送状态
    void updateSentStatus(final Integer messageId, final boolean status) {
        // Finds the first row with the given id, marks it SENT or FAILED, and asks the handler
        // with code 4 and the row index to refresh it; with no match nothing changes.
        for (int i = 0; i < adapter.getMessages().size(); ++i) {
            if (messageId == messages.get(i).getMessageId()) {
                messages.get(i).setSentStatus(status ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
                handler.sendMessage(android.os.Message.obtain(handler, 4, i, 0));
                break;
            }
        }
    }

    /**
     * Looks up the message id stored for a send time; it returns null if that time was never
     * stored in this instance's map.
     */
    private static Integer getMessageId(final long sendTime) {
        return pendingMessageIds.get(sendTime);
    }


    private static void putMessageId(final long sendTime, final int messageId) {
        pendingMessageIds.put(sendTime, messageId);
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        // Backspace acts on whichever edit text UIHelper reports as focused, with the input field
        // passed as well.
        EmojiconsFragment.backspace(UIHelper.getFocusedEditText(PrivateChatActivity.this, inputEditText));
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input(UIHelper.getFocusedEditText(PrivateChatActivity.this, inputEditText), emojicon);
    }

    /**
     * 隐藏 Emoji 键盘
     */
    private void hideEmojiPanel() {
        // Only hides the container and clears the flag; the keyboard and tools layout are left as
        // they are.
        emojiContainer.setVisibility(View.GONE);
        emojiVisible = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Any touch on the message list closes the keyboard and the emoji panel before the event
        // is passed to the list.
        if (v.getId() != inputEditText.getId() || v.getId() != textInputButton.getId()) {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            hideEmojiPanel();
        }

        messageList.onTouchEvent(event);

        // Returning true tells the framework the event was consumed; the list still scrolls
        // because the event was passed to it by hand just above.
        return true;
    }

    @Override
    public void onBackPressed() {
        //如果工具栏目或表情界面可见，先隐藏这些界面
        if (toolsLayout.getVisibility() == View.VISIBLE || emojiContainer.getVisibility() == View.VISIBLE) {
            toolsLayout.setVisibility(View.GONE);
            emojiContainer.setVisibility(View.GONE);
        } else {
            inputMethodManager.hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering here stops IMHelper from passing new messages to a screen that is no
        // longer visible; onResume registers it again.
        IMHelper.getInstance().setChatActivity(null);

        try {
            if (targetUser != null) {
                // Marks this conversation as read when leaving; it is skipped when initViews
                // finished early without a partner.
                IMHelper.getInstance().clearUnreadStatus(targetUser.getuId(), new ImResultCallback(this));
            }
        } catch (IMHelper.RongDisconnectedException e) {
            e.printStackTrace();
        }

        // RESULT_OK is set on every resume and stop, so the caller (request code 1030) can refresh, for
        // example unread counts.
        setResult(RESULT_OK);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setResult(RESULT_OK);
        if (targetUser != null) {
            // Registering only with a known partner means onMessageReceived never runs while
            // targetUser is null.
            IMHelper.getInstance().setChatActivity(PrivateChatActivity.this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 110 && resultCode == RESULT_OK) {
            // Turns the gallery content URI into a file URI; ImageSendTask then reads that path.
            pendingImageUri = resolveImageUri(data.getData());

            // run() is called directly, so compression and sending start on the main thread, not
            // on a new thread.
            new ImageSendTask().run();
        }
    }

    private Uri resolveImageUri(final Uri imageUri) {
        // Resolves the picked content URI to a file path through NotificationUtils and wraps it as
        // a file URI.
        String path = NotificationUtils.getRealPathFromUri(PrivateChatActivity.this, imageUri);
        return Uri.fromFile(new File(path));
    }

    public void sendImageMessage(final Message imMessage) {
        ImageMessage imageMessage = (ImageMessage) imMessage.getContent();
        // A failed image is retried from its local file: the old message is deleted first and a
        // fresh send starts; if no local URI is kept, only a toast is shown and the message stays.
        if (imageMessage.getLocalUri() != null) {
            deleteMessage(imMessage);
            try {
                IMHelper.getInstance().sendImageMessage2(currentUser
                        , imMessage.getTargetId()
                        , imageMessage.getLocalUri().getPath()
                        , ""
                        , IMHelper.buildHelpMessage(currentUser.getNickName()
                                , from)
                        , new ImageSendCallback(PrivateChatActivity.this));
            } catch (IMHelper.RongDisconnectedException e) {
                e.printStackTrace();
            }
        } else {
            showMessage("图片地址已经失效，请在下方重新发送");
        }
    }

    /**
     * Resend of a failed text: the new send goes first, and only when it returns is the old
     * message deleted, so a disconnected client leaves the failed row in place.
     */
    public void resendMessage(final Message imMessage) {
        TextMessage textMessage = (TextMessage) imMessage.getContent();
        Message newMessage = null;
        long sendTime = new Date().getTime();
        try {
            newMessage = IMHelper
                    .getInstance()
                    .sendTextMessage(currentUser
                            , targetUser
                            , textMessage.getContent()
                            , ""
                            , IMHelper.buildHelpMessage(currentUser.getNickName(), from)
                            , new MessageAckCallback(PrivateChatActivity.this, sendTime));
        } catch (IMHelper.RongDisconnectedException e) {
            e.printStackTrace();
            return;
        }

        deleteMessage(imMessage);
        putMessageId(sendTime, newMessage.getMessageId());
        adapter.prependMessage(newMessage);
        // A full refresh is used because one row was removed and another inserted at index 0 in
        // the same step.
        adapter.notifyDataSetChanged();
        messageList.scrollToPosition(0);
    }

    /**
     * Like resendMessage but sends the original content object through the raw client with empty
     * push texts, so any content type can be retried.
     */
    public void resendRichMessage(final Message imMessage) {
        long sendTime = new Date().getTime();
        Message newMessage;
        try {
            newMessage = IMHelper.getInstance().getClient().sendMessage(Message.obtain(imMessage.getTargetId(),
                    Conversation.ConversationType.PRIVATE, imMessage.getContent()), "", "",
                    new MessageAckCallback(PrivateChatActivity.this, sendTime));
        } catch (IMHelper.RongDisconnectedException e) {
            e.printStackTrace();
            return;
        }
        deleteMessage(imMessage);
        putMessageId(sendTime, newMessage.getMessageId());
        adapter.prependMessage(newMessage);
        adapter.notifyDataSetChanged();
        messageList.scrollToPosition(0);
    }

    /**
     * Deletes from the IM store through a callback and removes the row from the shared list at
     * once; callers must notify the adapter afterwards.
     */
    private void deleteMessage(Message message) {
        try {
            IMHelper.getInstance().deleteMessage(message.getMessageId(), new BooleanResultCallback(PrivateChatActivity.this));
        } catch (IMHelper.RongDisconnectedException e) {
            e.printStackTrace();
        }
        adapter.getMessages().remove(message);
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public IMUser getTargetUser() {
        return targetUser;
    }

    public IMUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Base for send callbacks that remember the send time, so an error can be turned back into the
     * message id stored by putMessageId.
     */
    abstract class TimedSendCallback extends RongIMClient.SendMessageCallback {
        private long sendTime;

        public TimedSendCallback(long sendTime) {
            this.sendTime = sendTime;
        }

        @Override
        public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
            // The id is looked up at error time in pendingMessageIds; subclasses get it, possibly
            // null, along with the error code.
            onSendError(getMessageId(sendTime), errorCode);
        }

        public abstract void onSendError(Integer integer, RongIMClient.ErrorCode errorCode);
    }

    /**
     * Compresses and sends the image at pendingImageUri to the partner; it does nothing without an
     * image or a partner id.
     */
    class ImageSendTask implements Runnable {
        final PrivateChatActivity activity = PrivateChatActivity.this;

        private ImageSendTask() {
        }

        @Override
        public void run() {
            if (pendingImageUri == null || TextUtils.isEmpty(targetUserId)) {
                return;
            }

            try {
                //先压缩图片，成功后再发送
                if (ImageCompressor.compress(PrivateChatActivity.this, pendingImageUri, 960, 960) == null) {
                    return;
                }

                // The path of pendingImageUri is sent, with a null push text and the help extra
                // built from the current user's name and the "from" label.
                IMHelper.getInstance().sendImageMessage2(currentUser
                        , targetUser.getuId()
                        , pendingImageUri.getPath()
                        , null
                        , IMHelper.buildHelpMessage(currentUser.getNickName()
                                , from)
                        , new InviteImageSendCallback(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
