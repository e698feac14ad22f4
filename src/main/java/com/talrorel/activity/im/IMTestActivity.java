/*
 * Test screen that sends one text message from the current user to the user id typed in the first
 * field, carrying the second field's text. Nothing is loaded, so loadData is empty.
 */
package com.talrorel.activity.im;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.talrorel.activity.common.BaseActivity;
import com.talrorel.entity.IMUser;
import com.talrorel.utils.IMHelper;
import com.talrorel.utils.UIHelper;
import com.talrorel.school.add.R;

/**
 * 测试页：向输入的用户id发送一条文本消息
 */
public class IMTestActivity extends BaseActivity implements View.OnClickListener {

	private EditText targetEdit, contentEdit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_im_test);
		initViews();
		loadData();
	}

	@Override
	public String getPageName() {
		return IMTestActivity.class.getSimpleName();
	}

	@Override
	protected void initViews() {
		targetEdit = (EditText) findViewById(R.id.et_im_1);
		contentEdit = (EditText) findViewById(R.id.et_im_2);
		findViewById(R.id.btn_send).setOnClickListener(this);
	}

	@Override
	protected void loadData() {
	}

	@Override
	public void onClick(View v) {
		// Only the id is set on the recipient; the sender is built from the logged-in user.
		IMUser toUser = new IMUser();
		toUser.setuId(targetEdit.getText().toString());
		try {
			// The typed text is passed for both text arguments. A RongDisconnectedException is
			// reported with a plain "Error" message.
			IMHelper.getInstance().sendTextMessage(new IMUser(UIHelper.getCurrentUser()), toUser,
					contentEdit.getText().toString(), contentEdit.getText().toString(), null,
					new SendMessageSuccessCallback(this));
		} catch (IMHelper.RongDisconnectedException e) {
			showMessage("Error");
		}
	}
}
