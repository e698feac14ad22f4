/*
 * Click handler set on the column subscribe button by AttentionAdapter.bindInfo; it holds the
 * adapter that created it.
 */
package com.talrorel.framgent.attention;

import android.view.View;

class AttentionAdapterClickListener implements View.OnClickListener{

	final AttentionAdapter adapter; 
	
	 AttentionAdapterClickListener(AttentionAdapter attentionadapter){
		this.adapter = attentionadapter;
	}

	@Override
	public void onClick(View v) {
		
		
		
	}

}
