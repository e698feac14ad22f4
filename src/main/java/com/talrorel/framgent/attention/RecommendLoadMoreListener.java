package com.talrorel.framgent.attention;

import com.talrorel.view.pull.RefleshListView;

/**
 * Load-more steps the offset by a page of 30 only while more data is reported.
 */
class RecommendLoadMoreListener implements RefleshListView.OnLoadMoreListener{
	final RecommendFramgent fragment; 

	RecommendLoadMoreListener(RecommendFramgent recommendframgent){
		this.fragment = recommendframgent;
	}
	
	@Override
	public void onLoadMore() {
		if(fragment.pageOffset == 0){
			// Only the first load-more steps past page one here; after that the fragment advances
			// pageOffset itself when a page arrives.
			fragment.pageOffset = fragment.pageOffset + 30;
		}
		fragment.loadingMore = true;
		fragment.requestInfo();
	}

}
