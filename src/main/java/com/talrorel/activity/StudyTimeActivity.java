/*
 * Builds a pull list with a layout_study_time_head header, an empty_view footer and a 43dp spacer
 * at header position 0, backed by a StudyTimeAdapter over the users list. registerNetworkListener
 * does all of this after setContentView and ends by notifying the adapter.
 */
package com.talrorel.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.talrorel.R;
import com.talrorel.adapter.StudyTimeAdapter;
import com.talrorel.entity.User;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.pull.RefleshListView;

import java.util.ArrayList;
import java.util.List;

public class StudyTimeActivity extends BaseActivity{
	private StudyTimeAdapter adapter;
	private RefleshListView listView;
	private View headerView,footerView;
	
	@Override
	public String getPageName() {
		return StudyTimeActivity.class.getSimpleName();
	}
	
	/**
	 * The same list object goes to the adapter constructor, so changes made here followed by
	 * refreshAdapter show up in the list.
	 */
	private List<User> users = new ArrayList<User>();

	public void registerNetworkListener() {
		listView=(RefleshListView) findViewById(R.id.sign_list);
		headerView=LayoutInflater.from(this).inflate(R.layout.layout_study_time_head, null);
		footerView=LayoutInflater.from(this).inflate(R.layout.empty_view, null);
		listView.addHeaderView(headerView);
		// Passed to addFooter, unlike the addFooterView used for the sign list.
		listView.addFooter(footerView);
		// spacer below the title bar
		View view = new View(this);
		view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UIHelper.dpToPx(43.0F)));
		listView.addHeader(view, 0);
		adapter =new StudyTimeAdapter(users, this);
		listView.setAdapter(adapter);
		refreshAdapter();
	}
	
	/**
	 * Only notifies the adapter; callers must change users before calling it.
	 */
	protected void refreshAdapter() {
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The upgrade layout must contain a sign_list RefleshListView, because
		// registerNetworkListener casts that view.
		setContentView(R.layout.upgrade);
		registerNetworkListener();
	}
}
