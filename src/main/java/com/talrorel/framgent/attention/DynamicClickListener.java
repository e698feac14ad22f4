/*
 * Row click handler that records the adapter's analytics event and then opens a web page for the
 * clicked dynamic's getUsrTtl value.
 */
package com.talrorel.framgent.attention;

import android.content.Context;
import android.view.View;

import com.talrorel.activity.common.BaseActivity;
import com.talrorel.activity.common.WebActivity;
import com.talrorel.entity.DiscoveryDynamics;
import com.talrorel.utils.AnalyticsUtils;

class DynamicClickListener implements View.OnClickListener
{
    final AttentionAdapter2 adapter;

    final DiscoveryDynamics dynamics;

    DynamicClickListener(AttentionAdapter2 adapter,DiscoveryDynamics dynamics)
    {
        this.adapter = adapter;
        this.dynamics = dynamics;
    }
    
    @Override
    public void onClick(View view)
    {
    	AnalyticsUtils.trackEvent(adapter.context, adapter.eventId);
		// The adapter's context must be a BaseActivity, or this cast throws ClassCastException
		// before the page opens.
		WebActivity.startWebActivity((Context) (BaseActivity)adapter.context, dynamics.getUsrTtl());
       
    }
}
