/*
 * Returns the tapped search-result city to the caller. The name goes under the extra key "result"
 * on the activity's launching Intent, the result is set to OK, and the activity finishes.
 */
package com.talrorel.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class CityFilteredClickListener implements OnItemClickListener {
	final ChooseCityActivity cityActivity;

	CityFilteredClickListener(ChooseCityActivity cityActivity) {
		this.cityActivity = cityActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		Intent intent = cityActivity.getIntent();
		intent.putExtra("result",
				cityActivity.searchResults.get(position));
		cityActivity.setResult(Activity.RESULT_OK, intent);
		cityActivity.finish();
	}
}
