/*
 * Turns a tap on the posts list into opening that post's detail page.
 */
package com.talrorel.activity.discovery;

import android.view.View;
import android.widget.AdapterView;

import com.talrorel.activity.circle.posts.PostDetailActivity;

/**
 * Opens the tapped post; position 0 is the list's blank header.
 */
class PostItemClickListener implements AdapterView.OnItemClickListener {
	final DiscoveryPostsActivity activity;

	PostItemClickListener(DiscoveryPostsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions are shifted by one for the header, so position 1 opens posts[0]. A tap past
		// the last post, such as position size+1, does nothing.
		if (position >= 1 && position <= activity.posts.size()) {
			PostDetailActivity.startFromDiscovery(activity.activity, activity.posts.get(position - 1).getContentId(), false);
		}
	}
}
