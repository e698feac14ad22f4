/*
 * Shows one user's full list of topics, replies or news items in a single pull-to-refresh list,
 * choosing which by the integer type passed in the launch intent. start packs the type, user id
 * and a statistics label into the intent. initViews reads them back, sets the title and wires the
 * adapter and the load-more and refresh listeners, and loadData then issues the matching
 * ApiService request. Responses come back through onRequestSuccess, which tells them apart by the
 * request id stored when each call was made and fills one of three lists shared with
 * PublishAdapter. The adapter reads publishType on every call to decide which list to count and
 * bind, so the type is read from the intent before the adapter is attached.
 */
package com.talrorel.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talrorel.activity.common.BaseActivity;
import com.talrorel.api.ApiService;
import com.talrorel.application.AppManager;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.entity.GroupTopic;
import com.talrorel.entity.circle.CirclePostReply;
import com.talrorel.entity.discovery.Information;
import com.talrorel.entity.respose.ResponsePostReplyList;
import com.talrorel.entity.respose.ResponseSendNewsList;
import com.talrorel.entity.respose.ResponsegGroupTopicList;
import com.talrorel.school.add.R;
import com.talrorel.utils.DateUtils;
import com.talrorel.utils.LogUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.pull.RefleshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MorePublishActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Intent extra keys shared by start and initViews. Both must use the same key, or the value
	 * falls back to the default: 0 for the type and null for the strings.
	 */
	private static String EXTRA_PUBLISH_TYPE = "publish_type";
	private static String EXTRA_USER_ID = "uId";
	private static String EXTRA_STATISTIC_LABEL = "statisticLable";


	/**
	 * Pull list that owns both the refresh header and the load-more footer; every response branch
	 * and the error handler end both indicators on it.
	 */
	RefleshListView listView;
	TextView titleView;
	PublishAdapter adapter;

	String statisticLabel;

	// 1: topics, 2: replies, 3: no title, 4 and 5: news
	private int publishType;
	/**
	 * Id of the user whose items are listed. For topics and replies it is sent alongside the
	 * logged-in account's id.
	 */
	private String userId;

	/**
	 * Page size sent with every request type: 30 items.
	 */
	private  int pageSize5 = 30;

	/**
	 * Ids returned by ApiService for the last request of each kind. onRequestSuccess compares the
	 * incoming id against each one to pick which response class to cast to. The two news ids lead
	 * to the same branch.
	 */
	private long topicRequestId;
	private long replyRequestId;
	private long newsRequestId;
	private long latestNewsRequestId;

	/**
	 * Page counter starting at 1. Topics and replies send it as is, while news requests send
	 * pageIndex-1, so the first news page goes out as 0.
	 */
	int pageIndex = 1;

	/**
	 * Backing lists for PublishAdapter; only the one matching publishType is filled and read.
	 */
	private List<GroupTopic> topics = new ArrayList<GroupTopic>();
	private List<CirclePostReply> replies = new ArrayList<CirclePostReply>();
	private List<Information> newsList = new ArrayList<Information>();

	/**
	 * When true, the next successful response replaces the matching list; when false, it is
	 * appended after the items already shown.
	 */
	boolean isRefresh = true;

	/**
	 * Puts the type, user id and statistic label in the intent and launches through AppManager
	 * with request code 1026. Rows appear only for types 1, 2, 4 and 5; type 3 gives an empty
	 * title and sends no request.
	 */
	public static void start(Activity activity, String uId, int type, String statisticLabel)
	{
		Intent intent = new Intent();
		intent.putExtra(EXTRA_PUBLISH_TYPE, type);
		intent.putExtra(EXTRA_USER_ID, uId);
		intent.putExtra(EXTRA_STATISTIC_LABEL, statisticLabel);
		intent.setClass(activity, MorePublishActivity.class);
		AppManager.getInstance().startActivityForResultDefault(activity, intent, 1026);
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_more_publish);
		setTopBarBackground(R.color.bg_top2);
		initViews();
		loadData();
	}

	@Override
	protected void initViews(){
		// Extras are read first because both titleForType and the adapter depend on publishType.
		publishType = getIntent().getIntExtra(EXTRA_PUBLISH_TYPE, 0);
		userId = getIntent().getStringExtra(EXTRA_USER_ID);
		statisticLabel = getIntent().getStringExtra(EXTRA_STATISTIC_LABEL);
		findViewById(R.id.leftButton).setOnClickListener(this);
		listView = (RefleshListView) findViewById(R.id.publish_list);
		titleView = (TextView) findViewById(R.id.headTitle);

		titleView.setText(titleForType(publishType));

		// A blank view 48 dp high is placed as the list header at index 0.
		View view = new View(this);
		view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UIHelper.dpToPx(48.0F)));
		listView.addHeader(view, 0);

		adapter = new PublishAdapter();
		listView.setAdapter(adapter);

		// Load-more and refresh are handled by separate listener classes that are handed this
		// activity.
		listView.setOnLoadMoreListener(new MorePublishLoadMoreListener(this));
		listView.setOnRefreshListener(new MorePublishRefreshListener(this));

		loadData();
	}

	@Override
	protected void loadData(){
		// Shows the refresh header before the request goes out, so loading is visible while
		// registerRequests runs.
		listView.setRefleshHeadVisibility();
		registerRequests();
	}

	/**
	 * Issues exactly one request for types 1, 2, 4 and 5 and nothing for any other type, so a
	 * type-3 screen stays empty. Each call stores its id in the field that onRequestSuccess checks
	 * later.
	 */
	public void registerRequests()
	{
		if (publishType == 1)
		{
			// Topics and replies send both the logged-in account's id and the listed user's id.
			topicRequestId = ApiService.getGroupTopicList(activity, getPageName(), TalroRelApplication.AccountManager.getInstance().getUserId(), userId, pageIndex, pageSize5);
			LogUtils.logDebug("=====", TalroRelApplication.AccountManager.getInstance().getUserId() + "");
		}
		else if (publishType == 2)
		{
			replyRequestId = ApiService.getPostReplyList(activity, getPageName(), TalroRelApplication.AccountManager.getInstance().getUserId(), userId, pageIndex, pageSize5);
			LogUtils.logDebug("=====", TalroRelApplication.AccountManager.getInstance().getUserId() + "");
		}

		else if(publishType == 4)
		{
			// Types 4 and 5 call the same endpoint but put userId in different argument positions,
			// with an empty string in the other slot.
			newsRequestId =	ApiService.getSendNewsList(activity, getPageName(), userId, "", pageIndex-1, pageSize5);


		}
		else if(publishType == 5)
		{

			latestNewsRequestId = ApiService.getSendNewsList(activity, getPageName(), "", userId, pageIndex-1, pageSize5);
			LogUtils.logDebug("======", latestNewsRequestId+"");

		}

	}
	@Override
	public String getPageName()
	{
		return MorePublishActivity.class.getSimpleName();
	}
	@Override
	public void onClick(View v){
		switch (v.getId()){
		case R.id.leftButton:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a network error message and ends both the load-more and refresh indicators, whichever
	 * request failed. The lists are left unchanged.
	 */
	@Override
	public void onRequestError(long requestId, VolleyError error)
	{
		super.onRequestError(requestId, error);
		showMessage("网络环境不给力，请检查网络");
		listView.onLoadMoreComplete();
		listView.onRefreshComplete();
	}

	/**
	 * Each branch first stops both indicators, then casts ret to the response type of that
	 * request. Data is taken only when the code is "00000" and the list is non-null. News also
	 * needs at least one item, so an empty news page leaves newsList as it was.
	 */
	@Override
	public <T> void onRequestSuccess(long requestId, JSONObject data, T ret)
	{
		super.onRequestSuccess(requestId, data,ret);
		if (requestId ==topicRequestId)
		{
			listView.onLoadMoreComplete();
			listView.onRefreshComplete();
			ResponsegGroupTopicList response = (ResponsegGroupTopicList) ret;
			// Example: a refresh that returns 12 topics with code 00000 clears topics and leaves
			// exactly those 12. With isRefresh false, the 12 are added after the ones already
			// shown.
			if(response.getCode().equals("00000")&&response.getPublishPosts() != null){
				LogUtils.logInfo("=======myPublishFlag=========", data.toString());

				if(isRefresh){
					topics.clear();
				}
				topics.addAll(response.getPublishPosts());
				adapter.notifyDataSetChanged();
			}
		}


		if(requestId == replyRequestId )
		{ 
			listView.onLoadMoreComplete();
			listView.onRefreshComplete();
			ResponsePostReplyList response = (ResponsePostReplyList)ret; 
			if(response.getCode().equals("00000")&& response.getReplyPosts() != null)
			{
				LogUtils.logInfo("=======myReplyFlag=========", data.toString());  
				
				if(isRefresh){
					replies.clear();
				}  
				replies.addAll(response.getReplyPosts());
				adapter.notifyDataSetChanged();
			}
		}
		if(requestId == newsRequestId||requestId == latestNewsRequestId)
		{
			listView.onLoadMoreComplete();
			listView.onRefreshComplete();
			ResponseSendNewsList response = (ResponseSendNewsList)ret;
			
			if(response.getCode().equals("00000") && response.getNews() != null&&response.getNews().size()>0)
			{
				if(isRefresh)
				{
					newsList.clear();   
				}
				newsList.addAll(response.getNews()); 
				adapter.notifyDataSetChanged();
			}
		}


	}


	/**
	 * Maps the type to the header title. Types 4 and 5 share one title, 3 gives an empty string,
	 * and any other value returns null.
	 */
	private String titleForType(int type){
		String title = null;
		switch (type){
		case 1:
			title = "全部话题";
			break;
		case 2:
			title = "全部回复";
			break;
		case 3:
			title = "";
			break;
		case 4:
		case 5:
			title = "全部资讯";
			break;
		default:
			break;
		}
		return title;
	}
	/**
	 * Reads publishType each time to choose which list it counts and binds. getItem returns null,
	 * so row data comes only from the lists, and getItemId is the position.
	 */
	class PublishAdapter extends BaseAdapter{
		final MorePublishActivity outer = MorePublishActivity.this;

		private PublishAdapter() {}

		/**
		 * Type 3 and unknown types fall through with 0 rows.
		 */
		@Override
		public int getCount(){
			int count = 0;
			if(publishType == 1){
				count = topics.size();
			}else if(publishType == 2){
				count = replies.size();
			}else if(publishType == 4 || publishType == 5){
				count = newsList.size();
				
			}
			return count;
		}

		@Override
		public Object getItem(int position){
			return null;
		}

		@Override
		public long getItemId(int position){
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			PublishViewHolder holder;
			// Inflates the shared row layout once and caches its views in a PublishViewHolder tag.
			// Recycled rows reuse the holder, which is why the branches below set visibility
			// explicitly.
			if (convertView == null)
			{
				holder = new PublishViewHolder();
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_my_publish_and_reply,null);

				holder.countView = (TextView) convertView.findViewById(R.id.tv_circle_num);
				holder. goodIcon = (ImageView) convertView.findViewById(R.id.group_good);
				holder. helpIcon = (ImageView) convertView.findViewById(R.id.group_help);
				holder.imageIcon = (ImageView) convertView.findViewById(R.id.group_image);
				holder.titleView = (TextView) convertView.findViewById(R.id.group_topic_name);
				holder.timeView = (TextView) convertView.findViewById(R.id.group_time);
				holder.schoolView = (TextView) convertView.findViewById(R.id.group_school_msm);
				holder.circleNameView = (TextView) convertView.findViewById(R.id.circle_name); 
				convertView.setTag(holder);
			}
			else
			{
				holder = (PublishViewHolder) convertView.getTag();
			}


			// Topic rows show the title, the relative update time, the reply count in the school
			// text view, and the circle name.
			if(publishType == 1 && topics != null && topics.size() != 0){
				GroupTopic topic = topics.get(position);
				holder.titleView.setText(topic.getTitle());
				holder.timeView.setText(DateUtils.formatRelativeTime(String.valueOf(topic.getUpdateTime())));
				holder.schoolView.setText(String.valueOf(topic.getReplayCount()));
				holder.circleNameView.setText(topic.getCircleName());

				// the topic type is a set of bit flags selecting the badges
				int topicType = topic.getType();
				// Only one image icon is shown, in order of priority: video, then flag 0x80
				// (schedule icon), then picture. With none of these the icon is removed from the
				// layout.
				if (topic.isHasVideo())
				{
					holder.imageIcon.setVisibility(View.VISIBLE);
					holder.imageIcon.setImageResource(R.drawable.icon_group_video);

				}
				else if ((topicType & 0x80) > 0)
				{
					holder.imageIcon.setVisibility(View.VISIBLE);
					holder.imageIcon.setImageResource(R.drawable.icon_schedule);

				}
				else if (topic.isHasPic())
				{
					holder.imageIcon.setVisibility(View.VISIBLE);
					holder.imageIcon.setImageResource(R.drawable.icon_group_photo);
				}
				else
				{
					holder.imageIcon.setVisibility(View.GONE);
				}

				// Reset to invisible first so that a recycled row which showed a badge does not
				// keep it when no flag matches.
				holder.goodIcon.setVisibility(View.INVISIBLE);
				// Badge priority is bit 1 (top), then 2 (essence), then 0x100 (hot). Example: type
				// 0x43 has bits 1, 2 and 0x40 set, so the top badge wins and the help icon at the
				// next check is shown.
				if ((topicType & 1) > 0)
				{
					holder.goodIcon.setVisibility(View.VISIBLE);
					holder.goodIcon.setImageResource(R.drawable.icon_circle_posts_top);
				}
				else if ((topicType & 2) > 0)
				{
					holder.goodIcon.setVisibility(View.VISIBLE);
					holder.goodIcon.setImageResource(R.drawable.icon_circle_posts_essence);

				}
				else if ((topicType & 0x100) > 0)
				{
					holder.goodIcon.setVisibility(View.VISIBLE);
					holder.goodIcon.setImageResource(R.drawable.icon_circle_posts_hot);
					holder.goodIcon.setBackgroundResource(R.drawable.icon_circle_posts_hot);
				}

				if ((topicType & 0x40) > 0)
				{
					holder.helpIcon.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.helpIcon.setVisibility(View.GONE);
				}

				// Each bind attaches a new click listener holding this row's topic, so a recycled
				// view opens the item it now shows.
				convertView.setOnClickListener(new MorePublishPostClickListener(this,topic));
			}

			// Reply rows show the reply text as the title and the parent post's title in the
			// circle-name view, and hide the school view and the image.
			if(publishType == 2 && replies != null && replies.size() != 0){
				CirclePostReply reply = replies.get(position);
				holder.titleView.setText(reply.getContent());
				holder.timeView.setText(DateUtils.formatRelativeTime(String.valueOf(reply.getTime())));
				holder.schoolView.setVisibility(View.GONE);
				holder.circleNameView.setText(reply.getPostTitle());
				holder.imageIcon.setVisibility(View.GONE);
				convertView.setOnClickListener(new MorePublishReplyClickListener(this,reply));
			}


			// News rows hide the school view and show the view-count text in countView instead.
			if(publishType == 4 || publishType == 5){

				holder.schoolView.setVisibility(View.GONE);
				holder.countView.setVisibility(View.VISIBLE);

				if(newsList != null && newsList.size() != 0){

					Information information = newsList.get(position);
					holder.titleView.setText(information.getTitle());
					holder.timeView.setText(DateUtils.formatRelativeTime(information.getPushTime()+""));

					holder.circleNameView.setText(information.getNewsColumnName());
					holder.countView.setText(information.getViews()+"人关注");


					// The image icon is hidden only when the item has no images and no video
					// image.
					if(information.getImage().size() ==0&&information.getVideoImage()==null)
					{
						holder.imageIcon.setVisibility(View.GONE);
					}
					convertView.setOnClickListener(new MorePublishInformationClickListener(this,information));
				}
			}
			return convertView;
		}
	}



	/**
	 * Caches the row's child views so that findViewById runs once per inflated row.
	 */
	private class PublishViewHolder
	{
		ImageView imageIcon;
		ImageView helpIcon;
		ImageView goodIcon;
		TextView titleView;
		TextView timeView;
		TextView schoolView;
		TextView circleNameView;
		TextView countView;

	}
}
