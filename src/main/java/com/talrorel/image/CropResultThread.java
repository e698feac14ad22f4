/*
 * Runs the activity's crop off the UI thread and reports the outcome through the activity's
 * handler. Success sends message 241 carrying a result Intent, and failure sends 240 with no
 * payload.
 */
package com.talrorel.image;

import android.content.Intent;
import android.os.Message;

class CropResultThread extends Thread {

	final PhotoCropActivity activity;
	
	CropResultThread(PhotoCropActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if(activity.cropImage()) {
			Intent intent = new Intent();
			intent.putExtra("outputPath", activity.outputPath);
			intent.putExtra("originalPath", activity.keepOriginal ? activity.originalPath : null);
			Message msg = new Message();
			msg.what = 241;
			msg.obj = intent;
			activity.handler.sendMessage(msg);
		}else {
			Message msg = new Message();
			msg.what = 240;
			activity.handler.sendMessage(msg);
		}
	}
}
