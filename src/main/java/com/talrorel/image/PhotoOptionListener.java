/*
 * Handles the gallery button of the image-source dialog: it closes the dialog, then starts the
 * pick intent with request code 200, which is distinct from the camera's 100.
 */
package com.talrorel.image;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class PhotoOptionListener implements View.OnClickListener {

    final Dialog dialog;
    final Context context;

    PhotoOptionListener(Dialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        Intent i = PictureCaptureHandle.createPickIntent(context, false, true);
        ((Activity) context).startActivityForResult(i, 200);
    }
}
