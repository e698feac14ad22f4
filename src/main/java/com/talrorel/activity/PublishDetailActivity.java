/*
 * Shows one recommended topic and lets the user publish it. The Topic in the "topic" extra
 * supplies the title and id. loadTopic then fetches the full topic and replaces the field with the
 * server copy before showing its content and images. The publish button calls
 * TopicPublishRequester.publishTopic, and success closes the page with RESULT_OK.
 */
package com.talrorel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talrorel.R;
import com.talrorel.api.TopicPublishRequester;
import com.talrorel.entity.Topic;
import com.talrorel.entity.respose.BaseResponse;
import com.talrorel.entity.respose.ResponseGetTopic;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.UIHelper;

import org.json.JSONObject;
import com.talrorel.api.QuestionApi;

public class PublishDetailActivity extends BaseActivity implements View.OnClickListener
{
	private LinearLayout imageLayout;

	private Topic topic;
	private com.androidquery.AQuery imageQuery;
	/**
	 * onRequestSuccess compares the incoming id with each of these to decide which branch runs.
	 */
	private long loadTopicRequestId, shareRequestId;

	@Override
	public void onRequestError(long requestId, VolleyError volleyError)
	{
		super.onRequestError(requestId, volleyError);
		UIHelper.dismissLoading();
		// The loading dialog is dismissed for every error, but only a failed publish shows a
		// toast; a failed load shows nothing.
		if (shareRequestId == requestId)
		{
			showToast("发布失败");
		}
	}

	@Override
	public <T> void onRequestSuccess(long requestId, JSONObject rawJsonObject, T response)
	{
		if (loadTopicRequestId == requestId)
		{
			UIHelper.dismissLoading();
			ResponseGetTopic topicResponse = (ResponseGetTopic) response;
			// content_layout is made visible only here, so any code other than "00000" just
			// dismisses the dialog.
			if (topicResponse.getCode().equals("00000"))
			{

				findViewById(R.id.content_layout).setVisibility(View.VISIBLE);
				topic = topicResponse.getTopic();
				((TextView) findViewById(R.id.content_text)).setText(topic.getContent());
				UIHelper.showImageList(activity, getPageName(), imageLayout, topic.getImage(), imageQuery);

			}
		}

		if (shareRequestId == requestId)
		{
			UIHelper.dismissLoading();
			if (((BaseResponse) response).getCode().equals("00000"))
			{
				showToast("分享成功");
				setResult(RESULT_OK);
				finish();
			}
			else
			{
				showToast("分享失败");
			}
		}
	}

	@Override
	public String getPageName()
	{
		return PublishDetailActivity.class.getSimpleName();
	}

	public void registerNetworkListener()
	{
		imageQuery = new com.androidquery.AQuery(this);
		findViewById(R.id.cancel_btn).setOnClickListener(this);
		findViewById(R.id.add_publish_topic_btn).setOnClickListener(this);
		((TextView) findViewById(R.id.add_publish_topic_btn)).setText("发布这个话题");
		imageLayout = (LinearLayout) findViewById(R.id.image_linear_layout);

		// Read before loadTopic runs, because loadTopic uses topic.getId(); onCreate keeps that
		// order.
		topic = (Topic) getIntent().getSerializableExtra("topic");
		((TextView) findViewById(R.id.head_title_text)).setText(topic.getTitle());
	}

	protected void loadTopic()
	{
		UIHelper.showLoadingNoMessage(this);
		loadTopicRequestId = QuestionApi.getTopic(this, getPageName(), topic.getId(), null, null);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.cancel_btn:
			finish();
			break;

		case R.id.add_publish_topic_btn:
			AnalyticsUtils.trackEvent(activity, "publish_topicviewadd");
			UIHelper.showLoadingNoMessage(this);
			shareRequestId = TopicPublishRequester.publishTopic(this, getPageName(), topic.getId());
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AnalyticsUtils.trackEvent(activity, "publish_topicview");
		setContentView(R.layout.activity_publish_detail);
		registerNetworkListener();
		loadTopic();
	}
}
