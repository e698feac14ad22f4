/*
 * Checks a name typed by the user against the phone number from the intent, then hands off to
 * RegUserInfoActivity. The hint and tip text depend on the signed-in role, with role 0 using the
 * parent wording. A successful reply stores the access token and opens RegUserInfoActivity for a
 * result with the returned user; a RESULT_OK from it finishes this screen. Two separate failure
 * counters send the user back to RegUserInfoActivity after the second failure of the same kind.
 */
package com.talrorel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talrorel.R;
import com.talrorel.activity.regist.RegUserInfoActivity;
import com.talrorel.requestPackage.ApiClient;
import com.talrorel.application.AppManager;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.entity.respose.ResponseXXTChildName;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;

import org.json.JSONObject;

public class VerifyNameXXTActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText nameEdit;
	private TextView tipView;
	private String name;
	private String phone;

	@Override
	public void onRequestError(long requestId, VolleyError error) {
		super.onRequestError(requestId, error);
		// Dismisses the dialog and shows a toast for any failed request, without checking its id.
		UIHelper.dismissLoading();
		showToast("网络环境不给力，请检查网络");
	}

	@Override
	public <T> void onRequestSuccess(long _requestId, JSONObject response,
			T result) {
		// The dialog is closed before the id check, so every successful reply clears it.
		UIHelper.dismissLoading();
		if (_requestId == requestId) {
			ResponseXXTChildName res = (ResponseXXTChildName) result;

			if (res.getCode().equals("00000")) {
				TalroRelApplication.AccountManager.getSettings().setAccessToken(res.getAccessToken());
				Intent intent = new Intent(this, RegUserInfoActivity.class);
				intent.putExtra("user", res.getUser());
				AppManager.getInstance().startActivityForResultDefault(this, intent,RegUserInfoActivity.requestCodeChooseCity);
			} else if (res.getCode().equals("20300")) {
				// Code "20300" counts as a name mismatch: the first shows a retry toast, the
				// second resets the counter to 0 and opens RegUserInfoActivity without a request
				// code. E.g. three mismatches in a row give retry, redirect, then retry again.
				mismatchCount++;
				if (mismatchCount == 2) {
					showToast("您登记的校讯通资料可能有误，请重新填写");
					mismatchCount = 0;
					AppManager.getInstance().startActivity(this, RegUserInfoActivity.class);
				} else {
					showToast("姓名不匹配，请重新填写");
				}

			} else {
				// Any other code uses its own counter in the same way, so mismatches and other
				// errors are counted separately.
				errorCount++;
				if (errorCount == 2) {
					showToast("验证异常，请重新填写");
					errorCount = 0;
					AppManager.getInstance().startActivity(this, RegUserInfoActivity.class);
				} else {
					showToast("验证失败，请重试");
				}
			}
		}
	}

	@Override
	public String getPageName() {
		return VerifyNameXXTActivity.class.getSimpleName();
	}

	private long requestId;
	private int mismatchCount = 0;
	private int errorCount = 0;

	public void registerNetworkListener() {
		// The phone extra is read once here and sent unchanged with each verification request.
		phone = getIntent().getStringExtra("phone");
		nameEdit = (EditText) findViewById(R.id.name);
		tipView = (TextView) findViewById(R.id.txt_tip);
		if (TalroRelApplication.AccountManager.getSettings().getRole() == 0) {
			nameEdit.setHint(R.string.name_input_tip_parent);
			tipView.setText(R.string.name_input_hint_parent);
		} else {
			nameEdit.setHint(R.string.name_input_tip);
			tipView.setText(R.string.name_input_hint);
		}

		findViewById(R.id.btn_ok).setOnClickListener(this);
	}

	/**
	 * Reads the field into name; when it is empty, returns false and shakes the field with a
	 * prompt chosen by role. The request is sent only when this returns true.
	 */
	boolean validateName() {
		name = nameEdit.getText().toString();
		boolean ok = true;
		if (StringUtils.isEmpty(name)) {
			ok = false;
			if (TalroRelApplication.AccountManager.getSettings().getRole() == 0) {
				UIHelper.showShakeWarning(this, nameEdit, "请输入孩子真实姓名");
			} else {
				UIHelper.showShakeWarning(this, nameEdit, "请输入您的真实姓名");
			}
		}

		return ok;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK from the request started with requestCodeChooseCity closes this screen.
		if (requestCode == RegUserInfoActivity.requestCodeChooseCity && resultCode == RESULT_OK) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			if (validateName()) {
				UIHelper.showLoading((Context) this, "请求中");
				requestId = ApiClient.verifyChildName(this, getPageName(), phone, name);
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify_name_xxt);
		registerNetworkListener();
	}

}
