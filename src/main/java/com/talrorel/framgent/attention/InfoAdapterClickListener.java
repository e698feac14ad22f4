/*
 * Click handler set on each row's column subscribe button by InfoAdapter.getView; it holds that
 * adapter.
 */
package com.talrorel.framgent.attention;

import android.view.View;

class InfoAdapterClickListener implements View.OnClickListener{

	final InfoAdapter adapter; 
	
	 InfoAdapterClickListener(InfoAdapter infofragmentadapter){
		this.adapter = infofragmentadapter;
	}

	@Override
	public void onClick(View v) {
		
	}

}
