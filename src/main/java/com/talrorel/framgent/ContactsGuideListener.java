package com.talrorel.framgent;

import com.talrorel.school.add.R;
import com.talrorel.utils.UIHelper;

/**
 * A tap on the hint of empty contacts invites people, as the invite button does.
 */
class ContactsGuideListener implements UIHelper.RetryCallback {
	private final ContactsFramgent fragment;

	ContactsGuideListener(ContactsFramgent fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRetry() {
		// Goes through the invite click path; getView() must be non-null, so this works only while
		// the view exists.
		fragment.onClick(fragment.getView().findViewById(R.id.no_friend));
	}
}
