/*
 * Handles the login response that follows registration. It dismisses the loading indicator, then
 * on code "00000" either sends a user whose isRegist is 0 to RegUserInfoActivity with only a
 * temporary token and role saved, or stores the full session and opens the main screen. Any other
 * code shows the server's description, and network errors show a retry message.
 */
package com.talrorel.utils;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.talrorel.activity.common.BaseActivity;
import com.talrorel.activity.main.MainFramgentActivity;
import com.talrorel.activity.regist.RegUserInfoActivity;
import com.talrorel.application.AppManager;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.connector.ResponseListener;
import com.talrorel.entity.Student;
import com.talrorel.entity.respose.ResponseUserInfo;

import org.json.JSONObject;

final class RegistLoginResponseListener implements ResponseListener {
	final BaseActivity activity;

	RegistLoginResponseListener(BaseActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> void onSuccess(JSONObject response, T result) {
		UIHelper.dismissLoading();
		ResponseUserInfo res = (ResponseUserInfo) result;
		if (res.getCode().equals("00000")) {
			// With isRegist 0 the current activity stays open and waits for the result from
			// RegUserInfoActivity under requestCodeChooseCity.
			if (res.getUser().getIsRegist() == 0) {
				Intent intent = new Intent(activity, RegUserInfoActivity.class);
				if (res.getUser() != null) {
					intent.putExtra("xxtuser", res.getUser());
				}
				TalroRelApplication.AccountManager.getSettings().setTempAccessToken(res.getAccessToken());
				TalroRelApplication.AccountManager.getSettings().setRole(res.getUser().getRole());
				AppManager.getInstance().startActivityForResultDefault(activity, intent, RegUserInfoActivity.requestCodeChooseCity);
			} else {
				activity.showMessage("登录成功");
				// Role, access token, user id and raw response JSON are written before the main
				// screen starts, so that screen already has the new session.
				TalroRelApplication.AccountManager.getSettings().setRole(res.getUser().getRole());
				TalroRelApplication.AccountManager.getSettings().setAccessToken(res.getAccessToken());
				TalroRelApplication.AccountManager.getSettings().setUserId(res.getUser().getuId());
				TalroRelApplication.AccountManager.getSettings().setUserInfoJson(response.toString());
				// Only the first student's id is saved; a null or empty list leaves the stored
				// student id unchanged.
				if (res.getUser().getStudent() != null && res.getUser().getStudent().size() > 0) {
					TalroRelApplication.AccountManager.getSettings().setStudentId(((Student) res.getUser().getStudent().get(0)).getsId());
				}
				// Unlike the source-aware login handler, this always goes to the main screen, then
				// sets RESULT_OK and finishes.
				AppManager.getInstance().startActivity(activity, MainFramgentActivity.class);
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}
		} else {
			activity.showMessage(res.getDesc());
		}
	}

	@Override
	public void onError(long tag, VolleyError error) {
		UIHelper.dismissLoading();
		activity.showMessage("网络异常请重试");
	}
}
