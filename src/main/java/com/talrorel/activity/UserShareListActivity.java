/*
 * Lists the statuses one user has shared, in a pull-to-refresh list, for the user id and type
 * passed in the intent. onCreate builds the list and its adapter. initData then reads the extras,
 * sets the title, shows the loading dialog and sends the first request through loadShares. The
 * stored request id lets the success and error callbacks ignore replies to other requests.
 */
package com.talrorel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talrorel.R;
import com.talrorel.adapter.StatusListAdapter;
import com.talrorel.api.MeetingApi;
import com.talrorel.application.AppManager;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.entity.Status;
import com.talrorel.entity.respose.ResponseGetTopicList;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.pull.RefleshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UserShareListActivity extends BaseActivity implements
		View.OnClickListener {
	private RefleshListView listView;
	private StatusListAdapter adapter;

	private List<Status> shareList = new ArrayList<Status>();

	private String userId;
	private String shareType;

	/**
	 * The type extra is passed unchanged as the last argument of MeetingApi.getTopicList; the
	 * screen is started for a result with request code 1021.
	 */
	public static void start(Activity activity, String userId, String type) {
		Intent intent = new Intent();
		intent.putExtra("user_id", userId);
		intent.putExtra("type", type);
		intent.setClass(activity, UserShareListActivity.class);
		AppManager.getInstance().startActivityForResultDefault(activity,intent, 1021);
	}

	private long requestId;

	/**
	 * Each call replaces requestId, so only the newest request's reply is applied.
	 */
	final void loadShares() {
		requestId = MeetingApi.getTopicList(activity, getPageName(), userId, shareType);
	}

	@Override
	public void onRequestError(long requestId, VolleyError error) {
		super.onRequestError(requestId, error);
		// On error the progress dialog is dismissed and the pull-to-refresh state is completed.
		if (this.requestId == requestId) {
			UIHelper.dismissLoading();
			listView.onRefreshComplete();
		}
	}

	@Override
	public <T> void onRequestSuccess(long requestId, JSONObject response,
			T result) {
		if (this.requestId == requestId) {
			UIHelper.dismissLoading();
			listView.onRefreshComplete();
			ResponseGetTopicList res = (ResponseGetTopicList) result;
			// Only code "00000" replaces the rows; any other code keeps the old rows, but the
			// loading dialog and refresh state are still cleared above.
			if (res.getCode().equals("00000")) {
				shareList.clear();
				// shareList is the adapter's backing list, so it is cleared and refilled in place
				// before the adapter is notified.
				shareList.addAll(res.getStatus());
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public String getPageName() {
		return null;
	}

	public void registerNetworkListener() {
		View fakeHeader = new View(activity);
		fakeHeader.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, UIHelper.dpToPx(43.0F)));

		listView = (RefleshListView) findViewById(R.id.list);

		listView.addHeader(fakeHeader, 0);
		listView.setOnRefreshListener(new RefreshSharesListener(this));
		adapter = new StatusListAdapter(shareList, activity);
		listView.setAdapter(adapter);

		findViewById(R.id.btn_back).setOnClickListener(this);

	}

	protected void initData() {
		userId = getIntent().getStringExtra("user_id");
		shareType = getIntent().getStringExtra("type");

		TextView title = (TextView) findViewById(R.id.title);
		// Compares the signed-in user id with the requested one to pick one of two fixed titles.
		title.setText(TalroRelApplication.AccountManager.getSettings().getUserId().equals(userId) ? "我的分享"
				: "发布的分享");
		UIHelper.showLoadingNoMessage(activity);
		loadShares();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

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
		setContentView(R.layout.activity_user_share_list);
		registerNetworkListener();
		initData();
	}
}
