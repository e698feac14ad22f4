/*
 * Serves the owner pages of GroupTopicListActivity to a ViewPager. The count and each page come
 * straight from the activity's ownerViews list. Pages are added to and removed from the pager
 * container as it asks, and no paging state is saved or restored.
 */
package com.talrorel.activity.circle;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

public class GroupTopicListActivity$ViewPagerAdapter extends PagerAdapter {
	final GroupTopicListActivity activity;

	public GroupTopicListActivity$ViewPagerAdapter(
			GroupTopicListActivity activity) {
		super();
		this.activity = activity;
	}

	// <--获得要滑动的VIEW的个数
	@Override
	public int getCount() {
		return activity.ownerViews.size();
	}

	/**
	 * 销毁完全滑动过去的view,即看不见的view
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public void startUpdate(View container) {
	}

	/**
	 * 添加指定位置的view
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(activity.ownerViews.get(position));
		// The View itself serves as the page key, so isViewFromObject can match it by identity.
		return activity.ownerViews.get(position);
	}

	@Override
	public void finishUpdate(View container) {

	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// A page and its key are the same View object, so reference equality is enough.
		boolean result = view == obj;
		return result;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	@Override
	public Parcelable saveState() {
		return null;
	}

}
