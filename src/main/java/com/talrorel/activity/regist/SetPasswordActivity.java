/*
 * Finishes phone sign-up, invitation sign-up or phone-code login by taking an SMS code and a
 * password for the phone number passed in as "phone_num". The "invite" and "login" intent flags
 * choose which request the confirm button sends, and the send button chooses which kind of code to
 * request. Each request's id goes into its own field, and onRequestSuccess compares the incoming
 * id with every field to pick its handling. A successful code request starts a 60-second
 * countdown: CountdownTask decrements countdownSeconds on the Timer thread and posts each value to
 * handler.
 */
package com.talrorel.activity.regist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.talrorel.R;
import com.talrorel.activity.BaseActivity;
import com.talrorel.activity.InviteSuccessActivity;
import com.talrorel.activity.VerifyNameXXTActivity;
import com.talrorel.application.AppManager;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.requestPackage.ApiClient;
import com.talrorel.entity.respose.BaseResponse;
import com.talrorel.entity.respose.ResponseLogin;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;
import com.talrorel.api.ApiService;

public class SetPasswordActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Binds the input fields and both buttons to onClick; onCreate calls it after setContentView
	 * so findViewById can find the views.
	 */
	public void registerNetworkListener() {
		this.confirmButton = (Button) findViewById(R.id.confirm_btn);
		this.codeEdit = (EditText) findViewById(R.id.code_edit);
		this.passwordEdit = (EditText) findViewById(R.id.password_edit);
		confirmButton.setOnClickListener(this);
		resendButton = (Button) findViewById(R.id.send_btn);
		resendButton.setOnClickListener(this);
	}

	/**
	 * Read from the "phone_num" extra; sent with every request and passed on to the next screen.
	 */
	private String phone;
	/**
	 * When true, confirm sends ApiClient.register and the flow continues through
	 * InviteSuccessActivity.
	 */
	private boolean isInvite = false;
	/**
	 * Each id field starts at 0 and holds the id of its last request; onRequestSuccess runs a
	 * branch when the incoming id equals that field.
	 */
	private long registerRequestId;
	private long sendCodeRequestId;
	private long loginRequestId;
	private long setPasswordRequestId;
	private long resendRequestId;
	/**
	 * When true (and isInvite is false), confirm sends ApiService.loginByPhoneCode and resend
	 * requests a find-password code.
	 */
	private boolean isLogin = false;

	/**
	 * Filled by validateInput and then used by the confirm request and the invite-success screen.
	 */
	private String code;
	private String password;

	private EditText codeEdit;
	private EditText passwordEdit;
	private Button confirmButton;
	Button resendButton;
	Timer countdownTimer;
	TimerTask countdownTask;
	/**
	 * Seconds left before another code can be requested. startCountdown sets it to 60 and
	 * CountdownTask decrements it once per second.
	 */
	int countdownSeconds = 0;

	/**
	 * Receives each countdown value as the message's what.
	 */
	Handler handler = new SetPasswordHandler(this);

	@Override
	public String getPageName() {
		return SetPasswordActivity.class.getSimpleName();
	}

	/**
	 * Copies both fields into code and password before any check, so they hold the latest text
	 * even when validation fails. Rules: the code must not be empty and the password must be at
	 * least 6 characters; for example "12345" shakes the password field.
	 */
	boolean validateInput() {
		boolean result = false;
		code = codeEdit.getText().toString();
		password = passwordEdit.getText().toString();

		if (StringUtils.isEmpty(codeEdit.getText().toString())) {
			UIHelper.showShakeWarning(this, codeEdit, "验证码不能为空");
		} else if (StringUtils.isEmpty(passwordEdit.getText().toString())
				|| (passwordEdit.getText().toString().length()) < 6) {
			UIHelper.showShakeWarning(this, passwordEdit, "请输入6位以上密码");
		} else {
			result = true;
		}

		return result;
	}

	/**
	 * Cancels any earlier timer so a second successful send does not run two countdowns. The first
	 * tick comes after 1 s and then one comes every second, posting 59, 58 and so on down to 0.
	 */
	void startCountdown() {
		countdownSeconds = 60;
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		countdownTimer = new Timer();
		countdownTask = new CountdownTask(this);
		countdownTimer.schedule(countdownTask, 1000, 1000);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_password);

		// "invite" and "login" default to false, which selects the plain phone-registration path.
		phone = this.getIntent().getStringExtra("phone_num");
		isInvite = this.getIntent().getBooleanExtra("invite", false);
		isLogin = this.getIntent().getBooleanExtra("login", false);

		registerNetworkListener();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer so CountdownTask stops running once the activity is destroyed.
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
	}

	@Override
	public void onRequestError(long requestId, VolleyError error) {
		super.onRequestError(requestId, error);
		// Any failed request, whichever one it was, dismisses loading and shows the same network
		// toast.
		UIHelper.dismissLoading();
		showToast("网络环境不给力，请检查网络");
	}

	@Override
	public <T> void onRequestSuccess(long requestId,
			JSONObject requestParams, T data) {
		// Loading is dismissed for every response, even one whose id matches no field below.
		UIHelper.dismissLoading();
		// Stores the access token, then opens VerifyNameXXTActivity (with the phone) when
		// getIsXXT() is 1, or RegUserInfoActivity otherwise, and finishes with RESULT_OK.
		if (loginRequestId == requestId) {
			ResponseLogin response = (ResponseLogin) data;
			if (response.getCode().equals("00000")) {
				showToast("设置成功");
				// 保存accesstoken
				TalroRelApplication.AccountManager.getSettings().setAccessToken(
						response.getAccessToken());
				Intent intent;
				if (response.getUser().getIsXXT() == 1) {
					intent = new Intent(this, VerifyNameXXTActivity.class);
					intent.putExtra("phone", phone);
				} else {
					intent = new Intent(this, RegUserInfoActivity.class);
				}
				AppManager.getInstance().startActivityWithIntent(this, intent);
				setResult(RESULT_OK);
				finish();
			} else {
				showToast(response.getDesc());
			}
		}

		// On success this screen stays open and starts InviteSuccessActivity for result 1025;
		// onActivityResult finishes it once that screen returns RESULT_OK.
		if (registerRequestId == requestId) {
			BaseResponse response = (BaseResponse) data;
			if (response.getCode().equals("00000")) {
				showToast("创建成功");

				Intent intent = new Intent(this, InviteSuccessActivity.class);
				intent.putExtra("phone_num", phone);
				intent.putExtra("password", password);
				AppManager.getInstance().startActivityForResultDefault(activity, intent, 1025);
			} else {
				showToast(response.getDesc());
			}
		}

		// The plain and find-password code requests succeed the same way: a toast, then a fresh
		// countdown.
		if (sendCodeRequestId == requestId) {
			BaseResponse response = (BaseResponse) data;
			if (response.getCode().equals("00000")) {
				showToast("请求成功,正在发送验证码");
				startCountdown();
			} else {
				showToast(response.getDesc());
			}
		}

		if (resendRequestId == requestId) {
			BaseResponse response = (BaseResponse) data;
			if (response.getCode().equals("00000")) {
				showToast("请求成功,正在发送验证码");
				startCountdown();
			} else {
				showToast(response.getDesc());
			}
		}
		
		// Success here returns RESULT_OK to the caller and closes, without starting another
		// screen.
		if (setPasswordRequestId == requestId) {
			BaseResponse response = (BaseResponse) data;
			if (response.getCode().equals("00000")) {
				showToast("设置成功");
				setResult(RESULT_OK);
				finish();
			} else {
				showToast(response.getDesc());
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result from InviteSuccessActivity (1025) is passed up, closing this screen
		// too.
		if (requestCode == 1025 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_btn:
			if (validateInput()) {
				UIHelper.showLoading(this, "设置中");
				// isInvite is checked first, so if both flags are set the register path wins.
				if (isInvite) {
					registerRequestId = ApiClient.register(this,
							this.getPageName(), this.phone, this.code,
							this.password);
				} else if (isLogin) {
					setPasswordRequestId = ApiService.loginByPhoneCode(this, getPageName(), phone, code, password);
				} else {
					// The analytics event is recorded only on the default phone-registration path.
					AnalyticsUtils.trackEvent(this, "setpsw_tel");
					loginRequestId = ApiService.registerByPhone(this, getPageName(), phone, code, password, TalroRelApplication.AccountManager.getSettings().getRole());
				}
			}
			break;
		case R.id.send_btn:
			AnalyticsUtils.trackEvent(this, "setpsw_retryverify");
			// In login mode a find-password code is requested; otherwise an ordinary code is. Each
			// id goes into its own field.
			if (isLogin) {
				resendRequestId = ApiClient.sendFindPasswordCode(this, getPageName(), phone);
			} else {
				sendCodeRequestId = ApiClient.sendCode(this, getPageName(), phone);
			}
			break;
		default:
			break;
		}
	}

	/** A second of the resend countdown: the seconds left go to the handler (from 59 down to 0). */
	static class CountdownTask extends TimerTask {
		final SetPasswordActivity activity;

		CountdownTask(SetPasswordActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// The decrement runs on the Timer's thread, not in the activity's own callbacks.
			activity.countdownSeconds--;
			// Once the count drops below zero nothing more is posted, so 0 is the last message
			// even though the timer keeps ticking until it is cancelled.
			if (activity.countdownSeconds >= 0) {
				activity.handler.sendEmptyMessage(activity.countdownSeconds);
			}
		}
	}
}
