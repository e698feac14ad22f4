/*
 * Full-screen viewer for one image, given by URL in the "url" extra, with back and save buttons.
 * The image is fetched with AQuery as a Bitmap through ImageLookBitmapCallback. Saving hands the
 * bitmap field and the URL to UIHelper, and onDestroy clears the PhotoView and recycles that
 * bitmap.
 */
package com.talrorel.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.talrorel.application.AppNavigator;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.photoview.PhotoView;

/**
 * 查看原图
 */
public class ImageLookActivity extends BaseActivity implements View.OnClickListener {

	public static void start(Activity activity, String imageUrl) {
		Intent i = new Intent();
		i.putExtra("url", imageUrl);
		i.setClass(activity, ImageLookActivity.class);
		AppNavigator.getInstance().start(activity, i);
	}

	@Override
	public String getPageName() {
		return ImageLookActivity.class.getSimpleName();
	}

	public PhotoView photoView;
	public Bitmap bitmap;
	public TextView saveButton;
	public TextView backButton;

	protected void registerNetworkListener() {

		photoView = (PhotoView) findViewById(R.id.photoView);
		saveButton = (TextView) findViewById(R.id.saveImageButton);
		saveButton.setOnClickListener(this);
		backButton = (TextView) findViewById(R.id.backButton);
		backButton.setOnClickListener(this);
		Intent intent = getIntent();
		if (intent.hasExtra("url")) {
			imageUrl = intent.getStringExtra("url");
			// Fetches only while no bitmap is held.
			if (bitmap == null) {
				new AQuery(activity).ajax(imageUrl, Bitmap.class, new ImageLookBitmapCallback(this));
			}
		}
	}

	private String imageUrl;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.backButton:
			finish();
			break;
		case R.id.saveImageButton:

			// bitmap is passed as it is, and stays null until something assigns it.
			UIHelper.saveImage(activity, bitmap, imageUrl);

			break;

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_look);
		registerNetworkListener();
	}

	@Override
	protected void onDestroy() {
		// The drawable is detached first, so the view no longer refers to the bitmap once it is
		// recycled below.
		photoView.setImageDrawable(null);
		super.onDestroy();
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}
}
