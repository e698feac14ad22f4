/*
 * Turns the messages that PublishPostTask sends for PublishPostActivity into UI changes. Message 0
 * ends a successful publish, 1 dismisses the loading dialog and reports failure, and 128 and 256
 * show and hide emojiPanel.
 */
package com.talrorel.activity.circle.posts;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talrorel.utils.ToastUtils;
import com.talrorel.utils.UIHelper;

class PublishResultHandler extends Handler {
    final PublishPostActivity activity;
    PublishResultHandler(PublishPostActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Success sets RESULT_OK and shows a toast whose text depends on whether publishType
            // is 64. It then shows the credit toast for postDetail's points and calls shareToWeibo
            // before dismissing the loading dialog, so postDetail must already be set.
            case 0:
                activity.setResult(Activity.RESULT_OK);
                if(activity.publishType==64){
                    ToastUtils.showToast(activity.activity,"发表成功，大批专家正在赶来现场");
                }else{
                    ToastUtils.showToast(activity.activity, "发布成功");
                }
                UIHelper.showCreditToast(activity.activity, activity.postDetail.getAddPoint());
                activity.shareToWeibo(activity.postDetail);
                UIHelper.dismissLoading();
                // When the post type is 4, the post list for the circle is opened before this
                // screen closes.
                if(activity.postType==4) {
                    PostListActivity.startPostList(activity.activity, activity.circleId, false);
                    activity.finish();
                } else {
                    activity.finish();
                }
                break;
            case 1:
                UIHelper.dismissLoading();
                ToastUtils.showToast(activity.activity, "发布失败，请重新发布");
                break;
            case 128:
                activity.emojiPanel.setVisibility(View.VISIBLE);
                break;
            case 256:
                activity.emojiPanel.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }
}
