/*
 * Confirm action for a dialog, which closes PublishPostActivity by calling its finish().
 */
package com.talrorel.activity.circle.posts;

import com.talrorel.utils.UIHelper;

class PublishFinishCallback implements UIHelper.ConfirmCallback {
    final PublishPostActivity activity;
    PublishFinishCallback(PublishPostActivity activity){
        this.activity =activity;
    }

    @Override
    public void onConfirm() {
        activity.finish();
    }
}
