/*
 * Lists topic statuses either for a class or for recommended schools, depending on the type extra,
 * in a pull-to-refresh list. onCreate builds the list, then readIntent reads the extras, sets the
 * title and the search bar, and issues the first loadTopics. Paging is keyed by time: each request
 * sends the time of the last loaded status, or null when refreshing or when nothing is loaded.
 * Each matching response is handed to UIHelper.handleListResult with the adapter, statuses, the
 * empty view and isRefresh.
 */
package com.talrorel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talrorel.R;
import com.talrorel.adapter.StatusListAdapter;
import com.talrorel.api.QuestionApi;
import com.talrorel.application.AppManager;
import com.talrorel.entity.Status;
import com.talrorel.entity.respose.ResponseGetTopicList;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.pull.RefleshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import com.talrorel.activity.common.ChooseSchoolActivity;

public class ClassCircleActivity extends BaseActivity implements View.OnClickListener {

	private View emptyView;
	RefleshListView listView;
	private TextView titleText;
	private StatusListAdapter adapter;

	/** 实体对象列表 */
	private List<Status> statuses = new ArrayList<Status>();

	/**
	 * Id of the latest topic-list request; responses with other ids are ignored by both handlers.
	 */
	private long requestId = 0;
	/**
	 * Set by refreshTopics; while it is true, loadTopics sends no time cursor.
	 */
	boolean isRefresh = false;
	private String classId = "";
	private String schoolId = "";
	private String schoolClassName;
	private int type = 0;
	private TextView searchText;

	/**
	 * type=0 班级话题。type=1,推荐学校
	 */
	public static void start(Activity activity, String classId, String schoolId,
			String clazzName, int type) {
		Intent intent = new Intent();
		intent.setClass(activity, ClassCircleActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("class_id", classId);
		intent.putExtra("school_id", schoolId);
		intent.putExtra("school_class_name", clazzName);
		AppManager.getInstance().startActivityWithIntent(activity, intent);
	}

	@Override
	public void onRequestError(long requestId, VolleyError error) {
		super.onRequestError(requestId, error);
		// Only the current request's failure clears the loading and refresh state.
		if (requestId == this.requestId)
			UIHelper.removeLoadingViewAndResetRefresh(activity, emptyView, listView);
	}

	@Override
	public <T> void onRequestSuccess(long requestId, JSONObject requestJO,
			T result) {

		if (requestId == this.requestId) {
			ResponseGetTopicList response = (ResponseGetTopicList) result;

			// "暂无话题" is passed as the text for an empty list.
			UIHelper.handleListResult(activity, listView, emptyView, adapter, response,
					response.getStatus(), statuses, isRefresh, new TopicListCallback(this),
					"暂无话题", 0, true);

		}

	}

	@Override
	public String getPageName() {
		return ClassCircleActivity.class.getSimpleName();
	}

	/**
	 * Wires the list, its 43dp footer spacer and its header, then calls readIntent last, because
	 * readIntent uses titleText and starts the first load.
	 */
	public void registerNetworkListener() {
		emptyView = findViewById(R.id.llEmpty);
		findViewById(R.id.headerExit).setOnClickListener(this);
		listView = (RefleshListView) findViewById(R.id.listView);
		titleText = (TextView) findViewById(R.id.circleTitle);

		View emptyView1 = new View(activity);
		emptyView1.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, UIHelper.dpToPx(43.0F)));
		View headerView = LayoutInflater.from(activity).inflate(R.layout.activity_class_circle_header_item_layout, null);
		
		adapter = new StatusListAdapter(statuses, activity);
		listView.addFooter(emptyView1);
		listView.addHeaderView(headerView);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new TopicListRefreshListener(this));
		listView.setOnLoadMoreListener(new TopicListLoadMoreListener(this));
		searchText = (TextView) findViewById(R.id.tvTitle);
		searchText.setOnClickListener(this);
		readIntent();
	}

	protected void readIntent() {
		type = getIntent().getIntExtra("type", 0);
		classId = getIntent().getStringExtra("class_id");
		schoolId = getIntent().getStringExtra("school_id");
		schoolClassName = getIntent().getStringExtra("school_class_name");
		// An empty schoolClassName makes the title fall back to "班级话题" for type 0 and to "推荐学校"
		// otherwise; the school search bar shows only when type is not 0.
		if (type == 0) {
			titleText
					.setText(StringUtils.isEmpty(schoolClassName) ? "班级话题" : schoolClassName);
			findViewById(R.id.llSearch).setVisibility(View.GONE);
		} else {
			titleText
					.setText(StringUtils.isEmpty(schoolClassName) ? "推荐学校" : schoolClassName);
			findViewById(R.id.llSearch).setVisibility(View.VISIBLE);
		}

		loadTopics();
	}

	public void loadTopics() {
		
		UIHelper.showLoadingNoMessage(activity);
		// For example, with statuses loaded, the last item's time becomes the cursor for the next
		// page; with none loaded, or during a refresh, null is sent.
		String time = statuses.size() > 0 ? statuses.get(statuses.size() - 1)
				.getTime() : null;
		time = isRefresh ? null : time;
		this.requestId = QuestionApi.getTopicList(activity, getPageName(), null,
				time, pageSize, classId, schoolId);
		
	}

	/**
	 * Marks the load as a refresh, so the cursor is dropped and the result is passed on with
	 * isRefresh set.
	 */
	public void refreshTopics() {
		isRefresh = true;
		pageIndex = 1;
		loadTopics();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.headerExit:
			this.finish();
			break;
		case R.id.tvTitle:
			AnalyticsUtils.trackEvent(activity, "school_search_page");
			// Opens the school chooser for a result with request code 1024.
			AppManager.getInstance().startActivityForResult(activity, ChooseSchoolActivity.class, 1024);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_circle_layout);
		registerNetworkListener();
	}
}
