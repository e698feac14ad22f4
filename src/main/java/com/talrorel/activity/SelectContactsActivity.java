/*
 * Shows the user's contacts as an expandable list of groups, each holding its students followed by
 * its teachers, and returns or acts on the selection when confirm is pressed. Intent extras pick
 * the mode: publish, contacts, reminder ("publishM"), or, when none is set, creating a discussion
 * group. Contacts come from a cached JSON string when one exists, otherwise from a network request
 * whose reply is cached and then parsed. parseContacts fills four parallel lists that the
 * ContactsAdapter holds by reference, then notifies it. Confirm either returns the checked members
 * and ids through setResult, or, in group mode, sends a create request whose success opens the
 * group chat.
 */
package com.talrorel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.talrorel.R;
import com.talrorel.adapter.ContactsAdapter;
import com.talrorel.api.RequestSender;
import com.talrorel.application.AppManager;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.entity.ContactsGroup;
import com.talrorel.entity.Entity_GroupSet;
import com.talrorel.entity.Student;
import com.talrorel.entity.User;
import com.talrorel.entity.respose.ResponseContacts;
import com.talrorel.entity.respose.ResponseGroupChat;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import com.talrorel.activity.userinfo.UserInfoActivity;
import com.talrorel.activity.im.GroupChatActivity;

public class SelectContactsActivity extends BaseActivity implements View.OnClickListener, ExpandableListView.OnChildClickListener {
    boolean publishMode;
    private boolean contactsMode;
    private ExpandableListView contactsList;
    ContactsAdapter contactAdapter;
    private View footerView;
    private View headerView;
    TextView headerTitleView;
    TextView headerCountView;
    //选中的人数
    int selectedCount;
    private ImageButton backButton;
    private TextView titleView;
    boolean publishMemberMode;
    private EditText groupNameInput;
    Button confirmButton;
    /**
     * Groups kept from the response, only those with a non-null student or teacher list; index i
     * here matches index i in groupMembers and checkedPerGroup.
     */
    private List<ContactsGroup> contactGroups = new ArrayList<ContactsGroup>();
    /**
     * Per group, its students then its teachers in one list; child positions in the list view
     * index straight into it.
     */
    private List<List<Object>> groupMembers = new ArrayList<List<Object>>();
    /**
     * Groups whose checked count equals their member count, so a group whose lists are both empty
     * counts as fully checked.
     */
    private List<ContactsGroup> fullyCheckedGroups = new ArrayList<ContactsGroup>();
    private List<List<Object>> checkedPerGroup = new ArrayList<List<Object>>();
    List<Object> checkedMembers = new ArrayList<Object>();
    /**
     * Members selected before this screen opened, taken from the "userList" and "checkedList"
     * extras; both are added when present, so a member in both appears twice.
     */
    private List<Object> presetMembers = new ArrayList<Object>();
    private Entity_GroupSet checkedSet = new Entity_GroupSet();
    /**
     * Sent back as "uId" and "sId" on confirm in publish or contacts mode, and as the member ids
     * of a new group.
     */
    public List<String> checkedUserIds = new ArrayList<String>();
    public List<String> checkedStudentIds = new ArrayList<String>();
    /**
     * Starts at 0 and is set only when a group is created, letting onRequestSuccess tell that
     * reply apart from the contacts reply.
     */
    public long createRequestId = 0;
    private long contactsRequestId;
    /**
     * Appended to on confirm in reminder mode without being cleared; the activity finishes right
     * after, so only one pass is ever sent.
     */
    private List<String> parentUserIds = new ArrayList<String>();

    /**
     * Sets the title, confirm label and an optional header for the mode; publish is checked first
     * so it wins over other flags, contacts mode keeps the layout defaults, and only
     * group-creation mode creates groupNameInput, which the group branch of onClick later reads.
     */
    private void setupHeader(boolean isPublish) {
        if (isPublish) {//发表动态模式
            headerView = LayoutInflater.from(this).inflate(R.layout.view_select_contacts_header, null);
            headerTitleView = (TextView) headerView.findViewById(R.id.titlt);
            headerCountView = (TextView) headerView.findViewById(R.id.size);
            titleView.setText(getString(R.string.activity_select_contacts_selector));
            confirmButton.setText(R.string.activity_select_contacts_confirm);
            contactsList.addHeaderView(headerView);
        } else {
            if (!contactsMode) {
                if (publishMemberMode) {
                    titleView.setText("提醒谁参加");
                    confirmButton.setText("选择");
                } else {
                    headerView = LayoutInflater.from(this).inflate(R.layout.view_search_contacts_header, null);
                    titleView.setText("创建讨论组");
                    contactsList.addHeaderView(headerView);
                    groupNameInput = (EditText) headerView.findViewById(R.id.groupTitle);
                    groupNameInput.requestFocus();
                    confirmButton.setText(R.string.activity_select_contacts_create);
                }
            }
        }
    }


    @Override
    public void onRequestError(long requestId, VolleyError volleyError) {
        // Handles every failed request alike, with no id check: any loading dialog is closed and
        // the error's message is shown as a toast.
        super.onRequestError(requestId, volleyError);
        UIHelper.dismissLoading();
        showToast(volleyError.getMessage());
    }

    @Override
    public <T> void onRequestSuccess(long requestId, JSONObject response, T listEntity) {
        // The two id checks are independent ifs, each closing the loading dialog only for its own
        // reply.
        if (this.createRequestId == requestId) {
            ResponseGroupChat groupChatResponse = (ResponseGroupChat) listEntity;
            UIHelper.dismissLoading();
            if (groupChatResponse.getCode().equals("00000")) {
                showToast("创建成功");
                Intent toChat = new Intent(activity, GroupChatActivity.class);
                toChat.putExtra("groupId", groupChatResponse.getGroupChat().getId());
                AppManager.getInstance().startActivityWithIntent(activity, toChat);
                // setResult comes before finish so the caller receives RESULT_OK once this screen
                // closes.
                setResult(RESULT_OK);
                finish();
            } else {
                showToast("网络环境不给力，请检查网络");
            }
        }
        if (requestId == contactsRequestId) {
            UIHelper.dismissLoading();
            ResponseContacts contacts = (ResponseContacts) listEntity;
            if (contacts.getCode().equals("00000")) {
                // The raw reply is cached so the next loadContacts can skip the network, then
                // parsed from the same string the cache holds.
                TalroRelApplication.AccountManager.getSettings().saveContactsJson(response.toString());
                parseContacts(response.toString());
            }
        }
    }

    /**
     * For a student the mother's profile opens when present, else the father's; a student with
     * neither opens nothing, and a User opens its own profile.
     */
    void openProfile(Object account) {
        if (account instanceof Student) {
            if (((Student) account).getMother() != null) {
                UserInfoActivity.startWithUid(activity, ((Student) account).getMother().getuId());
            } else if (((Student) account).getFather() != null) {
                UserInfoActivity.startWithUid(activity, ((Student) account).getFather().getuId());
            }
        }
        if (account instanceof User) {
            UserInfoActivity.startWithUid(activity, ((User) account).getuId());
        }
    }


    /**
     * Each call appends to the lists without clearing them, so it is meant to run once per screen;
     * the adapter shows the result only after the final notifyDataSetChanged.
     */
    void parseContacts(String response) {
        Gson gson = new Gson();
        ResponseContacts responseContacts = gson.fromJson(response, ResponseContacts.class);
        if (responseContacts.getGroup() != null) {//去除没有学生和老师的项
            for (int i = 0; i < responseContacts.getGroup().size(); i++) {
                if (responseContacts.getGroup().get(i).getStudent() != null ||
                        responseContacts.getGroup().get(i).getTeacher() != null) {
                    contactGroups.add(responseContacts.getGroup().get(i));
                }
            }
            // Flattens each kept group: two students and one teacher give the list [s1, s2, t1].
            for (int i = 0; i < contactGroups.size(); i++) {
                List<Object> temp = new ArrayList<Object>();
                if (contactGroups.get(i).getStudent() != null) {
                    temp.addAll(contactGroups.get(i).getStudent());
                }
                if (contactGroups.get(i).getTeacher() != null) {
                    temp.addAll(contactGroups.get(i).getTeacher());
                }
                groupMembers.add(temp);
            }
            // One empty checked list per group, so the indexes stay aligned before presets are
            // matched.
            for (int i = 0; i < groupMembers.size(); i++) {
                checkedPerGroup.add(new ArrayList<Object>());
            }
        }

        for (int i = 0; i < groupMembers.size(); i++) {
            for (int j = 0; j < presetMembers.size(); j++) {
                // Matching uses contains, which compares with equals, and a preset found in two
                // groups is checked in both.
                if (groupMembers.get(i).contains(presetMembers.get(j))) {
                    checkedPerGroup.get(i).add(presetMembers.get(j));
                }
            }
            // Example: 2 students and 1 teacher give groupSize 3; if all three are presets the
            // checked size 3 equals it and the group is marked fully checked, while 2 of 3 leaves
            // it unmarked.
            int groupSize = (contactGroups.get(i).getStudent() == null ? 0 : contactGroups.get(i).getStudent().size()) +
                    (contactGroups.get(i).getTeacher() == null ? 0 : contactGroups.get(i).getTeacher().size());
            if (checkedPerGroup.get(i).size() == groupSize) {
                fullyCheckedGroups.add(contactGroups.get(i));
            }
        }
        contactAdapter.notifyDataSetChanged();
    }

    @Override
    public String getPageName() {
        return SelectContactsActivity.class.getSimpleName();
    }

    public void registerNetworkListener() {
        // Each flag defaults to false when its extra is absent, and all three false selects group
        // creation.
        publishMode = getIntent().getBooleanExtra("publish", false);
        contactsMode = getIntent().getBooleanExtra("contacts", false);
        publishMemberMode = getIntent().getBooleanExtra("publishM", false);
        if (getIntent().hasExtra("userList")) {
            Entity_GroupSet checkList = (Entity_GroupSet) getIntent().getSerializableExtra("userList");
            presetMembers.addAll(checkList.getUserList());
        }
        if (getIntent().hasExtra("checkedList")) {
            Entity_GroupSet checkList = (Entity_GroupSet) getIntent().getSerializableExtra("checkedList");
            presetMembers.addAll(checkList.getUserList());
        }
        titleView = (TextView) findViewById(R.id.title);
        backButton = (ImageButton) findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);
        confirmButton = (Button) findViewById(R.id.btnConfirm);
        confirmButton.setOnClickListener(this);

        // The adapter receives the list objects themselves, so filling them later in parseContacts
        // shows up after notify without a new adapter.
        contactAdapter = new ContactsAdapter(this, contactGroups, groupMembers, fullyCheckedGroups, checkedPerGroup, new ContactSelectListener(this));
        footerView = LayoutInflater.from(this).inflate(R.layout.view_select_contacts_footer, null);
        contactsList = (ExpandableListView) findViewById(R.id.expandableListView);
        // A blank 50dp header is added first, ahead of any mode header, so it sits at the very top
        // of the list.
        View emptyView = new View(this);
        AbsListView.LayoutParams layoutparams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UIHelper.dpToPx(50.0F));
        emptyView.setLayoutParams(layoutparams);
        contactsList.addHeaderView(emptyView);
        contactsList.addFooterView(footerView);
        contactsList.setGroupIndicator(null);
        // Every header and the footer are added before setAdapter, the order ListView requires on
        // older Android releases.
        setupHeader(publishMode);
        contactsList.setAdapter(contactAdapter);
        contactsList.expandGroup(0);
        contactsList.setOnChildClickListener(this);
        loadContacts();
    }

    protected void loadContacts() {
        String temp = TalroRelApplication.AccountManager.getSettings().getContactsJson();
        // A cached string is parsed at once with no loading dialog or request; only an empty cache
        // triggers the network call.
        if (!StringUtils.isEmpty(temp)) {
            parseContacts(temp);
        } else {
            UIHelper.showLoadingNoMessage(activity);
            contactsRequestId = RequestSender.requestContacts(activity, getPageName());
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        openProfile(groupMembers.get(groupPosition).get(childPosition));
        return false;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnConfirm://选择
                // Reminder mode returns the uids of both parents of each checked student (father
                // first) plus each checked user's own uid, together with the checked members and
                // the adapter's teacher and parent counts.
                if (publishMemberMode) {
                    Intent intent = new Intent();
                    for (int i = 0; i < checkedMembers.size(); i++) {
                        if (checkedMembers.get(i) instanceof Student) {
                            if (((Student) checkedMembers.get(i)).getFather() != null) {
                                parentUserIds.add(((Student) checkedMembers.get(i)).getFather().getuId());
                            }
                            if (((Student) checkedMembers.get(i)).getMother() != null) {
                                parentUserIds.add(((Student) checkedMembers.get(i)).getMother().getuId());
                            }
                        }
                        if (checkedMembers.get(i) instanceof User) {
                            parentUserIds.add(((User) checkedMembers.get(i)).getuId());
                        }
                    }
                    intent.putStringArrayListExtra("uId", (ArrayList<String>) parentUserIds);
                    // Clears the set's old list, then stores checkedMembers itself in the set sent
                    // back as "checkedList".
                    checkedSet.getUserList().clear();
                    checkedSet.setUserList(checkedMembers);
                    intent.putExtra("checkedList", checkedSet);
                    intent.putExtra("teacherNum", contactAdapter.teacherCount);
                    intent.putExtra("parentsNum", contactAdapter.parentCount);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (contactsMode || publishMode) { // publish mode: the people who may see it, counted under "conNum"
                    // Publish and contacts modes return selectedCount as "conNum" along with the
                    // checked members and both id lists.
                    Intent intent = new Intent();
                    intent.putExtra("conNum", selectedCount);
                    checkedSet.getUserList().clear();
                    checkedSet.setUserList(checkedMembers);
                    intent.putExtra("checkedList", checkedSet);
                    intent.putStringArrayListExtra("uId", (ArrayList<String>) checkedUserIds);
                    intent.putStringArrayListExtra("sId", (ArrayList<String>) checkedStudentIds);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {//创建组模式
                    // Group creation needs selectedCount of at least 3: with 2 a toast shows and
                    // nothing is sent; with 3 and an empty group name the input shakes and the
                    // method returns before any request.
                    if (selectedCount >= 3) {
                        if (StringUtils.isEmpty(groupNameInput.getText().toString())) {
                            UIHelper.showShakeWarning(SelectContactsActivity.this, groupNameInput, "亲，请输入讨论组名称");
                            return;
                        }
                        UIHelper.showLoading(SelectContactsActivity.this, "创建中..");
                        // The returned id is kept so onRequestSuccess can open the new chat when
                        // this reply arrives.
                        createRequestId = RequestSender.createGroupChat(this, getPageName(), groupNameInput.getText().toString(), checkedUserIds, checkedStudentIds);
                    } else {
                        showToast("亲.3人以上才能创建讨论组");
                    }


                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_contacts);
        registerNetworkListener();
    }

}
