/*
 * Password login screen. initViews may start a sync from intent extras and prefills the phone last
 * saved under "logincode". The login button validates, hides the keyboard, shows a loading dialog
 * and keeps the id returned by ApiService.loginByPassword; onRequestSuccess acts only on that id.
 * On success with an incomplete profile it opens RegUserInfoActivity; otherwise it stores the
 * session, then either fetches an IM token through LoginSuccessListener or opens the main screen
 * directly. onActivityResult prefills a phone coming back from FindPasswordActivity and closes
 * after registration completes.
 */
package com.talrorel.activity.regist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talrorel.activity.common.BaseActivity;
import com.talrorel.activity.main.MainFramgentActivity;
import com.talrorel.api.ApiService;
import com.talrorel.api.AppointmentApi;
import com.talrorel.application.AppManager;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.preference.SharedPrefsHelper;
import com.talrorel.entity.Student;
import com.talrorel.entity.respose.ResponseIMToken;
import com.talrorel.entity.respose.ResponseLogin;
import com.talrorel.school.add.R;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.IMHelper;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private TextView findPasswordButton;
    private Button loginButton;
    private EditText phoneEdit;
    private EditText passwordEdit;
    private String phone;
    private String password;
    /**
     * Zero until the first login attempt; replies with other ids are ignored.
     */
    private long requestId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        setTopBarBackground(R.color.bg_top2);
        initViews();

        AnalyticsUtils.trackEvent(this, "login_page");
    }

    @Override
    public String getPageName() {
        return LoginActivity.class.getSimpleName();
    }

    @Override
    public void initViews() {
        // The two sync paths are independent, so both run if both extras are present.
        if (!StringUtils.isBlank(getIntent().getStringExtra("xxtToken"))){
            UIHelper.syncWithLoading(activity, getIntent().getStringExtra("xxtToken"),
                    getIntent().getStringExtra("type"), getIntent().getStringExtra("id"));
        }

        if (!StringUtils.isBlank(getIntent().getStringExtra("uid"))){
            UIHelper.syncWithLoadingAlt(activity, getIntent().getStringExtra("uid"),
                    getIntent().getStringExtra("role"), getIntent().getStringExtra("channel"));
        }

        loginButton = ((Button) findViewById(R.id.btn_login));
        findPasswordButton = ((TextView) findViewById(R.id.btn_findpw));
        loginButton.setOnClickListener(this);
        findPasswordButton.setOnClickListener(this);

        phoneEdit = ((EditText) findViewById(R.id.et_username));
        passwordEdit = ((EditText) findViewById(R.id.et_password));

        findViewById(R.id.btn_back).setOnClickListener(this);

        // Written in onRequestSuccess only after a login with a completed profile.
        String mobileCached = SharedPrefsHelper.getInstance(activity).
                getString("logincode");
        if (!StringUtils.isBlank(mobileCached)) {
            phoneEdit.setText(mobileCached);
        }
    }

    /**
     * Reads both fields, then checks phone blank, phone format and password blank in that order,
     * stopping at the first failure with a shake, focus and message. Password length is not
     * checked here.
     */
    boolean validateInput() {
        this.phone = phoneEdit.getText().toString();
        this.password = passwordEdit.getText().toString();

        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        if (StringUtils.isBlank(phone)) {
            phoneEdit.startAnimation(shake);
            phoneEdit.requestFocus();
            showMessage("请输入您的手机号码");
            return false;
        }
        else if (!StringUtils.isMobileNumber(phone)) {
            phoneEdit.startAnimation(shake);
            phoneEdit.requestFocus();
            showMessage("请输入正确手机号码");
            return false;
        }

        if (StringUtils.isBlank(password)) {
            passwordEdit.startAnimation(shake);
            passwordEdit.requestFocus();
            showMessage("请输入您的密码");
            return false;
        }
        return true;
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.btn_login:
                AnalyticsUtils.trackEvent(this, "login_login");

                if (validateInput()) {
                    UIHelper.hideSoftInput(this);

                    UIHelper.showLoading((Context) this, "登录中");

                    // The stored id is what onRequestSuccess compares against.
                    requestId = ApiService.loginByPassword(this,
                            getPageName(), phone, password);
                }
                break;
            case R.id.btn_findpw:
                AnalyticsUtils.trackEvent(this, "login_resetpsw");
                FindPasswordActivity.launch(activity, 1);
                break;
        }
    }

    @Override
    public <T> void onRequestSuccess(long requestId, JSONObject responseString,
                                     T response) {
        if (this.requestId == requestId) {
            // Only the IM-token branch sets this false, leaving the dialog for
            // LoginSuccessListener to dismiss.
            boolean shouldDismiss = true;
            ResponseLogin resLogin = (ResponseLogin) response;
            if (resLogin.getCode().equals("00000")) {
                TalroRelApplication.AccountManager.getInstance().setAccessToken(resLogin.getAccessToken()); //accessToken

                // isRegist 0 marks an incomplete profile: only token and role are kept and the
                // phone is not cached; the RegUserInfoActivity result is handled in
                // onActivityResult.
                if (resLogin.getUser().getIsRegist() == 0){
                    //未完善角色信息的 直接进入完善角色信息界面
                    TalroRelApplication.AccountManager.getInstance().setRole(resLogin.getUser().getRole()); //role

                    showMessage("亲，请接着完成您的信息");

                    AppManager.getInstance().startActivityForResult(this,
                            RegUserInfoActivity.class, RegUserInfoActivity.requestCodeChooseCity);
                    shouldDismiss = true;
                } else {
                    SharedPrefsHelper.getInstance(activity).
                            putString("logincode", phone);
                    TalroRelApplication.AccountManager.getInstance().setRole(resLogin.getUser().getRole()); //role
                    TalroRelApplication.AccountManager.getInstance().setAccessToken(resLogin.getAccessToken()); //accessToken
                    TalroRelApplication.AccountManager.getInstance().setUserId(resLogin.getUser().getuId()); //uid
                    TalroRelApplication.AccountManager.getInstance().setUserInfoJson(responseString.toString());
                    // Only the first student's id is stored; a null or empty list leaves any
                    // earlier student id unchanged.
                    if (resLogin.getUser().getStudent() != null &&
                            resLogin.getUser().getStudent().size() > 0) {
                        TalroRelApplication.AccountManager.getInstance().setStudentId(((Student) resLogin.getUser()
                                .getStudent().get(0)).getsId()); //sid
                    }

                    // With no cached IM token, the token is fetched before the main screen opens;
                    // with one, navigation happens at once.
                    if (TextUtils.isEmpty(IMHelper.getCachedToken(this))){
                        AppointmentApi.loadImToken(this, getPageName(), new LoginSuccessListener());
                        shouldDismiss = false;
                    } else {
                        AppManager.getInstance().startActivity(LoginActivity.this,
                                MainFramgentActivity.class);
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            } else {
                showMessage(resLogin.getDesc());
            }

            if (shouldDismiss) {
                UIHelper.dismissLoading();
            }
        }
    }

    @Override
    public void onRequestError(long requestId, VolleyError error) {
        super.onRequestError(requestId, error);
        // Shown for any request id, and the loading dialog is closed regardless.
        showMessage("网络环境不给力，请检查网络");
        UIHelper.dismissLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The phone extra must pass isMobileNumber, so a null or malformed value leaves the field
        // as it is.
        if(requestCode == 1028 &&
                RESULT_OK == resultCode &&
                data != null &&
                StringUtils.isMobileNumber(data.getStringExtra("phone"))) {
            phoneEdit.setText(data.getStringExtra("phone"));
        }

        // Completing registration ends this screen too and passes RESULT_OK up.
        if(RegUserInfoActivity.requestCodeChooseCity == requestCode &&
                RESULT_OK == resultCode){
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Callback for loadImToken. Both paths close the loading dialog; success caches the token only
     * when the response is a ResponseIMToken but opens the main screen either way, while an error
     * keeps the user here with the session data already stored.
     */
    private class LoginSuccessListener implements com.talrorel.connector.ResponseListener{

        @Override
        public <T> void onSuccess(JSONObject responseString, T response) {
            UIHelper.dismissLoading();
            showMessage("登录成功");
            if (response instanceof ResponseIMToken){
                IMHelper.cacheToken(LoginActivity.this,
                        ((ResponseIMToken)response).getToken());
            }
            AppManager.getInstance().startActivity(LoginActivity.this,
                    MainFramgentActivity.class);
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onError(long requestId, VolleyError error) {
            UIHelper.dismissLoading();
            showMessage("网络不是很通畅哦！");
        }
    }
}
