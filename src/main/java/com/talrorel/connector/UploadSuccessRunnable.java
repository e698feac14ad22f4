/*
 * Runs on the UI thread to report a finished upload: if the id is still pending it is removed, and
 * the primary listener and then each listed listener get onUploadSuccess. Secondary and extra
 * listeners are not called. After that, whether or not the id was pending, the reply is parsed as
 * ResponseExpPoint and its added points are shown in a toast using the manager's current context.
 */
package com.talrorel.connector;

import com.google.gson.Gson;
import com.talrorel.entity.respose.ResponseExpPoint;
import com.talrorel.utils.LogUtils;
import com.talrorel.utils.UIHelper;

class UploadSuccessRunnable implements Runnable {
	final RequestManager manager;
	final long uploadId;
	final String result;
	
	UploadSuccessRunnable(RequestManager manager, long uploadId, String result) {
		this.manager = manager;
		this.uploadId = uploadId;
		this.result = result;
	}

	@Override
	public void run() {
		if (manager.pendingUploads.containsKey(uploadId)) {
			manager.pendingUploads.remove(uploadId);

			if (manager.primaryListener != null) {
				manager.primaryListener.onUploadSuccess(uploadId, result);
			}
			for (int i=0; i<manager.listeners.size(); i++) {
				manager.listeners.get(i).onUploadSuccess(uploadId, result);
			}
		}
		LogUtils.logDebug(manager.tag, "onUploadFileFinish:" + uploadId + result);

		//解析经验值，并显示toast
		Gson gson = new Gson();
		// Gson returns null for a null or empty reply, and then no toast is shown.
		ResponseExpPoint point=gson.fromJson(result, ResponseExpPoint.class);
		if(point!=null){
		    UIHelper.showCreditToast(manager.context, point.getAddPoint());
		}
	}
}
