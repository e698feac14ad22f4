/*
 * Shows the contact book as an expandable list of groups whose children are students and teachers,
 * with a discussion-group entry and unread badge in the list header and a separate search list. On
 * creation the views are wired, cached contacts JSON from the account settings is shown at once,
 * and two requests go out, one for contacts and one for the group chat count. onRequestSuccess and
 * onRequestError route each response by comparing its ID with the stored request IDs.
 * contactsGroups and groupChildren feed the same adapter and must stay index-aligned, one child
 * list per group.
 */
package com.talrorel.activity.contacts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.talrorel.R;
import com.talrorel.activity.BaseActivity;
import com.talrorel.activity.ContactsClassActivity;
import com.talrorel.adapter.ContactsAdapter;
import com.talrorel.adapter.ContactsSearchAdapter;
import com.talrorel.application.AppManager;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.entity.ContactsGroup;
import com.talrorel.entity.Student;
import com.talrorel.entity.User;
import com.talrorel.entity.respose.ResponseContacts;
import com.talrorel.entity.respose.ResponseGetGroupChatCount;
import com.talrorel.entity.respose.ResponseUserInfo;
import com.talrorel.api.RequestSender;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.utils.UIHelper.DialogType;
import com.talrorel.view.pull.MyExpandableListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import com.talrorel.activity.userinfo.UserInfoActivity;
import com.talrorel.activity.my.InviteClassActivity;

/**
 * 通讯录页面
 * 
 */
public class Activity_Contacts extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, ExpandableListView.OnChildClickListener {

	MyExpandableListView groupList;
	ListView searchList;
	private ContactsAdapter contactsGroupAdapter;
	ContactsSearchAdapter contactsSearchAdapter;

	/**
	 * Group i here pairs with child list i in groupChildren, so every clear or fill of one is done
	 * together with the other.
	 */
	List<ContactsGroup> contactsGroups = new ArrayList<ContactsGroup>();
	private List<List<Object>> groupChildren = new ArrayList<List<Object>>();
	List<Object> searchResults = new ArrayList<Object>();
	private View groupHeader;
	EditText groupSearchInput;
	EditText contactSearchInput;
	private View contentLayout;
	private View forumEntry;
	private View forumLayout;
	private TextView forumCountText;
	private TextView messageBadge;

	private int groupChatCount;
	private int messageCount;
	private RelativeLayout rootLayout;
	private TextView footerHint;
	private View footerView;
	private View searchHeader;
	private ImageView clearSearchButton;
	/**
	 * IDs of the pending requests; a response whose ID matches neither is ignored by
	 * onRequestSuccess. groupChatCountRequestId is static, so every instance of this activity
	 * shares it.
	 */
	long contactsRequestId;
	public static long groupChatCountRequestId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts);
		registerNetworkListener();
		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 刷新群聊消息条数
		refreshGroupChatCount();
	}

	@Override
	public String getPageName() {
		return Activity_Contacts.class.getSimpleName();
	}

	protected void registerNetworkListener() {
		groupList = (MyExpandableListView) findViewById(R.id.contacts_expandablelist);
		searchList = (ListView) findViewById(R.id.refleshlistview);
		rootLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutRootView);
		findViewById(R.id.refleshlistview_layout_empty).setOnClickListener(this);
		findViewById(R.id.imagebutton_left).setOnClickListener(this);
		// 搜索的时候通讯录被隐藏时出现的占位布局
		final View listViewHoldView = new View(activity);
		listViewHoldView.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, UIHelper.dpToPx(
						43F)));
		groupList.addHeader(listViewHoldView, 0);
		// 搜索的时候搜索列表显示时出现的占位布局
		final View listViewHoldView2 = new View(activity);
		listViewHoldView2.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, UIHelper.dpToPx(
						43F)));
		// The search list gets its own 43dp spacer before searchHeader, so search rows start at
		// adapter position 2; onItemClick depends on this order.
		searchList.addHeaderView(listViewHoldView2);
		// 通讯录头部布局
		groupHeader = LayoutInflater.from(activity).inflate(
				R.layout.group_header, null);
		contentLayout = groupHeader.findViewById(R.id.layout_content);
		forumEntry = groupHeader.findViewById(R.id.linearlayout_forum_entry);
		forumEntry.setOnClickListener(this);
		forumLayout = groupHeader.findViewById(R.id.layout_forummessage);
		forumCountText = (TextView) groupHeader.findViewById(R.id.textview_confrencompont_prompt);
		messageBadge = (TextView) groupHeader.findViewById(R.id.textview_messagebadge);
		searchHeader = LayoutInflater.from(activity).inflate(R.layout.item_contacts_search_header, null);
		clearSearchButton = (ImageView) searchHeader.findViewById(R.id.iv_clearsearch);
		clearSearchButton.setOnClickListener(this);
		groupSearchInput = (EditText) groupHeader.findViewById(R.id.edittext_search);
		contactSearchInput = (EditText) searchHeader.findViewById(R.id.edittext_search_list);
		footerView = LayoutInflater.from(activity).inflate(
				R.layout.refleshlistview_header, null);
		footerHint = (TextView) footerView.findViewById(R.id.textview_headerview_prompt);
		footerHint.setOnClickListener(this);

		searchList.addHeaderView(searchHeader);
		groupList.addHeaderView(groupHeader);
		groupList.addFooter(footerView);
		groupList.setGroupIndicator(null);
		groupList
				.setOnRefreshListener(new ContactsRefreshListener(this));
		contactsGroupAdapter = new ContactsAdapter(activity,
				contactsGroups, groupChildren);
		contactsSearchAdapter = new ContactsSearchAdapter(searchResults,
				activity);
		searchList.setAdapter(contactsSearchAdapter);
		searchList.setOnItemClickListener(this);

		groupList.setAdapter(contactsGroupAdapter);
		groupList.expandGroup(0);
		groupList.setLoadMoreable(false);

		groupList.setOnChildClickListener(this);

		groupSearchInput
				.addTextChangedListener(new GroupSearchWatcher(this));
		contactSearchInput
				.addTextChangedListener(new ContactSearchWatcher(this));

		// Only roles 2 and 3 get the alternate search hint.
		if (TalroRelApplication.AccountManager.getSettings().getRole() == 2
				|| TalroRelApplication.AccountManager.getSettings().getRole() == 3)
			groupSearchInput.setHint(R.string.contacts_search_hint);
		// The loading placeholder stays until cached contacts or a contacts response removes it.
		UIHelper.showStatePlaceholder(DialogType.LOADING, activity, rootLayout, groupList);
	}

	/**
	 * Both lists are cleared before loadCachedContacts because showGroups appends one child list
	 * per group instead of rebuilding groupChildren. The cache fills the screen first, and the
	 * network response later replaces it.
	 */
	protected void loadData() {
		// 重置通讯录数据
		contactsGroups.clear();
		groupChildren.clear();
		groupList.setVisibility(View.VISIBLE);

		loadCachedContacts();
		// 刷新群聊消息条数
		refreshGroupChatCount();
		// 发送请求刷新通讯录
		contactsRequestId = RequestSender.requestContacts(activity, getPageName());
	}

	/**
	 * Storing the new ID lets the matching success callback update the forum label and badge; this
	 * runs from loadData and again on every onResume, including the return from the forum page.
	 */
	public void refreshGroupChatCount() {
		groupChatCountRequestId = RequestSender.requestGroupChatCount(activity, getPageName());
	}

	/**
	 * Triggered by the clear icon in the search header; it hides the search list and returns to
	 * the group list.
	 */
	public void resetSearch() {
		// 重置搜索框
		groupSearchInput.setText(null);
		contactSearchInput.setText(null);
		searchList.setVisibility(View.GONE);
		groupList.setVisibility(View.VISIBLE);
		contactSearchInput.clearFocus();
		groupSearchInput.requestFocus();
	}

	/**
	 * Parses the contacts JSON saved by an earlier successful response. With no cache nothing
	 * changes and the loading placeholder stays until the request answers. A cached group list
	 * that is empty hides the header and content, a null one changes nothing, and in both cases
	 * the loading view is still removed.
	 */
	private void loadCachedContacts() {
		String fundContacts = TalroRelApplication.AccountManager.getSettings().getContactsJson();
		if (!StringUtils.isEmpty(fundContacts)) {
			//载入本地缓存的通讯录
			Gson gs = new Gson();
			ResponseContacts response = gs.fromJson(fundContacts, ResponseContacts.class);
			if(response.getGroup() != null){
				if(response.getGroup().size() > 0){
					contactsGroups.addAll(response.getGroup());
					// 更新列表
					showGroups(contactsGroups);
				}else{
					//显示无通讯录
					groupHeader.setVisibility(View.GONE);
					contentLayout.setVisibility(View.GONE);
				}
			}
			UIHelper.removeLoadingView(activity, rootLayout, groupList);
			groupList.setRefleshHeadVisibility();
		}
	}

	/**
	 * Builds one child list per group, students first and then the items from getTeacher, so child
	 * indices in onChildClick map back into this list. For example, a group with 3 students and 2
	 * teachers gives children 0 to 2 as Student objects and 3 to 4 as teacher items. Callers clear
	 * groupChildren first, since this only appends.
	 */
	void showGroups(List<ContactsGroup> groups) {
		// 合并多组提供给listview
		for (int i = 0; i < groups.size(); i++) {
			List<Object> childs = new ArrayList<Object>();
			if (groups.get(i).getStudent() != null) {
				childs.addAll(groups.get(i).getStudent());
			}
			if (groups.get(i).getTeacher() != null) {
				childs.addAll(groups.get(i).getTeacher());
			}

			groupChildren.add(childs);
		}
		groupList.expandGroup(0);
		groupHeader.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.VISIBLE);
		groupList.setVisibility(View.VISIBLE);
		// 刷新
		contactsGroupAdapter.notifyDataSetChanged();
		// 设置底部提示文案和事件
		if (TalroRelApplication.AccountManager.getSettings().getRole() == 2) {
			footerHint.setVisibility(View.VISIBLE);
			footerHint.setText(R.string.contacts_find_same_grade);
		} else if (TalroRelApplication.AccountManager.getSettings().getRole() == 3) {
			footerHint.setVisibility(View.VISIBLE);
			footerHint.setText(R.string.contacts_find_same_school);
		} else {
			footerHint.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRequestError(long requestId, VolleyError error) {
		super.onRequestError(requestId, error);
		//显示邀请button
		if(requestId == contactsRequestId){
			findViewById(R.id.refleshlistview_layout_empty).setVisibility(View.VISIBLE);
			groupList.onComplete();
			UIHelper.removeLoadingView(activity, rootLayout, groupList);
			showEmptyOrNoNet();
		}
		showToast("加载失败，请重试");

	};

	@SuppressWarnings("unchecked")
	@Override
	public <T> void onRequestSuccess(long requestId, JSONObject jsonObject,
			T t) {
		// 通讯录
		if (requestId == contactsRequestId) {
			// Loading and refresh state end before the code check, so they stop even when the
			// response reports a failure.
			UIHelper.removeLoadingView(activity, rootLayout, groupList);
			findViewById(R.id.refleshlistview_layout_empty).setVisibility(View.VISIBLE);
			// 结束刷新
			groupList.onComplete();

			ResponseContacts result = (ResponseContacts) t;
			// Only a code of "00000" counts as success and overwrites the cache; any other code
			// goes to showEmptyOrNoNet and keeps the groups already shown.
			if (result.getCode().equals("00000")) {
				//本地保存
				TalroRelApplication.AccountManager.getSettings().saveContactsJson(jsonObject.toString());
				//每次请求重置
				contactsGroups.clear();
				groupChildren.clear();
				// A missing or empty group list clears the adapter and hides the list and header,
				// then shows an empty placeholder: role 2 gets the full variant with an action
				// listener, other roles a plain message.
				if(result.getGroup() != null && result.getGroup().size() > 0){
					// 加入分组列表
					contactsGroups.addAll(result.getGroup());
					// 更新列表
					showGroups(contactsGroups);
				}else{
					//刷新
					contactsGroupAdapter.notifyDataSetChanged();
					//隐藏
					groupList.setVisibility(View.INVISIBLE);
					groupHeader.setVisibility(View.GONE);
					contentLayout.setVisibility(View.GONE);
					//显示空视图
					if(TalroRelApplication.AccountManager.getSettings().getRole() == 2){
						UIHelper.showStatePlaceholderFull(DialogType.CUSTOM, activity, rootLayout, groupList, getString(R.string.empty_contacts_parent), new EmptyGroupActionListener(this), false, 0);
					}else{
						UIHelper.showStatePlaceholder(DialogType.CUSTOM, activity, rootLayout, groupList, getString(R.string.empty_contacts_teacher), null, 0);
					}
				}
			} else {
				showEmptyOrNoNet();
			}
		}
		//群聊消息条数
		if(requestId == groupChatCountRequestId){
			ResponseGetGroupChatCount result = (ResponseGetGroupChatCount) t;
			if(result.getCode().equals("00000")){
				groupChatCount = result.getCount();
				messageCount = result.getMessageCount();
				// With no discussion groups the forum row is hidden only for role 0, while other
				// roles still see it with a plain label; otherwise the label carries the count, so
				// 3 gives "3个讨论组".
				if(groupChatCount == 0){
					if(TalroRelApplication.AccountManager.getSettings().getRole() == 0){
						forumLayout.setVisibility(View.GONE);
					}else{
						forumLayout.setVisibility(View.VISIBLE);
					}
					forumCountText.setText("讨论组");
				}else{
					forumLayout.setVisibility(View.VISIBLE);
					forumCountText.setText(groupChatCount + "个讨论组");
				}
				
				// A count of 0 hides the badge, 1 to 9 use the small background and 10 or more the
				// big one, and the text is capped: 7 shows "7", 42 shows "42" on the big
				// background, 150 shows "99+".
				if(messageCount == 0){
					messageBadge.setVisibility(View.GONE);
				}else{
					messageBadge.setVisibility(View.VISIBLE);
					if(messageCount >= 10){
						messageBadge.setBackgroundResource(R.drawable.ic_message_badge_red_big);
					}else{
						messageBadge.setBackgroundResource(R.drawable.ic_message_badge_red);
					}
					messageBadge.setText(messageCount >= 100 ? "99+" : String.valueOf(messageCount));
				}
			}
		}
	}

	/**
	 * Decides from contactsGroups, which may hold cached groups: with none, the no-network
	 * placeholder with a retry listener replaces the list; with some, the list stays visible.
	 */
	void showEmptyOrNoNet() {
		// 根据本地缓存显示无网络或者无通讯录
		if (contactsGroups.size() <= 0) {
			UIHelper.showStatePlaceholder(DialogType.NO_NET_WORK, activity, rootLayout, groupList,
					new NoNetRetryListener(this), 0);
			groupHeader.setVisibility(View.GONE);
			contentLayout.setVisibility(View.GONE);
			groupList.setVisibility(View.INVISIBLE);
		} else {
			groupHeader.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.VISIBLE);
			groupList.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * groupPosition and childPosition index straight into groupChildren; returning false leaves
	 * the click unconsumed.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		AnalyticsUtils.trackEvent(activity,
				"addressbook_group_user");
		// 转到资料页
		openUserProfile(groupChildren.get(groupPosition).get(childPosition));
		return false;
	}

	/**
	 * A Student opens the mother's profile, or the father's when there is no mother, and nothing
	 * when its id equals the account's student id or neither parent is set. A User opens only when
	 * getIsRegist() is 1, and any other object is ignored.
	 */
	void openUserProfile(Object user) {
		if (user instanceof Student) {
			if(!((Student)user).getsId().equals(TalroRelApplication.AccountManager.getSettings().getStudentId())){
				if (((Student) user).getMother() != null) {
					UserInfoActivity.startWithUid(activity, ((Student) user)
							.getMother().getuId());
				} else if (((Student) user).getFather() != null) {
					UserInfoActivity.startWithUid(activity, ((Student) user)
							.getFather().getuId());
				}
			}
		}
		// 是已注册用户
		if (user instanceof User) {
			User teacher = (User) user;
			if (teacher.getIsRegist() == 1) {
				UserInfoActivity.startWithUid(activity, teacher.getuId());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imagebutton_left:
			finish();
			break;
		case R.id.refleshlistview_layout_empty:
			//邀请
			AnalyticsUtils.trackEvent(activity,
					"addressbook_invite_page");
			final String inviteWords = "我正在【校园+】。在这里有您专属的家长圈子，让您对孩子的爱触手可及。";
			InviteClassActivity.start(activity, inviteWords, null);
			break;
		case R.id.linearlayout_forum_entry:
			//群聊入口
			AnalyticsUtils.trackEvent(activity,"addressbook_forum_inlet");
			AppManager.getInstance().startActivityForResult(activity, DisGroupActivity.class,
					1027);
			break;
		case R.id.textview_headerview_prompt:
			//查找同年级或同学校的联系人
			ResponseUserInfo user = new Gson().fromJson(
					TalroRelApplication.AccountManager.getSettings().getUserInfoJson(),
					ResponseUserInfo.class);
			// User info comes from cached JSON in settings, and nothing happens without a school.
			// Role 2 searches by the first grade, passed as a string, and needs at least one
			// grade; role 3 searches the whole school with a null grade.
			if(user != null && user.getUser() != null && user.getUser().getSchool() != null){
				if(TalroRelApplication.AccountManager.getSettings().getRole() == 2){
					AnalyticsUtils.trackEvent(activity,"addressbook_find_samegrade");
					if(user.getUser().getGrades() != null && user.getUser().getGrades().length > 0){
						ContactsClassActivity.start(activity, user.getUser().getSchool().getId(),
								String.valueOf(user.getUser().getGrades()[0]));
					}
				}else if(TalroRelApplication.AccountManager.getSettings().getRole() == 3){
					AnalyticsUtils.trackEvent(activity,"addressbook_find_sameschool");
					ContactsClassActivity.start(activity, user.getUser().getSchool().getId(),
							null);
				}
			}
			break;
		case R.id.iv_clearsearch:
			resetSearch();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 跳过两个头部视图
		if (position - 2 >= 0) {
			// Position 0 is the 43dp spacer and 1 is searchHeader, so position 2 maps to
			// searchResults index 0.
			Object user = searchResults.get(position - 2);
			openUserProfile(user);
		}
	}
}
