/*
 * Changes the user's password. The button checks both fields, shows a loading dialog and sends
 * modifyPassword. The response code then decides between closing the screen, clearing the form for
 * a wrong current password, or showing a generic failure toast.
 */
package com.talrorel.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.talrorel.R;
import com.talrorel.api.ApiClient;
import com.talrorel.entity.respose.BaseResponse;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;

import org.json.JSONObject;

public class ModifiPasswordActivity extends BaseActivity implements View.OnClickListener{

	private EditText oldPasswordInput,newPasswordInput;
	
	public long requestId;
	
	
	@Override
	public String getPageName() {
		return ModifiPasswordActivity.class.getSimpleName();
	}

	public void registerNetworkListener() {

		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_sure).setOnClickListener(this);
		oldPasswordInput  = (EditText) findViewById(R.id.edit_old_password);
		newPasswordInput = (EditText)findViewById(R.id.edit_new_password);
		
	}

	protected void initData() {
		
	}

	/**
	 * Fields are checked in order and only the first problem is shown. An empty current password
	 * fails first; then a new password shorter than 6 characters, such as "12345", fails; "123456"
	 * passes.
	 */
	boolean validateInput(){
		boolean isValidate = false;
		if(StringUtils.isEmpty(oldPasswordInput.getText().toString())){
			UIHelper.showInputError(this, oldPasswordInput, "请输入当前密码");
		}else if(StringUtils.isEmpty(newPasswordInput.getText().toString()) || newPasswordInput.getText().toString().length()<6){
			UIHelper.showInputError(this, newPasswordInput, "请输入6位以上新密码");
		}else{
			isValidate = true;
		}
		return isValidate;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_sure:
			if (validateInput()) {
			UIHelper.showLoadingMessage((Context) this, "设置中");
			requestId = ApiClient.modifyPassword(activity, getPageName(), oldPasswordInput.getText().toString(), newPasswordInput.getText().toString());
			}
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifi_password);
		registerNetworkListener();
		initData();
	}

	
	
	@Override
	public void onRequestError(long requestId2, VolleyError error) {
		super.onRequestError(requestId2, error);
		// Any request error, whatever its id, dismisses the loading dialog and shows the failure
		// toast.
		UIHelper.dismissLoading();
		showToast("密码修改失败");
	}

	@Override
	public <T> void onRequestSuccess(long requestId2, JSONObject response,
			T data) {
		super.onRequestSuccess(requestId2, response, data);
		// The loading dialog is dismissed before the id check, so any successful response closes
		// it.
		UIHelper.dismissLoading();
		if (requestId== requestId2) {
			BaseResponse result = (BaseResponse) data;
			if (result.getCode().equals("00000")) {
				
				showToast("密码修改成功");
				finish();
				
			}else if(result.getCode().equals("20060")){
				showToast("密码错误，请重新输入密码");
				oldPasswordInput.setText("");
				newPasswordInput.setText("");
				UIHelper.requestInputFocus(oldPasswordInput);
			}else{
				showToast("密码修改失败");
			}
			
		}
	}
	
}
