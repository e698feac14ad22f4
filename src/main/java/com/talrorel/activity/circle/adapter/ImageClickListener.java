/*
 * Opens ImageRotateActivity for one grid image. The tapped position's path from the adapter goes
 * into the "url" extra, and AppManager starts the activity with request code 301.
 */
package com.talrorel.activity.circle.adapter;

import android.content.Intent;
import android.view.View;

import com.talrorel.activity.common.ImageRotateActivity;
import com.talrorel.application.AppManager;

class ImageClickListener implements View.OnClickListener {
    final ImageGridAdapter adapter;
    final int position;

    ImageClickListener(ImageGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, ImageRotateActivity.class);
        // position was captured at bind time and indexes adapter.paths, so it must still be valid
        // when the tap arrives.
        intent.putExtra("url", adapter.paths.get(position));
        AppManager.getInstance().startActivityForResultDefault(
                adapter.activity, intent, 301);
    }
}
