/*
 * When an upgrade dialog on the main screen is dismissed, it asks the shared dialog queue to show
 * its next dialog, so queued dialogs follow one after another.
 */
package com.talrorel.activity.main;

import android.content.DialogInterface;

import com.talrorel.utils.DialogQueue;

class MainUpgradeDismissListener implements DialogInterface.OnDismissListener {

	final MainFramgentActivity activity;

	MainUpgradeDismissListener(MainFramgentActivity activity) {
        this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
        DialogQueue.getInstance().showNextDialog();
	}
	
}
