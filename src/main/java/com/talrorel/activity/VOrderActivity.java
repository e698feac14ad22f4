/*
 * Lets the user submit one application request from a button and reports the outcome in a toast.
 * Tapping vorder_apply sends ListApi.requestVOrder and keeps its id. A "00000" reply shows a
 * success toast and closes the screen; any other code, or a network error, shows the same network
 * toast and leaves the screen open.
 */
package com.talrorel.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.android.volley.VolleyError;
import com.talrorel.R;
import com.talrorel.api.ListApi;
import com.talrorel.entity.respose.BaseResponse;

import org.json.JSONObject;

public class VOrderActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Id of the last apply request; 0 until the button is first tapped.
	 */
	private long requestId;

	@Override
	public void onRequestError(long requestId, VolleyError error) {
		super.onRequestError(requestId, error);
		if (this.requestId == requestId) {

			showToast("网络环境不给力，请检查网络");
		}
	}

	@Override
	public <T> void onRequestSuccess(long requestId, JSONObject response,
			T result) {
		if (this.requestId == requestId) {
			BaseResponse res = (BaseResponse) result;
			if (res.getCode().equals("00000")) {
				showToast("申请成功");
				finish();
			} else {

				showToast("网络环境不给力，请检查网络");
			}
		}
	}

	@Override
	public String getPageName() {
		return VOrderActivity.class.getSimpleName();
	}

	public void registerNetworkListener() {

		findViewById(R.id.left_button).setOnClickListener(this);
		findViewById(R.id.vorder_apply).setOnClickListener(this);
	}

	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			finish();
			break;
		case R.id.vorder_apply:
			// Each tap sends a new request and replaces the stored id, so only the latest reply is
			// handled.
			requestId = ListApi.requestVOrder(activity, getPageName());
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before setContentView, which must follow any window feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_vorder);
		registerNetworkListener();
		initData();
	}
}
