/*
 * Receives the bitmap loaded for ImageLookActivity after the base callback has run. A non-null
 * bitmap hides the pic_text label, is stored on the activity and is shown in its photo view. A
 * null bitmap instead shows the label with a load-failure message.
 */
package com.talrorel.activity.common;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.talrorel.school.add.R;

class ImageLookLoadCallback extends AjaxCallback<Bitmap> {
	final ImageLookActivity imageLookActivity;

	ImageLookLoadCallback(ImageLookActivity imageLookActivity) {
		super();
		this.imageLookActivity = imageLookActivity;
	}

	@Override
	public void callback(String url, Bitmap bm, AjaxStatus status) {
		super.callback(url, bm, status);
		if (bm != null) {
			imageLookActivity.findViewById(R.id.pic_text).setVisibility(View.GONE);
			imageLookActivity.bitmap = bm;
			if (imageLookActivity.bitmap != null) {
				imageLookActivity.photoView.setImageBitmap(imageLookActivity.bitmap);
			}
		} else {
			imageLookActivity.findViewById(R.id.pic_text).setVisibility(View.VISIBLE);
			((TextView) imageLookActivity.findViewById(R.id.pic_text)).setText("图片加载失败");
		}
	}
}
