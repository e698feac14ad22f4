/*
 * Handles a tap on a picture in the circle screen's focus carousel: after an analytics event, the
 * picture's type picks the destination, and getIdOrUrl is passed as a circle id, a post id or a
 * web address.
 */
package com.talrorel.framgent;

import android.content.Context;

import com.talrorel.activity.circle.posts.PostDetailActivity;
import com.talrorel.activity.circle.posts.PostListActivity;
import com.talrorel.activity.common.WebActivity;
import com.talrorel.entity.FocusPic;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.view.flashview.listener.OnFlashPicClickListener;

class FocusPicClickListener implements OnFlashPicClickListener {

    final CircleFramgent framgent;

    FocusPicClickListener(CircleFramgent framgent) {
        this.framgent = framgent;
    }

    @Override
    public void onItemClick(int pos) {
        AnalyticsUtils.trackEvent(framgent.activity, "quanzi_focus_click");
        // A position past the end of focusPics, for example 3 with two pictures, is ignored once
        // the event is tracked; any type other than 0, 1 or 2 also leads nowhere.
        if (framgent.focusPics.size() > pos) {
            FocusPic pic = framgent.focusPics.get(pos);
            if (pic != null) {
                if (pic.getType() == 0) {//圈子
                    PostListActivity.startPostList(framgent.activity, pic.getIdOrUrl(), false);
                } else if (pic.getType() == 1) {//帖子
                    PostDetailActivity.startFromXxt(framgent.activity, pic.getIdOrUrl(), null, false);
                } else if (pic.getType() == 2) {//网页
                    WebActivity.startWebActivity((Context) framgent.activity, pic.getIdOrUrl());
                }
            }
        }
    }
}
