/*
 * Shows one theme's details before it is added to the meeting. registerNetworkListener must run
 * before loadDetail because it reads the theme from the topic extra, and the detail request needs
 * that theme's id. The reply fills the content text and the image list. Adding a theme not yet
 * flagged as added opens the title page through start2 and closes this page; leaving by button or
 * back key returns result code 3.
 */
package com.talrorel.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.androidquery.AQuery;
import com.talrorel.R;
import com.talrorel.api.TopicPublishRequester;
import com.talrorel.entity.Theme;
import com.talrorel.entity.Topic;
import com.talrorel.entity.respose.ResponseSubjectDetail;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.UIHelper;

import org.json.JSONObject;

public class PushMeetingDetailActivity extends BaseActivity implements View.OnClickListener {
	
	
	
	private Theme theme;
	
	
	private LinearLayout   imageContainer;
	

	private Topic subject;

	private long requestId;

	protected void loadDetail() //加载主题详情
	{
		UIHelper.showLoadingNoMessage(this);
		requestId = TopicPublishRequester.getSubjectDetail(this, getPageName(), theme.getId());
	}
	
	@Override
	public <T> void onRequestSuccess(long reqId, JSONObject response, T responseBean) {
		// Replies to other requests are ignored, and the content layout is made visible only for
		// code 00000.
		if(requestId == reqId) {  
			UIHelper.dismissLoading();
			ResponseSubjectDetail  subjectDetailResponse=(ResponseSubjectDetail) responseBean;
			if (subjectDetailResponse.getCode().equals("00000")) {
				findViewById(R.id.layout_content).setVisibility(View.VISIBLE);
				subject=subjectDetailResponse.getSubject();
				((TextView) findViewById(R.id.txtContent)).setText(subject.getContent());
				UIHelper.showImageList(activity, getPageName(), imageContainer, subject.getImage(), this.imageQuery);
			}
		}
		
	}

	
	/**
	 * Sets up the page: image loader, buttons, image container, and the title from the theme in
	 * the topic extra.
	 */
	public void registerNetworkListener()
	{
		imageQuery=new AQuery(this);
		findViewById(R.id.button_edit).setOnClickListener(this);
		findViewById(R.id.button_push).setOnClickListener(this);
		this.imageContainer= (LinearLayout) findViewById(R.id.imageContainer);
		theme=(Theme) getIntent().getSerializableExtra("topic");
		((TextView) findViewById(R.id.textView_title)).setText(theme.getTitle());
	}
	
	@Override
	public String getPageName() {
		return PushMeetingDetailActivity.class.getSimpleName();
	} 
	
	@Override
	public void onRequestError(long requestId, VolleyError error) { 
		super.onRequestError(requestId, error);
		UIHelper.dismissLoading();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_meeting_detail);
		registerNetworkListener();
		loadDetail();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_edit:
				// Result 3 tells PushMeetingActivity the user only backed out, so the draft is
				// kept.
				setResult(3);
				finish();
				break;
			case R.id.button_push://发布该主题
				AnalyticsUtils.trackEvent(this, "publish_themepreviewadd");
				// The added flag travels inside the serialized theme and is set by
				// PushMeetingActivity before the row is tapped.
				if (theme.isAdded()) {
					showToast("亲，您已添加该主题");
				}else{
					//跳转标题页面
					PublishTitleMeetingActivity.start2(activity, theme,false);
					finish();
				}
				break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sets result 3 and still lets the default handling close the page.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			setResult(3);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private AQuery imageQuery;
	
}
