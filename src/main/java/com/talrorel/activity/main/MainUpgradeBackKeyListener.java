/*
 * Key listener for the main screen's upgrade dialog: it consumes the initial Back press so Back
 * does not close the dialog.
 */
package com.talrorel.activity.main;

import android.content.DialogInterface;
import android.view.KeyEvent;

class MainUpgradeBackKeyListener implements DialogInterface.OnKeyListener {

	final MainFramgentActivity activity;

	MainUpgradeBackKeyListener(MainFramgentActivity activity) {
        this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only the first press counts; repeats and other keys return false.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return true;
		}
		return false;
	}
	
}
