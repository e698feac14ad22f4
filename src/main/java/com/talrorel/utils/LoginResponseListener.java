/*
 * Handles a login request's response. Both callbacks first dismiss the shared loading indicator.
 * On code "00000" it either sends a user whose isRegist is 0 to registration, or saves the full
 * session and routes onward; any other code shows the server's description. For a registered user
 * every setting is written before any screen starts, and sourceType plus sourceId pick the
 * destination before this activity finishes.
 */
package com.talrorel.utils;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.talrorel.activity.circle.posts.PostDetailActivity;
import com.talrorel.activity.circle.posts.PostListActivity;
import com.talrorel.activity.common.BaseActivity;
import com.talrorel.activity.main.MainFramgentActivity;
import com.talrorel.activity.regist.RegUserInfoActivity;
import com.talrorel.application.AppManager;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.connector.ResponseListener;
import com.talrorel.entity.Student;
import com.talrorel.entity.respose.ResponseUserInfo;

import org.json.JSONObject;

final class LoginResponseListener implements ResponseListener {
	final BaseActivity activity;
	final String sourceType;
	final String sourceId;

	LoginResponseListener(BaseActivity activity, String sourceType, String sourceId) {
		this.activity = activity;
		this.sourceType = sourceType;
		this.sourceId = sourceId;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> void onSuccess(JSONObject response, T result) {
		UIHelper.dismissLoading();
		ResponseUserInfo res = (ResponseUserInfo) result;
		if ((res.getCode().equals("00000"))) {
			// When isRegist is 0, only a temporary token and the role are saved, and
			// RegUserInfoActivity starts for a result with requestCodeChooseCity; this activity is
			// not finished, so the result comes back to it.
			if (res.getUser().getIsRegist() == 0) {
				Intent intent = new Intent(activity, RegUserInfoActivity.class);
				if (res.getUser() != null) {
					intent.putExtra("xxtuser", res.getUser());
				}
				TalroRelApplication.AccountManager.getSettings().setTempAccessToken(res.getAccessToken());
				TalroRelApplication.AccountManager.getSettings().setRole(res.getUser().getRole());
				AppManager.getInstance().startActivityForResultDefault(activity, intent, RegUserInfoActivity.requestCodeChooseCity);
			} else {
				// Registered user: the role, the access token, the user id and the raw response
				// JSON are all stored in the account settings.
				activity.showMessage("登录成功");
				TalroRelApplication.AccountManager.getSettings().setRole(res.getUser().getRole());
				TalroRelApplication.AccountManager.getSettings().setAccessToken(res.getAccessToken());
				TalroRelApplication.AccountManager.getSettings().setUserId(res.getUser().getuId());
				TalroRelApplication.AccountManager.getSettings().setUserInfoJson(response.toString());
				// Only the first student in the list is stored; a null or empty list leaves any
				// previously saved student id unchanged.
				if (res.getUser().getStudent() != null && res.getUser().getStudent().size() > 0) {
					TalroRelApplication.AccountManager.getSettings().setStudentId(((Student) res.getUser().getStudent().get(0)).getsId());
				}
				// sourceType "8" with a non-blank sourceId opens the post list for that id, and
				// "9" opens that post's detail; any other case, such as "8" with a blank id, goes
				// to the main screen.
				if (!StringUtils.isBlank(sourceType) && sourceType.equals("8") && !StringUtils.isBlank(sourceId)) {
					PostListActivity.startPostList(activity, sourceId, true);
				} else if (!StringUtils.isBlank(sourceType) && sourceType.equals("9") && !StringUtils.isBlank(sourceId)) {
					PostDetailActivity.startFromXxt(activity, sourceId, null, true);
				} else {
					AppManager.getInstance().startActivity(activity, MainFramgentActivity.class);
				}
				// RESULT_OK is set before finishing so the activity that launched this login sees
				// success.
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
