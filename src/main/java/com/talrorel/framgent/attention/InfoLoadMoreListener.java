/*
 * When the list asks for more, it clears the fragment's firstPage flag and only then calls
 * loadData, so that load runs with the flag false.
 */
package com.talrorel.framgent.attention;

import com.talrorel.view.pull.RefleshListView;

class InfoLoadMoreListener implements RefleshListView.OnLoadMoreListener{
	 final  InfoFragment fragment ;

	 InfoLoadMoreListener(InfoFragment infofragment){
		this.fragment=infofragment;
	}
	
	@Override
	public void onLoadMore() {
		fragment.firstPage = false;
		fragment.loadData();
	}

}
