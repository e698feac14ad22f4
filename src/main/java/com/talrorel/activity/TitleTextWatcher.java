/*
 * Keeps a live character count beside the answer field, written into the activity's counter view
 * after each edit.
 */
package com.talrorel.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Counts the answer's characters against its limit as it is typed ("n/200").
 */
class TitleTextWatcher implements TextWatcher {
	final QuestionAnswerActivity activity;

	TitleTextWatcher(QuestionAnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after every edit, deletions included; e.g. 37 characters with a maxLength of 200
		// shows "37/200".
		activity.counterView.setText(s.length() + "/" + activity.maxLength);
	}
}
