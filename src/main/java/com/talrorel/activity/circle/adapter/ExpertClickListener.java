/*
 * Handles a tap on an expert's head image. It logs an analytics event through the adapter's
 * context, then opens the user-info screen for the CircleOwner found at the list index stored in
 * the clicked view's tag.
 */
package com.talrorel.activity.circle.adapter;

import android.app.Activity;
import android.view.View;

import com.talrorel.activity.userinfo.UserInfoActivity;
import com.talrorel.entity.circle.CircleOwner;
import com.talrorel.utils.AnalyticsUtils;

import java.util.List;

class ExpertClickListener implements android.view.View.OnClickListener {

    final PostDetailExperts_pagerAdapter adapter;
    final List experts;

    @Override
    public void onClick(View v) {
        AnalyticsUtils.trackEvent(adapter.context, "content_experthead");
        // The view's tag must hold an Integer index into experts, and adapter.context must be an
        // Activity. Otherwise the casts throw ClassCastException.
        UserInfoActivity.startWithUid((Activity)adapter.context, ((CircleOwner)experts.get(((Integer)v.getTag()).intValue())).getuId());
    }

    ExpertClickListener(PostDetailExperts_pagerAdapter postdetailexperts_pageradapter, List list) {
        adapter = postdetailexperts_pageradapter;
        experts = list;
    }
}
