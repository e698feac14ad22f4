/*
 * On pull-to-refresh, it clears the fragment's loadingMore flag, which load-more sets, before
 * reloading through loadData; pageOffset is left unchanged.
 */
package com.talrorel.framgent.attention;

import com.talrorel.view.pull.RefleshListView;

class RecommendRefreshListener implements RefleshListView.OnRefreshListener{
	
	final RecommendFramgent fragment; 
	
	 RecommendRefreshListener(RecommendFramgent recommendframgent){
		this.fragment = recommendframgent;
	}

	@Override
	public void onRefresh() {
		fragment.loadingMore=false;
		fragment.loadData();
	}

}
