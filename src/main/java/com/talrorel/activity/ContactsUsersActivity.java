/*
 * Lists the students of one class, with the class name as the title. registerNetworkListener reads
 * the class_id and className extras, wires the list, requests the students and shows a loading
 * placeholder. onRequestSuccess or onRequestError then shows the list or a no-data placeholder
 * that has a retry listener. Results come as one page: load-more is disabled after a successful
 * response.
 */
package com.talrorel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.androidquery.AQuery;
import com.talrorel.R;
import com.talrorel.api.RequestSender;
import com.talrorel.application.AppManager;
import com.talrorel.entity.Student;
import com.talrorel.entity.respose.ResponseStuList;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.utils.UIHelper.DialogType;
import com.talrorel.view.pull.RefleshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ContactsUsersActivity extends BaseActivity {
	String classId;
	String className;
	RefleshListView listView;
	AQuery aQuery;
	List<Student> students = new ArrayList<Student>();
	private StudentListAdapter adapter;
	/**
	 * Id of the latest student request; it stays 0 while no request has been sent.
	 */
	private long requestId;

	public static void start(Activity activity, String classId, String className) {
		Intent intent = new Intent();
		intent.setClass(activity, ContactsUsersActivity.class);
		intent.putExtra("class_id", classId);
		intent.putExtra("className", className);
		AppManager.getInstance().startActivityWithIntent(activity, intent);
	}

	@Override
	public void onRequestError(long requestId, VolleyError error) {
		super.onRequestError(requestId, error);
		if (requestId == this.requestId) {
			listView.onComplete();
			// The placeholder appears only when students is empty, so rows already shown stay
			// after a failed refresh.
			if (students.size() == 0)
				UIHelper.showStatePlaceholder(DialogType.NO_DATA, activity, findViewById(R.id.llNoData),
						listView, "该班级暂无家长，去别的班看看吧",
						new StudentErrorRetryListener(this), 0);
		}
	}

	@Override
	public <T> void onRequestSuccess(long requestId, JSONObject requestJO,
			T result) {
		if (this.requestId == requestId) {
			listView.onLoadMoreComplete();
			listView.onRefreshComplete();
			UIHelper.removeLoadingView(this, findViewById(R.id.llNoData),
					listView);
			ResponseStuList response = (ResponseStuList) result;
			if (response.getCode().equals("00000")) {
				// A successful empty result keeps the current students; a non-empty one replaces
				// them all.
				if (response.getStudents().size() > 0) {
					students.clear();
					students.addAll(response.getStudents());
					adapter.notifyDataSetChanged();
				}
				listView.setLoadMoreable(false);
			}
			// Checked whatever the response code was, so any response that leaves the list empty
			// shows the placeholder.
			if (students.size() == 0)
				UIHelper.showStatePlaceholder(DialogType.NO_DATA, activity, findViewById(R.id.llNoData),
						listView, "该班级暂无家长，去别的班看看吧",
						new StudentEmptyRetryListener(this), 0);
		}
	}

	@Override
	public String getPageName() {
		return ContactsUsersActivity.class.getSimpleName();
	}

	public void registerNetworkListener() {
		classId = getIntent().getStringExtra("class_id");
		className = getIntent().getStringExtra("className");
		listView = (RefleshListView) findViewById(R.id.lvContacts);
		View emptyView1 = new View(this);
		emptyView1.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, UIHelper.dpToPx(43.0F)));
		findViewById(R.id.btnBack).setOnClickListener(new ContactsUsersBackListener(this));

		listView.addFooter(emptyView1);

		adapter = new StudentListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new StudentListRefreshListener(this));
		listView.setOnItemClickListener(new StudentItemClickListener(this));
		TextView classNameText = (TextView) findViewById(R.id.headerTitle);
		classNameText.setText(className);
		loadStudents();
		// Shown after the request is issued; the matching response removes it.
		UIHelper.showStatePlaceholder(DialogType.LOADING, this,
				findViewById(R.id.llNoData), listView);
		aQuery = new AQuery(activity);
	}

	protected void loadStudents() {
		// Without a class_id no request is sent and requestId keeps its old value.
		if (!StringUtils.isEmpty(classId)) {
			requestId = RequestSender.getStudentList(this, getPageName(), classId);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts_layout);
		registerNetworkListener();

	}

}
