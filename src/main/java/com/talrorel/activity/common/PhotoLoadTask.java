/*
 * Scans the device for image folders and reports through the activity's handler. A null folder
 * list sends 1 and an empty one sends 2; otherwise the activity's folders list is replaced before
 * 3 is sent, so the handler reads the new contents.
 */
package com.talrorel.activity.common;

import com.talrorel.image.ImageFinder;

import java.util.List;

class PhotoLoadTask implements Runnable {
	final PhotoListActivity photoListActivity;

	PhotoLoadTask(PhotoListActivity photoListActivity) {
		this.photoListActivity = photoListActivity;
	}

	@Override
	public void run() {
		ImageFinder find = new ImageFinder(photoListActivity);
		List dirs = find.getFolders(find
				.getFolderPaths());
		if (dirs == null) {
			photoListActivity.handler.sendEmptyMessage(1);
		} else if (dirs != null && dirs.size() == 0) {
			photoListActivity.handler.sendEmptyMessage(2);
		} else {
			photoListActivity.folders.clear();
			photoListActivity.folders.addAll(dirs);
			photoListActivity.handler.sendEmptyMessage(3);
		}
	}
}
