/*
 * Renders an HTML string into a TextView and turns web URLs into links whose clicks open
 * WebActivity with that URL. The constructor stores the context, HTML and view, then runs linkify
 * at once to set the text. LinkSpan reads the outer context when it is clicked.
 */
package com.talrorel.view;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.talrorel.activity.common.WebActivity;

public class ContentTextFormatter {
	private Context context;
	private TextView textView;
	private String html;

	public ContentTextFormatter(Context context, String html, TextView textView) {
		this.context = context;
		this.html = html;
		this.textView = textView;
		linkify();
	}

	/**
	 * 使url可以点击
	 */
	public void linkify() {
		// Html.fromHtml would collapse newlines and runs of spaces, so they are first turned into
		// explicit breaks and non-breaking spaces.
		html = html.replaceAll("\n", "<BR/>");
		html = html.replaceAll(" ", "&nbsp;");

		textView.setAutoLinkMask(Linkify.WEB_URLS);
		textView.setText(Html.fromHtml(html));

		CharSequence text = textView.getText();
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable) textView.getText();
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			style.clearSpans();// 应该先清空，然后重新设置
			// Only URL spans come back, as LinkSpans over their original ranges; no other span
			// from the HTML is copied over.
			for (URLSpan url : urls) {
				LinkSpan linkspan = new LinkSpan(url.getURL());
				style.setSpan(linkspan, sp.getSpanStart(url), sp.getSpanEnd(url),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			textView.setText(style);
		}
	}

	/** 如果要监听链接点击，需要自己定义一个链接类继承ClickableSpan */
	private class LinkSpan extends ClickableSpan {
		private String url;

		LinkSpan(String url) {
			this.url = url;
		}

		@Override
		public void onClick(View widget) {
			WebActivity.startWebActivity(context, url);
		}
	}
}
