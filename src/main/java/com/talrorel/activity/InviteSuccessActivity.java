/*
 * Shows the invited account's phone number and password, taken from the "phone_num" and "password"
 * extras.
 */
package com.talrorel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talrorel.R;

public class InviteSuccessActivity extends BaseActivity implements
		View.OnClickListener {




	private TextView phoneText;
	private TextView passwordText;

	@Override
	public String getPageName() {
		return InviteSuccessActivity.class.getSimpleName();
	}

	public void registerNetworkListener() {
		phoneText = (TextView) findViewById(R.id.activity_invitefamily_success_account);
		phoneText.setText("登录账号："+getIntent().getStringExtra("phone_num"));
		passwordText = (TextView) findViewById(R.id.activity_invitefamily_success_password);
		passwordText.setText("登录密码：" + getIntent().getStringExtra("password"));

		findViewById(R.id.activity_title_left_btn).setOnClickListener(this);
		// RESULT_OK is set as soon as the screen is built, so the caller gets success however this
		// screen is closed.
		setResult(RESULT_OK);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_title_left_btn:	
			finish();
			break;
		
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitefamily_success);
		registerNetworkListener();
	}
}
