/*
 * Minimal screen that shows the test layout and writes one info log line from initViews; it loads
 * no data and reports no page name.
 */
package com.talrorel.activity.common;

import android.os.Bundle;
import android.util.Log;

import com.talrorel.school.add.R;

public class TestActivity extends BaseActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);
		initViews();
	}

	@Override
	public String getPageName() {
		return null;
	}

	@Override
	public void initViews() {
		Log.i ("xxxxxxxxxxxxxxxxxxx", "xxxxxxxxxxxxxxxxxxTestActivity");
	}

	@Override
	protected void loadData() {
	}
}
