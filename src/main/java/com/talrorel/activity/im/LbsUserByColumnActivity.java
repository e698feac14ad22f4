/*
 * Lists experts for one column in two switchable LbsUserFragment tabs hosted in body_frame. A
 * caller starts the screen with a key and a column, and optionally a display name, using request
 * code 1030. initViews reads those extras and opens on the tv_lbs tab with type 1. Clicking tv_all
 * or tv_lbs creates that tab's fragment on first use with type 0 or 1, shows it, hides the other
 * one and swaps the two tabs' colors.
 */
package com.talrorel.activity.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.talrorel.activity.common.BaseActivity;
import com.talrorel.application.AppManager;
import com.talrorel.framgent.BaseFragment;
import com.talrorel.framgent.help.LbsUserFragment;
import com.talrorel.school.add.R;
import com.talrorel.utils.AnalyticsUtils;

public class LbsUserByColumnActivity extends BaseActivity implements View.OnClickListener {

	private FragmentManager fragmentManager;

	private TextView titleView;

	// Fragment type: 0 for the tv_all tab, 1 for the tv_lbs tab
	int type = 0;

	private BaseFragment allFragment;

	private BaseFragment lbsFragment;

	private String column;

	private String key;

	private String subtitle;

	/**
	 * Uses request code 1030 so the caller can match this screen's result. No column_name extra is
	 * set, so the title falls back to the column value.
	 */
	public static void start(Activity activity, String key, String column) {
		Intent intent = new Intent();
		intent.putExtra("key", key);
		intent.putExtra("column", column);
		intent.setClass(activity, LbsUserByColumnActivity.class);
		AppManager.getInstance().startActivityForResultDefault(activity, intent,
				1030);
	}

	/**
	 * Same launch as start, plus a column_name extra that initViews prefers over the column when
	 * building the title.
	 */
	public static void startWithColumnName(Activity activity, String key, String column,
			String columnName) {
		Intent intent = new Intent();
		intent.putExtra("key", key);
		intent.putExtra("column", column);
		intent.putExtra("column_name", columnName);
		intent.setClass(activity, LbsUserByColumnActivity.class);
		AppManager.getInstance().startActivityForResultDefault(activity, intent,
				1030);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_lbsuser_list);
		fragmentManager = getSupportFragmentManager();
		setTopBarBackground(R.color.bg_top2);
		initViews();
		loadData();
	}

	@Override
	public String getPageName() {
		return LbsUserByColumnActivity.class.getSimpleName();
	}

	@Override
	public void initViews() {
		AnalyticsUtils.trackEvent(activity, "expertlist_page");
		if (getIntent().hasExtra("key")) {
			key = getIntent().getStringExtra("key");
		}
		if (getIntent().hasExtra("column")) {
			column = getIntent().getStringExtra("column");
		}

		if (getIntent().hasExtra("column_name")) {
			subtitle = getIntent().getStringExtra("column_name");
		}
		// The screen opens on the tv_lbs tab, so type is set to 1 before the first fragment's
		// arguments are built.
		type = 1;
		// Fragments are looked up by tag first. After the activity is recreated, the restored
		// instances are reused rather than a second copy being added to body_frame.
		lbsFragment = (BaseFragment) fragmentManager.findFragmentByTag("lbs");
		allFragment = (BaseFragment) fragmentManager.findFragmentByTag("all");
		if (lbsFragment == null) {
			lbsFragment = new LbsUserFragment();
			Bundle lbsBundle = new Bundle();
			lbsBundle.putString("key", key);
			lbsBundle.putInt("type", type);
			lbsBundle.putString("column", column);
			lbsFragment.setArguments(lbsBundle);

			fragmentManager.beginTransaction().add(R.id.body_frame, lbsFragment, "lbs").commit();
		}
		titleView = (TextView) findViewById(R.id.centerTitle);
		// Title example: column_name "数学" gives "数学专家". If column_name is absent or empty, the
		// column string is used instead.
		if (subtitle != null && !subtitle.equals("")) {
			titleView.setText(subtitle + "专家");
		} else {
			titleView.setText(column + "专家");
		}
		findViewById(R.id.leftButton).setOnClickListener(this);
		findViewById(R.id.tv_all).setOnClickListener(this);
		findViewById(R.id.tv_lbs).setOnClickListener(this);
	}

	/**
	 * Loads nothing itself. The key, type and column reach each fragment through its arguments
	 * bundle.
	 */
	@Override
	protected void loadData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton:
			finish();
			break;
		case R.id.tv_all:
			type = 0;
			// The all fragment is created with type 0 on the first click. Later clicks only show
			// the existing instance if it is hidden.
			if (allFragment == null) {
				allFragment = new LbsUserFragment();
				Bundle allBundle = new Bundle();
				allBundle.putString("key", key);
				allBundle.putInt("type", type);
				allBundle.putString("column", column);
				allFragment.setArguments(allBundle);
				fragmentManager.beginTransaction().add(R.id.body_frame, allFragment, "all").commit();
			} else {
				if (allFragment.isHidden())
					fragmentManager.beginTransaction().show(allFragment).commit();
			}
			// Hiding the other tab in its own committed transaction leaves only the chosen list
			// visible. After that, the selected tab gets a white background with bg_top2 text and
			// the other tab gets the reverse.
			if (lbsFragment != null)
				fragmentManager.beginTransaction().hide(lbsFragment).commit();

			((TextView) findViewById(R.id.tv_all)).setBackgroundResource(R.color.white);
			((TextView) findViewById(R.id.tv_all)).setTextColor(activity.getResources().getColor(
					R.color.bg_top2));

			((TextView) findViewById(R.id.tv_lbs)).setBackgroundResource(R.color.bg_top2);
			((TextView) findViewById(R.id.tv_lbs)).setTextColor(activity.getResources().getColor(
					R.color.white));
			break;
		case R.id.tv_lbs:
			// Mirror of the tv_all case, with type 1 and the lbs fragment under the "lbs" tag.
			type = 1;
			if (lbsFragment == null) {
				lbsFragment = new LbsUserFragment();
				Bundle lbsBundle = new Bundle();
				lbsBundle.putString("key", key);
				lbsBundle.putInt("type", type);
				lbsBundle.putString("column", column);
				lbsFragment.setArguments(lbsBundle);
				fragmentManager.beginTransaction().add(R.id.body_frame, lbsFragment, "lbs").commit();
			} else {
				if (lbsFragment.isHidden())
					fragmentManager.beginTransaction().show(lbsFragment).commit();
			}
			if (allFragment != null)
				fragmentManager.beginTransaction().hide(allFragment).commit();

			((TextView) findViewById(R.id.tv_all)).setBackgroundResource(R.color.bg_top2);
			((TextView) findViewById(R.id.tv_all)).setTextColor(activity.getResources().getColor(
					R.color.white));

			((TextView) findViewById(R.id.tv_lbs)).setBackgroundResource(R.color.white);
			((TextView) findViewById(R.id.tv_lbs)).setTextColor(activity.getResources().getColor(
					R.color.bg_top2));
			break;
		}
	}

}
