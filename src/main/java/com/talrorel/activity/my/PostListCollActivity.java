/*
 * Shows a post fragment and a news fragment as two tabs stacked in one frame, switching between
 * them with show and hide instead of replacing them. The post fragment is created or restored when
 * the views are built. The news fragment is created on the first click of its tab, and both
 * receive the user id and label as arguments. When a child result arrives with code 2 for request
 * 1025, the screen sets RESULT_OK as its own result and refreshes the current tab.
 */
package com.talrorel.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.talrorel.activity.common.BaseActivity;
import com.talrorel.application.AppManager;
import com.talrorel.framgent.BaseFragment;
import com.talrorel.framgent.collect.NewsCollFragment;
import com.talrorel.framgent.collect.PostCollFragment;
import com.talrorel.school.add.R;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.StringUtils;

public class PostListCollActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Both values come from the intent extras, and label is forced to an empty string when it is
	 * blank.
	 */
	private String userId, label;
	private FragmentManager fragmentManager;
	private BaseFragment postFragment,  newsFragment;
	/**
	 * Stays -1 until a tab is clicked, then 1 for the post tab and 2 for the news tab.
	 * onActivityResult refreshes the tab recorded here, or the initial post tab while it is -1.
	 */
	int selectedTab = -1;

	/**
	 * The label travels under the key "lable"; initViews and the fragment bundles use the same
	 * spelling, so all of them must change together. onActivityResult here reacts only to request
	 * code 1025.
	 */
	public static void start(Activity startClass, String userId, String label) {

		Intent intent = new Intent();
		intent.putExtra("userId", userId);
		intent.putExtra("lable", label);
		intent.setClass(startClass, PostListCollActivity.class);
		AppManager.getInstance().startActivityForResultDefault(startClass,
				intent, 1025);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_post_list_coll);
		fragmentManager = this.getSupportFragmentManager();
		ShareSDK.initSDK(this, false);
		setTopBarBackground(R.color.bg_top2);

		// initViews runs first and does all the setup; loadData has an empty body in this class.
		initViews();
		loadData();
	}

	@Override
	public String getPageName() {

		return PostListCollActivity.class.getSimpleName();
	}

	@Override
	public void initViews() {
		if (getIntent().hasExtra("userId")) {
			userId = getIntent().getStringExtra("userId");
		}
		if (getIntent().hasExtra("lable")) {
			label = getIntent().getStringExtra("lable");
		}
		if (StringUtils.isBlank(label)) {
			label="";
		}
		// The event is recorded once per creation, with a label that may be empty.
		AnalyticsUtils.trackEvent(this.activity, this.label);

		// The post tab is built up front, or restored, so postFragment is non-null before any
		// click, while selectedTab still stays -1.
		postFragment = (BaseFragment) fragmentManager.findFragmentByTag("post");
		// Looking fragments up by tag first reuses the ones the manager restored after recreation,
		// so no duplicates are added to body_frame.
		newsFragment = (BaseFragment) fragmentManager.findFragmentByTag("news");
		if (postFragment == null) {
			postFragment = new PostCollFragment();

			Bundle bundle = new Bundle();// 帖子
			bundle.putString("userId", userId);
			bundle.putString("lable", label);
			postFragment.setArguments(bundle);
			fragmentManager.beginTransaction().add(R.id.body_frame, postFragment, "post")
					.commit();
		}
		findViewById(R.id.leftButton).setOnClickListener(this);
		findViewById(R.id.tv_post_sel).setOnClickListener(this);
		findViewById(R.id.tv_columndes_sel).setOnClickListener(this);

	}
	@Override
	protected void loadData() {

	}

	@Override
	public void onClick(View v) {
		// Each tab click shows its own fragment, creating it on first use, hides the other one and
		// swaps the two tab backgrounds. Every change is committed as a separate transaction.
		switch (v.getId()) {

			case R.id.leftButton:
				finish();
				break;

			case R.id.tv_post_sel:
				if (postFragment == null) {
					postFragment = new PostCollFragment();

					Bundle bundle = new Bundle();// 帖子
					bundle.putString("userId", userId);
					bundle.putString("lable", label);
					postFragment.setArguments(bundle);
					fragmentManager.beginTransaction().add(R.id.body_frame, postFragment, "post").commit();
				} else {
					// Showing the fragment only when it is hidden avoids a redundant transaction
					// on repeated taps.
					if (postFragment.isHidden()) {
						fragmentManager.beginTransaction().show(postFragment).commit();
					}
				}
				if (newsFragment != null) {
					fragmentManager.beginTransaction().hide(newsFragment).commit();
				}
				((TextView)findViewById(R.id.tv_post_sel)).setBackgroundResource(R.color.tv_post_seled);
				((TextView)findViewById(R.id.tv_columndes_sel)).setBackgroundResource(R.color.tv_post_sel);
				// onActivityResult reads this value to decide which fragment to refresh.
				selectedTab = 1;
				break;

			case R.id.tv_columndes_sel:

				// The news fragment is first built here, on the first tap of its tab, with the
				// same userId and label arguments as the post fragment.
				if (newsFragment == null) {
					newsFragment = new NewsCollFragment();

					Bundle bundle = new Bundle();// 我的专栏
					bundle.putString("userId", userId);
					bundle.putString("lable", label);
					newsFragment.setArguments(bundle);
					fragmentManager.beginTransaction().add(R.id.body_frame, newsFragment, "news").commit();
				}else {
					if (newsFragment.isHidden()) {
						fragmentManager.beginTransaction().show(newsFragment).commit();
					}
				}
				if (postFragment != null) {
					fragmentManager.beginTransaction().hide(postFragment).commit();
				}

				((TextView)findViewById(R.id.tv_post_sel)).setBackgroundResource(R.color.tv_post_sel);
				((TextView)findViewById(R.id.tv_columndes_sel)).setBackgroundResource(R.color.tv_post_seled);
				selectedTab = 2;
				break;

			default:
				break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode,resultCode,data);

		// Any other request or result code is passed only to the base class.
		if (requestCode == 1025 && resultCode == 2) {
			// This makes the screen's own result RESULT_OK for the screen that started it.
			this.setResult(Activity.RESULT_OK);
			// If no tab was ever clicked, selectedTab is still -1 and the initial post tab is
			// refreshed.
			if (selectedTab == 1 || selectedTab == -1) {
				//调用刷新
				if (postFragment!=null){
					((PostCollFragment)postFragment).refresh();
				}
			}
			else if (selectedTab == 2 ) {
				if (newsFragment!=null){
					((NewsCollFragment)newsFragment).refresh();
				}
			}
		}
	}

}
