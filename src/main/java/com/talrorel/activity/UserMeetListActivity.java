/*
 * Shows a user's parent-meeting topics in a pull-to-refresh list; for a parent, a header splits
 * them into a signed and an unsigned list, shows a count for each and switches between them.
 * onCreate inflates the layout and wires the list, header and click targets. initData then shows a
 * loading dialog and calls refreshTopics, which sends the family-topic request for role 0 and the
 * topic-list request for any other role. Each request's id is kept so that onRequestSuccess and
 * onRequestError act only on their own replies. displayList backs the adapter and is refilled from
 * signedList or unSignInList according to filterMode.
 */
package com.talrorel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talrorel.R;
import com.talrorel.adapter.StatusListAdapter;
import com.talrorel.api.MeetingApi;
import com.talrorel.application.AppManager;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.entity.Status;
import com.talrorel.entity.User;
import com.talrorel.entity.respose.ResponseGetFamilyTopic;
import com.talrorel.entity.respose.ResponseGetTopicList;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.pull.RefleshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UserMeetListActivity extends BaseActivity implements
		View.OnClickListener {
	private RefleshListView listView;
	private StatusListAdapter adapter;

	private ImageView signedIcon, unSignInIcon;
	private TextView signedCountView, unSignInCountView;

	/**
	 * signedList and unSignInList cache the last server result; displayList is the list the
	 * adapter sees, so it is cleared and refilled in place rather than replaced.
	 */
	private List<Status> signedList = new ArrayList<Status>();
	private List<Status> unSignInList = new ArrayList<Status>();
	private List<Status> displayList = new ArrayList<Status>();

	/**
	 * Passes the User as a serializable extra under "user" and starts this screen for a result
	 * with request code 1021.
	 */
	public static void start(Activity activity, User user) {
		Intent intent = new Intent();
		intent.putExtra("user", user);
		intent.setClass(activity, UserMeetListActivity.class);
		AppManager.getInstance().startActivityForResultDefault(activity,intent, 1021);
	}

	/**
	 * Ids of the latest family-topic and topic-list requests, compared against each callback's id;
	 * both are 0 until a request is sent.
	 */
	private long topicRequestId;
	private long topicListRequestId;

	private User user;

	/**
	 * Returns without sending anything when user is null. Role 0 loads family topics and hides
	 * my_meetings unless the user is the signed-in account; any other role always hides it and
	 * loads the topic list with "1" as the last argument.
	 */
	final void refreshTopics() {
		if (user == null) {
			return;
		}
		if (user.getRole() == 0) {
			// parent
			if (!user.getuId().equals(TalroRelApplication.AccountManager.getSettings().getUserId())) {
				findViewById(R.id.my_meetings).setVisibility(View.GONE);
			}
			loadFamilyTopics();
		} else {
			// teacher
			findViewById(R.id.my_meetings).setVisibility(View.GONE);
			loadTopicList();
		}
	}

	private void loadFamilyTopics() {
		if (user != null) {
			// Storing the returned id means a later call overwrites it, so replies to earlier
			// requests no longer match.
			topicRequestId = MeetingApi.getFamilyTopics(activity, getPageName(),
					user.getuId(), null);
		}
	}

	private void loadTopicList() {
		if (user != null) {
			topicListRequestId = MeetingApi.getTopicList(activity, getPageName(),
					user.getuId(), "1");
		}
	}

	@Override
	public void onRequestError(long requestId, VolleyError error) {
		super.onRequestError(requestId, error);
		// Only errors from this screen's two requests end the pull-to-refresh state and dismiss
		// the loading dialog.
		if (topicRequestId == requestId || topicListRequestId == requestId) {
			listView.onRefreshComplete();
			UIHelper.dismissLoading();
		}
	}

	@Override
	public <T> void onRequestSuccess(long requestId, JSONObject response,
			T result) {
		// The lists are replaced only for code "00000"; any other code keeps the previous lists,
		// but the refresh state and dialog are still cleared.
		if (topicRequestId == requestId) {
			UIHelper.dismissLoading();
			listView.onRefreshComplete();
			ResponseGetFamilyTopic res = (ResponseGetFamilyTopic) result;
			if (res.getCode().equals("00000")) {
				signedList.clear();
				// A null group is treated as empty, so its count shows 0.
				if (res.getSignInPM() != null) {
					signedList.addAll(res.getSignInPM());
				}

				unSignInList.clear();
				if (res.getUnSignInPM() != null) {
					unSignInList.addAll(res.getUnSignInPM());
				}
				displayList.clear();
				// filterMode keeps the tab the user picked across refreshes; e.g. with filterMode
				// 1, 3 signed and 2 unsigned entries, the list shows the 2 unsigned rows while the
				// header shows 3 and 2.
				if (filterMode == 0) {
					displayList.addAll(signedList);
				} else {
					displayList.addAll(unSignInList);
				}

				adapter.notifyDataSetChanged();

				if (signedList != null) {
					signedCountView.setText(String.valueOf(signedList.size()));
				}
				if (unSignInList != null) {
					unSignInCountView.setText(String.valueOf(unSignInList
							.size()));
				}

			}
		}

		// All statuses go into signedList and are shown directly whatever filterMode is;
		// unSignInList and both counts keep their old values.
		if (topicListRequestId == requestId) {
			UIHelper.dismissLoading();
			listView.onRefreshComplete();
			ResponseGetTopicList res = (ResponseGetTopicList) result;
			if (res.getCode().equals("00000")) {
				signedList.clear();
				signedList.addAll(res.getStatus());
				displayList.clear();
				displayList.addAll(signedList);

				adapter.notifyDataSetChanged();

			}
		}
	}

	@Override
	public String getPageName() {
		return null;
	}

	/**
	 * Builds the list UI: a blank 43 dp view added through addHeader at index 0, then the
	 * statistics header whose icons and counts the callbacks and onClick update. The signed icon
	 * starts visible to match filterMode 0.
	 */
	public void registerNetworkListener() {
		View fakeHeader = new View(activity);
		fakeHeader.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, UIHelper.dpToPx(43.0F)));

		View header = LayoutInflater.from(activity).inflate(
				R.layout.my_meeting_statistics, null);

		listView = (RefleshListView) findViewById(R.id.list);

		signedIcon = (ImageView) header.findViewById(R.id.student_evaluat_flag);
		unSignInIcon = (ImageView) header
				.findViewById(R.id.student_no_evaluat_flag);

		signedCountView = (TextView) header.findViewById(R.id.student_sum);
		unSignInCountView = (TextView) header
				.findViewById(R.id.student_no_evaluat_sum);
		signedIcon.setVisibility(View.VISIBLE);
		unSignInIcon.setVisibility(View.GONE);
		listView.addHeader(fakeHeader, 0);
		listView.addHeaderView(header);
		listView.setOnRefreshListener(new RefreshTopicsListener(this));
		// The adapter wraps displayList itself, so clear/addAll followed by notifyDataSetChanged
		// updates the rows.
		adapter = new StatusListAdapter(displayList, activity);
		listView.setAdapter(adapter);

		findViewById(R.id.my_meeting_staistics).setOnClickListener(this);
		findViewById(R.id.my_meeting_undeal).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);

		user = (User) getIntent().getSerializableExtra("user");

	}

	/**
	 * user must be non-null here, because getuId is called before refreshTopics' null check. The
	 * title depends first on whether user is the signed-in account and then on role.
	 */
	protected void initData() {
		UIHelper.showLoadingNoMessage(activity);
		user = (User) getIntent().getSerializableExtra("user");

		TextView title = (TextView) findViewById(R.id.title);
		if (user.getuId().equals(TalroRelApplication.AccountManager.getSettings().getUserId())) {
			title.setText("我的家长会");
		} else {
			if (user.getRole() == 0) {
				title.setText("参加的家长会");
			} else {
				title.setText("发布家长会");
			}

		}
		refreshTopics();
	}

	/**
	 * 0 shows signedList and 1 shows unSignInList; onClick sets it and the family-topic callback
	 * reads it.
	 */
	private int filterMode = 0;// 0-signed ; 1-unsign;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both tabs swap the indicator icons and refill displayList from the cached lists without
		// a new request.
		case R.id.my_meeting_staistics:
			filterMode = 0;
			signedIcon.setVisibility(View.VISIBLE);
			unSignInIcon.setVisibility(View.GONE);
			displayList.clear();
			displayList.addAll(signedList);
			adapter.notifyDataSetChanged();

			break;
		case R.id.my_meeting_undeal:
			filterMode = 1;
			signedIcon.setVisibility(View.GONE);
			unSignInIcon.setVisibility(View.VISIBLE);
			displayList.clear();
			displayList.addAll(unSignInList);
			adapter.notifyDataSetChanged();

			break;
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_meet_list);
		// registerNetworkListener must run first, because it creates listView and adapter, which
		// the callbacks for initData's request use.
		registerNetworkListener();
		initData();
	}
}
