/*
 * Shows the current user's help-request history as two list tabs that share R.id.body_frame, plus
 * a running total of requests shown above them. Both tabs are HelpPeoPleFragment instances, told
 * apart only by the "Type" argument: 0 for tv_no and 1 for tv_yes. onCreate sets up the fragment
 * manager, then the views, then sends one request for the total. Tab switches only show, hide or
 * lazily add fragments; they never reload the total. The reply comes back through onRequestSuccess
 * and is matched against requestId.
 */
package com.talrorel.activity.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talrorel.activity.common.BaseActivity;
import com.talrorel.application.AppManager;
import com.talrorel.entity.respose.ResponseChatAndUnChatInfo;
import com.talrorel.framgent.BaseFragment;
import com.talrorel.framgent.help.HelpPeoPleFragment;
import com.talrorel.requestPackage.ApiClient;
import com.talrorel.school.add.R;

import org.json.JSONObject;

/**
 * 查看自己求助的历史
 * 
 */
public class HelpPeopleActivity extends BaseActivity implements OnClickListener {

	/**
	 * Opens this screen through AppManager's startActivityForResultDefault with request code 1030,
	 * so the caller sees that code when a result is returned.
	 */
	public static void start(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, HelpPeopleActivity.class);
		AppManager.getInstance().startActivityForResultDefault(activity, intent, 1030);
	}
	/**
	 * Holds the id returned by the latest loadData call, and is 0 before that; responses carrying
	 * any other id are ignored.
	 */
	public long requestId = 0;
	private FragmentManager fragmentManager;
	/**
	 * The "no" and "yes" tags let initViews find these fragments again after the activity is
	 * recreated.
	 */
	private BaseFragment yesFragment, noFragment;
	/**
	 * Set to 0 or 1 by the tab clicks and copied into the "Type" argument when a fragment is first
	 * created.
	 */
	int currentType = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_help_people_list);
		// Must be set before initViews, which reads it straight away.
		fragmentManager = getSupportFragmentManager();
		setTopBarBackground(R.color.bg_top2);
		initViews();
		loadData();
	}

	@Override
	public String getPageName() {
		return HelpPeopleActivity.class.getSimpleName();
	}

	@Override
	public void initViews() {
		// The type-0 fragment is added first, or the restored one is shown, so the page always has
		// a visible list, and tv_no starts as the selected tab.
		currentType = 0;
		// Looking up the tags first reuses fragments the framework has restored, instead of adding
		// a second copy to body_frame.
		noFragment = (BaseFragment) fragmentManager.findFragmentByTag("no");
		yesFragment = (BaseFragment) fragmentManager.findFragmentByTag("yes");
		if (noFragment == null) {
			noFragment = new HelpPeoPleFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("Type", currentType);
			noFragment.setArguments(bundle);
			fragmentManager.beginTransaction().add(R.id.body_frame, noFragment, "no").commit();
		} else {
			fragmentManager.beginTransaction().show(noFragment).commit();
			if (yesFragment != null) {
				fragmentManager.beginTransaction().hide(yesFragment).commit();
			}
		}

		findViewById(R.id.leftButton).setOnClickListener(this);
		findViewById(R.id.tv_yes).setOnClickListener(this);
		findViewById(R.id.tv_no).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_yes)).setBackgroundResource(R.color.bg_top2);
		((TextView) findViewById(R.id.tv_yes)).setTextColor(context.getResources().getColor(R.color.white));
		((TextView) findViewById(R.id.tv_no)).setBackgroundResource(R.color.white);
		((TextView) findViewById(R.id.tv_no)).setTextColor(context.getResources().getColor(R.color.bg_top2));
	}

	@Override
	protected void loadData() {
		// The request carries no parameters; the answer arrives in onRequestSuccess, which matches
		// it on requestId.
		requestId = ApiClient.request(context, getPageName(), null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton://返回
			finish();
			break;
		case R.id.tv_yes:
			currentType = 1;
			// The type-1 fragment is created only on the first tap, tagged "yes"; on later taps it
			// is just shown again if it is hidden.
			if (yesFragment == null) {
				yesFragment = new HelpPeoPleFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("Type", currentType);
				yesFragment.setArguments(bundle);
				fragmentManager.beginTransaction().add(R.id.body_frame, yesFragment, "yes").commit();
			} else if (yesFragment.isHidden()) {
				fragmentManager.beginTransaction().show(yesFragment).commit();
			}
			// Always true at this point, since the branch above assigns yesFragment; hiding
			// noFragment keeps a single list visible.
			if (yesFragment != null) {
				fragmentManager.beginTransaction().hide(noFragment).commit();
			}
			((TextView) findViewById(R.id.tv_yes)).setBackgroundResource(R.color.white);
			((TextView) findViewById(R.id.tv_yes)).setTextColor(context.getResources().getColor(R.color.bg_top2));
			((TextView) findViewById(R.id.tv_no)).setBackgroundResource(R.color.bg_top2);
			((TextView) findViewById(R.id.tv_no)).setTextColor(context.getResources().getColor(R.color.white));
			break;
		case R.id.tv_no:
			// Mirrors the tv_yes branch: show the type-0 list, hide the type-1 list if it exists,
			// then swap the tab colours.
			currentType = 0;
			if (noFragment == null) {
				noFragment = new HelpPeoPleFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("Type", currentType);
				noFragment.setArguments(bundle);
				fragmentManager.beginTransaction().add(R.id.body_frame, noFragment).commit();
			} else if (noFragment.isHidden()) {
				fragmentManager.beginTransaction().show(noFragment).commit();
			}
			if (yesFragment != null) {
				fragmentManager.beginTransaction().hide(yesFragment).commit();
			}
			((TextView) findViewById(R.id.tv_yes)).setBackgroundResource(R.color.bg_top2);
			((TextView) findViewById(R.id.tv_yes)).setTextColor(context.getResources().getColor(R.color.white));
			((TextView) findViewById(R.id.tv_no)).setBackgroundResource(R.color.white);
			((TextView) findViewById(R.id.tv_no)).setTextColor(context.getResources().getColor(R.color.bg_top2));
			break;
		}
	}

	@Override
	public <T> void onRequestSuccess(long id, JSONObject rawData, T data) {
		super.onRequestSuccess(id, rawData, data);
		// Other requests routed to this activity pass through super only.
		if (id == requestId) {
			ResponseChatAndUnChatInfo result = (ResponseChatAndUnChatInfo) data;
			// Only the "00000" code updates the label; for example, a total of 12 shows "累计求助 12".
			// Any other code leaves the label as it was.
			if (result.getCode().equals("00000")) {
				((TextView) findViewById(R.id.tv_help_num_people)).setText("累计求助 " + result.getTotal());
			}
		}
	}

	@Override
	public void onRequestError(long id, VolleyError error) {
		// Errors are left entirely to BaseActivity, so the total label stays unchanged.
		super.onRequestError(id, error);
	}
}
