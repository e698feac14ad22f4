/*
 * Hosts the four bottom tabs of the main screen in one child frame, creating each tab's fragment
 * the first time it is shown and afterwards only hiding and showing it. selectTab keeps
 * currentTab, the tab buttons' selected state and the activity's currentFragment in step. The
 * static instance, set by the constructor, lets other code reach the most recently created
 * fragment to update the unread badge and the help tab's chat list.
 */
package com.talrorel.framgent;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrorel.activity.main.MainFramgentActivity;
import com.talrorel.school.add.R;
import com.talrorel.utils.IMHelper;

/**
 * 主界面的底部标签：求助、发现、圈子、我的
 */
public class MainFramgent extends BaseFragment implements View.OnClickListener {

	public static MainFramgent instance;

	private View rootView;
	private TextView unreadText;
	/**
	 * tabIds and tabs share indexes: 0 help, 1 find, 2 circle, 3 my.
	 */
	private final int[] tabIds = { R.id.tab_help, R.id.tab_find, R.id.tab_circle, R.id.tab_my };
	private final BaseFragment[] tabs = new BaseFragment[4];
	/**
	 * -1 means no tab has been shown yet, and loadData then opens tab 0.
	 */
	private int currentTab = -1;

	public MainFramgent() {
		instance = this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fra_main, container, false);
		return rootView;
	}

	@Override
	public void initView() {
		unreadText = (TextView) rootView.findViewById(R.id.tv_unread);
		for (int id : tabIds) {
			rootView.findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void loadData() {
		if (currentTab < 0) {
			selectTab(0);
		}
		onLoadMore();
	}

	@Override
	public String getPageName() {
		return MainFramgent.class.getSimpleName();
	}

	@Override
	public void onClick(View v) {
		// Every id is checked; a click from a view not in tabIds changes nothing.
		for (int i = 0; i < tabIds.length; i++) {
			if (tabIds[i] == v.getId()) {
				selectTab(i);
			}
		}
	}

	/**
	 * 显示第index个标签，第一次显示时创建
	 */
	public void selectTab(int index) {
		// Reselecting the current tab returns early, so no transaction or refresh happens.
		if (index == currentTab) {
			return;
		}
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		if (currentTab >= 0) {
			transaction.hide(tabs[currentTab]);
			rootView.findViewById(tabIds[currentTab]).setSelected(false);
		}
		if (tabs[index] == null) {
			tabs[index] = index == 0 ? new HelpFramgent() : index == 1 ? new FindFramgent()
					: index == 2 ? new CircleFramgent() : new MyFramgent();
			transaction.add(R.id.body_frame, tabs[index]);
		} else {
			transaction.show(tabs[index]);
		}
		// commitAllowingStateLoss lets the switch go through even after the activity's state is
		// saved, though the change may then be lost on restore.
		transaction.commitAllowingStateLoss();
		rootView.findViewById(tabIds[index]).setSelected(true);
		currentTab = index;
		MainFramgentActivity mainActivity = (MainFramgentActivity) getActivity();
		mainActivity.currentFragment = tabs[index];
		// 切换后执行等待中的刷新
		mainActivity.refreshCurrentFragment(1);
	}

	/**
	 * 刷新求助标签上的未读消息数
	 */
	public void onLoadMore() {
		int count = 0;
		try {
			count = IMHelper.getInstance().getTotalUnreadCount();
		} catch (IMHelper.RongDisconnectedException e) {
			e.printStackTrace();
		}
		// Before initView, unreadText is null: the count is still read but not shown.
		if (unreadText != null) {
			unreadText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
			unreadText.setText(count >= 100 ? "99+" : String.valueOf(count));
		}
	}

	/**
	 * 有新消息或需刷新首页时：更新未读数与求助页的会话列表
	 */
	public void onSelect() {
		onLoadMore();
		// The help tab's chat list is refreshed only after that tab exists and its first load is
		// done, since the first load reads conversations itself.
		if (tabs[0] != null && !tabs[0].firstLoad) {
			((HelpFramgent) tabs[0]).refreshChatList();
		}
	}

	/**
	 * 用户信息已更新：其它标签下次显示时重新加载
	 */
	public void onRefresh() {
		MainFramgentActivity mainActivity = (MainFramgentActivity) getActivity();
		if (mainActivity != null) {
			mainActivity.needRefreshHelp = true;
			mainActivity.needRefreshFind = true;
			mainActivity.needRefreshCircle = true;
		}
	}
}
