/*
 * Click handler that logs a "theme_expert_click" analytics event and opens the user info screen
 * for the expert id it was built with, using the activity field of PostListActivity as the
 * context.
 */
package com.talrorel.activity.circle.posts;

import android.view.View;

import com.talrorel.activity.userinfo.UserInfoActivity;
import com.talrorel.utils.AnalyticsUtils;

class ExpertClickListener implements View.OnClickListener {
    final PostListActivity activity;
    final String expertId;
    ExpertClickListener(PostListActivity activity,String expertId){
        this.activity = activity;
        this.expertId = expertId;
    }

    @Override
    public void onClick(View view) {
        AnalyticsUtils.trackEvent(activity.activity,"theme_expert_click");
        UserInfoActivity.startWithUid(activity.activity, expertId);
    }
}
