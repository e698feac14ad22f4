/*
 * Returns the tapped city from the full list. The position indexes cityNames directly, so the list
 * must show those names in the same order with no header row; the name goes back under "result"
 * with RESULT_OK.
 */
package com.talrorel.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class CityItemClickListener implements OnItemClickListener {
	final ChooseCityActivity cityActivity;

	CityItemClickListener(ChooseCityActivity cityActivity) {
		this.cityActivity = cityActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = cityActivity.getIntent();
		intent.putExtra("result", cityActivity.cityNames.get(position));
		cityActivity.setResult(Activity.RESULT_OK, intent);
		cityActivity.finish();
	}
}
