package com.talrorel.view;

import android.app.Activity;
import android.widget.TextView;

/**
 * Shows a topic's text in a text view; creating the object fills the view.
 */
public class ContentTextHelper {

	public ContentTextHelper(Activity activity, String content, TextView textView) {
		// The text is set as it is, with no markup parsed and no links.
		textView.setText(content);
	}
}
