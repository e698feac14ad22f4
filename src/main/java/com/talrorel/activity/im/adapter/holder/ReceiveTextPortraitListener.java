/*
 * Opens the user info screen for the sender of a received-text row. It reads the holder's user at
 * click time rather than at creation, so a rebind changes the target.
 */
package com.talrorel.activity.im.adapter.holder;

import android.view.View;

import com.talrorel.activity.common.BaseActivity;
import com.talrorel.activity.userinfo.UserInfoActivity;

class ReceiveTextPortraitListener implements View.OnClickListener {

    final ReceiveTextHolder holder;

    ReceiveTextPortraitListener(ReceiveTextHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        UserInfoActivity.startWithUid((BaseActivity) holder.itemView.getContext(), holder.user.getuId());
    }

}
