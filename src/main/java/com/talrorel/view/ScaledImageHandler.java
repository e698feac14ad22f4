/*
 * Turns messages into ScaledImageView callbacks. what 0 sets its state to 1 and fires the
 * long-press listener, and what 1 fires the click listener. Null listeners and other values are
 * ignored.
 */
package com.talrorel.view;

import android.os.Handler;
import android.os.Message;

class ScaledImageHandler extends Handler {
	final ScaledImageView view;

	ScaledImageHandler(ScaledImageView imageView) {
		this.view = imageView;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			view.state = 1;
			if (view.longPressListener != null) {
				view.longPressListener.onLongPress(this.view);
			}
			break;
		case 1:
			if (view.clickListener != null) {
				view.clickListener.onClick(this.view);
			}
			break;
		}
	}
}
