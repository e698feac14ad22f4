/*
 * Rebuilds the teacher list in place on a pull-down and then ends the pull animation.
 */
package com.talrorel.activity;

import com.talrorel.view.pull.RefleshListView;

/**
 * A pull on the teachers fills the list again.
 */
class TeacherRefreshListener implements RefleshListView.OnRefreshListener {
	final ChooseTeacherActivity activity;

	TeacherRefreshListener(ChooseTeacherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		// Emptied before loadData so none of the old rows stay behind.
		activity.teachers.clear();
		activity.loadData();
		activity.adapter.notifyDataSetChanged();
		activity.listView.onRefreshComplete();
	}
}
