/*
 * Load-more callback for the reply list of PostDetailActivity. It clears isFirstPage before
 * calling registerRequests, so the requests run with the flag false, then logs
 * "content_replylist_more".
 */
package com.talrorel.activity.circle.posts;

import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.view.pull.RefleshListView;

class PostDetailLoadMoreListener implements RefleshListView.OnLoadMoreListener {
    final PostDetailActivity activity;
    PostDetailLoadMoreListener(PostDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.isFirstPage = false;
        activity.registerRequests();
        AnalyticsUtils.trackEvent(activity.activity, "content_replylist_more");
    }
}
