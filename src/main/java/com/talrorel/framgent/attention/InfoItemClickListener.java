/*
 * When an Information row is tapped, it logs the click and records a "discover_news" analytics
 * event with the adapter's context. It then opens a screen by relate type: -1 and 0 open the news
 * detail for the column id, column type and item id, and 1 opens the column section. Any other
 * value opens nothing.
 */
package com.talrorel.framgent.attention;

import android.view.View;

import com.talrorel.entity.discovery.Information;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.LogUtils;
import com.talrorel.utils.UIHelper;

class InfoItemClickListener implements View.OnClickListener{

	final InfoAdapter adapter;
	final Information information;

	 InfoItemClickListener(InfoAdapter infofragmentadapter,Information information){
		this.adapter = infofragmentadapter;
		this.information = information;
	}
	
	
	@Override
	public void onClick(View v) {
		LogUtils.logInfo("InfoFragmentAdapter", "click  item ");
		AnalyticsUtils.trackEvent(adapter.context, "discover_news");
		switch(information.getRelateType()){
		case -1:
			UIHelper.openNewsDetail(adapter.context,information.getNewsColumnId(),information.getColumnType(), information.getId()); 
			break; 
		case 0:
			UIHelper.openNewsDetail(adapter.context,information.getNewsColumnId(),information.getColumnType(), information.getId()); 
			break; 
		case 1:
			UIHelper.openNewsSection(adapter.context,information.getNewsColumnId(),information.getColumnType()); 
			break; 
		};
	}

}
