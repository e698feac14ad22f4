/*
 * Opens the full-size view of a received image: on click it passes the message's remote URI, as a
 * string, to ImageLookActivity, using the holder's item view context, which must be a
 * BaseActivity.
 */
package com.talrorel.activity.im.adapter.holder;

import android.view.View;

import com.talrorel.activity.common.BaseActivity;
import com.talrorel.activity.common.ImageLookActivity;

import io.rong.message.ImageMessage;

class ReceiveImageClickListener implements View.OnClickListener {

    final ReceiveImageHolder holder;

    final ImageMessage message;

    ReceiveImageClickListener(ReceiveImageHolder holder, ImageMessage message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // Without a remote URI the click does nothing, and no thumbnail URI is tried.
        if (message.getRemoteUri() != null) {
            ImageLookActivity.start((BaseActivity) holder.itemView.getContext(), message.getRemoteUri().toString());
        }
    }

}
