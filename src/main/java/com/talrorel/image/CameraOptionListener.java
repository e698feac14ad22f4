/*
 * Handles the camera button of the image-source dialog: it closes the dialog, then starts the
 * capture intent for a result with request code 100.
 */
package com.talrorel.image;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class CameraOptionListener implements View.OnClickListener {

    final Dialog dialog;
    final Context context;

    /**
     * The context must be an Activity, because onClick casts it.
     */
    CameraOptionListener(Dialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        Intent i = PictureCaptureHandle.createCaptureIntent(context, false, true);
        ((Activity) context).startActivityForResult(i, 100);
    }
}
