/*
 * Shows the message thread with one other user, identified by the uId extra, and lets the
 * signed-in user post to it. Pages come from ApiService.getChatList into the messages list that
 * ChatMessageAdapter renders. Each row is laid out as the user's own or the other side's by
 * comparing the sender id with the signed-in id. A refresh replaces the list from page one, a
 * load-more puts the next page in front, and a successful send appends the returned message at the
 * end. Request ids stored in fields decide which branch of onRequestSuccess and onRequestError
 * handles each reply.
 */
package com.talrorel.activity.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.talrorel.entity.Message;
import com.talrorel.entity.respose.ResponseChat;
import com.talrorel.entity.respose.ResponseChatList;
import com.talrorel.school.add.R;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.DateUtils;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.ContentTextFormatter;
import com.talrorel.view.SendLayout;
import com.talrorel.view.SendLayout.SendListener;
import com.talrorel.view.pull.RefleshListView;
import com.talrorel.view.pull.RefleshListView.OnLoadMoreListener;
import com.talrorel.view.pull.RefleshListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class ChatActivity extends BaseActivity implements OnClickListener{

	private com.androidquery.AQuery aq;
	private RefleshListView listView;
	private ChatMessageAdapter adapter;
	private SendLayout sendLayout ;
	String userId;
	private View layoutView ;
	private String userName;
	private TextView titleView ;
	private long refreshRequestId ; //刷新请求的ID
	private long loadRequestId ;
	long sendRequestId ; //发送留言
	/**
	 * Next page to request, starting at 1. Pull-down refresh resets it, and it advances only when
	 * a page comes back non-empty.
	 */
	int page = 1 ;
	private int pageSize7 = 20;//每页条数
	private List<Message> messages = new ArrayList<Message>();
	/**
	 * Starts true so the first page loaded from onCreate replaces the list rather than being
	 * inserted in front.
	 */
	boolean refreshing = true;
	/**
	 * When true, pressing back sets RESULT_OK before finishing.
	 */
	private boolean messageSent = false;
	/**
	 * Copied from the optional click extra. When false, the other user's avatar gets no click
	 * listener.
	 */
	private boolean avatarClickable = true;

	/**
	 * Passes the peer's id and display name as the uId and name extras. initViews reads each one
	 * only if present, so either may be left out.
	 */
	public static void launch(BaseActivity baseActivity,String userId,String userName) {
		Intent intent = new Intent();
		intent.setClass(baseActivity, ChatActivity.class);
		intent.putExtra("uId", userId);
		intent.putExtra("name", userName);
		AppManager.getInstance().startActivityWithIntent(baseActivity, intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_chat);
		AnalyticsUtils.trackEvent(this, "addressbook_forum_page");
		initViews();
		// initViews must come first because it creates listView and the loading placeholder that
		// the reply later removes.
		loadData() ;
	}
	@Override
	public String getPageName() {
		return ChatActivity.class.getSimpleName();
	}
	@Override
	public void initViews() {
		titleView = (TextView) findViewById(R.id.centerTitle);
		if(getIntent().hasExtra("uId")){
			userId = getIntent().getStringExtra("uId");
		}
		if(getIntent().hasExtra("name")){
			userName = getIntent().getStringExtra("name");
			titleView.setText(userName);
		}
		if(getIntent().hasExtra("click")){
			avatarClickable = getIntent().getBooleanExtra("click", true);
		}
		findViewById(R.id.leftButton).setOnClickListener(this);
		// 添加头部预留行
		View headView = new View(this) ;
		RelativeLayout.LayoutParams headParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UIHelper.dpToPx(43.0F));
				headView.setLayoutParams(headParams);
		listView = (RefleshListView) findViewById(R.id.chat_list);
		sendLayout = (SendLayout) findViewById(R.id.chat_bottom);
		listView.addHeader(headView, 0);
		adapter = new ChatMessageAdapter();
		listView.setAdapter(adapter);

		listView.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Load-more fetches the next page, which is placed before the messages already
				// shown.
				refreshing = false;
				loadData() ;
			}

		});
		listView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-down resets to page 1 and sets refreshing so the reply replaces the whole
				// list.
				refreshing = true;
				page = 1;
				loadData() ;
			}
		});
		sendLayout.setOnSentListener(new SendListener() {

			@Override
			public void send(String content) {
				// Blank input sends nothing. Otherwise a loading indicator stays up until the send
				// reply or error dismisses it.
				if (!StringUtils.isBlank(content)) {
					UIHelper.showLoadingNoMessage(activity);
					sendRequestId = ApiService.sendChatMessage(activity, getPageName(),userId,
							null, content);
				}
			}
		});
		layoutView = findViewById(R.id.layout_view);
		// The list starts behind a loading placeholder that either list reply removes.
		UIHelper.showStatePlaceholder(UIHelper.DialogType.LOADING,activity, layoutView, listView);
		aq = new com.androidquery.AQuery(activity);
	}

	@Override
	protected void loadData() {
		// Page and size go to the API as strings. The id is stored so onRequestSuccess can pick
		// out this reply.
		loadRequestId = ApiService.getChatList(activity, getPageName(), userId, String.valueOf(page), String.valueOf(pageSize7));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.leftButton:
				UIHelper.hideSoftInput(this);
				// The caller gets RESULT_OK only if messageSent is true; otherwise no result is
				// set.
				if (messageSent) {
					setResult(Activity.RESULT_OK);
				}
				finish();
				break;
		}
	}

	@Override
	public <T> void onRequestSuccess(long requestId, JSONObject obj, T resultData) {
		if (requestId == refreshRequestId || requestId == loadRequestId) {
			// Every list reply, whatever its code, stops the pull indicator, re-enables load-more
			// and removes the placeholder before the body is examined.
			listView.onComplete();
			listView.setLoadMoreable(true);
			UIHelper.removeLoadingView(activity, layoutView ,listView);
			ResponseChatList result = (ResponseChatList) resultData;
			// Only code 00000 changes the list; any other code leaves it as it was.
			if(result.getCode().equals("00000")){
				if (result.getMessage().size() > 0) {
					List<Message> onePageDatas = result.getMessage();
					// Each page is reversed, and a load-more page goes in at index 0, so later
					// pages sit above earlier ones. For example, a page [a,b,c] shows as [c,b,a],
					// and a next page [d,e] then gives [e,d,c,b,a].
					Collections.reverse(onePageDatas);
					if (refreshing) {
						this.messages.clear();
						this.messages.addAll(onePageDatas);
					} else {
						this.messages.addAll(0, onePageDatas);
					}
					// The page counter moves on only after a non-empty page, so a failed or empty
					// reply asks for the same page again next time.
					page++ ;
					adapter.notifyDataSetChanged();
					listView.setSelection(0);
				}else{
					// An empty page on load-more switches load-more off and shows a no-more-data
					// notice; the next list reply turns it back on. An empty refresh leaves the
					// list unchanged.
					if(!refreshing){
						listView.setLoadMoreable(false);
						showMessage("没有更多数据");
					}
				}
			}
		}
		// A successful send clears the input, appends the returned message after the newest row
		// and scrolls to it. A non-00000 code only dismisses the loading indicator.
		if (requestId == sendRequestId) {
			UIHelper.dismissLoading();
			ResponseChat resultChat = (ResponseChat) resultData;
			if(resultChat.getCode().equals("00000")){
				sendLayout.setEtNull() ;
				messages.add(resultChat.getMessage());
				adapter.notifyDataSetChanged();
				listView.setSelection(messages.size()-1);
			}
		}
	}
	@Override
	public void onRequestError(long requestId, VolleyError error) {
		super.onRequestError(requestId, error);
		// A failed send keeps the typed text, since only a successful reply clears the input.
		if (requestId == sendRequestId) {
			UIHelper.dismissLoading();
			showMessage("网络环境不给力，请检查网络");
		}
		// A failed list request stops the pull indicator and removes the placeholder, but leaves
		// page and the list as they were.
		if (requestId == refreshRequestId || requestId == loadRequestId) {
			listView.onComplete();
			UIHelper.removeLoadingView(activity, layoutView ,listView);
		}
	}
	/**
	 * Holds the views of one row. Depending on the row's view type, either the three my fields or
	 * the four other fields are filled.
	 */
	private class ChatViewHolder {
		TextView otherTimeView; //对方时间
		TextView otherContentView; //对方文本
		TextView otherNameView; //对方姓名
		ImageView otherAvatarView; // 对方头像
		TextView myTimeView ; //自己时间
		TextView myContentView ; //自己文本
		ImageView myAvatarView ; //自己头像
	}
	class ChatMessageAdapter extends BaseAdapter {
		@Override
		public Object getItem(int paramInt) {
			return getMessage(paramInt);
		}

		@Override
		public int getCount() {
			return messages.size();
		}

		public Message getMessage(int paramInt) {
			return messages.get(paramInt);
		}

		@Override
		public int getItemViewType(int position) {
			// Type 1 is a message whose sender id equals the signed-in user's id, and type 2 is
			// any other. getView inflates and binds by this value.
			if (getMessage(position).getUser().getuId().equals(
					TalroRelApplication.AccountManager.getInstance().getUserId())) {
				return 1;
			} else {
				return 2;
			}
		}

		@Override
		public int getViewTypeCount() {
			// Reports three types so that the values 1 and 2 returned above both fall within the 0
			// to count-1 range that ListView requires. Type 0 is never produced.
			return 3;
		}

		@Override
		public long getItemId(int paramInt) {
			return paramInt;
		}

		@Override
		public View getView(int paramInt, View convertView, ViewGroup paramViewGroup) {
			ChatViewHolder viewHolder;
			// ListView only hands back a recycled view of the same type, so the holder in its tag
			// has the fields for this row's side.
			if (convertView == null) {
				viewHolder = new ChatViewHolder();
				switch (getItemViewType(paramInt)) {
					case 1:
						convertView = LayoutInflater.from(ChatActivity.this).inflate(R.layout.item_chat_my,null);
						viewHolder.myTimeView = (TextView) convertView.findViewById(R.id.chat_my_time);
						viewHolder.myContentView = (TextView) convertView.findViewById(R.id.chat_my_content);
						viewHolder.myAvatarView = (ImageView) convertView.findViewById(R.id.chat_my_userIcon);
						break;
					case 2:
						convertView = LayoutInflater.from(ChatActivity.this).inflate(R.layout.item_chat_other,null);
						viewHolder.otherTimeView = (TextView) convertView.findViewById(R.id.chat_other_time);
						viewHolder.otherContentView = (TextView) convertView.findViewById(R.id.chat_other_content);
						viewHolder.otherNameView = (TextView) convertView.findViewById(R.id.chat_other_name);
						viewHolder.otherAvatarView = (ImageView) convertView.findViewById(R.id.chat_other_userIcon);
						break;
				}
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ChatViewHolder) convertView.getTag();
			}
			int padding = UIHelper.dpToPx(15.0F);
			// The last row gets 15dp of padding above and below.
			if(paramInt == messages.size()-1){
				convertView.setPadding(0, padding, 0, padding);
			}
			final Message message = messages.get(paramInt);
			switch (getItemViewType(paramInt)){
				case 1:
					viewHolder.myTimeView.setText(DateUtils.formatRelativeTime(message.getTime()));
					// ContentTextFormatter is given the text and the target view, and the instance
					// is not kept.
					new ContentTextFormatter(activity, message.getContent(), viewHolder.myContentView);
					UIHelper.loadAvatar(aq, viewHolder.myAvatarView, message.getUser().getImageUrl(), message.getUser().getRole());
					break;
				case 2:
					viewHolder.otherTimeView.setText(DateUtils.formatRelativeTime(message.getTime()));
					viewHolder.otherNameView.setText(UIHelper.getRoleTitledName(message.getUser()));
					new ContentTextFormatter(activity, message.getContent(), viewHolder.otherContentView);
					UIHelper.loadAvatar(aq, viewHolder.otherAvatarView, message.getUser().getImageUrl(), message.getUser().getRole());
					// The other side's avatar opens that user's profile. The listener captures
					// this row's message, so it is reassigned on each bind.
					if (avatarClickable) {
						viewHolder.otherAvatarView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								UserInfoActivity.startWithUid(activity, message.getUser().getuId());
							}
						});
					}
					break;
			}
			return convertView;
		}
	}
}
