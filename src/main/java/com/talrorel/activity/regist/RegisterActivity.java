/*
 * Phone-and-password registration screen for the role already saved in the account settings.
 * Tapping register runs registerRequests to read and check the inputs, then sends registerByPhone
 * and keeps its request id. onRequestSuccess matches that id, saves the returned access token and
 * hands over to RegUserInfoActivity. The role also chooses the role and title texts set in
 * initViews.
 */
package com.talrorel.activity.regist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talrorel.activity.common.BaseActivity;
import com.talrorel.api.ApiService;
import com.talrorel.application.AppManager;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.entity.respose.ResponseLogin;
import com.talrorel.school.add.R;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;

import org.json.JSONObject;

/**
 * 密码注册页
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton backButton;

	private TextView roleTextView;

	private TextView titleView;

	/**
	 * 注册按钮
	 */
	private Button registerButton;
	/**
	 * 电话输入框
	 */
	private EditText phoneInput;
	/**
	 * 密码输入框
	 */
	private EditText passwordInput;
	/**
	 * 注册请求id
	 */
	private long requestId = 0;

	/**
	 * phone and password are overwritten from the inputs on each check. verifyCode keeps this
	 * initial value, and that value is what registerByPhone receives.
	 */
	private String phone = "", verifyCode = "8888", password = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_register);
		setTopBarBackground(R.color.bg_top2);
		initViews();
	}

	@Override
	public String getPageName() {
		return RegisterActivity.class.getSimpleName();
	}

	@Override
	public void initViews() {
		backButton = (ImageButton) findViewById(R.id.btn_back);
		registerButton = (Button) findViewById(R.id.btn_regist);
		phoneInput = (EditText) findViewById(R.id.et_phone);
		passwordInput = (EditText) findViewById(R.id.et_reg_password);

		backButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);

		roleTextView = (TextView) findViewById(R.id.tv_role_text);
		titleView = (TextView) findViewById(R.id.tv_title);
		// Role 0 selects the parent texts; any other role selects the teacher texts.
		roleTextView.setText(TalroRelApplication.AccountManager.getSettings().getRole() == 0 ? R.string.act_choose_role1 : R.string.act_choose_role2);
		titleView.setText(TalroRelApplication.AccountManager.getSettings().getRole() == 0 ? R.string.act_register_parent : R.string.act_register_teacher);
	}

	@Override
	protected void loadData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_regist:

				if (registerRequests()) {
					UIHelper.showLoading(activity, "正在提交...");
					AnalyticsUtils.trackEvent(this, "register_txtverify");
					requestId = ApiService.registerByPhone(this, getPageName(), phone, verifyCode, password, TalroRelApplication.AccountManager.getSettings().getRole());
				}

				break;

		}
	}

	/**
	 * Copies both inputs into the phone and password fields and checks them in order, stopping at
	 * the first failure: a blank phone, a phone StringUtils rejects as a mobile number, then a
	 * password that is blank or shorter than 6 characters. A valid phone with a 5-character
	 * password fails on length. Returns true only when every check passes.
	 */
	boolean registerRequests() {
		boolean canRequest = false;

		phone = phoneInput.getText().toString();

		password = passwordInput.getText().toString();

		if (StringUtils.isBlank(phone)) {
			UIHelper.showShakeWarning(this, phoneInput, "手机号码不能为空");
			phoneInput.requestFocus();
		} else if (!StringUtils.isMobileNumber(phone)) {
			UIHelper.showShakeWarning(this, phoneInput, "请输入正确手机号码");
			phoneInput.requestFocus();
		} else if (StringUtils.isBlank(passwordInput.getText().toString())||passwordInput.getText().toString().length()<6) {
			UIHelper.showShakeWarning(this, passwordInput, "请输入6位以上密码");
		} else {
			canRequest = true;
		}

		return canRequest;
	}


	@Override
	public <T> void onRequestSuccess(long taskId, JSONObject response, T responseMessage) {
		// The loader is hidden for every response, including responses to other request ids.
		UIHelper.dismissLoading();
		if (requestId == taskId) {
			ResponseLogin loginResponse = (ResponseLogin) responseMessage;
			if (loginResponse.getCode().equals("00000")) {

				showMessage("注册成功");

				// The access token is saved before RegUserInfoActivity opens; this screen then
				// reports RESULT_OK to its caller and closes.
				TalroRelApplication.AccountManager.getSettings().setAccessToken(loginResponse.getAccessToken());

				Intent jump = new Intent(RegisterActivity.this, RegUserInfoActivity.class);
				AppManager.getInstance().startActivityWithIntent(this, jump);
				setResult(RESULT_OK);
				finish();


			} else {
				showMessage(loginResponse.getDesc());
			}
		}
	}

	@Override
	public void onRequestError(long taskId, VolleyError error) {
		super.onRequestError(taskId, error);
		UIHelper.dismissLoading();
		// The loader is always hidden, but the network message appears only for the registration
		// request.
		if (requestId == taskId) {
			showMessage("网络环境不给力，请检查网络");
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A result with RegUserInfoActivity's city request code and RESULT_OK is passed up as
		// RESULT_OK, and this screen closes too.
		if (requestCode == RegUserInfoActivity.requestCodeChooseCity && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

}
