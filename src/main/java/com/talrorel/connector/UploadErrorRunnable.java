/*
 * Runs on the UI thread to report a failed upload: if the id is still pending it is removed, and
 * the primary listener and then each listed listener get onUploadError. Secondary and extra
 * listeners are not called for uploads, and the log line is written whether or not the id was
 * pending.
 */
package com.talrorel.connector;

import com.talrorel.utils.LogUtils;

class UploadErrorRunnable implements Runnable {
	final RequestManager manager;
	final long uploadId;
	final String result;
	
	UploadErrorRunnable(RequestManager manager, long uploadId, String result) {
		this.manager = manager;
		this.uploadId = uploadId;
		this.result = result;
	}

	@Override
	public void run() {
		if (manager.pendingUploads.containsKey(uploadId)) {
			manager.pendingUploads.remove(uploadId);

			if (manager.primaryListener != null) {
				manager.primaryListener.onUploadError(uploadId, result);
			}
			for (int i=0; i<manager.listeners.size(); i++) {
				manager.listeners.get(i).onUploadError(uploadId, result);
			}
		}
		LogUtils.logError(manager.tag, "onUploadFileError:" + uploadId + result);
	}
}
