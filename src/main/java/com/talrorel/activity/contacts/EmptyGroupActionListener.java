package com.talrorel.activity.contacts;

import com.talrorel.school.add.R;
import com.talrorel.utils.UIHelper;

/**
 * A tap on the hint of empty contacts invites people, as the invite button does.
 */
class EmptyGroupActionListener implements UIHelper.RetryCallback {
	private final Activity_Contacts activity;

	EmptyGroupActionListener(Activity_Contacts activity) {
		this.activity = activity;
	}

	@Override
	public void onRetry() {
		// This passes the empty-hint view into the activity's click handler, so a tap on the hint
		// follows the same branch as a tap on that view.
		activity.onClick(activity.findViewById(R.id.refleshlistview_layout_empty));
	}
}
