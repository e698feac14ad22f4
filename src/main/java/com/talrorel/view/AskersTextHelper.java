package com.talrorel.view;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.talrorel.activity.userinfo.UserInfoActivity;
import com.talrorel.entity.User;
import com.talrorel.utils.UIHelper;

import java.util.List;

/**
 * Fills a text view with the names of a few users (askers, praisers, people signed in), separated
 * by "、"; a tap on a name opens that user's page. Creating the object fills the view; a null list
 * leaves it empty.
 */
public class AskersTextHelper {

	public AskersTextHelper(final Activity activity, TextView textView, List<User> users) {
		SpannableStringBuilder text = new SpannableStringBuilder();
		if (users != null) {
			for (final User user : users) {
				// The separator goes only between names, so there is none before the first name or
				// after the last.
				if (text.length() > 0) {
					text.append("、");
				}
				// The span covers the name only, so a tap on the separator opens no user.
				int start = text.length();
				text.append(UIHelper.getDisplayName(user));
				text.setSpan(new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						// Each span captures its own user, so a tap opens the user whose name was
						// tapped.
						UserInfoActivity.startWithUid(activity, user.getuId());
					}
				}, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		textView.setText(text);
		// Without LinkMovementMethod, the ClickableSpans receive no taps.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
