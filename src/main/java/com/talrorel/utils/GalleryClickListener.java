/*
 * Records a content_gallery_click analytics event, then opens the image viewer on the URL that
 * UIHelper.getImageUrl builds from the captured image's stored URL.
 */
package com.talrorel.utils;

import android.app.Activity;
import android.view.View;

import com.talrorel.activity.common.ImageLookActivity;
import com.talrorel.entity.Image;

final class GalleryClickListener implements View.OnClickListener {
        final Activity activity;
        final Image image;
        GalleryClickListener(Activity activity, Image image) {
            this.activity = activity;
            this.image = image;
        }
        @Override
        public void onClick(View v) {
            AnalyticsUtils.trackEvent(activity, "content_gallery_click");
            ImageLookActivity.start(activity, UIHelper.getImageUrl(image.getUrl()));
        }
    }
