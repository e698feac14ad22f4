/*
 * Opens the post detail screen for the tapped topic's circle post id. The activity comes from the
 * adapter's outer reference, and null and false are passed for the remaining arguments.
 */
package com.talrorel.activity.my;

import android.view.View;

import com.talrorel.activity.circle.posts.PostDetailActivity;
import com.talrorel.entity.GroupTopic;

class MorePublishPostClickListener implements View.OnClickListener {
    final MorePublishActivity.PublishAdapter holder;
    final GroupTopic topic;

    MorePublishPostClickListener(MorePublishActivity.PublishAdapter holder, GroupTopic topic) {
        this.holder = holder;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        PostDetailActivity.start(holder.outer.activity, topic.getCirclePostId(), null, false);
    }
}
