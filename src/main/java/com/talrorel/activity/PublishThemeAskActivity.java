/*
 * Lets the user type a question for a meeting theme and submit it through MeetingApi. start opens
 * this screen for a result and passes the theme id as an extra. The send button posts the text,
 * and the success callback, matched by request id, returns RESULT_OK and closes the screen when
 * the code is "00000".
 */
package com.talrorel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.talrorel.R;
import com.talrorel.application.AppManager;
import com.talrorel.api.MeetingApi;
import com.talrorel.entity.respose.BaseResponse;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;

import org.json.JSONObject;

public class PublishThemeAskActivity extends BaseActivity implements
		View.OnClickListener {
	private String themeId;
	private EditText contentEdit;
	private long requestId = 0;

	/**
	 * The extra is left out for an empty id, in which case registerNetworkListener reads null. The
	 * caller receives the result under request code 1024.
	 */
	public static void start(Activity activity, String themeId) {
		Intent intent = new Intent();
		if (!StringUtils.isEmpty(themeId)) {
			intent.putExtra("themeId", themeId);
		}
		intent.setClass(activity, PublishThemeAskActivity.class);
		AppManager.getInstance().startActivityForResultDefault(activity, intent, 1024);
	}

	@Override
	public void onRequestError(long requestId, VolleyError error) {
		super.onRequestError(requestId, error);
		// Errors for other request ids are ignored.
		if (requestId == this.requestId) {
			showToast("留言失败，请重试");
		}
	}

	@Override
	public <T> void onRequestSuccess(long requestId, JSONObject jsonResult,
			T result) {
		if (requestId == this.requestId) {
			UIHelper.dismissLoading();
			BaseResponse response = (BaseResponse) result;
			if (response.getCode().equals("00000")) {
				setResult(Activity.RESULT_OK);
				finish();
				showToast("留言成功");
			} else {
				showToast("留言失败，请重试");
			}
		}
	}

	@Override
	public String getPageName() {
		return PublishThemeAskActivity.class.getSimpleName();
	}

	public void registerNetworkListener() {
		contentEdit = (EditText) findViewById(R.id.publish_theme_ask_edit);
		findViewById(R.id.new_begin_start_button).setOnClickListener(this);
		findViewById(R.id.ll_title_back).setOnClickListener(this);
		themeId = getIntent().getStringExtra("themeId");
		// The keyboard opens on the input field as soon as the views are bound.
		UIHelper.showSoftInput(contentEdit);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_theme_ask);
		registerNetworkListener();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_back:
			finish();
			break;
		case R.id.new_begin_start_button:
			// Empty text shows a prompt and sends nothing. The request id is stored so that both
			// callbacks can ignore other replies.
			if (!StringUtils.isEmpty(contentEdit.getText().toString())) {
				UIHelper.showLoadingNoMessage(activity);
				requestId = MeetingApi.submitQuestion(activity, getPageName(),
						themeId, contentEdit.getText().toString());
			} else {
				showToast("请输入你要提交的问题");
			}
			break;
		default:
			break;
		}
	}
}
