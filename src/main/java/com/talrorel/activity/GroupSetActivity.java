/*
 * Settings screen for a discussion group. It loads the members, lets the creator rename the group
 * and change members, and confirms leaving or, for the creator, deleting. The group comes from a
 * "disGroup" or "groupChat" extra; onCreate sets up the views, then loadData requests the full
 * group. Three request ids (load, save, quit) route each server callback to its own branch.
 * members holds mixed Student and User entries, and userIds and studentIds, filled by collectIds,
 * are what the save request sends.
 */
package com.talrorel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.androidquery.AQuery;
import com.talrorel.application.AppManager;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.entity.ContactsGroup;
import com.talrorel.entity.DisGroup;
import com.talrorel.entity.Entity_GroupSet;
import com.talrorel.entity.Student;
import com.talrorel.entity.User;
import com.talrorel.entity.respose.BaseResponse;
import com.talrorel.entity.respose.ResponseGroupChat;
import com.talrorel.api.RequestSender;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.utils.UIHelper.DialogType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import com.talrorel.activity.userinfo.UserInfoActivity;
import com.talrorel.R;

/**
 * 讨论组设置
 */

public class GroupSetActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView listView;

	private GroupMemberAdapter adapter;
	private EditText nameEdit;
	/**
	 * Starts as the group from the "groupChat" extra and is replaced by the loaded group, whose
	 * students and teachers fill members.
	 */
	ContactsGroup groupChat;

	String groupId;
	private String groupName;
	private DisGroup disGroup;
	private TextView countView;
	private View loadingView;
	private View inviteView;

	private long loadRequestId;
	private long saveRequestId;

	/**
	 * Mixed Student and User entries; onItemClick maps list positions into it by subtracting one
	 * for the header row.
	 */
	List<Object> members = new ArrayList<Object>();

	/**
	 * Carries members to SelectContactsActivity and is replaced by the "checkedList" that comes
	 * back.
	 */
	private Entity_GroupSet groupSet = new Entity_GroupSet();

	/**
	 * Ids sent by the save request. collectIds only appends to them, so the invite result clears
	 * them before rebuilding.
	 */
	List<String> userIds = new ArrayList<String>();
	List<String> studentIds = new ArrayList<String>();

	boolean isCreator = false;
	/**
	 * The current user's own entry, found by moveSelfToEnd; after an invite it is added back when
	 * the selection leaves it out.
	 */
	private Object selfUser;
	long quitRequestId;
	/**
	 * Read when the activity is constructed; moveSelfToEnd compares each User's uid against it.
	 */
	String currentUserId = TalroRelApplication.AccountManager.getSettings().getUserId();

	@Override
	public void onRequestError(long requestId, VolleyError error) {
		super.onRequestError(requestId, error);
		// A failed load hides the list and shows a placeholder whose click reloads. A failed save
		// or quit only shows a toast, and the quit text depends on isCreator.
		if (requestId == loadRequestId) {
			listView.setVisibility(View.GONE);
			UIHelper.removeLoadingView(activity, loadingView, listView);
			UIHelper.showStatePlaceholder(DialogType.CUSTOM, activity, loadingView, listView, "\u7f51\u7edc\u5f02\u5e38\uff0c\u70b9\u51fb\u5237\u65b0", new GroupErrorReloadListener(this), 0);
		}
		if (requestId == saveRequestId) {
			showToast("\u7f51\u7edc\u73af\u5883\u4e0d\u7ed9\u529b\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
		}
		if (requestId == quitRequestId) {
			if (isCreator) {
				showToast("\u5220\u9664\u5931\u8d25");
			} else {
				showToast("\u9000\u51fa\u5931\u8d25");
			}
		}
	}

	@Override
	public <T> void onRequestSuccess(long requestId, JSONObject jsonObject, T data) {
		if (requestId == loadRequestId) {
			UIHelper.removeLoadingView(activity, loadingView, listView);

			ResponseGroupChat respose = (ResponseGroupChat) data;
			// Only the success code shows the list; any other code gets the same reload
			// placeholder as a network error.
			if (respose.getCode().equals("00000")) {
				listView.setVisibility(View.VISIBLE);
				groupChat = respose.getGroupChat();

				// Clearing first keeps a reload from duplicating entries; students go in before
				// teachers, and each is added only when non-null.
				members.clear();
				if (groupChat.getStudent() != null)
					members.addAll(groupChat.getStudent());
				if (groupChat.getTeacher() != null)
					members.addAll(groupChat.getTeacher());

				// For the creator, their own entry is moved last and kept in selfUser.
				if (isCreator)
					moveSelfToEnd();

				collectIds();
				countView.setText(String.valueOf(members.size()));
				adapter.notifyDataSetChanged();
			} else {
				listView.setVisibility(View.GONE);
				UIHelper.showStatePlaceholder(DialogType.CUSTOM, activity, loadingView, listView, "\u7f51\u7edc\u5f02\u5e38\uff0c\u70b9\u51fb\u5237\u65b0", new GroupFailReloadListener(this), 0);
			}
		}

		if (requestId == saveRequestId) {
			UIHelper.dismissLoading();

			ResponseGroupChat r = (ResponseGroupChat) data;
			if (r.getCode().equals("00000")) {
				Intent intent = new Intent();
				// On success the updated group goes back to the caller with RESULT_OK and the
				// screen closes. Otherwise a toast is shown and the screen stays open.
				intent.putExtra("groupChat", r.getGroupChat());
				setResult(RESULT_OK, intent);

				showToast("\u4fee\u6539\u6210\u529f");
				finish();
			} else {
				showToast("\u7f51\u7edc\u73af\u5883\u4e0d\u7ed9\u529b\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
			}
		}
		if (requestId == quitRequestId) {
			BaseResponse r = (BaseResponse) data;
			if (r.getCode().equals("00000")) {
				// Result code 2 goes to the caller once leaving or deleting succeeds; on failure
				// the screen stays open with a toast.
				setResult(2);
				if (isCreator) {
					showToast("\u5220\u9664\u6210\u529f");
				} else {
					showToast("\u9000\u51fa\u6210\u529f");
				}
				finish();
			} else {
				if (isCreator) {
					showToast("\u5220\u9664\u5931\u8d25");
				} else {
					showToast("\u9000\u51fa\u5931\u8d25");
				}
			}
		}
	}

	/**
	 * For a Student, opens the mother's profile if present, else the father's, and does nothing if
	 * neither is set; for a User, opens that user's own uid.
	 */
	void openProfile(Object mem) {
		if (mem instanceof Student) {
			if (((Student) mem).getMother() != null) {
				UserInfoActivity.startWithUid(activity, ((Student) mem).getMother().getuId());
			} else if (((Student) mem).getFather() != null) {

				UserInfoActivity.startWithUid(activity, ((Student) mem).getFather().getuId());
			}
		}

		if (mem instanceof User) {
			UserInfoActivity.startWithUid(activity, ((User) mem).getuId());
		}
	}

	@Override
	public String getPageName() {
		return GroupSetActivity.class.getSimpleName();
	}

	public void registerNetworkListener() {
		findViewById(R.id.headerImage).setOnClickListener(this);
		findViewById(R.id.rightTextButton).setOnClickListener(this);
		loadingView = findViewById(R.id.loadingView);
		adapter = new GroupMemberAdapter(this);
		listView = (ListView) findViewById(R.id.listView);
		// The header holds the name field and invite entry, and the footer holds the exit button.
		// Both are added before setAdapter, so list position 0 is the header.
		View headerView = LayoutInflater.from(this).inflate(R.layout.item_group_setheader, null);
		View footerView = LayoutInflater.from(this).inflate(R.layout.item_group_setfootview, null);
		footerView.findViewById(R.id.exitBtn).setOnClickListener(this);
		nameEdit = (EditText) headerView.findViewById(R.id.nameEdit);
		inviteView = headerView.findViewById(R.id.invite);
		inviteView.setOnClickListener(this);

		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);

		nameEdit.setFocusable(true);
		nameEdit.setFocusableInTouchMode(true);
		nameEdit.requestFocus();

		// When both extras are present, groupChat is read last and its values for groupId,
		// groupName and isCreator win.
		if (getIntent().hasExtra("disGroup")) {
			disGroup = (DisGroup) getIntent().getSerializableExtra("disGroup");
			groupId = disGroup.getId();
			groupName = disGroup.getName();
			isCreator = disGroup.isCreateUser();
		}

		if (getIntent().hasExtra("groupChat")) {
			groupChat = (ContactsGroup) getIntent().getSerializableExtra("groupChat");
			groupId = groupChat.getId();
			groupName = groupChat.getName();
			isCreator = groupChat.isCreateUser();
		}

		nameEdit.setText(groupName);

		// Only the creator can edit the name and invite; the cursor is put at the end of the name.
		// The exit button text differs for creator and member.
		if (isCreator) {
			nameEdit.setEnabled(true);
			inviteView.setVisibility(View.VISIBLE);
			((Button) footerView.findViewById(R.id.exitBtn)).setText("\u5220\u9664\u8ba8\u8bba\u7ec4");
			Editable etext = nameEdit.getText();
			if (etext instanceof Spannable) {
				Selection.setSelection((Spannable) etext, etext.length());
			}
		} else {
			nameEdit.setEnabled(false);
			inviteView.setVisibility(View.GONE);
			((Button) footerView.findViewById(R.id.exitBtn)).setText("\u9000\u51fa\u8ba8\u8bba\u7ec4");
		}

		countView = (TextView) findViewById(R.id.countView);
		// The list stays hidden behind the loading placeholder until the load response arrives.
		listView.setVisibility(View.GONE);
		listView.setOnItemClickListener(this);
		UIHelper.showStatePlaceholder(DialogType.LOADING, activity, loadingView, listView);
		aq = new AQuery(activity);
	}

	AQuery aq;

	protected void loadData() {
		loadRequestId = RequestSender.getGroupChat(activity, getPageName(), groupId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_set);
		registerNetworkListener();
		loadData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.headerImage:
			finish();
			break;

		case R.id.rightTextButton:
			// Saves only when the name is non-empty and members has at least two entries. The
			// request sends the edited name with the current id lists.
			if (validateInput()) {
				UIHelper.showLoading((Context) activity, "\u4fee\u6539\u4e2d..");
				saveRequestId = RequestSender.updateGroupChat(activity, getPageName(), groupId, nameEdit.getText().toString(), userIds, studentIds);
			}
			break;
		case R.id.exitBtn:
			AnalyticsUtils.trackEvent(this, "addressbook_forum_set_quit");

			String title, warn;

			// Title and message depend on isCreator; GroupQuitConfirmListener is passed as the
			// confirm action.
			if (isCreator) {
				title = "\u5220\u9664\u8ba8\u8bba\u7ec4";
				warn = "\u662f\u5426\u5220\u9664\u8ba8\u8bba\u7ec4";
			} else {
				title = "\u9000\u51fa\u8ba8\u8bba\u7ec4";
				warn = "\u662f\u5426\u9000\u51fa\u8ba8\u8bba\u7ec4";
			}

			UIHelper.showTwoButtonDialog(activity, title, warn, "\u786e\u8ba4", "\u53d6\u6d88", new GroupQuitConfirmListener(this), null);

			break;

		case R.id.invite:
			AnalyticsUtils.trackEvent(this, "addressbook_forum_set_invite");

			Intent intent = new Intent(this, SelectContactsActivity.class);
			intent.putExtra("contacts", true);
			// The picker receives the current members through groupSet, and its selection comes
			// back in onActivityResult under code 1025.
			groupSet.setUserList(members);

			intent.putExtra("userList", groupSet);

			AppManager.getInstance().startActivityForResultDefault(activity, intent, 1025);
			break;
		}
	}

	/**
	 * Appends the uid of each User and the sId of each Student, without clearing either list
	 * first.
	 */
	void collectIds() {
		for (int i = 0; i < members.size(); i++) {
			Object obj = members.get(i);
			if (obj instanceof User) {
				userIds.add(((User) obj).getuId());
			}
			if (obj instanceof Student) {
				studentIds.add(((Student) obj).getsId());
			}
		}
	}

	/**
	 * Moves the User whose uid equals currentUserId to the end and remembers it in selfUser.
	 * Example: [A, self, B] becomes [A, B] after the remove at i=1, then [A, B, self]; at i=2 self
	 * is removed and appended again, leaving the same order.
	 */
	void moveSelfToEnd() {
		for (int i = 0; i < members.size(); i++) {
			Object obj = members.get(i);
			if (obj instanceof User) {
				if (((User) obj).getuId().equals(currentUserId)) {
					selfUser = obj;
					members.remove(i);
					members.add(members.size(), obj);
				}
			}
		}
	}

	boolean validateInput() {
		if (StringUtils.isEmpty(nameEdit.getText().toString())) {
			showToast("\u8ba8\u8bba\u7ec4\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a");
			return false;
		}

		// Requires at least two entries in members.
		if (members.size() < 2) {
			showToast("3\u4eba\u4ee5\u4e0a\u624d\u80fd\u6210\u4e3a\u8ba8\u8bba\u7ec4");
			return false;
		}

		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result under code 1025 that carries a "checkedList" rebuilds members and both
		// id lists from the selection, then refreshes the count and the adapter.
		if (requestCode == 1025 && resultCode == RESULT_OK) {
			if (data.getSerializableExtra("checkedList") != null) {
				members.clear();
				userIds.clear();
				studentIds.clear();

				groupSet = (Entity_GroupSet) data.getSerializableExtra("checkedList");
				members.addAll(groupSet.getUserList());
				if (selfUser != null && !members.contains(selfUser)) {
					members.add(selfUser);
				}
				collectIds();
				countView.setText(String.valueOf(members.size()));
				adapter.notifyDataSetChanged();
			}

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header, so the member index is position minus one and a tap on the
		// header does nothing.
		if ((position - 1) >= 0)
			openProfile(members.get(position - 1));
	}
}
