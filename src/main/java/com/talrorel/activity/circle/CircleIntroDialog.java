/*
 * Shows a circle's name and description in a dialog that closes when its close view is tapped.
 */
package com.talrorel.activity.circle;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talrorel.R;
import com.talrorel.entity.circle.CircleIntro;
import com.talrorel.utils.StringUtils;

/**
 * Introduces a circle on the first visit: its name and text; a tap closes it.
 */
class CircleIntroDialog extends Dialog implements View.OnClickListener {
	private CircleIntro intro;

	/**
	 * A content view holding the intro ids has to be set on this dialog before it starts, since
	 * onStart looks them up.
	 */
	CircleIntroDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Call before show: onStart reads intro, and with none set the name and description keep their
	 * layout text.
	 */
	void setIntro(CircleIntro intro) {
		this.intro = intro;
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (intro != null) {
			((TextView) findViewById(R.id.introDialogName)).setText(intro.getCircleName());
			((TextView) findViewById(R.id.introDialogDesc)).setText(StringUtils.isEmpty(intro.getDesc()) ? "暂无圈子介绍" : intro.getDesc());
		}
		findViewById(R.id.introDialogClose).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
