/*
 * Shows the entry guide: three swipeable pages plus register, login, partner-login and start
 * entries. Which entries appear depends on whether an access token is stored and on UIHelper's
 * channel checks. Clicks open role selection, login, the partner app or the main screen. A
 * successful login result closes the guide, and a parsed jump result with a token starts a sync.
 * In the XxtSn channel it also runs an upgrade check.
 */
package com.talrorel.activity.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;

import com.example.jumpapp.JumpParser;
import com.example.jumpapp.JumpResult;
import com.talrorel.activity.common.BaseActivity;
import com.talrorel.activity.common.PhotoSelectionListener;
import com.talrorel.activity.regist.LoginActivity;
import com.talrorel.api.ApiService;
import com.talrorel.application.AppManager;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.preference.SharedPrefsHelper;
import com.talrorel.school.add.R;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements View.OnClickListener, PhotoSelectionListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_guide);

		AnalyticsUtils.trackEvent(activity, "newcomer_page");// 引导页

		initViews();
	}

	private List<View>	pageViews;
	ViewPager	pager;
	private GuidePagerAdapter pagerAdapter;

	@Override
	public void setTopBarBackground(int res) {

	}

	@Override
	public String getPageName() {
		return GuideActivity.class.getSimpleName();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@SuppressLint("InflateParams")
	@Override
	public void initViews() {
		// Runs on every visit, so the first-use marker is written again each time the guide is
		// shown.
		SharedPrefsHelper.getInstance(GuideActivity.this).putString("1", "IsFirstUsed");

		pageViews = new ArrayList<View>();
		pager = (ViewPager) findViewById(R.id.pager);

		// Inflated without a parent, so each page gets its layout params from the ViewPager when
		// the adapter adds it.
		View view1 = LayoutInflater.from(this).inflate(R.layout.view_guid1, null);
		View view2 = LayoutInflater.from(this).inflate(R.layout.view_guid2, null);
		View view3 = LayoutInflater.from(this).inflate(R.layout.view_guid3, null);

		// A blank stored token means no login. Both Xxt sub-branches show register and login, and
		// every not-logged-in path shows and styles the partner entry and hides start.
		if (StringUtils.isBlank(SharedPrefsHelper.getInstance(activity).getString("accessToken"))) {// 当前没登陆
			if (UIHelper.isXxtChannel()) {
				if (UIHelper.isXxtGxChannel()) {
					findViewById(R.id.ib_register).setVisibility(View.VISIBLE);
					findViewById(R.id.ib_Login).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.ib_register).setVisibility(View.VISIBLE);
					findViewById(R.id.ib_Login).setVisibility(View.VISIBLE);
				}
				findViewById(R.id.lay_xxt_login).setVisibility(View.VISIBLE);
				UIHelper.setLoginButtonStyle(this, findViewById(R.id.tv_xxt_login), findViewById(R.id.lay_xxt_login));
			} else {
				findViewById(R.id.ib_register).setVisibility(View.VISIBLE);
				findViewById(R.id.ib_Login).setVisibility(View.VISIBLE);
				findViewById(R.id.lay_xxt_login).setVisibility(View.VISIBLE);
				UIHelper.setLoginButtonStyle(this, findViewById(R.id.tv_xxt_login), findViewById(R.id.lay_xxt_login));
			}
			findViewById(R.id.lay_start).setVisibility(View.GONE);
		} else {
			// With a token, the XxtSn channel still shows only the styled partner entry; every
			// other channel shows only start.
			if (UIHelper.isXxtSnChannel()) {
				findViewById(R.id.ib_register).setVisibility(View.GONE);
				findViewById(R.id.ib_Login).setVisibility(View.GONE);
				findViewById(R.id.lay_start).setVisibility(View.GONE);
				findViewById(R.id.lay_xxt_login).setVisibility(View.VISIBLE);
				UIHelper.setLoginButtonStyle(this, findViewById(R.id.tv_xxt_login), findViewById(R.id.lay_xxt_login));
			} else {
				findViewById(R.id.ib_register).setVisibility(View.GONE);
				findViewById(R.id.ib_Login).setVisibility(View.GONE);
				findViewById(R.id.lay_xxt_login).setVisibility(View.GONE);
				findViewById(R.id.lay_start).setVisibility(View.VISIBLE);
			}
		}
		// Runs after both branches, so the Sn channel check hides the partner entry whatever the
		// login state set.
		if (UIHelper.isSnChannel()) {
			findViewById(R.id.lay_xxt_login).setVisibility(View.GONE);
		}

		// Listeners go on all four entries even when hidden; GONE views get no clicks.
		findViewById(R.id.ib_register).setOnClickListener(this);
		findViewById(R.id.ib_Login).setOnClickListener(this);
		findViewById(R.id.lay_xxt_login).setOnClickListener(this);
		findViewById(R.id.lay_start).setOnClickListener(this);

		pageViews.add(view1);
		pageViews.add(view2);
		pageViews.add(view3);
		pagerAdapter = new GuidePagerAdapter(pageViews);
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(0);

		// Called from initViews, so the upgrade check runs once per onCreate.
		loadData();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_register:

			UIHelper.showChooseRoleDialog(activity, new GuideFindPasswordListener(GuideActivity.this),
					new GuideFindPasswordTypeTwoListener(GuideActivity.this));

			break;
		case R.id.ib_Login:
			AnalyticsUtils.trackEvent(this, "newcomer_login");// 引导页_登录

			Intent intent2 = new Intent(this, LoginActivity.class);
			// Request code 1025 is matched in onActivityResult, where RESULT_OK finishes the
			// guide.
			AppManager.getInstance().startActivityForResultWithAnim(GuideActivity.this, intent2, 1025);
			break;
		case R.id.lay_xxt_login:
			UIHelper.jumpToPartnerApp(this);
			AnalyticsUtils.trackEvent(activity, "newcomer_xxtlogin");// 引导页_校校通登录

			break;
		case R.id.lay_start:
			// Saves an empty class list, serialized by Gson as "[]", before opening the main
			// screen. The guide itself is not finished here.
			ArrayList<String> classItems = new ArrayList<String>();
			TalroRelApplication.AccountManager.getInstance().saveClassList(new com.google.gson.Gson().toJson(classItems));
			startActivity(new Intent(GuideActivity.this, MainFramgentActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		active = false;
	}

	/**
	 * 顶部pager适配器
	 *
	 */
	class GuidePagerAdapter extends PagerAdapter {

		/**
		 * Keeps a reference to the given list, so changes to pageViews show up in the adapter.
		 */
		public GuidePagerAdapter(List<View> views) {
			this.views = views;
		}

		List<View>	views;

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position));
			return views.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returns no saved state, and restoreState ignores whatever it is given.
			return null;
		}


        @Override
        public int getItemPosition(Object object) {
			// Marking every item as gone makes notifyDataSetChanged remove all pages and build
			// them again.
			return -2;// POSITION_NONE
		}

	}

	@Override
	protected void loadData() {
		// The upgrade request is sent only in the XxtSn channel.
		if (UIHelper.isXxtSnChannel()) {
			registerRequests();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK for either request code closes the guide.
		if (requestCode == 1024 && resultCode == RESULT_OK) {
			finish();
		}

		if (requestCode == 1025 && resultCode == RESULT_OK) {
			finish();
		}

		// Checked whatever the result code. A sync runs only if parsing gives a result with a
		// non-blank access token.
		if (requestCode == 1) {
			JumpResult result = JumpParser.parse(data);
			if (result != null) {
				String accessToken = result.getAccessToken();
				if (!StringUtils.isBlank(accessToken)) {
					UIHelper.syncWithLoading(activity, accessToken, null, null);
				}
			}
		}
	}

	/** 当前显示的第一个页面对应的index */
	int			currentPage			= 0;

	/** 当前activity是否仍然活跃(未被销毁) */
	boolean		active				= true;

	int			idleCount			= 0;
	int			delay				= 8;


	@Override
	public void onSelectionChanged(int selectedPage) {
		// Choosing a page resets the idle count to 0 and records that page as current.
		idleCount = 0;
		currentPage = selectedPage;
	}

	/**
	 * Field initializers run before onCreate, so the handler and task exist before any view setup.
	 */
	Handler			handler				= new GuideCarouselHandler(this);

	private Runnable		delayedTask			= new GuideAutoPlayRunnable(this);


	void registerRequests() {
		// The page name goes with the request, and the callback gets this activity.
		ApiService.checkUpgrade(activity, getPageName(), new UpgradeCheckCallback(this));

	}

}
