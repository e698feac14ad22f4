/*
 * Filters the city list as the user types: a blank query shows the full city list and hides the
 * result list. Any other text hides the full list and shows only the city names whose pinyin
 * initials match the query. The rebuilt searchResults list is what CityFilteredClickListener
 * indexes by tap position.
 */
package com.talrorel.activity.common;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.talrorel.utils.StringUtils;

class CityFilterWatcher implements TextWatcher {
	final ChooseCityActivity cityActivity;

	CityFilterWatcher(ChooseCityActivity cityActivity) {
		this.cityActivity = cityActivity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String content = cityActivity.searchEditText.getText().toString();
		if (StringUtils.isBlank(content)) {
			cityActivity.cityListView.setVisibility(View.VISIBLE);
			cityActivity.searchResultListView.setVisibility(View.GONE);
		} else {
			cityActivity.cityListView.setVisibility(View.GONE);
			cityActivity.searchResultListView.setVisibility(View.VISIBLE);

			// Cleared before refilling so matches from an earlier query never remain; the matches
			// keep the order of cityNames.
			cityActivity.searchResults.clear();
			for (String city : cityActivity.cityNames) {
				if (StringUtils.matchesPinyinInitial(city, content)) {
					cityActivity.searchResults.add(city);
				}
			}
			cityActivity.searchAdapter.notifyDataSetChanged();
		}
	}
}
