/*
 * Applies the result of a PhotoLoadTask scan to PhotoListActivity. It first removes the loading
 * view; then message 1 reports no SD card, 2 reports no images, and 3 hands the filled folders
 * list to the folder adapter.
 */
package com.talrorel.activity.common;

import android.os.Handler;
import android.os.Message;

import com.talrorel.school.add.R;
import com.talrorel.utils.UIHelper;

class PhotoListHandler extends Handler {
	final PhotoListActivity photoListActivity;

	PhotoListHandler(PhotoListActivity photoListActivity) {
		super();
		this.photoListActivity = photoListActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		UIHelper.removeLoadingView(photoListActivity,
				photoListActivity.findViewById(R.id.lay_photo_list), photoListActivity.listView);
		switch (msg.what) {
		case 1:

			photoListActivity.showMessage("无SD卡,获取本地图片失败");
			break;
		case 2:

			photoListActivity.showMessage("暂无本地图片 ");
			break;
		case 3:

			photoListActivity.folderAdapter.setAlbums(photoListActivity.folders);
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}

}
