/*
 * Logs an analytics event each time the owners pager settles on a page; scrolling itself records
 * nothing.
 */
package com.talrorel.activity.circle;

import android.support.v4.view.ViewPager;

import com.talrorel.utils.AnalyticsUtils;

/**
 * Counts a slide through the circle's owners.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
	final GroupTopicListActivity activity;

	PageChangeListener(GroupTopicListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Fires once per selected page, not per scrolled pixel.
		AnalyticsUtils.trackEvent(activity, "theme_expert_slide");
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
