/*
 * Phone number entry with two modes: inviting a child's parent, chosen by the "sex" extra, or
 * recovering a password when the "login" extra is true. Next step validates the number and sends a
 * verification code request, keeping its request id. onRequestSuccess matches that id and, on code
 * "00000", opens SetPasswordActivity. When that screen returns RESULT_OK, this activity finishes
 * with RESULT_OK too, adding the phone number in password mode.
 */
package com.talrorel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talrorel.R;
import com.talrorel.activity.regist.SetPasswordActivity;
import com.talrorel.requestPackage.ApiClient;
import com.talrorel.application.AppManager;
import com.talrorel.entity.respose.BaseResponse;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;

import org.json.JSONObject;

public class InviteFamilyActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Same value as the literal 1028 request code used for the password recovery flow.
	 */
	public static int passwordRequestCode = 1028;

	private TextView titleView;
	private TextView subtitleView;
	private EditText phoneInput;
	private String phoneNumber;

	private long registerRequestId;

	private long inviteRequestId;
	private boolean resetPassword = false;



	@Override
	public void onRequestError(long requestId, VolleyError error) {
		super.onRequestError(requestId, error);
		if (registerRequestId == requestId)
			showToast("网络环境不给力，请检查网络");
	}

	@Override
	public <T> void onRequestSuccess(long requestId, JSONObject result, T t) {
		Intent it = new Intent(this, SetPasswordActivity.class);
		BaseResponse response = (BaseResponse) t;
		if (registerRequestId == requestId) {
			if (response.getCode().equals("00000")) {
				showToast("请求成功,正在发送验证码");
				it.putExtra("login", true);
				it.putExtra("phone_num", phoneNumber);
				AppManager.getInstance().startActivityForResultDefault(this, it, 1028);
			} else {
				showToast(response.getDesc());
			}
		}

		if (inviteRequestId == requestId) {
			if (response.getCode().equals("00000")) {
				showToast("请求成功,正在发送验证码");
				it.putExtra("invite", true);
				it.putExtra("phone_num", phoneNumber);
				AppManager.getInstance().startActivityForResultDefault(activity, it, 1025);

			} else {
				showToast(response.getDesc());
			}
		}

	}

	@Override
	public String getPageName() {
		return InviteFamilyActivity.class.getSimpleName();
	}

	public void registerNetworkListener() {
		String sex = getIntent().getStringExtra("sex");
		resetPassword = getIntent().getBooleanExtra("login", false);
		titleView = (TextView) findViewById(R.id.activity_title_default_text);
		subtitleView = (TextView) findViewById(R.id.activity_invitefamily_subtitle);
		phoneInput = (EditText) findViewById(R.id.activity_wipe_phone_no_edittext);
		// "1" selects the father texts; anything else, including a missing extra, selects the
		// mother texts.
		if (sex != null && sex.equals("1")) {
			titleView.setText("邀请爸爸");
			subtitleView.setText("为孩子爸爸创建账号");
			phoneInput.setHint(R.string.activity_register_edt_phone_content);
		} else {
			titleView.setText("邀请妈妈");
			subtitleView.setText("为孩子妈妈创建账号");
			phoneInput.setHint(R.string.activity_register_edt_phone_content2);
		}

		// Password mode overrides the titles, and the passed "phone" is prefilled only when it is
		// a valid mobile number.
		if (resetPassword) {
			titleView.setText("找回密码");
			subtitleView.setText("请输入账号手机号");
			phoneNumber = getIntent().getStringExtra("phone");
			if (!StringUtils.isMobileNumber(phoneNumber)) {
				phoneInput
				.setHint(R.string.activity_register_edt_phone_content3);
			} else {
				phoneInput
				.setHint(R.string.activity_register_edt_phone_content3);
				phoneInput.setText(phoneNumber);
			}
			
		}
		findViewById(R.id.activity_title_back_btn).setOnClickListener(this);
		findViewById(R.id.activity_wipe_next_step).setOnClickListener(this);
	}

	boolean validatePhone() {
		// Stores the field in phoneNumber, which later goes to SetPasswordActivity and into the
		// result; an empty or invalid number shakes the field, focuses it and returns false.
		phoneNumber = phoneInput.getText().toString();
		if (StringUtils.isEmpty(phoneNumber)) {
			UIHelper.showShakeWarning(this, phoneInput, "手机号码不能为空");
			phoneInput.requestFocus();
			return false;
		} else if (!StringUtils.isMobileNumber(phoneNumber)) {
			UIHelper.showShakeWarning(this, phoneInput, "请输入正确手机号码");
			phoneInput.requestFocus();
			return false;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1025 ends the invite flow and 1028 the password flow; only the latter hands the phone
		// number back.
		if (requestCode == 1025
				&& resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
			return;
		}
		if (requestCode == 1028 && resultCode == RESULT_OK) {
			setResult(RESULT_OK, new Intent().putExtra("phone", phoneNumber));
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_title_back_btn:
			UIHelper.hideSoftInput(this);
			finish();
			break;
		case R.id.activity_wipe_next_step:
			if (validatePhone()) {
				if (resetPassword)
					registerRequestId = ApiClient.sendFindPasswordCode(this, getPageName(),
							phoneInput.getText().toString());
				else
					inviteRequestId = ApiClient.sendCode(this, getPageName(), phoneInput
							.getText().toString());
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitefamily);
		registerNetworkListener();
	}
}
