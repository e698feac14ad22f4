/*
 * Collects a mobile number, an SMS verification code and a new password, serving both account
 * registration (intent type 0) and password recovery (any other type). initViews picks the texts
 * for the type, wires the buttons and initialises the SMS SDK with an event handler. The get-code
 * button validates only the phone, starts a 60-second timer and requests a code; confirm validates
 * every field, shows a loading dialog and submits the code. Server replies reach onRequestSuccess
 * and are told apart by comparing request ids, and success sets RESULT_OK for the caller before
 * closing.
 */
package com.talrorel.activity.regist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.SMSSDK;

import com.android.volley.VolleyError;
import com.talrorel.activity.common.BaseActivity;
import com.talrorel.application.AppManager;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.entity.respose.BaseResponse;
import com.talrorel.entity.respose.ResponseLogin;
import com.talrorel.school.add.R;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {
    private Button confirmButton;
    private EditText phoneEdit;
    private EditText inviteEdit;
    private EditText newPasswordEdit;

    private TextView hintText;
    private TextView titleText;

    /**
     * Id of the password-reset request; replies carrying any other id skip the reset branch of
     * onRequestSuccess.
     */
    long resetRequestId;

    String phone;
    String password;

    long registerRequestId = 0;
    /**
     * Replaced by the typed code in validateInput(true) before confirm submits it.
     */
    String verifyCode = "8888";

    Timer countdownTimer;
    TimerTask countdownTask;
    /**
     * Seconds left on the get-code timer, set back to 60 by each startCountdown call.
     */
    int countdown;

    Handler countdownHandler = new VerifyCodeHandler(this);

    Button authButton;
    Handler eventHandler = new CountdownHandler(this);

    /**
     * Uses request code 1028, which LoginActivity.onActivityResult checks; type 0 selects the
     * registration texts, while any other value (LoginActivity passes 1) selects the recovery
     * texts.
     */
    public static void launch(Activity activity, int type) {
        Intent it = new Intent();
        it.putExtra("type", type);
        it.setClass(activity, FindPasswordActivity.class);
        AppManager.getInstance().startActivityForResultDefault(activity, it,
                1028);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_find_pw);
        initViews();
    }

    @Override
    public String getPageName() {
        return FindPasswordActivity.class.getSimpleName();
    }

    @Override
    public void initViews() {
        setTopBarBackground(R.color.bg_top2);
        hintText = (TextView) findViewById(R.id.tv_find_text);
        titleText = (TextView) findViewById(R.id.tv_title);

        // A missing extra yields -1 and falls into the recovery branch; within registration, role
        // 0 picks the parent strings and any other role the teacher strings.
        if (getIntent().getIntExtra("type", -1) == 0) {
            hintText.setText(TalroRelApplication.AccountManager.getInstance().getRole() == 0 ? R.string.act_choose_role1
                    : R.string.act_choose_role2);
            titleText.setText(TalroRelApplication.AccountManager.getInstance().getRole() == 0 ? R.string.act_register_parent
                    : R.string.act_register_teacher);
        } else {
            titleText.setText("找回密码");
            hintText.setText("输入注册手机号码，找回密码");
        }

        // 获取验证码
        authButton = (Button) findViewById(R.id.btn_get_auth);
        authButton.setOnClickListener(this);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        inviteEdit = (EditText) findViewById(R.id.et_invite);
        newPasswordEdit = (EditText) findViewById(R.id.et_reset_password);

        confirmButton = ((Button) findViewById(R.id.btn_confirm));
        confirmButton.setOnClickListener(this);

        findViewById(R.id.btn_back).setOnClickListener(this);

        registerRequests();
    }

    /**
     * Has to run before onClick makes any SMSSDK call; the key and secret are read from string
     * resources.
     */
    void registerRequests() {
        SMSSDK.initSDK(
                this,
                getResources().getString(R.string.sms_appkey),
                getResources().getString(R.string.sms_appsecret));
        SMSSDK.registerEventHandler(new SmsEventHandler(this));
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.btn_confirm:
                if (validateInput(true)) {
                    // The dialog stays up until onRequestSuccess or onRequestError dismisses it.
                    UIHelper.showLoading((Context) activity, "设置中");

                    // Country code 86, with phone and verifyCode just refreshed by
                    // validateInput(true).
                    SMSSDK.submitVerificationCode("86", phone, verifyCode);
                }
                break;

            case R.id.btn_back:
                finish();
                break;

            case R.id.btn_get_auth:
                AnalyticsUtils.trackEvent(this, "setpsw_retryverify");

                // Passing false checks only the phone, so a code can be requested before the other
                // fields are filled.
                if (this.validateInput(false)) {
                    startCountdown();
                    SMSSDK.getVerificationCode("86", phone);
                }
                break;
        }
    }

    /**
     * Copies the inputs into fields before checking them, so they hold the latest text even when
     * validation fails. The phone is checked first for blank, then for format, and the method
     * returns at the first failure; the code and password are checked only when requestAuth is
     * true.
     */
    boolean validateInput(boolean requestAuth) {
        this.phone = phoneEdit.getText().toString();

        if (StringUtils.isBlank(phone)) {
            UIHelper.showShakeWarning(this, phoneEdit, "手机号码不能为空");
            phoneEdit.requestFocus();
            return false;
        } else if (!StringUtils.isMobileNumber(phone)) {
            UIHelper.showShakeWarning(this, phoneEdit, "请输入正确手机号码");
            phoneEdit.requestFocus();
            return false;
        }

        if (requestAuth) {
            this.verifyCode = inviteEdit.getText().toString();
            this.password = newPasswordEdit.getText().toString();

            if(StringUtils.isBlank(inviteEdit.getText().toString())){
                UIHelper.showShakeWarning(this, inviteEdit, "验证码不能为空");
                return false;
            }else if (StringUtils.isBlank(newPasswordEdit.getText().toString())
                    || newPasswordEdit.getText().toString().length() < 6) {
                UIHelper.showShakeWarning(this, newPasswordEdit, "请输入6位以上密码");
                return false;
            }
        }

        return true;
    }

    @Override
    public <T> void onRequestSuccess(long requestId, JSONObject responseString,
                                     T response) {
        // Dismissed for every request id, before either id comparison.
        UIHelper.dismissLoading();

        // The two id checks are independent; "00000" is the success code for both reply types.
        if (resetRequestId == requestId) {
            BaseResponse resResult = (BaseResponse) response;
            if (resResult.getCode().equals("00000")) {
                showMessage("设置成功");
                setResult(RESULT_OK);
                finish();
            } else {
                showMessage(resResult.getDesc());
            }
        }

        if(registerRequestId == requestId) {
            ResponseLogin resRegist = (ResponseLogin) response;
            if (resRegist.getCode().equals("00000")) {
                showMessage("注册成功");
                // The token is stored before RegUserInfoActivity opens.
                TalroRelApplication.AccountManager.getInstance().setAccessToken(resRegist.getAccessToken());

                Intent it = new Intent(this, RegUserInfoActivity.class);
                AppManager.getInstance().startActivityWithIntent(this, it);
                setResult(RESULT_OK);
                this.finish();
            } else {
                showMessage(resRegist.getDesc());
            }
        }
    }

    @Override
    public void onRequestError(long requestId, VolleyError error) {
        super.onRequestError(requestId, error);
        UIHelper.dismissLoading();
        showMessage("网络环境不给力，请检查网络");
    }

    /**
     * Cancels any running timer so repeated taps never leave two countdowns; a cancelled
     * java.util.Timer cannot take new tasks, hence the fresh instance. The first tick fires after
     * one second, then once a second.
     */
    void startCountdown(){
        countdown = 60;
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = new Timer();
        countdownTask = new CountdownTask(this);
        countdownTimer.schedule(countdownTask, 1000, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countdownTimer!=null) {
            countdownTimer.cancel();
        }
        // Drops the SMS handlers registered in registerRequests so the SDK stops calling into this
        // destroyed screen.
        SMSSDK.unregisterAllEventHandler();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When a screen started with request code 1025 returns RESULT_OK, this screen closes as
        // well and passes RESULT_OK up.
        if(requestCode == 1025 &&
                RESULT_OK == resultCode) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
