/*
 * Screen for changing the account password. The right button validates both fields, shows a
 * loading indicator and sends a changePassword request, keeping its id. The base activity then
 * calls back with the result, which is matched against that id. Success finishes the screen, code
 * "20060" clears both fields and refocuses the old one, and any other code or a network error
 * shows a failure toast.
 */
package com.talrorel.activity.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.talrorel.activity.common.BaseActivity;
import com.talrorel.api.ApiService;
import com.talrorel.entity.respose.BaseResponse;
import com.talrorel.school.add.R;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;

import org.json.JSONObject;

public class ModifiPasswordActivity extends BaseActivity implements View.OnClickListener {
	private EditText etOldPassword, etNewPassword;
	/**
	 * Id of the pending changePassword request; it stays 0 until the first send and is compared in
	 * onRequestSuccess so that replies to other requests are ignored.
	 */
	public long requestId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_modifi_password);
		setTopBarBackground(R.color.bg_top2);
		initViews();
		loadData();
	}

	@Override
	public String getPageName() {
		return ModifiPasswordActivity.class.getSimpleName();
	}

	@Override
	public void initViews() {
		findViewById(R.id.leftButton).setOnClickListener(this);
		findViewById(R.id.right_btn).setOnClickListener(this);

		etOldPassword = (EditText) findViewById(R.id.et_pass);
		etNewPassword = (EditText) findViewById(R.id.et_new_pass);

	}

	@Override
	protected void loadData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_btn:
			// A validation failure shows its own shaking warning and sends nothing.
			if (registerRequests()) {
				UIHelper.showLoading((Context) this, "设置中");
				requestId = ApiService.changePassword(activity, getPageName(), this.etOldPassword.getText().toString(), this.etNewPassword.getText()
						.toString());
			}
			break;
		case R.id.leftButton:
			this.finish();
			break;
		}
	}

	// Validates the entered passwords; the new one must have at least 6 characters
	boolean registerRequests() {
		boolean retval = false;
		if (StringUtils.isBlank(this.etOldPassword.getText().toString())) {
			UIHelper.showShakeWarning(this, this.etOldPassword, "请输入当前密码");
		} else if (StringUtils.isBlank(this.etNewPassword.getText().toString()) || this.etNewPassword.getText().toString().length() < 6) {
			UIHelper.showShakeWarning(this, this.etNewPassword, "请输入6位以上新密码");
		} else {
			retval = true;
		}
		return retval;
	}

	@Override
	public <T> void onRequestSuccess(long jrequestId, JSONObject jsonObject, T data) {
		super.onRequestSuccess(jrequestId, jsonObject, data);
		// The indicator is hidden for every reply, even one whose id does not match.
		UIHelper.dismissLoading();
		if (this.requestId == jrequestId) {
			// The cast assumes that changePassword replies carry a BaseResponse.
			BaseResponse response = (BaseResponse) data;
			if (response.getCode().equals("00000")) {
				this.showMessage("密码修改成功");
				this.finish();
			} else if (response.getCode().equals("20060")) {
				this.showMessage("密码错误，请重新输入密码");
				this.etOldPassword.setText("");
				this.etNewPassword.setText("");
				UIHelper.requestEditFocus(etOldPassword);
			} else {
				this.showMessage("密码修改失败");
			}
		}

	}
	@Override
	public void onRequestError(long requestId, VolleyError error) {
		super.onRequestError(requestId, error);
		UIHelper.dismissLoading();
		this.showMessage("密码修改失败");
	}
}
