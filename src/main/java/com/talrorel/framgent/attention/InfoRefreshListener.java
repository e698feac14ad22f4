package com.talrorel.framgent.attention;

import com.talrorel.view.pull.RefleshListView;

/**
 * Pull-to-refresh: restarts paging from offset 0 before reloading.
 */
class InfoRefreshListener implements RefleshListView.OnRefreshListener{
	
	final InfoFragment   fragment ;
   
	 InfoRefreshListener(InfoFragment infofragment){
		this.fragment = infofragment;
	}
	@Override
	public void onRefresh() {
		fragment.firstPage = true;
  		fragment.page = 0;
  		// Count is taken from the current list size at refresh time, before any reload, when the list is not empty.
  		if (!fragment.infos.isEmpty()) {
  			fragment.pageSize8 = fragment.infos.size();
  		}
  		fragment.loadData();
	}

}
