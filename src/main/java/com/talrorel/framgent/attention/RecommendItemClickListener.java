/*
 * Opens the tapped row through the fragment's openItem, passing the adapter's live item list and
 * the list position minus one, so position 1 opens item 0.
 */
package com.talrorel.framgent.attention;

import android.view.View;
import android.widget.AdapterView;

class RecommendItemClickListener implements AdapterView.OnItemClickListener{
	
	final RecommendFramgent fragment;
	
	 RecommendItemClickListener(RecommendFramgent recommendframgent){
		this.fragment= recommendframgent;
	}

	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		fragment.openItem(fragment.adapter.getItems(), position-1); 
	}

}
