package com.talrorel.framgent;

import android.view.View;

import com.talrorel.activity.PushMeetingActivity;
import com.talrorel.utils.UIHelper;

/**
 * The start button of the empty class feed: a member of a verified class starts a new meeting
 * (its draft cleared first), as the meeting reminder does.
 */
class StartButtonClickListener implements View.OnClickListener {

	final SchoolFramgent framgent;

	StartButtonClickListener(SchoolFramgent framgent) {
		this.framgent = framgent;
	}

	@Override
	public void onClick(View v) {
		// Only verify status 1 may start a meeting. Any other status shows the toast and clears no
		// draft.
		if (UIHelper.getVerifyStatus() == 1) {
			framgent.clearPublishCache();
			PushMeetingActivity.start(framgent.activity, null);
		} else {
			framgent.showToast("您暂时没有审核通过的班级");
		}
	}
}
