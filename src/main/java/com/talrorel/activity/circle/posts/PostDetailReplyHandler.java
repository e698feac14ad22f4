/*
 * Applies the outcome of a reply submission, keyed by msg.what. Code 0 sets an OK result carrying
 * the reply index, shows the success and credit toasts, and reloads the post detail from the first
 * page. Code 1 shows a failure toast. Both codes close the loading indicator and the activity's
 * dialog, if one is set; any other code is ignored.
 */
package com.talrorel.activity.circle.posts;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talrorel.utils.ToastUtils;
import com.talrorel.utils.UIHelper;

class PostDetailReplyHandler extends Handler {
	final PostDetailActivity activity;
	PostDetailReplyHandler(PostDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0 :
				Intent intent = new Intent();
				intent.putExtra("reply_index", activity.replyIndex);
				intent.putExtra("replySeccess", true);
				activity.setResult(Activity.RESULT_OK, intent);
				ToastUtils.showToast(activity.activity, "回复成功");
				UIHelper.showCreditToast(activity.activity, activity.pendingIndex);
				activity.refreshListView.setRefleshHeadVisibility();
				// Both flags change before the reload is requested, so that request already sees
				// them set.
				activity.isReplySuccess = true;
				activity.isFirstPage = true;
				activity.requestPostDetail();
				// This second call sets the same result again, keeping the intent extras.
				activity.setResult(Activity.RESULT_OK, intent);
				UIHelper.dismissLoading();
				if (activity.dialog != null)
					activity.dialog.dismiss();
				break;

			case 1 :
				UIHelper.dismissLoading();
				ToastUtils.showToast(activity.activity, "帖子暂时无法回复");
				if (activity.dialog != null)
					activity.dialog.dismiss();
				break;

			default :
				break;
		}
	}

}
