/*
 * Moves the guide pager one page forward for each message it receives, wrapping back to page 0
 * after page 2.
 */
package com.talrorel.activity.main;

import android.os.Handler;
import android.os.Message;

class GuideCarouselHandler extends Handler {

    final GuideActivity activity;

    GuideCarouselHandler(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Pages 0 and 1 step to the next page; on page 2 the pager jumps to 0, and currentPage is
        // not changed in this branch.
        if (activity.currentPage < 2) {
            ++activity.currentPage;
            activity.pager.setCurrentItem(activity.currentPage);
        } else {
            activity.pager.setCurrentItem(0);
        }
        super.handleMessage(msg);
    }
	
}
