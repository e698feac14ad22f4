/*
 * Opens the post that a tapped reply belongs to, passing the reply's index as text.
 */
package com.talrorel.activity.my;

import android.view.View;

import com.talrorel.activity.circle.posts.PostDetailActivity;
import com.talrorel.entity.circle.CirclePostReply;
import com.talrorel.utils.AnalyticsUtils;

class MorePublishReplyClickListener implements View.OnClickListener {
    final MorePublishActivity.PublishAdapter holder;
    final CirclePostReply reply;

    MorePublishReplyClickListener(MorePublishActivity.PublishAdapter holder, CirclePostReply reply) {
        this.holder = holder;
        this.reply = reply;
    }

    @Override
    public void onClick(View v) {
        // The analytics event is recorded before navigation and uses the statistic label held by
        // the outer publish screen.
        AnalyticsUtils.trackEvent(this.holder.outer.activity, this.holder.outer.statisticLabel);
        PostDetailActivity.startWithCircleRemark(this.holder.outer.activity, this.reply.getCirclePostId(), null, String.valueOf(this.reply.getIndex()));
    }
}
