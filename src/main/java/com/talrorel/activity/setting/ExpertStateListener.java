/*
 * Turns the settings screen's online toggle into a state request: checked sends state 2 and
 * unchecked sends state 1.
 */
package com.talrorel.activity.setting;

import android.widget.CompoundButton;

class ExpertStateListener implements CompoundButton.OnCheckedChangeListener
{
	ExpertStateListener(SetActivity activity)
	{
		this.activity = activity;
	}

	final SetActivity activity;

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		if (isChecked)
		{
			activity.requestExpertState(2);
		}
		else
		{
			activity.requestExpertState(1);
		}
	}
}
