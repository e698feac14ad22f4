/*
 * Handles the server reply to an expert online-state change. Only a BaseResponse whose code is
 * "00000" counts as success, and then the state remembered at construction is saved through the
 * settings screen. Any other reply type, any other code and any network error only show a failure
 * message.
 */
package com.talrorel.activity.setting;

import com.android.volley.VolleyError;
import com.talrorel.connector.ResponseListener;
import com.talrorel.entity.respose.BaseResponse;

import org.json.JSONObject;

class ExpertStateCallback implements ResponseListener
{
	ExpertStateCallback(SetActivity activity, int expertState)
	{
		this.activity = activity;
		this.expertState = expertState;
	}

	final SetActivity activity;
	/**
	 * The state sent in the request, 1 for offline or 2 for online as chosen by
	 * ExpertStateListener; it is saved only after a successful reply.
	 */
	final int expertState;

	@Override
	public <T> void onSuccess(JSONObject jsonObject, T data)
	{
		if (data instanceof BaseResponse)
		{
			BaseResponse res = (BaseResponse) data;
			if (res.getCode().equals("00000"))
			{
				activity.showMessage("修改成功");
				activity.saveExpertState(expertState);

			}
			else
			{
				activity.showMessage("修改失败，请稍后重试。");
			}
		}
		else
		{
			activity.showMessage("修改失败，请稍后重试。");
		}
	}

	@Override
	public void onError(long requestId, VolleyError error)
	{
		activity.showMessage("修改失败，请稍后重试。");
	}

}
