/*
 * Response handler for saving column settings. On a success code it reorders the activity's column
 * info by the submitted list and returns it as the activity result. Otherwise it shows the
 * server's description. Both the success and error paths dismiss the loading indicator and close
 * the activity, and both do nothing if it is already finishing.
 */
package com.talrorel.activity.discovery;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.talrorel.connector.ResponseListener;
import com.talrorel.entity.respose.BaseResponse;
import com.talrorel.utils.UIHelper;

import java.util.List;

import org.json.JSONObject;

class ColumnSaveCallback implements ResponseListener {

	final ColumnSettingActivity activity;
	final List updatedColumns;

	ColumnSaveCallback(ColumnSettingActivity columnsettingactivity, List list) {
		activity = columnsettingactivity;
		updatedColumns = list;
	}

	@Override
	public void onError(long requestId, VolleyError volleyerror) {
		if (activity.isFinishing()) {
			return;
		} else {
			activity.showMessage("网络请求失败，请稍后再试。");
			UIHelper.dismissLoading();
			activity.finish();
			return;
		}
	}
	@Override
	public <T> void onSuccess(JSONObject jsonobject, T t) {
		if (activity.isFinishing()) {
			return;
		} else {
			BaseResponse baseResponse = (BaseResponse) t;
			if (baseResponse != null && baseResponse.getCode().equals("00000")) {
				activity.showMessage("提交成功");
				// Reordering runs before the extra is added, so the returned columnsInfo carries
				// the saved order.
				activity.reorderColumns(activity.columnsInfo, updatedColumns);
				Intent intent = new Intent();
				intent.putExtra("columns_msg", activity.columnsInfo);
				// -1 equals Activity.RESULT_OK, so the caller's onActivityResult sees a successful
				// result.
				activity.setResult(-1, intent);
			} else {
				activity.showMessage("请求失败," + (baseResponse != null ? baseResponse.getDesc() : ""));
			}
			UIHelper.dismissLoading();
			activity.finish();
			return;
		}
	}
}
