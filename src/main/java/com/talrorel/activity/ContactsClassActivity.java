/*
 * Shows the classes of one school, filtered by the grade extra, and opens a class's students when
 * a row is tapped. registerNetworkListener reads the schoolId and grade extras, wires the list,
 * sends the query and shows a loading placeholder. onRequestSuccess or onRequestError then
 * replaces the placeholder with the list or with a no-data placeholder that has a retry listener.
 * The list is a single page: load-more is switched off after each successful response.
 */
package com.talrorel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.talrorel.R;
import com.talrorel.requestPackage.ApiClient;
import com.talrorel.application.AppManager;
import com.talrorel.entity.ClassObj;
import com.talrorel.entity.respose.ResponseQueryClass;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.utils.UIHelper.DialogType;
import com.talrorel.view.pull.RefleshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ContactsClassActivity extends BaseActivity {
	String schoolId;
	private String grade;
	RefleshListView listView;
	List<ClassObj> classes = new ArrayList<ClassObj>();
	private ClassListAdapter adapter;
	/**
	 * Id of the latest class query; it stays 0 while no query has been sent.
	 */
	private long requestId;

	public static void start(Activity activity, String schoolId, String grade) {
		Intent intent = new Intent();
		intent.setClass(activity, ContactsClassActivity.class);
		intent.putExtra("schoolId", schoolId);
		intent.putExtra("grade", grade);
		AppManager.getInstance().startActivityWithIntent(activity, intent);
	}

	@Override
	public void onRequestError(long requestId, VolleyError error) {
		super.onRequestError(requestId, error);
		// A failure ends the refresh state. The placeholder appears only when no classes are
		// shown, so classes already on screen stay after a failed refresh.
		if (requestId == this.requestId) {
			listView.onComplete();
			if (classes.size() == 0) {
				UIHelper.showStatePlaceholder(DialogType.NO_DATA, activity,
						findViewById(R.id.llNoData), listView,
						"暂时没有激活班级，请逛逛其他学校吧",
						new ClassErrorRetryListener(this), 0);
			}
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
			ResponseQueryClass response = (ResponseQueryClass) result;
			if (response.getCode().equals("00000")) {
				// A successful empty result leaves the previous classes in place; a non-empty one
				// replaces them all.
				if (response.getClassObj().size() > 0) {
					classes.clear();
					classes.addAll(response.getClassObj());
					adapter.notifyDataSetChanged();
				}
				listView.setLoadMoreable(false);
			}
			// Checked whatever the response code was, so a failure code with no classes also shows
			// the no-data placeholder.
			if (classes.size() == 0)
				UIHelper.showStatePlaceholder(DialogType.NO_DATA, activity, findViewById(R.id.llNoData),
						listView,
						"暂时没有激活班级，请逛逛其他学校吧",
						new ClassEmptyRetryListener(this), 0);
		}
	}

	@Override
	public String getPageName() {
		return ContactsUsersActivity.class.getSimpleName();
	}

	public void registerNetworkListener() {
		schoolId = getIntent().getStringExtra("schoolId");
		grade = getIntent().getStringExtra("grade");
		listView = (RefleshListView) findViewById(R.id.lvContacts);
		View emptyView1 = new View(this);
		emptyView1.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, UIHelper.dpToPx(43.0F)));
		findViewById(R.id.btnBack).setOnClickListener(new ContactsClassBackListener(this));
		listView.addFooter(emptyView1);
		adapter = new ClassListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new ClassListRefreshListener(this));

		listView.setOnItemClickListener(new ClassItemClickListener(this));
		loadClasses();
		// The loading placeholder is shown after the request is issued; the matching response
		// removes it.
		UIHelper.showStatePlaceholder(DialogType.LOADING, this,
				findViewById(R.id.llNoData), listView);
	}

	protected void loadClasses() {
		// With an empty schoolId no request is sent and requestId keeps its old value.
		if (!StringUtils.isEmpty(schoolId)) {
			requestId = ApiClient.queryClasses(this, getPageName(), schoolId, grade);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts_class_layout);
		registerNetworkListener();
	}

	/** A class opens its students. */
	static class ClassItemClickListener implements AdapterView.OnItemClickListener {
		private final ContactsClassActivity activity;

		ClassItemClickListener(ContactsClassActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Object item = parent.getItemAtPosition(position);
			// The instanceof check skips rows whose item is not a ClassObj, null included.
			if (item instanceof ClassObj) {
				ContactsUsersActivity.start(activity, ((ClassObj) item).getId(), ((ClassObj) item).getName());
			}
		}
	}
}
