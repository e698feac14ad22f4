/*
 * Shows one chat, either with a single user or with a group, and sends messages into it. onCreate
 * inflates the layout, registerNetworkListener reads the intent extras and wires the list, sender
 * and title bar, and loadData asks for one page of messages. Replies arrive in onRequestSuccess
 * and onRequestError, which tell history loads from sends by comparing request ids. The shared
 * messages list holds the conversation in display order, while page and refresh decide which page
 * is asked for next and whether a reply replaces the list or is put in front of it.
 */
package com.talrorel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.androidquery.AQuery;
import com.talrorel.R;
import com.talrorel.api.RequestSender;
import com.talrorel.application.AppNavigator;
import com.talrorel.entity.ContactsGroup;
import com.talrorel.entity.DisGroup;
import com.talrorel.entity.Message;
import com.talrorel.entity.respose.ResponseChat;
import com.talrorel.entity.respose.ResponseChatList;
import com.talrorel.utils.EventTracker;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.utils.UIHelper.DialogType;
import com.talrorel.view.SendLayout;
import com.talrorel.view.pull.RefleshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * 聊天
 *
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;

    private ChatAdapter adapter;

    private SendLayout sendLayout;

    private RefleshListView listView;

    /**
     * Set from the "groupChat" extra or from a group returned by the settings screen, and handed
     * back to that screen when the title's right button is tapped.
     */
    private ContactsGroup contactsGroup;
    private DisGroup disGroup;
    private TextView settingsButton;

    /**
     * The conversation in display order: each further history page is inserted at the front, and
     * each sent message is appended at the end.
     */
    List<Message> messages = new ArrayList<Message>();
    /**
     * Next page to ask for, starting at 1. It only advances after a reply that carries at least
     * one message.
     */
    int page = 1;
    private int pageSize2 = 20;
    private long groupRequestId;
    private long userRequestId;

    /**
     * True means the next history reply replaces messages, and false means it goes in front of
     * them. It starts true so the first load fills the empty list.
     */
    boolean refresh = true;
    /**
     * Set once settings returns a group, so that leaving through the back button reports RESULT_OK
     * to the caller.
     */
    private boolean groupChanged = false;
    /**
     * When non-empty the chat is a group chat: loadData queries group messages and the settings
     * button stays visible. Otherwise userId is used.
     */
    String groupId;
    String userId;
    boolean clickable = true;
    private String userName;

    /**
     * 打开与指定用户的聊天页
     */
    public static void start(BaseActivity activity, String uId, String name) {
        Intent intent = new Intent();
        intent.setClass(activity, ChatActivity.class);
        intent.putExtra("uId", uId);
        intent.putExtra("name", name);
        AppNavigator.getInstance().startActivity(activity, intent);
    }

    private View loadingView;

    AQuery query;

    @Override
    public String getPageName() {
        return ChatActivity.class.getSimpleName();
    }


    @Override
    public void onRequestError(long requestId, VolleyError error) {
        super.onRequestError(requestId, error);
        // A failed send only closes the progress dialog and shows a network toast. The typed text
        // stays in the sender.
        if (requestId == sendRequestId) {
            UIHelper.dismissProgressDialog();
            showToast("网络环境不给力，请检查网络");
        }
        // A failed history load still ends the list's loading state and hides the loading view.
        // page and messages keep their values.
        if (requestId == groupRequestId || requestId == userRequestId) {
            listView.onLoadComplete();
            UIHelper.hideStatusView(activity, loadingView, listView);
        }
    }

    @Override
    public <T> void onRequestSuccess(long requestId, JSONObject response, T data) {
        if (requestId == groupRequestId || requestId == userRequestId) {
            listView.onLoadComplete();
            // Load-more is switched back on for every history reply. It is turned off below only
            // when a load-more reply comes back empty.
            listView.setLoadMoreable(true);
            UIHelper.hideStatusView(activity, loadingView, listView);

            ResponseChatList qg = (ResponseChatList) data;
            // Only a reply with code "00000" changes the list. Any other code leaves the earlier
            // messages as they were.
            if (qg.getCode().equals("00000")) {
                if (qg.getMessage().size() > 0) {
                    List<Message> messagelist = qg.getMessage();
                    // The page is reversed before use so that it matches the order kept in
                    // messages.
                    Collections.reverse(messagelist);
                    if (refresh) {
                        messages.clear();
                        messages.addAll(messagelist);
                    } else {
                        // A further page goes in front of what is shown. With 20 messages on
                        // screen and 20 more arriving, the new ones take indexes 0 to 19 and the
                        // old ones move to 20 to 39.
                        messages.addAll(0, messagelist);
                    }
                    // page advances only here, so an empty page or a failed request makes the next
                    // load ask for the same page again.
                    page++;
                    adapter.notifyDataSetChanged();
                    listView.setSelection(0);
                } else if (!refresh) {
                    listView.setLoadMoreable(false);
                    showToast("没有更多数据");
                }
            }
        }
        if (requestId == sendRequestId) {
            UIHelper.dismissProgressDialog();
            ResponseChat rc = (ResponseChat) data;
            if (rc.getCode().equals("00000")) {
                // The input is cleared only when the send is accepted. The message from the reply
                // is then appended and scrolled to as the last row.
                sendLayout.setEtNull();
                messages.add(rc.getMessage());
                adapter.notifyDataSetChanged();
                listView.setSelection(messages.size() - 1);

            }
        }

    }


    /**
     * Despite its name, this wires the whole screen: title, extras, list, sender and listeners. It
     * must run after setContentView, because every view comes from findViewById, and before
     * loadData, which needs groupId or userId.
     */
    public void registerNetworkListener() {

        titleView = (TextView) findViewById(R.id.common_title_text);
        settingsButton = (TextView) findViewById(R.id.common_title_right);
        settingsButton.setOnClickListener(this);

        // The extras are read in order, so a later one wins: a "disGroup" id replaces a
        // "groupChat" id, and a "name" extra replaces either group name in the title.
        if (getIntent().hasExtra("groupChat")) {
            contactsGroup = (ContactsGroup) getIntent().getSerializableExtra(
                    "groupChat");
            titleView.setText(contactsGroup.getName());
            groupId = contactsGroup.getId();
        }
        if (getIntent().hasExtra("disGroup")) {
            disGroup = (DisGroup) getIntent().getSerializableExtra("disGroup");
            titleView.setText(disGroup.getName());
            groupId = disGroup.getId();
        }
        if (getIntent().hasExtra("uId")) {
            userId = getIntent().getStringExtra("uId");
        }
        if (getIntent().hasExtra("name")) {
            userName = getIntent().getStringExtra("name");
            titleView.setText(userName);
        }
        if (getIntent().hasExtra("click")) {
            clickable = getIntent().getBooleanExtra("click", true);
        }
        findViewById(R.id.common_title_back).setOnClickListener(this);

        // 列表顶部 43dp 高的占位头部
        View headerView = new View(this);
        headerView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, UIHelper.dpToPx(43.0F)));

        listView = (RefleshListView) findViewById(R.id.chat_list);
        sendLayout = (SendLayout) findViewById(R.id.chat_sender);

        listView.addTopView(headerView, 0);
        adapter = new ChatAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(new LoadMoreListener(this));
        listView.setOnRefreshListener(new ChatRefreshListener(this));
        sendLayout.setOnSentListener(new SentListener(this));
        loadingView = findViewById(R.id.refresher_loading);

        // With no group id there is nothing to configure, so the title's right button is hidden.
        if (StringUtils.isEmpty(groupId)) {
            settingsButton.setVisibility(View.GONE);
        }
        // The loading view stays up until the first history reply or error hides it.
        UIHelper.showStatusView(DialogType.LOADING, activity, loadingView, listView);
        query = new AQuery(activity);
    }

    /**
     * Sends page and pageSize2 as strings and keeps the returned id so that replies can be
     * matched. For example, the first call asks for page "1" of size "20".
     */
    protected void loadData() {
        if (!StringUtils.isEmpty(groupId)) {
            groupRequestId = RequestSender.queryGroupMessages(activity, getPageName(),
                    groupId, String.valueOf(page), String.valueOf(pageSize2));
        } else {
            userRequestId = RequestSender.queryUserMessages(activity,
                    getPageName(), userId, String.valueOf(page), String.valueOf(pageSize2));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1025 matches the settings screen opened from the title button. A returned
        // group marks the chat as changed and replaces the title and group id, but the messages
        // already loaded are not reloaded here.
        if (requestCode == 1025 && resultCode == RESULT_OK && data != null) {
            if (data.getSerializableExtra("groupChat") != null) {
                groupChanged = true;
                contactsGroup = (ContactsGroup) data
                        .getSerializableExtra("groupChat");
                titleView.setText(contactsGroup.getName());
                groupId = contactsGroup.getId();
            }
        }
        // A result code of 2 from settings also closes this chat and passes RESULT_OK back to
        // whoever opened it.
        if (requestCode == 1025 && resultCode == 2) {
            setResult(RESULT_OK);
            finish();
        }
    }


    long sendRequestId;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_back:
                UIHelper.hideKeyboard(this);
                // RESULT_OK is only set when settings returned a new group. Otherwise the caller
                // gets the default result.
                if (groupChanged) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.common_title_right:
                EventTracker.onEvent(this, "addressbook_forum_set");
                Intent intent = new Intent(this, GroupSetActivity.class);
                if (disGroup != null) {
                    intent.putExtra("disGroup", disGroup);
                }
                if (contactsGroup != null) {
                    intent.putExtra("groupChat", contactsGroup);
                }
                AppNavigator.getInstance().startActivityForResult(this, intent, 1025);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_view);
        EventTracker.onEvent(this, "addressbook_forum_page");
        // Views are wired before the first load because loadData reads the groupId and userId that
        // are set there.
        registerNetworkListener();
        loadData();
    }

}
