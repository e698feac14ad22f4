/*
 * Handles a tap on one circle row: it records an analytics event labelled with the circle's name,
 * then opens that circle's post list from the fragment's activity.
 */
package com.talrorel.framgent;

import android.view.View;

import com.talrorel.activity.circle.posts.PostListActivity;
import com.talrorel.entity.circle.Circle;
import com.talrorel.utils.AnalyticsUtils;

class CircleItemClickListener implements View.OnClickListener{
    final CircleFramgent.CircleAdapter parent;
    final Circle circle;

    CircleItemClickListener(CircleFramgent.CircleAdapter parent, Circle circle) {
        this.parent = parent;
        this.circle = circle;
    }

    @Override
    public void onClick(View view) {
        AnalyticsUtils.trackEventWithLabel(parent.framgent.activity, "quanzi_circlelist_click", circle.getCircleName());
        PostListActivity.startPostList(parent.framgent.activity, circle.getCircleId(), false);
    }
}
