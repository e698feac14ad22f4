/*
 * Wheel change listener that restyles every visible item after a scroll: the child at the new
 * value's position becomes bold with the selected color and size, and every other child gets the
 * default style. Text sizes are set at construction, and colors come from resources on each
 * change.
 */
package com.talrorel.utils;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrorel.school.add.R;
import com.talrorel.view.wheel.widget.WheelChangeListener;
import com.talrorel.view.wheel.widget.WheelView;

final class WheelTextStyleListener implements WheelChangeListener {

	final Context context;
	final float selectedTextSize;
	final float defaultTextSize;

	WheelTextStyleListener(Context context, float selectedTextSize, float defaultTextSize) {
		this.context = context;
		this.selectedTextSize = selectedTextSize;
		this.defaultTextSize = defaultTextSize;
	}

	@Override
	public void onValueChanged(WheelView wheel, int oldValue, int newValue) {
		LinearLayout items = wheel.getItems();
		// With no item layout nothing is restyled; every child must be a TextView, or the cast
		// throws.
		if (items != null) {
			for (int i = 0; i < items.getChildCount(); i++) {
				TextView tview = (TextView) items.getChildAt(i);
				// Child positions are offset by the wheel's first item index; e.g. with first
				// index 3 and new value 5, child 2 is highlighted and the rest reset.
				if (i == newValue - wheel.getFristItemIndex()) {
					tview.getPaint().setFakeBoldText(true);
					tview.setTextColor(context.getResources().getColor(R.color.dia_update_grade_wheel_selected_text));
					tview.setTextSize(selectedTextSize);
				} else {
					tview.getPaint().setFakeBoldText(false);
					tview.setTextColor(context.getResources().getColor(R.color.dia_update_grade_wheel_def_text));
					tview.setTextSize(defaultTextSize);
				}
			}
		}
	}
}
