/*
 * On each tab click in the find screen's tab strip, logs the tab position under the fragment's
 * request tag and records a discover_subject analytics event.
 */
package com.talrorel.framgent;

import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.LogUtils;
import com.talrorel.view.smarttablayout.SmartTabLayout;

class FindTabClickListener implements SmartTabLayout.OnTabClickListener {
    final FindFramgent framgent;

    FindTabClickListener(FindFramgent framgent) {
        this.framgent = framgent;
    }

    @Override
    public void onTabClicked(int position) {
        LogUtils.logInfo(framgent.getRequestTag(), "clicked the viewPageTab view position :" + position);
        AnalyticsUtils.trackEvent(framgent.activity, "discover_subject");
    }
}
