/*
 * Key listener on the optional-upgrade dialog raised by the guide's upgrade check; it consumes the
 * first Back press so the dialog stays open.
 */
package com.talrorel.activity.main;

import android.content.DialogInterface;
import android.view.KeyEvent;

class UpgradeBackKeyListener implements DialogInterface.OnKeyListener {

	final UpgradeCheckCallback outer;

	UpgradeBackKeyListener(UpgradeCheckCallback upgradeCheckCallback) {
		this.outer = upgradeCheckCallback;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Held-key repeats and any other key return false and pass through.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return true;
		}
		return false;
	}
	
}
