/*
 * Shows a phone-and-password login form, checks the input, sends a login request and handles its
 * asynchronous reply. onCreate sets the layout and then calls registerNetworkListener, which first
 * handles sign-in extras and then binds the views and pre-fills the phone. A tap on the login
 * button runs validateInput, which also stores phone and password in fields for the request and
 * for later saving. onRequestSuccess accepts only the reply whose id matches requestId. That reply
 * either opens the profile-completion screen or saves the session and opens the main screen; an OK
 * result from profile completion finishes this screen with OK too.
 */
package com.talrorel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talrorel.R;
import com.talrorel.activity.regist.FindPasswordActivity;
import com.talrorel.activity.regist.RegUserInfoActivity;
import com.talrorel.api.AccountApi;
import com.talrorel.application.AppNavigator;
import com.talrorel.application.UserSession;
import com.talrorel.entity.Student;
import com.talrorel.entity.respose.ResponseLogin;
import com.talrorel.storage.prefs.PreferenceHelper;
import com.talrorel.utils.EventTracker;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;

import org.json.JSONObject;

/**
 * 登录页面。
 * 
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private Button loginButton;
	private TextView forgetPasswordText;

	private EditText phoneEdit;
	private EditText passwordEdit;

	private String phone;
	private String password;

	/**
	 * Id of the last login request sent from here. It stays 0 until the login button sends one,
	 * and replies with any other id are ignored in onRequestSuccess.
	 */
	private long requestId = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		showProgress(2131230721);
		registerNetworkListener();
		EventTracker.onEvent(this, "login_page");
	}

	@Override
	public String getPageName() {
		return LoginActivity.class.getSimpleName();
	}

	/**
	 * Must run after setContentView, because the findViewById calls below rely on the inflated
	 * layout.
	 */
	public void registerNetworkListener() {
		// The xxtToken and uid checks are independent. If both extras are present, both helpers
		// run, the xxtToken one first.
		if (!StringUtils.isEmpty(getIntent().getStringExtra("xxtToken"))) {
			// 如果是短信校讯用户登录
			UIHelper.handleXxtLogin(
					activity,
					getIntent().getStringExtra("xxtToken"),
					getIntent().getStringExtra("type"),
					getIntent().getStringExtra("id"));
		}
		if (!StringUtils.isEmpty(getIntent().getStringExtra("uid"))) {
			UIHelper.handleUidLogin(
					activity,
					getIntent().getStringExtra("uid"),
					getIntent().getStringExtra("role"),
					getIntent().getStringExtra("channel"));
		}

		// 找密码、登录
		loginButton = (Button) findViewById(R.id.loginButton);
		forgetPasswordText = (TextView) findViewById(R.id.forgetPasswordText);

		loginButton.setOnClickListener(this);
		forgetPasswordText.setOnClickListener(this);

		// 输入的手机号。密码
		phoneEdit = (EditText) findViewById(R.id.phoneEdit);
		passwordEdit = (EditText) findViewById(R.id.passwordEdit);

		findViewById(R.id.backview).setOnClickListener(this);

		// The phone stored under this key after the last successful login pre-fills the phone
		// field.
		String logincode = PreferenceHelper.getInstance(activity).getString("logincode");
		if (!StringUtils.isEmpty(logincode)) {
			phoneEdit.setText(logincode);
		}
	}

	/**
	 * 验证输入的手机号，密码
	 * 
	 * @return 如果有效放回true
	 */
	boolean validateInput() {
		// Both fields are re-read on every call, and onClick sends these stored values. Checks
		// stop at the first failure, in order: empty phone, non-mobile phone, empty password. Only
		// that field shakes, takes focus and gets a toast.
		phone = phoneEdit.getText().toString();
		password = passwordEdit.getText().toString();
		// 获取闪动
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);

		if (StringUtils.isEmpty(phone)) {
			// 空
			phoneEdit.startAnimation(shake);
			// 抖动提示错误
			phoneEdit.requestFocus();
			showToast("请输入您的手机号码");
		} else if (!StringUtils.isMobile(phone)) {
			// 不是手机号码格式
			phoneEdit.startAnimation(shake);
			// 抖动提示错误
			phoneEdit.requestFocus();
			showToast("请输入正确手机号码");

		} else if (StringUtils.isEmpty(password)) {
			// 密码为空
			passwordEdit.startAnimation(shake);
			// 抖动提示错误
			passwordEdit.requestFocus();
			showToast("请输入您的密码");
		} else {
			return true;
		}
		// Reached from any of the three failing branches.
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// 找回密码返回
		if (requestCode == FindPasswordActivity.REQUEST_CODE
				&& RESULT_OK == resultCode && intent != null
				&& StringUtils.isMobile(intent.getStringExtra("phone"))) {
			// Only a password-reset result with RESULT_OK, non-null data and a phone that passes
			// isMobile replaces the typed phone.
			phoneEdit.setText(intent.getStringExtra("phone"));
		}
		// 完善信息完毕
		if (requestCode == RegUserInfoActivity.REQUEST_CODE && RESULT_OK == resultCode) {
			// 确定返回
			setResult(RESULT_OK);
			// Profile completion ended with OK, so OK is passed up to the caller and this screen
			// closes, as after a full login.
			finish();
		}
	}

	@Override
	public <T> void onRequestSuccess(long id, final JSONObject rootData,
			final T responseObj) {
		// The loading dialog is dismissed for every reply, even one whose id does not match.
		UIHelper.dismissLoading();
		// 判断这个请求是否本页面发送。
		if (requestId == id) {
			final ResponseLogin login = (ResponseLogin) responseObj;
			// Only code "00000" takes the success path. Any other code shows the server's desc
			// text as a toast.
			if (login.getCode().equals("00000")) {
				UserSession.getInstance().setToken(login.getAccessToken());
				// For an unregistered user only the token and role are set. The login code, uid
				// and user info are not stored, and the result is handled in onActivityResult.
				if (login.getUser().getIsRegist() == 0) {
					UserSession.getInstance().setRole(login.getUser().getRole());
					showToast("亲，请接着完成您的信息");
					AppNavigator.getInstance().startForResult(this, RegUserInfoActivity.class,
							RegUserInfoActivity.REQUEST_CODE);
				}else{
					showToast("登录成功");
					PreferenceHelper.getInstance(activity).putString("logincode",phone);
					// 保存session
					UserSession.getInstance().setRole(login.getUser().getRole());
					UserSession.getInstance().saveAccessToken(login.getAccessToken());
					UserSession.getInstance().setUid(login.getUser().getuId());
					UserSession.getInstance().setUserInfo(rootData.toString());
					// Only the first student is used. A null or empty list leaves the stored
					// student id unchanged.
					if(login.getUser().getStudent() != null && login.getUser().getStudent().size() > 0) {
						UserSession.getInstance().setStudentId(((Student) login.getUser().getStudent().get(0)).getsId());
					}
					AppNavigator.getInstance().start(this, MainFramgentActivity.class);
					setResult(RESULT_OK);
					finish();
				}
			} else {
				showToast(login.getDesc());
			}
		}
	}

	@Override
	public void onRequestError(long id, VolleyError error) {
		super.onRequestError(id, error);
		// No id check is made here, so any failed request shows this toast and closes the loading
		// dialog.
		showToast("网络环境不给力，请检查网络");
		UIHelper.dismissLoading();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginButton:
			EventTracker.onEvent(this, "login_login");
			if (validateInput()) {
				UIHelper.hideSoftInput(this);
				UIHelper.showLoading((Context) this, "登录中");
				// The returned id is kept so that onRequestSuccess can recognise this login's
				// reply.
				requestId = AccountApi.login(this, getPageName(), phone, password);
			}
			break;
		case R.id.forgetPasswordText:
			EventTracker.onEvent(this, "login_resetpsw");
			Intent intent = new Intent(this, FindPasswordActivity.class);
			AppNavigator.getInstance().startIntentForResult(this, intent, FindPasswordActivity.REQUEST_CODE);
			break;
		case R.id.backview:
			finish();
			break;
		default:
			break;
		}

	}

}
