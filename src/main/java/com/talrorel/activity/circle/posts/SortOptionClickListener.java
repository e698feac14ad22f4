/*
 * Handles a choice in the page dialog: it closes the dialog, marks the first page, stores sortType
 * as pageNumber, re-registers the requests, and hides the header.
 */
package com.talrorel.activity.circle.posts;

import android.view.View;

class SortOptionClickListener implements View.OnClickListener {

	final PostDetailActivity.PageSelectAdapter parent;
	final int sortType;

	SortOptionClickListener(PostDetailActivity.PageSelectAdapter parent, int sortType) {
		this.parent = parent;
		this.sortType = sortType;
	}

	@Override
	public void onClick(View v) {
		parent.outer.pageDialog.dismiss();
		parent.outer.isFirstPage = true;
		parent.outer.pageNumber = sortType;
		// hasRemark is true only while registerRequests runs and is reset right after, so anything
		// reading it later sees false.
		parent.outer.hasRemark=true;
		parent.outer.registerRequests();
		parent.outer.hasRemark=false;//恢复原位  供下次调用。
		parent.outer.headerLayout.setVisibility(View.GONE);
	}
}
