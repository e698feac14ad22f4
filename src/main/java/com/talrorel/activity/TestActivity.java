/*
 * Shows the activityselect layout and writes one info log line; getPageName returns null.
 */
package com.talrorel.activity;

import android.os.Bundle;
import android.util.Log;

import com.talrorel.R;

public class TestActivity extends BaseActivity {

	@Override
	public String getPageName() {
		return null;
	}

	public void registerNetworkListener() {
		Log.i("xxxxxxxxxxxxxxxxxxx", "xxxxxxxxxxxxxxxxxxTestActivity");
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activityselect);

		registerNetworkListener();
	}

}
