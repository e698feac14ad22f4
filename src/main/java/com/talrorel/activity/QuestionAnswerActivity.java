/*
 * Lets a user write or edit the answer to a question. start passes the initial text and the
 * question id, and registerNetworkListener reads them, fills the input and wires the buttons.
 * Publishing sends the answer through QuestionApi.replyQuestion. A 00000 reply returns RESULT_OK,
 * with the server's answer under the key answer, to the caller of request code 1024.
 */
package com.talrorel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talrorel.R;
import com.talrorel.api.QuestionApi;
import com.talrorel.application.AppManager;
import com.talrorel.entity.respose.ResponseQuestionReply;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;

import org.json.JSONObject;

/**
 * @功能: 回答提问界面
 */
public class QuestionAnswerActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 启动方法
	 * 
	 * @param fromContext
	 *            当前Activity
	 */
	public static void start(Activity fromContext,String question,String questionId) {
		Intent it = new Intent(fromContext, QuestionAnswerActivity.class);
		it.putExtra("content", question);
		it.putExtra("themeQuestionId",questionId);
		AppManager.getInstance().startActivityForResultDefault(fromContext, it, 1024);
	}
	
	@Override
	public void onRequestError(long requestId, VolleyError error) {
		super.onRequestError(requestId, error);
		UIHelper.dismissLoading();
	}
	
	@Override
	public <T> void onRequestSuccess(long reqId, JSONObject response, T responseBean) {
		// The loading dialog is dismissed for any reply, but only the reply to this page's own
		// request is read.
		UIHelper.dismissLoading();
		if(requestId == reqId) {  
			ResponseQuestionReply news = (ResponseQuestionReply)responseBean;
			if(news.getCode().equals("00000")) {
				Intent it=new Intent();
				it.putExtra("answer", news.getAnswer() );
				// The caller receives the answer returned by the server, not the local input text.
				setResult(Activity.RESULT_OK, it);
				finish();
			} else {
				showToast("解答失败");
			}
		}
		
	}
	@Override
	public String getPageName() {
		return QuestionAnswerActivity.class.getSimpleName();
	}
	

	
	public void registerNetworkListener()
	{
		findViewById(R.id.button_edit).setOnClickListener(this);
		findViewById(R.id.button_del).setOnClickListener(this);
		findViewById(R.id.button_publish).setOnClickListener(this);
		
		counterView = (TextView) findViewById(R.id.counterView);
		answerInput = (EditText) findViewById(R.id.editText_content);
		content = getIntent().getStringExtra("content");
		themeQuestionId=getIntent().getStringExtra("themeQuestionId");
		if (!StringUtils.isEmpty(content)) {
			// Initial text of 200 or more characters is cut to its first 199; for example, 250
			// characters become 199 and the counter reads 199/200.
			if (content.length() >= 200) {
				content = content.substring(0, 199);
			}
			answerInput.setText(content);
			counterView.setText(new StringBuilder(String.valueOf(content.length()))
			.append("/").append(maxLength).toString());
			// Puts the cursor at the end of the restored text.
			answerInput.setSelection(content.length());
		}
		answerInput.addTextChangedListener(new TitleTextWatcher(this));
		
	}
	
	/**
	 * 显示内容字数
	 */
	TextView counterView;
	/**
	 * 回答内容输入框
	 */
	EditText answerInput;
	/**
	 * 初始解答内容
	 */
	private String content;
	/**
	 * 问题ID
	 */
	private String themeQuestionId;
	/**
	 * 正文最大字数
	 */
	int maxLength = 200;
	
	/**
	 * The request id is kept so onRequestSuccess can match the reply; the loading dialog stays
	 * until a reply or an error arrives.
	 */
	protected void submitAnswer() {
		UIHelper.showLoadingNoMessage(activity);
		requestId = QuestionApi.replyQuestion(activity, getPageName(), themeQuestionId, answerInput.getText().toString());
		
	}
	
	boolean validateAnswer()
	{
		boolean valid=true;
		// Only an empty answer is rejected: the input shakes with a hint and nothing is sent.
		if (StringUtils.isEmpty(answerInput.getText().toString())) {
			valid=false;
			UIHelper.showShakeWarning(activity, answerInput, "请输入解答内容");
		}
		return valid;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_edit:
				// Hides the keyboard before closing; no result is set, so the caller gets no
				// answer.
				UIHelper.hideSoftInput(activity);
				finish();
				break;
			case R.id.button_del:
				answerInput.setText(null);
				break;
			case R.id.button_publish:
				if (validateAnswer()) {
				submitAnswer();
				}
				break;
			default:
				break;
		}
	}
	
	private long requestId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_answer);
		registerNetworkListener();
	}
}
