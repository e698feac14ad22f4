package com.talrorel.image;

import android.view.MotionEvent;
import android.view.View;

/**
 * Blocks touches on the crop view while it is attached.
 */
class CropTouchListener implements View.OnTouchListener {

	final PhotoCropActivity activity;
	
	CropTouchListener(PhotoCropActivity activity) {
		this.activity = activity;
	}
	
	// Consumes every touch event without acting on it
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
