/*
 * Shows the help page: a grid of expert columns in the list header and, below it, one row per
 * private IM conversation with the other user's name, title and avatar. Columns are first drawn
 * from the JSON cached in the account settings. They are replaced, and cached again, when
 * loadData's request returns a usable list. refreshChatList reads the IM conversations and then
 * asks the server for the users behind them, so rows show blank names until that reply fills
 * users. Replies are told apart by comparing their ids with the two stored request ids.
 */
package com.talrorel.framgent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.talrorel.api.AppointmentApi;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.entity.help.HelpColumn;
import com.talrorel.entity.help.ResponseHelpColumnList;
import com.talrorel.entity.im.HelpUser;
import com.talrorel.entity.im.ResponseHelpUserList;
import com.talrorel.school.add.R;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.DateUtils;
import com.talrorel.utils.IMHelper;
import com.talrorel.utils.NotificationUtils;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.pull.RefleshListView;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 求助界面：专家栏目和我的咨询会话
 */
public class HelpFramgent extends BaseFragment {

	/** 栏目最多显示数，其余放在"更多"里 */
	private static final int MAX_COLUMNS = 7;

	private View rootView;
	private RefleshListView listView;
	private ColumnAdapter columnAdapter;
	ChatListAdapter listAdapter;
	/** 最近一次的栏目数据，传给子栏目页面 */
	String lastColumnJson;
	/**
	 * Grid cells: at most MAX_COLUMNS server columns plus an optional "more" entry built locally.
	 */
	private List<HelpColumn> columns = new ArrayList<HelpColumn>();
	/**
	 * Holds only private conversations, in the order the IM helper returns them; row i of the chat
	 * list is conversations.get(i).
	 */
	List<Conversation> conversations = new ArrayList<Conversation>();
	/**
	 * Users matched to conversation rows by target id through findUser; each user reply replaces
	 * the whole list.
	 */
	private List<HelpUser> users = new ArrayList<HelpUser>();
	/**
	 * Ids of the latest column and user requests; a reply whose id matches neither is ignored
	 * here.
	 */
	private long columnRequestId, userRequestId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fra_help, container, false);
		AnalyticsUtils.trackEvent(activity, "consult_page");
		return rootView;
	}

	@Override
	public void initView() {
		listView = (RefleshListView) rootView.findViewById(R.id.listview);
		// The header is inflated without a parent so addHeaderView can attach it, and it is added
		// before setAdapter, which older ListView versions require.
		View headView = LayoutInflater.from(activity).inflate(R.layout.view_head_fra_help, null);
		columnAdapter = new ColumnAdapter();
		((GridView) headView.findViewById(R.id.child_grid_view)).setAdapter(columnAdapter);
		listView.addHeaderView(headView);
		listAdapter = new ChatListAdapter();
		listView.setAdapter(listAdapter);
		listView.setOnRefreshListener(new HelpRefreshListener(this));
		// 先显示缓存的栏目
		lastColumnJson = TalroRelApplication.AccountManager.getSettings().getColumnJson();
		// Cached JSON that is blank or has no top columns leaves the grid empty until the request
		// answers.
		showColumns(lastColumnJson);
	}

	@Override
	public void loadData() {
		// The refresh header stays visible until onRequestSuccess or onRequestError for the column
		// request calls onComplete.
		listView.setRefleshHeadVisibility();
		columnRequestId = AppointmentApi.loadHelpColumns(activity, getPageName(), null);
		// Conversations are read here only on the first load; after that, MainFramgent.onSelect
		// calls refreshChatList.
		if (firstLoad) {
			refreshChatList();
		}
	}

	@Override
	public String getPageName() {
		return HelpFramgent.class.getSimpleName();
	}

	/**
	 * Blank JSON or a missing top column list returns early and keeps the current cells.
	 */
	void showColumns(String json) {
		if (StringUtils.isBlank(json)) {
			return;
		}
		ResponseHelpColumnList response = new Gson().fromJson(json, ResponseHelpColumnList.class);
		if (response.getTopColumn() == null) {
			return;
		}
		columns.clear();
		List<HelpColumn> top = response.getTopColumn();
		// With 10 top columns the grid gets the first 7 plus a "more" cell, 8 in all; with exactly
		// 7 it gets 7 cells and no "more".
		columns.addAll(top.size() > MAX_COLUMNS ? top.subList(0, MAX_COLUMNS) : top);
		if (top.size() > MAX_COLUMNS) {
			HelpColumn more = new HelpColumn();
			more.setName("更多");
			more.setMore(true);
			columns.add(more);
		}
		columnAdapter.notifyDataSetChanged();
	}

	/**
	 * 读取私聊会话，并请求对方的用户信息
	 */
	public void refreshChatList() {
		// Clearing first means a failed IM read leaves an empty list rather than stale rows.
		conversations.clear();
		// Comma-joined target ids: targets a and b give "a,b,", and the trailing comma is cut
		// before the request.
		String ids = "";
		try {
			List<Conversation> list = IMHelper.getInstance().getConversationList2();
			if (list != null) {
				for (Conversation conversation : list) {
					if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE) {
						conversations.add(conversation);
						ids += conversation.getTargetId() + ",";
					}
				}
			}
		} catch (IMHelper.RongDisconnectedException e) {
			e.printStackTrace();
		}
		listAdapter.notifyDataSetChanged();
		// With no private conversations no user request is made, and userRequestId keeps its old
		// value.
		if (ids.length() > 0) {
			userRequestId = AppointmentApi.loadHelpUsersByIds(activity, getPageName(),
					ids.substring(0, ids.length() - 1), null);
		}
	}

	/**
	 * Linear search by id; returns null when no user reply has arrived or the reply lacks that id,
	 * and getView then shows a blank name and title.
	 */
	HelpUser findUser(String userId) {
		for (HelpUser user : users) {
			if (userId.equals(user.getUserId())) {
				return user;
			}
		}
		return null;
	}

	@Override
	public <T> void onRequestSuccess(long requestId, JSONObject json, T result) {
		// Only the column request hides the pull header; a reply without the expected code or
		// without top columns leaves the grid as it is.
		if (requestId == columnRequestId) {
			listView.onComplete();
			ResponseHelpColumnList response = (ResponseHelpColumnList) result;
			if (response.getCode().equals("00000") && response.getTopColumn() != null) {
				// The whole reply JSON is cached, not just the column list, so the cache has the
				// shape showColumns parses at start.
				lastColumnJson = json.toString();
				TalroRelApplication.AccountManager.getSettings().setColumnJson(lastColumnJson);
				showColumns(lastColumnJson);
			}
		}
		// A user reply replaces all users and redraws the rows so names and avatars appear.
		if (requestId == userRequestId) {
			ResponseHelpUserList response = (ResponseHelpUserList) result;
			if (response.getCode().equals("00000") && response.getUsers() != null) {
				users.clear();
				users.addAll(response.getUsers());
				listAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onRequestError(long requestId, VolleyError error) {
		// Only column request errors are reported; a failed user request leaves rows without
		// names.
		if (requestId == columnRequestId) {
			listView.onComplete();
			showToast("网络环境不给力，请检查网络");
		}
	}

	/**
	 * Binds columns to the header grid; each cell's click goes to HelpColumnClickListener with its
	 * column and position, the "more" cell included.
	 */
	class ColumnAdapter extends BaseAdapter {
		final HelpFramgent framgent = HelpFramgent.this;

		@Override
		public int getCount() {
			return columns.size();
		}

		@Override
		public Object getItem(int position) {
			return columns.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_fra_help_column, null);
			}
			HelpColumn column = columns.get(position);
			((TextView) convertView.findViewById(R.id.tv_column_name)).setText(column.getName());
			// A new listener is set on every bind, so a recycled cell never keeps the previous
			// column.
			convertView.setOnClickListener(new HelpColumnClickListener(this, column, position));
			return convertView;
		}
	}

	class ChatListAdapter extends BaseAdapter {
		final HelpFramgent framgent = HelpFramgent.this;
		private AQuery aQuery = new AQuery(activity);

		@Override
		public int getCount() {
			return conversations.size();
		}

		@Override
		public Object getItem(int position) {
			return conversations.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_chat_list_fra, null);
			}
			Conversation conversation = conversations.get(position);
			HelpUser user = findUser(conversation.getTargetId());
			TextView unreadView = (TextView) convertView.findViewById(R.id.tv_unread);
			int count = conversation.getUnreadMessageCount();
			// Unread badge: 0 hides it, 99 shows "99", and 100 or more shows "99+".
			unreadView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
			unreadView.setText(count >= 100 ? "99+" : String.valueOf(count));
			((TextView) convertView.findViewById(R.id.tv_time))
					.setText(DateUtils.formatRelativeTime(String.valueOf(conversation.getSentTime())));
			// The latest content is wrapped in a new Message because the digest helper takes a
			// Message.
			Message latest = new Message();
			latest.setContent(conversation.getLatestMessage());
			((TextView) convertView.findViewById(R.id.chat_content)).setText(NotificationUtils.getMessageDigest(latest));
			((TextView) convertView.findViewById(R.id.tv_name)).setText(user == null ? "" : user.getNickName());
			((TextView) convertView.findViewById(R.id.tv_signature)).setText(user == null ? "" : user.getTitle());
			// recycle(convertView) points the loader at this row; a missing user or head image
			// passes an empty string, with the default head drawable as fallback.
			aQuery.recycle(convertView).id((ImageView) convertView.findViewById(R.id.iv_head)).image(
					UIHelper.getImageUrl(user == null || user.getHeadImage() == null ? "" : user.getHeadImage()),
					true, true, 0, R.drawable.icon_tea_head_default, null, 0);
			convertView.setOnClickListener(new HelpUserClickListener(this, user));
			convertView.setOnLongClickListener(new ConversationLongClickListener(this, conversation, position));
			return convertView;
		}
	}
}
