/*
 * Lists the current user's lessons. The pull list carries only a vertical header layout, into
 * which UIHelper.showTeacherCourses draws the lessons from the current-user response.
 * Pull-to-refresh calls loadData again, and the back button finishes. Replies are matched by
 * request id.
 */
package com.talrorel.activity.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talrorel.activity.common.BaseActivity;
import com.talrorel.api.ApiService;
import com.talrorel.application.AppManager;
import com.talrorel.entity.respose.ResponseUserInfo;
import com.talrorel.school.add.R;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.pull.RefleshListView;

import org.json.JSONObject;

/**
 * 课程列表：当前用户的课程
 */
public class LessonListActivity extends BaseActivity implements View.OnClickListener {

	private RefleshListView listView;
	private LinearLayout courseLayout;
	private long requestId;

	/**
	 * Started for result with request code 1030.
	 */
	public static void start(Activity activity) {
		AppManager.getInstance().startActivityForResultDefault(activity,
				new Intent(activity, LessonListActivity.class), 1030);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 与"更多发布"共用列表页布局
		setContentView(R.layout.act_more_publish);
		initViews();
		loadData();
	}

	@Override
	public String getPageName() {
		return LessonListActivity.class.getSimpleName();
	}

	@Override
	protected void initViews() {
		((TextView) findViewById(R.id.headTitle)).setText("课程");
		findViewById(R.id.leftButton).setOnClickListener(this);
		listView = (RefleshListView) findViewById(R.id.publish_list);
		// The lessons are drawn into this header, not into list rows.
		courseLayout = new LinearLayout(this);
		courseLayout.setOrientation(LinearLayout.VERTICAL);
		listView.addHeaderView(courseLayout);
		// The adapter stays empty, so the list shows only its header.
		listView.setAdapter(new ArrayAdapter<String>(this, 0));
		// One request returns all lessons, so paging is off.
		listView.setLoadMoreable(false);
		listView.setOnRefreshListener(new RefleshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadData();
			}
		});
	}

	@Override
	protected void loadData() {
		// Shows the refresh header while the user info loads.
		listView.setRefleshHeadVisibility();
		requestId = ApiService.getCurrentUserInfo(activity, getPageName());
	}

	@Override
	public <T> void onRequestSuccess(long id, JSONObject json, T result) {
		if (id == requestId) {
			// Ends the refresh state on every reply, good or bad.
			listView.onComplete();
			ResponseUserInfo response = (ResponseUserInfo) result;
			if (response.getCode().equals("00000")) {
				// Passes the lessons and the user's id. The header is drawn even for an empty
				// list, which then also shows "暂无课程".
				UIHelper.showTeacherCourses(this, courseLayout, response.getLessons(), response.getUser().getuId(), null);
				if (response.getLessons().isEmpty()) {
					showMessage("暂无课程");
				}
			} else {
				showMessage(response.getDesc());
			}
		}
	}

	@Override
	public void onRequestError(long id, VolleyError error) {
		if (id == requestId) {
			listView.onComplete();
			showMessage("网络环境不给力，请检查网络");
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back button has this listener, so every click finishes.
		finish();
	}
}
