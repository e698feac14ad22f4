/*
 * Generic single-line text input screen: start opens it for a result with a title and hint, and
 * the confirm button returns the typed text.
 */
package com.talrorel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talrorel.R;
import com.talrorel.application.AppManager;
import com.talrorel.utils.UIHelper;

public class InputActivity extends BaseActivity implements View.OnClickListener {

	private EditText inputField;

	/**
	 * Title and hint travel as "title" and "hint" extras, read back by fillFromIntent; the typed
	 * text reaches the caller's onActivityResult under requestCode.
	 */
	public static void start(Activity activity, String title, String hint,
			int requestCode) {
		Intent i = new Intent();
		i.putExtra("title", title);
		i.putExtra("hint", hint);
		i.setClass(activity, InputActivity.class);
		AppManager.getInstance().startActivityForResultDefault(activity, i, requestCode);
	}

	@Override
	public String getPageName() {
		return InputActivity.class.getSimpleName();
	}

	public void registerNetworkListener() {
		findViewById(R.id.activity_title_back_btn).setOnClickListener(this);
		findViewById(R.id.activity_title_right_btn).setOnClickListener(this);
		inputField = (EditText) findViewById(R.id.activity_return_edittext);
		UIHelper.showSoftInput(inputField);
	}

	protected void fillFromIntent() {
		String title = getIntent().getStringExtra("title");
		String hint = getIntent().getStringExtra("hint");
		((TextView) findViewById(R.id.activity_title_default_text)).setText(title);
		inputField.setHint(hint);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_title_back_btn:
			finish();
			break;
		case R.id.activity_title_right_btn:
			Intent i = getIntent();
			// Returns the launching intent itself with a "result" extra added, so the caller also
			// gets its own title and hint back.
			i.putExtra("result", inputField.getText().toString());
			setResult(RESULT_OK, i);
			finish();
			break;
		default:
			break;
		}
		// Runs after any click, including unmatched ids, so the keyboard is closed as the screen
		// goes away.
		UIHelper.hideSoftInput(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_return_screen);
		// Order matters: registerNetworkListener assigns inputField, which fillFromIntent then
		// needs for the hint.
		registerNetworkListener();
		fillFromIntent();
	}

}
