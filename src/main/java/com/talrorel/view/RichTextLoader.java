package com.talrorel.view;

import android.app.Activity;
import android.text.Html;
import android.widget.TextView;

/**
 * Shows rich text (the HTML of a meeting's message) in a text view; creating the object fills the
 * view, an empty text leaves it empty.
 */
public class RichTextLoader {

	public RichTextLoader(Activity activity, String content, TextView textView) {
		// Null shows nothing. Any other text is parsed as HTML, so tags shape the text instead of
		// being shown.
		textView.setText(content == null ? "" : Html.fromHtml(content));
	}
}
