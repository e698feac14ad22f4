package com.talrorel.framgent;

import android.view.View;

import com.talrorel.activity.SchoolDetailActivity;
import com.talrorel.activity.my.AddChildActivity;
import com.talrorel.activity.my.ModifiUserInfoActivity;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.entity.User;
import com.talrorel.utils.UIHelper;

/**
 * Actions of the school feed's title bar and empty views: 0 the page of the user's school, 1 the
 * class verification again (a parent adds the child again, a teacher edits their profile), 2 the
 * publish menu.
 */
class ActionClickListener implements View.OnClickListener {

	final SchoolFramgent framgent;
	final int action;

	ActionClickListener(SchoolFramgent framgent, int action) {
		this.framgent = framgent;
		this.action = action;
	}

	@Override
	public void onClick(View v) {
		if (action == 0) {
			User user = UIHelper.getCurrentUser();
			// With no user or no school there is no page to open, so the tap does nothing.
			if (user != null && user.getSchool() != null) {
				SchoolDetailActivity.start(framgent.activity, user.getSchool());
			}
		} else if (action == 1) {
			// Role 0 adds the child again; every other role edits the profile.
			if (TalroRelApplication.AccountManager.getSettings().getRole() == 0) {
				AddChildActivity.launch(framgent.activity);
			} else {
				ModifiUserInfoActivity.start(framgent.activity);
			}
		} else {
			// Every action other than 0 and 1 lands here and passes the tapped view on.
			framgent.showMoreMenu(v);
		}
	}
}
