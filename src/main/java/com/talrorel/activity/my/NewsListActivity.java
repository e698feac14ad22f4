/*
 * Shows the account's message feed as a paged pull-to-refresh list and routes a tap on a message
 * to the screen its type points to. onCreate records an analytics event, builds the views, shows
 * the refresh header and calls loadData, which requests page pageIndex with 20 items.
 * onRequestSuccess matches the stored request id, replaces or appends to newsList depending on
 * isRefresh, and advances pageIndex. NewsAdapter and onItemClick both switch on the numeric
 * message type, one to choose the label and sender display, the other to choose the target
 * activity. An empty first page, or a failed load while nothing is shown, swaps in a placeholder
 * over the list.
 */
package com.talrorel.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.androidquery.AQuery;
import com.talrorel.activity.circle.posts.PostDetailActivity;
import com.talrorel.activity.common.BaseActivity;
import com.talrorel.activity.userinfo.ChatActivity;
import com.talrorel.activity.userinfo.UserInfoActivity;
import com.talrorel.api.ApiService;
import com.talrorel.application.AppManager;
import com.talrorel.entity.News;
import com.talrorel.entity.respose.ResponseNewsList;
import com.talrorel.school.add.R;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.DateUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.pull.RefleshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NewsListActivity extends BaseActivity implements View.OnClickListener , AdapterView.OnItemClickListener
{
	RefleshListView listView;
	/**
	 * Image loader used by bindSender to fetch sender avatars.
	 */
	private AQuery androidQuery;
	/**
	 * Id of the latest getNewsList call. Responses with any other id only reset the list
	 * indicators.
	 */
	private long requestId;
	private List<News> newsList = new ArrayList<News>();
	/**
	 * Next page to request. It starts at 1 and advances only after a non-empty page arrives.
	 * Example: after the first 20 messages load, pageIndex is 2, so the next load-more asks for
	 * page 2.
	 */
	int pageIndex = 1;
	private int pageSize6 = 20;

	private NewsAdapter adapter;
	/**
	 * Placeholder view handed to UIHelper.showStatePlaceholder for the empty and error states.
	 */
	private View emptyView;
	/**
	 * Decides on success whether newsList is replaced (true) or appended to (false).
	 */
	boolean isRefresh = true;

	/**
	 * Launches through AppManager with request code 1028.
	 */
	public static void start(Activity activity)
	{
		Intent intent = new Intent(activity, NewsListActivity.class);
		AppManager.getInstance().startActivityForResultDefault(activity, intent, 1028);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_news_list);
		setTopBarBackground(R.color.bg_top2);
		// Records the message_page event before the views are built.
		AnalyticsUtils.trackEvent(this, "message_page");
		initViews();
		// The refresh header is shown here rather than in loadData, so later load-more calls do
		// not show it.
		listView.setRefleshHeadVisibility();	
		loadData();

	}


	@Override
	public String getPageName()
	{
		return NewsListActivity.class.getSimpleName();
	}

	@Override
	public void initViews()
	{
		androidQuery = new AQuery(activity);
		findViewById(R.id.leftButton).setOnClickListener(this);
		listView = (RefleshListView) findViewById(R.id.circle_news_list);
		View view = new View(this);
		// A blank view 48 dp high is placed as the list header at index 0.
		view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UIHelper.dpToPx(48.0F)));
		listView.addHeader(view, 0);
		adapter = new NewsAdapter();
		listView.setAdapter(adapter);
		emptyView = findViewById(R.id.view_layout);
		listView.setOnLoadMoreListener(new NewsListLoadMoreListener(this));
		listView.setOnRefreshListener(new NewsListRefreshListener(this));
		// Item clicks go to onItemClick, which subtracts one from the position to account for the
		// header.
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void loadData()
	{
		// Sends the page index and page size as strings.
		requestId = ApiService.getNewsList(this, getPageName(), String.valueOf(pageIndex), String.valueOf(pageSize6));
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.leftButton:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public <T> void onRequestSuccess(long requestId, JSONObject data, T ret)
	{
		// For every response, both indicators are ended and load-more is re-enabled before the id
		// is checked. An empty later page disables load-more again below.
		listView.onComplete();
		listView.setLoadMoreable(true);
		if (requestId == this.requestId)
		{
			ResponseNewsList response = (ResponseNewsList) ret;
			if (response.getCode().equals("00000"))
			{
				// RESULT_OK is set on any "00000" code, even when the page is empty.
				setResult(Activity.RESULT_OK);
				if (response.getMessages() != null && response.getMessages().size() > 0)
				{
					if (isRefresh)
					{
						newsList.clear();
						newsList.addAll(response.getMessages());
					}
					else
					{
						newsList.addAll(response.getMessages());
					}
					// Advanced only here, so an empty or failed page asks for the same index next
					// time.
					pageIndex++;
				}
				else
				{
					// An empty first load shows a no-messages placeholder. An empty later page
					// turns off load-more and shows a no-more-data message.
					if (isRefresh)
					{
						UIHelper.showStatePlaceholder(UIHelper.DialogType.N0_MASSAGE, activity, emptyView, listView, "没有收到消息", null, 0);
					}
					else
					{
						listView.setLoadMoreable(false);
						showMessage("没有更多数据");
					}
				}
			}
			// Notified whenever the id matches, including when the code is not "00000".
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onRequestError(long requestId, VolleyError error)
	{
		// Only ends the indicators when messages are already shown, so a failed load-more keeps
		// the existing list. With an empty list, a placeholder carrying a
		// NewsListRefreshHeadListener is shown.
		listView.onComplete();
		if (newsList.size() <= 0)

		{
			UIHelper.showStatePlaceholder(UIHelper.DialogType.CUSTOM, activity, emptyView, listView, "网络异常，点击刷新",
					new NewsListRefreshHeadListener(this), 0);

		}
	}
	/**
	 * Shows newsList one row per message. getItem returns null and the id is the position, so row
	 * data always comes from newsList.
	 */
	class NewsAdapter extends android.widget.BaseAdapter
	{
		final NewsListActivity outer = NewsListActivity.this;

		private NewsAdapter() {}

		@Override
		public int getCount()
		{
			return newsList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// The message is read before any view work, and position is taken to be within
			// newsList.
			final News news = newsList.get(position);
			NewsViewHolder holder;
			if (convertView == null)
			{
				holder = new NewsViewHolder();
				// Inflates the row layout once and stores the child views in a NewsViewHolder tag
				// for reuse.
				convertView = LayoutInflater.from(NewsListActivity.this).inflate(R.layout.item_news, null);
				holder.typeView = (TextView) convertView.findViewById(R.id.tv_new_type);
				holder.exContentView = (TextView) convertView.findViewById(R.id.new_ord_content);
				holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
				holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_userIcon);
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_username);
				holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
				convertView.setTag(holder);
			}
			else
			{
				holder = (NewsViewHolder) convertView.getTag();
			}
			holder.timeView.setText(DateUtils.formatRelativeTime(news.getTime()));

			// Types 29 and 30 get two lines of content and every other type gets five. This is set
			// on each bind because rows are recycled.
			if (news.getType() != 29 && news.getType() != 30)
			{
				holder.contentView.setMaxLines(5);
			}
			else
			{
				holder.contentView.setMaxLines(2);
			}

			// The avatar gets its own listener holding this row's message, set for every type.
			holder.avatarView.setOnClickListener(new NewsListItemClickListener(this, news));

			// Each case sets the label and the visibility of the quoted content. Sender types fill
			// the name and avatar through bindSender, while system types use the icon_sys drawable
			// and the app name.
			switch (news.getType())
			{
			case 1:
				holder.typeView.setText("对你说");
				holder.exContentView.setVisibility(View.GONE);
				holder.contentView.setText(news.getContent());
				bindSender(holder.nameView, holder.avatarView, news);
				break;
			case 2:
				holder.typeView.setText("评论了你的分享");
				holder.exContentView.setVisibility(View.VISIBLE);
				holder.exContentView.setText(news.getExContent());
				holder.contentView.setText(news.getContent());
				bindSender(holder.nameView, holder.avatarView, news);
				break;
			case 3:
				holder.typeView.setText("给了赞");
				holder.exContentView.setVisibility(View.GONE);
				holder.contentView.setText(news.getContent());
				bindSender(holder.nameView, holder.avatarView, news);
				break;
			case 4:
				holder.typeView.setText("回复你的提问");
				holder.exContentView.setVisibility(View.VISIBLE);
				holder.exContentView.setText(news.getExContent());
				holder.contentView.setText(news.getContent());
				bindSender(holder.nameView, holder.avatarView, news);
				break;
			case 5:
				holder.typeView.setText("转发了你的");
				holder.exContentView.setVisibility(View.VISIBLE);
				holder.exContentView.setText(news.getExContent());
				holder.contentView.setText(news.getContent());
				bindSender(holder.nameView, holder.avatarView, news);
				break;

			// System messages bind no sender, so the avatar and name are fixed.
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 12:
			case 26:
			case 32:

				holder.typeView.setText("系统消息");
				holder.exContentView.setVisibility(View.GONE);
				holder.contentView.setText(news.getContent());
				holder.avatarView.setImageResource(R.drawable.icon_sys);
				holder.nameView.setText(R.string.app_name);
				break;
			case 11:
				holder.typeView.setText("关注");
				holder.exContentView.setVisibility(View.GONE);
				holder.contentView.setText(news.getContent());
				bindSender(holder.nameView, holder.avatarView, news);
				break;
			case 13:
				holder.typeView.setText("评论了你的回复");
				holder.exContentView.setVisibility(View.VISIBLE);
				holder.exContentView.setText(news.getExContent());
				holder.contentView.setText(news.getContent());
				bindSender(holder.nameView, holder.avatarView, news);
				break;
			case 14:
				holder.typeView.setText("回复你的提问");
				holder.exContentView.setVisibility(View.VISIBLE);
				holder.exContentView.setText(news.getExContent());
				holder.contentView.setText(news.getContent());
				bindSender(holder.nameView, holder.avatarView, news);
				break;
			case 15:

				holder.typeView.setText("发布了家长会");
				holder.exContentView.setVisibility(View.VISIBLE);
				holder.exContentView.setText(news.getExContent());
				holder.contentView.setText(news.getContent());
				bindSender(holder.nameView, holder.avatarView, news);
				break;
			// Types 16, 17, 19 and 21 set the quoted text but keep it hidden.
			case 16:
				holder.typeView.setText("提醒签到");
				holder.exContentView.setVisibility(View.GONE);
				holder.exContentView.setText(news.getExContent());
				holder.contentView.setText(news.getContent());
				bindSender(holder.nameView, holder.avatarView, news);
				break;
			case 17:
				holder.typeView.setText("签到");
				holder.exContentView.setVisibility(View.GONE);
				holder.exContentView.setText(news.getExContent());
				holder.contentView.setText(news.getContent());
				bindSender(holder.nameView, holder.avatarView, news);
				break;
			case 18:
				holder.typeView.setText("在家长会发言");
				holder.exContentView.setVisibility(View.VISIBLE);
				holder.exContentView.setText(news.getExContent());
				holder.contentView.setText(news.getContent());
				bindSender(holder.nameView, holder.avatarView, news);
				break;
			case 19:
				holder.typeView.setText("分享");
				holder.exContentView.setVisibility(View.GONE);
				holder.exContentView.setText(news.getExContent());
				holder.contentView.setText(news.getContent());
				bindSender(holder.nameView, holder.avatarView, news);
				break;
			case 20:
				holder.typeView.setText("回复了你的分享");
				holder.exContentView.setVisibility(View.VISIBLE);
				holder.exContentView.setText(news.getExContent());
				holder.contentView.setText(news.getContent());
				bindSender(holder.nameView, holder.avatarView, news);
				break;
			case 21:
				holder.typeView.setText("@提醒");
				holder.exContentView.setVisibility(View.GONE);
				holder.exContentView.setText(news.getExContent());
				holder.contentView.setText(news.getContent());
				bindSender(holder.nameView, holder.avatarView, news);
				break;
			case 23:
				holder.typeView.setText("回复话题");
				holder.exContentView.setVisibility(View.VISIBLE);
				holder.exContentView.setText(news.getExContent());
				holder.contentView.setText(news.getContent());
				bindSender(holder.nameView, holder.avatarView, news);
				break;

			case 24:
				holder.typeView.setText("引用了您的回复"); 
				holder.exContentView.setVisibility(View.VISIBLE);
				holder.exContentView.setText(news.getExContent());
				holder.contentView.setText(news.getContent());
				bindSender(holder.nameView, holder.avatarView, news);
				break;

			// For types 27, 31, 29, 30 and 33, the label begins with the sender's display name.
			case 27:
			case 31:
				holder.typeView.setText(UIHelper.getDisplayName(news.getSender())+"向您求助");
				holder.exContentView.setVisibility(View.GONE);
				holder.contentView.setText(news.getContent());
				bindSender(holder.nameView, holder.avatarView, news);
				break;
				
			case 29:
				holder.typeView.setText(UIHelper.getDisplayName(news.getSender())+"赞了您的话题");
				holder.exContentView.setVisibility(View.GONE);
				holder.contentView.setText(news.getContent());
				bindSender(holder.nameView, holder.avatarView, news);
				break;
				
				
			case 30:
				holder.typeView.setText(UIHelper.getDisplayName(news.getSender()) + "赞了您的回复");
				holder.exContentView.setVisibility(View.GONE);
				holder.contentView.setText(news.getContent());
				bindSender(holder.nameView, holder.avatarView, news);
				break;
				
			case 33:
				holder.typeView.setText(UIHelper.getDisplayName(news.getSender())+"发表了话题");
				holder.exContentView.setVisibility(View.GONE);
				holder.contentView.setText(news.getContent());
				bindSender(holder.nameView, holder.avatarView, news);
				break;
			default:
				break;
			}
			return convertView;
		}
	}

	private class NewsViewHolder
	{
		TextView typeView;
		TextView contentView;
		ImageView avatarView;
		TextView nameView;
		TextView timeView;
		TextView exContentView;
	}

	/**
	 * Fills the name and loads the avatar through AQuery using the sender's image URL and role.
	 * When the message has no sender, it changes nothing.
	 */
	void bindSender(TextView nameView, ImageView imageView, News news)
	{
		if (news.getSender() != null)
		{
			nameView.setText(UIHelper.getDisplayName(news.getSender()));
			UIHelper.loadAvatar(androidQuery, imageView, news.getSender().getImageUrl(), news.getSender().getRole());

		}

	}

	/**
	 * Routes by type. 1 opens a chat with the sender; 7, 10 and 12 open ModifiUserInfoActivity; 11
	 * opens the sender's profile; 23, 24 and 30 open the post with the message remark; 26, 27, 29,
	 * 31 and 33 open it without one. Other types do nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// position 0 is the list header
		if(position-1 >= 0)
		{
			// Example: a tap at list position 3 reads newsList index 2.
			News news = newsList.get(position-1);
			switch (news.getType())
			{
			case 1:
				// Types 1 and 11 need a sender; without one the tap does nothing.
				if (news.getSender() != null)
				{
					ChatActivity.launch(activity, news.getSender().getuId(), news.getSender().getName());
				}
				break;
			case 7:
				ModifiUserInfoActivity.start(activity);
				break;
			case 10:
			case 12:
				AppManager.getInstance().startActivity(this, ModifiUserInfoActivity.class);
				break;
			case 11:
				if (news.getSender() != null)
				{
					UserInfoActivity.startWithUid(this, news.getSender().getuId());
				}
				break;
			case 23:
			case 24:
			case 30:
				PostDetailActivity.startWithCircleRemark(activity, news.getContentId(), null, news.getRemark());
				break;

			case 26:
			case 27:
			case 29:
			case 31:
			case 33:
				PostDetailActivity.startWithCircleRemark(activity, news.getContentId(), null,null);
				break;

			default:
				break;
			}
		}
	}
}
