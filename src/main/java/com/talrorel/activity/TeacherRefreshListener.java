package com.talrorel.activity;

import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;

import com.talrorel.R;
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
		activity.teachers.clear();
		activity.loadData();
		RefleshListView list = (RefleshListView) activity.findViewById(R.id.teacher_list);
		((BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
		list.onRefreshComplete();
	}
}
