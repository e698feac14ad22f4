/*
 * Shows the discovery screen as a ViewPager of tabs: a fixed recommendation tab first, one
 * InfoFragment per subscribed news column, and a fixed tools tab last. loadData asks DiscoveryApi
 * for the column index, FindResponseCallback hands the result to handleResponse, and showColumns
 * rebuilds the shared columns list and the tabs from it. When the index reports no subscription
 * yet, the column chooser opens; the settings button acts only once an index has arrived. initView
 * must run before a response reaches showColumns, since it creates the adapter and the tab layout
 * that showColumns uses.
 */
package com.talrorel.framgent;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrorel.activity.discovery.ChooseColumnActivity;
import com.talrorel.activity.discovery.ColumnSettingActivity;
import com.talrorel.api.DiscoveryApi;
import com.talrorel.entity.discovery.Column;
import com.talrorel.entity.respose.ResponseInfoIndex;
import com.talrorel.entity.respose.ResposeDialog;
import com.talrorel.framgent.attention.InfoFragment;
import com.talrorel.framgent.attention.RecommendFramgent;
import com.talrorel.framgent.attention.UtilFragment;
import com.talrorel.school.add.R;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.DialogQueue;
import com.talrorel.view.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现界面：推荐、已订阅的资讯栏目和工具，以标签切换
 */
public class FindFramgent extends BaseFragment implements DialogQueue.DialogCallback, View.OnClickListener {

	private View rootView;
	private ViewPager viewPager;
	private SmartTabLayout tabLayout;
	private ColumnPagerAdapter pagerAdapter;
	/**
	 * Last index received; kept so the settings button can pass it on, and null until the first
	 * successful response.
	 */
	private ResponseInfoIndex infoIndex;
	/**
	 * Subscribed columns in tab order; tab i for i from 1 to size maps to columns.get(i - 1).
	 */
	private List<Column> columns = new ArrayList<Column>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fra_attention, container, false);
		// Logs the discover_page event on each view creation, so a recreated view logs again.
		AnalyticsUtils.trackEvent(activity, "discover_page");
		return rootView;
	}

	@Override
	public void initView() {
		viewPager = (ViewPager) rootView.findViewById(R.id.att_viewpager);
		tabLayout = (SmartTabLayout) rootView.findViewById(R.id.att_viewpagertab);
		pagerAdapter = new ColumnPagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		tabLayout.setViewPager(viewPager);
		tabLayout.setOnTabClickListener(new FindTabClickListener(this));
		rootView.findViewById(R.id.btn_checkcolumn).setOnClickListener(this);
	}

	/**
	 * 请求资讯栏目
	 */
	@Override
	public void loadData() {
		// Passes getPageName along with the request, the same value getRequestTag returns; the
		// result comes back through FindResponseCallback into handleResponse.
		DiscoveryApi.loadInfoIndex(activity, getPageName(), new FindResponseCallback(this));
	}

	/**
	 * Entry point for a reload from outside; it does exactly what loadData does.
	 */
	public void refresh() {
		loadData();
	}

	@Override
	public String getPageName() {
		return FindFramgent.class.getSimpleName();
	}

	/**
	 * Same value as getPageName, the one loadData passes with its request.
	 */
	public String getRequestTag() {
		return getPageName();
	}

	void handleResponse(ResposeDialog dialog) {
		// A failed request shows a generic network toast and leaves the current tabs as they were.
		if (!dialog.isSuccess()) {
			showToast("网络环境不给力，请检查网络");
			return;
		}
		ResponseInfoIndex response = (ResponseInfoIndex) dialog.getResposeEntity();
		// Only code 00000 counts as success; any other code shows the response's desc as a toast.
		if (response.getCode().equals("00000")) {
			// Tabs are rebuilt before the chooser opens, so the two fixed tabs are in place even
			// with no subscription yet.
			showColumns(response);
			// 还没有订阅过栏目：先选择栏目
			if (response.getType() == 0) {
				// Called directly here; as a DialogQueue.DialogCallback the same method can also
				// be reached from outside with this dialog type.
				onDialogReady(dialog, ResposeDialog.DIALOG_TYPE_CHOOSE_COLUMN);
			}
		} else {
			showToast(response.getDesc());
		}
	}

	@Override
	public void onDialogReady(ResposeDialog dialog, int dialogType) {
		// Only the choose-column type is handled, and it expects the dialog to carry a
		// ResponseInfoIndex; other types do nothing.
		if (dialogType == ResposeDialog.DIALOG_TYPE_CHOOSE_COLUMN) {
			ChooseColumnActivity.start(activity, (ResponseInfoIndex) dialog.getResposeEntity());
		}
	}

	/**
	 * 按已订阅栏目重建标签
	 */
	public void showColumns(ResponseInfoIndex index) {
		infoIndex = index;
		columns.clear();
		// A null column list leaves only the two fixed tabs, so getCount returns 2.
		if (index.getFlwNewsColumns() != null) {
			columns.addAll(index.getFlwNewsColumns());
		}
		// Must follow the column update so getCount, getItemId and getPageTitle read the new list.
		pagerAdapter.notifyDataSetChanged();
		// Attaching the pager again makes the tab strip redraw its titles for the new tab count.
		tabLayout.setViewPager(viewPager);
	}

	@Override
	public void onClick(View v) {
		// infoIndex is null until the first success, so a tap before then does nothing.
		if (v.getId() == R.id.btn_checkcolumn && infoIndex != null) {
			ColumnSettingActivity.start(activity, infoIndex);
		}
	}

	/**
	 * 推荐 + 订阅栏目 + 工具
	 */
	class ColumnPagerAdapter extends FragmentPagerAdapter {

		/**
		 * Uses the child fragment manager so the tab fragments belong to this fragment rather than
		 * to the activity.
		 */
		ColumnPagerAdapter() {
			super(getChildFragmentManager());
		}

		@Override
		public int getCount() {
			// Two fixed tabs frame the columns: with 3 columns, position 0 is recommend, 1 to 3
			// are columns and 4 is tools.
			return columns.size() + 2;
		}

		@Override
		public Fragment getItem(int position) {
			if (position == 0) {
				return new RecommendFramgent();
			}
			// Checked after position 0, so the last position is the tools tab even with no columns
			// (count 2, position 1).
			if (position == getCount() - 1) {
				return new UtilFragment();
			}
			InfoFragment fragment = new InfoFragment();
			Bundle args = new Bundle();
			// Positions are shifted by one for the recommend tab: position 1 uses columns.get(0).
			args.putString("newsColumnsId", columns.get(position - 1).getId());
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public long getItemId(int position) {
			// FragmentPagerAdapter tags its cached fragments by this id, so a column keeps its
			// fragment when tabs move; the fixed tabs take -1 and -2, which the masked hash below
			// never yields.
			if (position == 0 || position == getCount() - 1) {
				return position == 0 ? -1 : -2;
			}
			// Masking the sign bit keeps the id at 0 or above: a hash of -5 becomes 2147483643.
			return columns.get(position - 1).getId().hashCode() & 0x7fffffff;
		}

		@Override
		public int getItemPosition(Object object) {
			// Reporting every page as gone on each change makes the pager destroy and re-add them
			// all against the new columns.
			return PagerAdapter.POSITION_NONE;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			if (position == 0) {
				return "推荐";
			}
			if (position == getCount() - 1) {
				return "工具";
			}
			// Column tabs are titled by the column's name, with the same position - 1 offset as
			// getItem.
			return columns.get(position - 1).getName();
		}
	}
}
