package com.talrorel.activity;

import com.talrorel.utils.UIHelper;

/**
 * A dialog's confirm button, told as an operation that was not cancelled (the class page's delete
 * question).
 */
abstract class OperateListener implements UIHelper.ConfirmCallback {

	abstract void callBack(boolean isCancel);

	@Override
	public void onConfirm() {
		// A confirm is always reported as not cancelled. This class never passes true.
		callBack(false);
	}
}
