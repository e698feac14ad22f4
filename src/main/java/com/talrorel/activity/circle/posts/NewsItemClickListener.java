/*
 * Opens the news item tapped in the post's news list, after logging an analytics event.
 */
package com.talrorel.activity.circle.posts;

import android.view.View;
import android.widget.AdapterView;

import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.UIHelper;

class NewsItemClickListener implements AdapterView.OnItemClickListener {
	final PostDetailActivity activity;
	NewsItemClickListener(PostDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes getNews() directly, so the list rows must match that list one to one
		// and in the same order.
		String newsId = activity.post.getNews().get(position)
				.getNewsId();
		AnalyticsUtils.trackEvent(activity.activity,
				"content_news");
		UIHelper.openInformationDetailDefault(activity, newsId);
	}
}
