/*
 * Lists the courses published by the user whose id arrives in the "uid" intent extra, in one
 * pull-to-refresh list. initViews reads the id and binds the courses list to a CourseListAdapter.
 * loadData and reload request that user's courses, tagging the call with requestId. Each
 * successful reply replaces the list contents or shows a no-data placeholder. An error hands the
 * list to UIHelper with a retry that calls loadData again.
 */
package com.talrorel.activity.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talrorel.activity.common.BaseActivity;
import com.talrorel.activity.common.commonAdapterPackage.CourseListAdapter;
import com.talrorel.application.AppManager;
import com.talrorel.entity.Lessons;
import com.talrorel.entity.respose.ResponseCourseList;
import com.talrorel.requestPackage.UserRequest;
import com.talrorel.school.add.R;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.pull.RefleshListView;
import com.talrorel.view.pull.RefleshListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 * 个人发布的课程
 * 
 */
public class UserLessonListActivity extends BaseActivity{

	/**
	 * Puts uid into the intent for initViews to read, and starts the screen with request code
	 * 1030.
	 */
	public static void start(Activity activity,String uid) {

		Intent intent = new Intent(activity,UserLessonListActivity.class);
		intent.putExtra("uid", uid);
		AppManager.getInstance().startActivityForResultDefault(activity, intent, 1030);
	}

	private RefleshListView listView;
	public View rootView;
	private CourseListAdapter adapter;
	private long requestId;
	/**
	 * One list instance is shared with the adapter and is cleared and refilled in place, never
	 * replaced.
	 */
	private List<Lessons> courses = new ArrayList<Lessons>();
	private String userId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_common_family_list);
		
		setTopBarBackground(R.color.bg_top2);
		initViews();
		loadData();
	}

	@Override
	protected void initViews() {
		// Passed to UserRequest as is, so it is null if the caller gave no extra.
		userId = getIntent().getStringExtra("uid");
		((TextView)findViewById(R.id.centerTitle)).setText("发布的课程");
		// The shared layout has a tab bar that this screen does not use.
		findViewById(R.id.lay_choose_tab).setVisibility(View.GONE);
		findViewById(R.id.leftButton).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rootView = findViewById(R.id.rootView);
		listView = (RefleshListView) findViewById(R.id.listview);
		adapter = new CourseListAdapter(context, courses, 1);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// 下拉刷新; pull-up has no listener, so only the first page of courses is ever shown.
				reload();
			}
		});
		// Shows the refresh header while the first load from onCreate is pending.
		listView.setRefleshHeadVisibility();
	}

	// 网络请求
	void reload() {
		listView.setRefleshHeadVisibility();
		loadData();
	}

	@Override
	protected void loadData() {
		requestId = UserRequest.request(context, getPageName(), userId);
	}

	@Override
	public String getPageName() {
		return UserLessonListActivity.class.getSimpleName();
	}

	@Override
	public <T> void onRequestSuccess(long id, JSONObject rawData, T data) {
		super.onRequestSuccess(id, rawData, data);
		if(requestId == id){
			// Called before the code check, so the header stops spinning even when the server
			// returns a failure code.
			listView.onRefreshComplete();
			ResponseCourseList result = (ResponseCourseList) data;
			if (result.getCode().equals("00000")) {
				if (result.getList() != null && result.getList().size() > 0) {
					courses.clear();
					// Replaces the contents rather than appending to them: 3 old rows and 5 new
					// ones leave 5 rows.
					courses.addAll(result.getList());
					adapter.setData(courses);
				} else {
					// courses is cleared and handed back to the adapter, so old rows are removed.
					courses.clear();
					adapter.setData(courses);
					// The retry callback is empty, so tapping retry on this placeholder sends no
					// new request.
					UIHelper.showStatePlaceholder(UIHelper.DialogType.NO_DATA, context, rootView, listView,
							"暂无专家推荐", new UIHelper.RetryCallback() {
								@Override
								public void onRetry() {
								}
							}, 0);
				}
			}
		}
	}

	@Override
	public void onRequestError(long id, VolleyError error) {
		super.onRequestError(id, error);
		if(requestId == id){
			listView.onRefreshComplete();
			// The retry listener calls loadData directly, without showing the refresh header again
			// as reload does.
			UIHelper.handleListError(context, listView, rootView, new OnClickListener() {
				@Override
				public void onClick(View v) {
					loadData();
				}
			}, courses, null, 0, true);
		}
	}
}
