/*
 * Retry handler that calls the fragment's loadData again, leaving its page and firstPage state
 * untouched.
 */
package com.talrorel.framgent.attention;

import android.view.View;

class InfoRetryClickListener implements View.OnClickListener {
	
	final InfoFragment fragment ;

	InfoRetryClickListener(InfoFragment infofragment){
		this.fragment = infofragment;
	}
	
	@Override
	public void onClick(View view) {
		fragment.loadData();
	}

}
