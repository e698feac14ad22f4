/*
 * Long-pressing the post's text view opens the activity's more popup with that text and the post's
 * id, author and rich flag, passing 0 and 2 as type codes.
 */
package com.talrorel.activity.circle.posts;

import android.view.View;
import android.widget.TextView;

class PostTextLongClickListener implements View.OnLongClickListener {
	final PostDetailActivity activity;

	PostTextLongClickListener(PostDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		String copyText = ((TextView) v).getText().toString();
		activity.showMorePopup(copyText, 0, activity.post
				.getCirclePostId(), activity.post.getAuthorId(),
				2, activity.post.getRichFlag());
		// Returning true consumes the long press.
		return true;
	}
}
