/*
 * Shows the signed-in user's contacts as an expandable list of groups, with a separate search
 * result list and a header that shows discussion-group and unread-message counts. loadData first
 * draws any contacts JSON cached in settings, then sends a group-chat count request and a contacts
 * request; onRequestSuccess and onRequestError tell the replies apart by comparing request ids.
 * The groups, childGroups and searchResults lists are handed to the adapters once in initView and
 * are only cleared and refilled after that, so each change must be followed by
 * notifyDataSetChanged. initView must run before loadData, because loadData and the callbacks use
 * the views it binds.
 */
package com.talrorel.framgent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.talrorel.activity.ContactsClassActivity;
import com.talrorel.activity.contacts.DisGroupActivity;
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

public class ContactsFramgent extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		ExpandableListView.OnChildClickListener {

	MyExpandableListView contactsList;

	ListView searchResultList;

	private View rootView;

	EditText searchEdit, headerSearchEdit;

	private View headerDivider;

	private View groupHeaderView, searchHeaderView;

	private View footerView;

	private View discussGroupView, forumEntryView;

	private ImageView searchCancelIcon;

	private TextView messageBadge, groupCountText, inviteText;

	private ContactsAdapter contactsAdapter;

	ContactsSearchAdapter searchAdapter;

	/**
	 * Passed by reference to ContactsAdapter in initView and never reassigned, so the adapter
	 * reads whatever this list holds at each notifyDataSetChanged.
	 */
	List<ContactsGroup> groups = new ArrayList<ContactsGroup>();

	/**
	 * Parallel to groups: entry i holds group i's students followed by its teachers, built by
	 * fillGroups, so groupPosition indexes both lists the same way.
	 */
	private List<List<Object>> childGroups = new ArrayList<List<Object>>();

	/**
	 * Read by searchAdapter and indexed by onItemClick, offset by the two search-list headers.
	 */
	List<Object> searchResults = new ArrayList<Object>();

	/**
	 * Id of the latest contacts request, matched against requestId in the success and error
	 * callbacks to route that reply.
	 */
	long contactsRequestId;

	/**
	 * Static, so it is shared by every instance of this fragment and holds the id of the most
	 * recent count request from any of them.
	 */
	public static long groupChatRequestId;

	private int groupCount, messageCount;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_contacts, null);
		return rootView;
	}

	@Override
	public void initView() {
		contactsList = (MyExpandableListView) rootView.findViewById(R.id.exlistview);
		searchResultList = (ListView) rootView.findViewById(R.id.result_list);
		rootView.findViewById(R.id.no_friend).setOnClickListener(this);
		// A blank 43dp view is added as the first header, so the contacts content starts 43dp
		// down.
		View emptyView = new View(activity);
		emptyView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
		        UIHelper.dpToPx(43.0F)));
		contactsList.addHeader(emptyView, 0);
		View searchEmptyView = new View(activity);
		searchEmptyView.setLayoutParams(new android.widget.AbsListView.LayoutParams(
		        AbsListView.LayoutParams.MATCH_PARENT, UIHelper.dpToPx(43.0F)));
		// The search list gets two headers, this spacer and then searchHeaderView, which is why
		// onItemClick subtracts 2 from the position.
		searchResultList.addHeaderView(searchEmptyView);
		groupHeaderView = LayoutInflater.from(activity).inflate(R.layout.item_header_contacts_group, null);
		headerDivider = groupHeaderView.findViewById(R.id.header_divider);
		forumEntryView = groupHeaderView.findViewById(R.id.forum_entry);
		forumEntryView.setOnClickListener(this);
		discussGroupView = groupHeaderView.findViewById(R.id.discuss_group_entry);
		groupCountText = (TextView) groupHeaderView.findViewById(R.id.group_count);
		messageBadge = (TextView) groupHeaderView.findViewById(R.id.message_count);
		searchHeaderView = LayoutInflater.from(activity).inflate(R.layout.item_header_contacts_search, null);
		searchCancelIcon = (ImageView) searchHeaderView.findViewById(R.id.search_cancel);
		searchCancelIcon.setOnClickListener(this);
		// The two edits sit in different headers and each has its own watcher: searchEdit in the
		// contacts group header, headerSearchEdit in the search header.
		searchEdit = (EditText) groupHeaderView.findViewById(R.id.search_edit);
		headerSearchEdit = (EditText) searchHeaderView.findViewById(R.id.header_search_edit);
		footerView = LayoutInflater.from(activity).inflate(R.layout.item_footer_contacts, null);
		inviteText = (TextView) footerView.findViewById(R.id.invite_text);
		inviteText.setOnClickListener(this);
		searchResultList.addHeaderView(searchHeaderView);
		contactsList.addHeaderView(groupHeaderView);
		contactsList.addFooter(footerView);
		contactsList.setGroupIndicator(null);
		contactsList.setOnRefreshListener(new ContactsRefreshListener(this));
		contactsAdapter = new ContactsAdapter(activity, groups, childGroups);
		searchAdapter = new ContactsSearchAdapter(searchResults, activity);
		searchResultList.setAdapter(searchAdapter);
		searchResultList.setOnItemClickListener(this);
		contactsList.setAdapter(contactsAdapter);
		// Group 0 is expanded before any data arrives; fillGroups expands it again after each
		// refill.
		contactsList.expandGroup(0);
		contactsList.setLoadMoreable(false);
		contactsList.setOnChildClickListener(this);
		searchEdit.addTextChangedListener(new ContactsSearchWatcher(this));
		headerSearchEdit.addTextChangedListener(new ResultSearchWatcher(this));
		// Roles 2 and 3 get a different search hint; every other role keeps the layout's default.
		if (TalroRelApplication.AccountManager.getSettings().getRole() == 2 || TalroRelApplication.AccountManager.getSettings().getRole() == 3) {
			searchEdit.setHint(R.string.account_name_hint);
		}
		// This loading placeholder stays up until removeLoadingView runs, either on the cached
		// path in loadData or in one of the request callbacks.
		UIHelper.showStatePlaceholder(DialogType.LOADING, activity, rootView, contactsList);
	}

	@Override
	public void loadData() {
		// Both lists are cleared first, because fillGroups appends and a reload would otherwise
		// duplicate rows.
		groups.clear();
		childGroups.clear();
		contactsList.setVisibility(View.VISIBLE);
		String groupsText = TalroRelApplication.AccountManager.getSettings().getContactsJson();
		// With no cached JSON the loading placeholder stays until the network reply. A cached
		// reply whose group is null still removes the loading view but leaves the headers as they
		// are.
		if (!StringUtils.isEmpty(groupsText)) {
			ResponseContacts groupContacts = new Gson().fromJson(groupsText, ResponseContacts.class);
			if (groupContacts.getGroup() != null) {
				if (groupContacts.getGroup().size() > 0) {
					groups.addAll(groupContacts.getGroup());
					fillGroups(groups);
				} else {
					groupHeaderView.setVisibility(View.GONE);
					headerDivider.setVisibility(View.GONE);
				}
			}
			UIHelper.removeLoadingView(activity, rootView, contactsList);
			contactsList.setRefleshHeadVisibility();
		}
		// Both requests are sent on every load, whether or not a cache was shown. The cache only
		// gives an immediate first view.
		requestGroupChatCount();
		contactsRequestId = RequestSender.requestContacts(activity, getPageName());
	}

	@Override
	public String getPageName() {
		return ContactsFramgent.class.getSimpleName();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.no_friend:
			AnalyticsUtils.trackEvent(activity, "addressbook_invite_page");
			InviteClassActivity.start(activity, "我正在【校园+】。在这里有您专属的家长圈子，让您对孩子的爱触手可及。", null);
			break;
		case R.id.search_cancel:
			resetSearch();
			break;
		case R.id.invite_text:
			ResponseUserInfo userRsp = new Gson().fromJson(TalroRelApplication.AccountManager.getSettings().getUserInfoJson(),
			        ResponseUserInfo.class);
			// Gson returns null for a null or empty JSON string, so this check also covers a user
			// who has no cached info.
			if (userRsp != null && userRsp.getUser() != null && userRsp.getUser().getSchool() != null) {
				if (TalroRelApplication.AccountManager.getSettings().getRole() == 2) {
					AnalyticsUtils.trackEvent(activity, "addressbook_find_samegrade");
					// 同年级校友
					if (userRsp.getUser().getGrades() != null && userRsp.getUser().getGrades().length > 0) {
						ContactsClassActivity.start(activity, userRsp.getUser().getSchool().getId(), String
						        .valueOf(userRsp.getUser().getGrades()[0]));
					}
				} else if (TalroRelApplication.AccountManager.getSettings().getRole() == 3) {
					AnalyticsUtils.trackEvent(activity, "addressbook_find_sameschool");
					// 同学校校友
					ContactsClassActivity.start(activity, userRsp.getUser().getSchool().getId(), null);
				}
			}
			break;
		case R.id.forum_entry:
			AnalyticsUtils.trackEvent(activity, "addressbook_forum_inlet");
			// The forum screen is started for a result with request code 1027.
			AppManager.getInstance().startActivityForResult(activity, DisGroupActivity.class, 1027);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		AnalyticsUtils.trackEvent(activity, "addressbook_group_user");
		// Returning false leaves the click unconsumed, so the list's default child-click handling
		// still runs.
		openProfile(childGroups.get(groupPosition).get(childPosition));
		return false;
	}

	/**
	 * 请求顶部讨论组数和未读消息数
	 */
	public void requestGroupChatCount() {
		groupChatRequestId = RequestSender.requestGroupChatCount(activity, getPageName());
	}

	@Override
	public void onRequestError(long requestId, VolleyError error) {
		super.onRequestError(requestId, error);
		if (requestId == contactsRequestId) {
			// On a contacts failure the no_friend entry is shown, the pull refresh is stopped and
			// showEmptyState decides whether to keep the old rows.
			rootView.findViewById(R.id.no_friend).setVisibility(View.VISIBLE);
			contactsList.onComplete();
			UIHelper.removeLoadingView(activity, rootView, contactsList);
			showEmptyState();
		}
		// The toast appears after any failed request, including a failed count request.
		showToast("加载失败，请重试");
	}

	public void resetSearch() {
		// Clearing both edits and swapping which list is visible puts the screen back to the plain
		// contacts view, with focus on the main search field.
		searchEdit.setText(null);
		headerSearchEdit.setText(null);
		searchResultList.setVisibility(View.GONE);
		contactsList.setVisibility(View.VISIBLE);
		headerSearchEdit.clearFocus();
		searchEdit.requestFocus();
	}

	@Override
	public <T> void onRequestSuccess(long requestId, JSONObject responseJson, T response) {
		if (requestId == contactsRequestId) {
			UIHelper.removeLoadingView(activity, rootView, contactsList);
			rootView.findViewById(R.id.no_friend).setVisibility(View.VISIBLE);
			contactsList.onComplete();
			ResponseContacts groupContacts = (ResponseContacts) response;
			// Any code other than "00000" is handled like a failure; showEmptyState keeps rows
			// that are already shown.
			if (!groupContacts.getCode().equals("00000")) {
				showEmptyState();
			} else {
				// The raw reply is stored so that the next loadData can draw it at once.
				TalroRelApplication.AccountManager.getSettings().saveContactsJson(responseJson.toString());
				groups.clear();
				childGroups.clear();
				if (groupContacts.getGroup() != null && groupContacts.getGroup().size() > 0) {
					groups.addAll(groupContacts.getGroup());
					fillGroups(groups);
				} else {
					// The adapter is notified so that it drops the cleared rows before the list is
					// hidden.
					contactsAdapter.notifyDataSetChanged();
					contactsList.setVisibility(View.INVISIBLE);
					groupHeaderView.setVisibility(View.GONE);
					headerDivider.setVisibility(View.GONE);
					// Role 2 gets a full placeholder with ContactsGuideListener attached; every
					// other role gets a plain placeholder with no listener.
					if (TalroRelApplication.AccountManager.getSettings().getRole() == 2) {
						UIHelper.showStatePlaceholderFull(DialogType.CUSTOM, activity, rootView, contactsList,
						        getString(R.string.invite_guide_hint), new ContactsGuideListener(this), false, 0);
					} else {
						UIHelper.showStatePlaceholder(DialogType.CUSTOM, activity, rootView, contactsList,
						        getString(R.string.invite_guide_student_hint), null, 0);
					}
				}
			}
		}
		// This is a separate if, not else-if, so a reply is checked against both ids.
		if (requestId == groupChatRequestId) {
			ResponseGetGroupChatCount countRsp = (ResponseGetGroupChatCount) response;
			if (countRsp.getCode().equals("00000")) {
				groupCount = countRsp.getCount();
				messageCount = countRsp.getMessageCount();
				// With zero groups the discussion entry is hidden only for role 0; other roles
				// still see it with the plain label.
				if (groupCount == 0) {
					if (TalroRelApplication.AccountManager.getSettings().getRole() == 0) {
						discussGroupView.setVisibility(View.GONE);
					} else {
						discussGroupView.setVisibility(View.VISIBLE);
					}
					groupCountText.setText("讨论组");
				} else {
					discussGroupView.setVisibility(View.VISIBLE);
					groupCountText.setText(groupCount + "个讨论组");
				}
				if (messageCount == 0) {
					messageBadge.setVisibility(View.GONE);
				} else {
					messageBadge.setVisibility(View.VISIBLE);
					// Counts of 10 or more use one circle background and smaller counts the
					// wrap-content one; the text is capped, so 150 shows "99+" and 42 shows "42".
					if (messageCount >= 10) {
						messageBadge.setBackgroundResource(R.drawable.bg_circle_red);
					} else {
						messageBadge.setBackgroundResource(R.drawable.bg_circle_red_wrapcontent);
					}
					messageBadge.setText(messageCount >= 100 ? "99+" : String.valueOf(messageCount));
				}
			}
		}
	}

	/**
	 * Another user's Student opens the mother's profile, or the father's if there is no mother, or
	 * nothing if neither is set. A User opens a profile only when getIsRegist() is 1, and objects
	 * of any other type are ignored.
	 */
	void openProfile(Object object) {
		if (object instanceof Student
		        && !((Student) object).getsId().equals(TalroRelApplication.AccountManager.getSettings().getStudentId())) {
			if (((Student) object).getMother() != null) {
				UserInfoActivity.startWithUid(activity, ((Student) object).getMother().getuId());
			} else if (((Student) object).getFather() != null) {
				UserInfoActivity.startWithUid(activity, ((Student) object).getFather().getuId());
			}
		}
		if (object instanceof User && ((User) object).getIsRegist() == 1) {
			UserInfoActivity.startWithUid(activity, ((User) object).getuId());
		}
	}

	/**
	 * The parameter shadows the field, and both callers pass the field itself. Entries are
	 * appended to childGroups, so the caller must clear it first; for example, a group with 2
	 * students and 1 teacher gives a list of 3, with the students at 0 and 1 and the teacher at 2.
	 */
	void fillGroups(List<ContactsGroup> groups) {
		for (int i = 0; i < groups.size(); i++) {
			List<Object> list = new ArrayList<Object>();
			if (groups.get(i).getStudent() != null) {
				list.addAll(groups.get(i).getStudent());
			}
			if (groups.get(i).getTeacher() != null) {
				list.addAll(groups.get(i).getTeacher());
			}
			childGroups.add(list);
		}
		contactsList.expandGroup(0);
		groupHeaderView.setVisibility(View.VISIBLE);
		headerDivider.setVisibility(View.VISIBLE);
		contactsList.setVisibility(View.VISIBLE);
		contactsAdapter.notifyDataSetChanged();
		// The footer invite link appears only for roles 2 and 3, each with its own text, and
		// onClick uses the same role split.
		if (TalroRelApplication.AccountManager.getSettings().getRole() == 2) {
			inviteText.setVisibility(View.VISIBLE);
			inviteText.setText(R.string.invite_same_grade);
		} else if (TalroRelApplication.AccountManager.getSettings().getRole() == 3) {
			inviteText.setVisibility(View.VISIBLE);
			inviteText.setText(R.string.invite_same_school);
		} else {
			inviteText.setVisibility(View.GONE);
		}
	}

	void showEmptyState() {
		// With no groups loaded, a no-network placeholder with a retry listener replaces the list;
		// otherwise the rows already loaded stay visible.
		if (groups.size() <= 0) {
			UIHelper.showStatePlaceholder(DialogType.NO_NET_WORK, activity, rootView, contactsList, new ContactsRetryListener(this),0);
			groupHeaderView.setVisibility(View.GONE);
			headerDivider.setVisibility(View.GONE);
			contactsList.setVisibility(View.INVISIBLE);
		} else {
			groupHeaderView.setVisibility(View.VISIBLE);
			headerDivider.setVisibility(View.VISIBLE);
			contactsList.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the search list has two header views before the results
		if (position - 2 >= 0) {
			// For example, position 2 maps to searchResults index 0, and positions 0 and 1 do
			// nothing.
			openProfile(searchResults.get(position - 2));
		}
	}

}
