/*
 * Lists recommended topics that the user can pick to publish, or opens PublishActivity to write a
 * new one. onCreate binds the list and loads topics once, and the response refills the topics list
 * behind the adapter. PublishActivity and PublishDetailActivity are both started with request
 * 1021, and an OK result from either closes this page with RESULT_OK as well.
 */
package com.talrorel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talrorel.R;
import com.talrorel.api.TopicPublishRequester;
import com.talrorel.application.AppManager;
import com.talrorel.entity.Topic;
import com.talrorel.entity.respose.ResponseGetTopics;
import com.talrorel.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 发布列表
 */
public class PublishListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{

	private ListView listView;
	private TopicListAdapter adapter;
	private View headerView;
	private long requestId;
	/**
	 * Replaced wholesale by each successful load that returns at least one topic.
	 */
	public List<Topic> topics = new ArrayList<Topic>();

	@Override
	public void onRequestError(long requestId, VolleyError volleyError)
	{
		super.onRequestError(requestId, volleyError);
		// Errors only dismiss the loading dialog; the list keeps its current items.
		UIHelper.dismissLoading();
	}

	@Override
	public <T> void onRequestSuccess(long requestId, JSONObject rawJsonObject, T response)
	{
		if (this.requestId == requestId)
		{
			UIHelper.dismissLoading();
			ResponseGetTopics responseGetTopics = (ResponseGetTopics) response;
			if (responseGetTopics.getCode().equals("00000"))
			{
				// An empty result leaves the previous list in place instead of clearing it.
				if (responseGetTopics.getTopics().size() > 0)
				{
					topics.clear();
					topics.addAll(responseGetTopics.getTopics());
					adapter.notifyDataSetChanged();
				}
			}
		}

	}

	@Override
	public String getPageName()
	{
		return PublishListActivity.class.getSimpleName();
	}

	public void registerNetworkListener()
	{
		listView = (ListView) findViewById(R.id.publishlist);
		View view = new View(this);
		// A 48dp spacer of MATCH_PARENT (-1) width is added as the first header, before the
		// inflated one; the two headers shift item positions by 2.
		view.setLayoutParams(new AbsListView.LayoutParams(-1, UIHelper.dpToPx(48.0F)));
		headerView = LayoutInflater.from(this).inflate(R.layout.view_touch_publish_list_header, null);
		listView.addHeaderView(view);
		listView.addHeaderView(headerView);
		adapter = new TopicListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		findViewById(R.id.publish_topic_btn).setOnClickListener(this);
		findViewById(R.id.cancel_btn).setOnClickListener(this);
		((TextView) findViewById(R.id.name)).setText("你可以选择以下推荐话题发表");
	}

	protected void loadTopics()
	{
		UIHelper.showLoadingNoMessage(this);
		requestId = TopicPublishRequester.getTopics(this, getPageName(), pageSize);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == 1021 && resultCode == RESULT_OK)
		{
			setResult(RESULT_OK);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View paramView)
	{
		switch (paramView.getId())
		{
		case R.id.cancel_btn:
			finish();
			break;

		case R.id.publish_topic_btn:
			AppManager.getInstance().startActivityForResult(this, PublishActivity.class, 1021);
			break;

		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_list);
		registerNetworkListener();
		loadTopics();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Positions 0 and 1 are the two headers and are ignored. For example, position 2 opens
		// topics[0] and position 5 opens topics[3].
		if (position - 2 >= 0)
		{
			Intent localIntent = new Intent(activity, PublishDetailActivity.class);
			localIntent.putExtra("topic", topics.get(position - 2));
			AppManager.getInstance().startActivityForResultDefault(this, localIntent, 1021);
		}
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls return the new one.
		setIntent(intent);
		super.onNewIntent(intent);
	}

}
