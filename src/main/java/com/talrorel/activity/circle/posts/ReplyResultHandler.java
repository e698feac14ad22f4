/*
 * Turns messages for PublishPostReplyActivity into UI changes. Message 0 ends a successful reply,
 * 1 reports that the post can't be replied to, and 128 and 256 show and hide emojiLayout.
 */
package com.talrorel.activity.circle.posts;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talrorel.utils.ToastUtils;
import com.talrorel.utils.UIHelper;

class ReplyResultHandler extends Handler {
    final PublishPostReplyActivity activity;
    ReplyResultHandler(PublishPostReplyActivity activity){
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // The result intent carries replyIndex as "reply_index" and true under
                // "replySeccess", so the screen that started this one with request code 1023 gets
                // them in onActivityResult.
                Intent intent = new Intent();
                intent.putExtra("reply_index", activity.replyIndex);
                intent.putExtra("replySeccess", true);
                activity.setResult(Activity.RESULT_OK, intent);
                ToastUtils.showToast(activity.activity, "回复成功");
                UIHelper.showCreditToast(activity.activity, activity.addPoint);
                UIHelper.dismissLoading();
                activity.finish();
                break;
            // Failure only dismisses the loading dialog and shows a toast. The screen stays open
            // with its text kept, so the user can send again.
            case 1:
                UIHelper.dismissLoading();
                ToastUtils.showToast(activity.activity, "帖子暂时无法回复");
                break;
            case 128:
                activity.emojiLayout.setVisibility(View.VISIBLE);
                break;
            case 256:
                activity.emojiLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }
}
