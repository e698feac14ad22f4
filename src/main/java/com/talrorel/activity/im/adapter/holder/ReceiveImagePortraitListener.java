/*
 * Opens the user info screen for the sender shown on a received-image row. It reads the holder's
 * user when clicked, so it follows whatever the holder last bound.
 */
package com.talrorel.activity.im.adapter.holder;

import android.view.View;

import com.talrorel.activity.common.BaseActivity;
import com.talrorel.activity.userinfo.UserInfoActivity;

class ReceiveImagePortraitListener implements View.OnClickListener {

    final ReceiveImageHolder holder;

    ReceiveImagePortraitListener(ReceiveImageHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        UserInfoActivity.startWithUid((BaseActivity) holder.itemView.getContext(), holder.user.getuId());
    }

}
