/*
 * Tap handler that uses AskersTextHelper to fill the also-askers text view with every asker, then
 * hides the tapped view so it is no longer shown.
 */
package com.talrorel.activity;

import android.view.View;
import android.widget.TextView;

import com.talrorel.R;
import com.talrorel.entity.User;
import com.talrorel.view.AskersTextHelper;

import java.util.List;

/**
 * The image beside the first askers' names shows them all.
 */
class AskersClickListener implements View.OnClickListener {
	final QuestionDetailActivity activity;
	final List<User> askers;

	AskersClickListener(QuestionDetailActivity activity, List<User> askers) {
		this.activity = activity;
		this.askers = askers;
	}

	@Override
	public void onClick(View v) {
		new AskersTextHelper(activity, (TextView) activity.findViewById(R.id.txtAlsoAskers), askers);
		v.setVisibility(View.GONE);
	}
}
