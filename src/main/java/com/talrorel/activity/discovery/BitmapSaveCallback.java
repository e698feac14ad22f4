/*
 * AndroidQuery callback for the image pager's download action: once a bitmap fetch completes, it
 * writes the bitmap to a file named from its URL.
 */
package com.talrorel.activity.discovery;

import android.graphics.Bitmap;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.talrorel.utils.UIHelper;

class BitmapSaveCallback extends AjaxCallback<Bitmap> {

	final ViewPagerActivity activity;

	BitmapSaveCallback(ViewPagerActivity viewPagerActivity) {
		activity = viewPagerActivity;
	}

	@Override
	public void callback(String url, Bitmap object, AjaxStatus status) {
		super.callback(url, object, status);
		// Nothing is saved when no bitmap arrives.
		if (object != null) {
			UIHelper.saveBitmapToFile(activity.activity,
					object, url);
		}
	}
}
