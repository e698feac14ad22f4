/*
 * Lets the user type a question, optionally pick a teacher through ChooseTeacherActivity, and
 * publish the text with ListApi.publishQuestion. onCreate inflates the layout and then calls
 * registerNetworkListener, which binds the views and sends every click to onClick. The send branch
 * stores the returned request id, so onRequestSuccess reacts only to that response. A success code
 * closes the page with RESULT_OK for the caller, and any request error dismisses the loading
 * dialog and shows a network toast.
 */
package com.talrorel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talrorel.R;
import com.talrorel.api.ListApi;
import com.talrorel.application.AppManager;
import com.talrorel.entity.User;
import com.talrorel.entity.respose.BaseResponse;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;

import org.json.JSONObject;

/**
 * 发布疑问
 */
public class PublishAskActivity extends BaseActivity implements View.OnClickListener
{
	private Button reselectButton; // 重选
	private TextView teacherHint, teacherName;
	private View teacherSelectedView;
	private EditText questionInput; // 问题
	/**
	 * Id of the pending publish call; onRequestSuccess ignores responses that carry any other id.
	 */
	private long requestId;
	private User selectedTeacher; // 当前选中的老师

	@Override
	public void onRequestError(long requestId, VolleyError volleyError)
	{
		super.onRequestError(requestId, volleyError);
		UIHelper.dismissLoading();
		showToast("网络环境不给力，请检查网络");
	}

	@Override
	public <T> void onRequestSuccess(long requestId, JSONObject rawJsonObject, T response)
	{
		if (this.requestId == requestId)
		{
			UIHelper.dismissLoading();
			// Only the code "00000" counts as success; any other code gets the same network toast
			// as a failed request.
			if (((BaseResponse) response).getCode().equals("00000"))
			{
				showToast("发布成功");
				setResult(RESULT_OK);
				finish();
			}
			else
			{
				showToast("网络环境不给力，请检查网络");
			}
		}
	}

	@Override
	public String getPageName()
	{
		return PublishAskActivity.class.getSimpleName();
	}

	/**
	 * 初始化页面
	 */
	public void registerNetworkListener()
	{
		// Uses findViewById, so it must run after setContentView, as onCreate does; the soft
		// keyboard opens on the question box at the end.
		questionInput = findViewById(R.id.question_input);

		teacherHint = findViewById(R.id.teacher_selection);
		teacherName = findViewById(R.id.teacher_reselection);

		reselectButton = findViewById(R.id.publish_reselection_btn);
		teacherSelectedView = findViewById(R.id.teacher_selected_view);

		findViewById(R.id.ask_back_btn).setOnClickListener(this);

		findViewById(R.id.publish_send_btn).setOnClickListener(this);

		teacherHint.setOnClickListener(this);
		teacherName.setOnClickListener(this);
		reselectButton.setOnClickListener(this);

		UIHelper.showSoftInput(questionInput);
	}

	protected void initData()
	{
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the code used by both teacher-picking click branches; the chosen
		// User arrives as the Serializable extra "result".
		if (requestCode == 1)
		{
			if (resultCode == RESULT_OK)
			{
				selectedTeacher = (User) data.getSerializableExtra("result");
				if (selectedTeacher != null)
				{
					teacherName.setText(selectedTeacher.getName());
					teacherHint.setVisibility(View.GONE);
					teacherSelectedView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.ask_back_btn:
			finish();
			break;

		case R.id.teacher_selection:
			AppManager.getInstance().startActivityForResult(activity, ChooseTeacherActivity.class, 1);
			break;

		case R.id.teacher_reselection:
			AppManager.getInstance().startActivityForResult(activity, ChooseTeacherActivity.class, 1);
			break;

		case R.id.publish_reselection_btn:
			// Only swaps visibility back to the hint; selectedTeacher keeps its previous value
			// until a new pick arrives.
			teacherHint.setVisibility(View.VISIBLE);
			teacherSelectedView.setVisibility(View.GONE);
			break;

		case R.id.publish_send_btn:
			// Empty input never starts a request; otherwise the loading dialog stays up until
			// onRequestSuccess or onRequestError dismisses it.
			if (!StringUtils.isEmpty(questionInput.getText().toString()))
			{
				UIHelper.showLoading((Context) activity, "发布疑问中...");
				requestId = ListApi.publishQuestion(activity, getPageName(), questionInput.getText().toString());
			}
			else
			{
				showToast("请输入问题内容");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_text);
		registerNetworkListener();
		initData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back is always consumed by returning true. With text, it asks 是否放弃发布？ and passes
			// AskDiscardListener in the position paired with the 确定 label; with no text, the page
			// finishes at once.
			if (!StringUtils.isEmpty(questionInput.getText().toString()))
			{
				UIHelper.showTwoButtonDialog(activity, "提示", "是否放弃发布？", "取消", "确定", null, new AskDiscardListener(this));
			}
			else
			{
				finish();
			}
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}
}
