package com.talrorel.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talrorel.school.add.R;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;

/**
 * 自定义View 。输入框和发送按钮
 * 
 */
@SuppressLint("NewApi")
public class SendLayout extends LinearLayout implements View.OnClickListener {

	/**
	 * Kept so checkContent can load the shake animation and cast it to BaseActivity when showing
	 * the error.
	 */
	private Context context;
	private EditText editText;
	private Button sendButton;
	/**
	 * Overwritten by every checkContent call with the current input text.
	 */
	private String content;
	private SendListener listener;

	/**
	 * 定义一个激发发送消息时间的接口
	 */
	public interface SendListener {
		public void send(String content);
	}

	/**
	 * 设置发送消息激发事件监听器
	 * 
	 * @param listener
	 */
	public void setOnSentListener(SendListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置输入框的Hint提示语
	 * 
	 * @param hintString
	 */
	public void setHintString(String hintString) {
		editText.setHint(hintString);
	}

	/**
	 * 设置按钮的文字
	 * 
	 * @param sendString
	 */
	public void setSendString(String sendString) {
		sendButton.setText(sendString);
	}

	/**
	 * All three constructors call init, so the child views exist however the view is created.
	 */
	public SendLayout(Context context) {
		super(context);
		init(context);
	}

	public SendLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public SendLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// attachToRoot is true, so the inflated children become children of this LinearLayout and
		// findViewById on this can find them.
		LayoutInflater.from(context).inflate(R.layout.view_send, this, true);
		// Must run after the inflate; before it the ids are not in this view.
		findViews();
		setListeners();
	}

	private void findViews() {
		editText = (EditText) this.findViewById(R.id.ed_centent);
		sendButton = (Button) this.findViewById(R.id.btn_send);
	}

	private void setListeners() {
		sendButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_send:
			String content = editText.getText().toString();
			// With no listener set, nothing is sent and the blank check, shake and message are
			// skipped too.
			if (null != listener && checkContent()) {
				listener.send(content);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 判断发送消息内容是否合法
	 * 
	 * @return 合法返回true，否则为false
	 */
	boolean checkContent() {
		content = editText.getText().toString();
		Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
		// Blank input shakes the field, focuses it and shows a message instead of sending.
		if (StringUtils.isBlank(content)) {
			editText.startAnimation(shake);
			editText.requestFocus();
			UIHelper.showToast(context, null, "\u4e0d\u80fd\u53d1\u9001\u7a7a\u5185\u5bb9");
			return false;
		}
		return true;

	}

	/**
	 * Only clears the field; callers invoke it themselves after a send.
	 */
	public void setEtNull() {
		editText.setText("");
	}
}
