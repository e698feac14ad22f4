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
		if(fragment.hasMore){
			// When hasMore is false the offset stays put, so loadMore asks again for the same
			// page.
			fragment.offset = fragment.offset + 30;
		}
		fragment.isLoadMore = true;
		fragment.loadMore();
	}

}
