package com.talrorel.activity;

import com.talrorel.entity.Student;
import com.talrorel.entity.User;

import java.util.List;

/**
 * Hands the people chosen in the picker's list to SelectContactsActivity: the chosen list, its user
 * and student ids, and the count its header shows.
 */
public class ContactSelectListener {
	private final SelectContactsActivity activity;

	ContactSelectListener(SelectContactsActivity activity) {
		this.activity = activity;
	}

	public void onChosen(List<Object> chosen) {
		// Rebuilt from scratch on each call, so the lists mirror the latest choice.
		activity.checkedMembers.clear();
		activity.checkedMembers.addAll(chosen);
		activity.checkedUserIds.clear();
		activity.checkedStudentIds.clear();
		for (Object person : chosen) {
			if (person instanceof User) {
				activity.checkedUserIds.add(((User) person).getuId());
			} else {
				activity.checkedStudentIds.add(((Student) person).getsId());
			}
		}
		// The count covers users and students together.
		activity.selectedCount = chosen.size();
		// The header may not exist yet; the count is kept in either case.
		if (activity.headerCountView != null) {
			activity.headerCountView.setText(String.valueOf(activity.selectedCount));
		}
	}
}
