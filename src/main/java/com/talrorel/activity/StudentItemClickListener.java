package com.talrorel.activity;

import android.view.View;
import android.widget.AdapterView;

import com.talrorel.activity.userinfo.UserInfoActivity;
import com.talrorel.entity.Student;
import com.talrorel.entity.User;

/**
 * A student opens the profile of the mother, or of the father when the mother is not there.
 */
class StudentItemClickListener implements AdapterView.OnItemClickListener {
	private final ContactsUsersActivity activity;

	StudentItemClickListener(ContactsUsersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows that are not students, such as headers, are ignored.
		Object item = parent.getItemAtPosition(position);
		if (item instanceof Student) {
			User parentUser = ((Student) item).getMother() != null ? ((Student) item).getMother() : ((Student) item).getFather();
			// When a student has neither parent, the tap does nothing.
			if (parentUser != null) {
				UserInfoActivity.startWithUid(activity, parentUser.getuId());
			}
		}
	}
}
