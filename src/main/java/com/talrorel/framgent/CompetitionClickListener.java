package com.talrorel.framgent;

import android.view.View;

import com.talrorel.activity.im.ActiviesListActivity;
import com.talrorel.school.add.R;

/**
 * The competition row: the red dot goes, and the activity list opens.
 */
class CompetitionClickListener implements View.OnClickListener {
    private final FamilyFramgent fragment;

    CompetitionClickListener(FamilyFramgent fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The dot is hidden before the list opens, so it stays gone on return.
        fragment.rootView.findViewById(R.id.tv_unread_circle_competition).setVisibility(View.GONE);
        ActiviesListActivity.start(fragment.context, null);
    }
}
