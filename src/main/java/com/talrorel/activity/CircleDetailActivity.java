/*
 * Shows one topic in a list header, with its author, text, images and praisers, and pages its
 * replies below it, with a bottom bar for replying and a praise toggle. onCreate builds the views,
 * then refresh requests the topic. When the topic arrives, bindTopic fills the header and, because
 * refreshTopic set needReloadTopic, the first reply page is requested, so topic is set before the
 * reply handler reads it on that path. Both network results come back through onRequestSuccess and
 * are told apart by the stored request ids. pageIndex is the next reply page to fetch, and
 * pageIndex2 decides whether a successful page replaces or extends replyMsgs.
 */
package com.talrorel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.android.volley.VolleyError;
import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.talrorel.R;
import com.talrorel.api.QuestionApi;
import com.talrorel.application.AppManager;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.entity.ReplyMsg;
import com.talrorel.entity.Topic;
import com.talrorel.entity.User;
import com.talrorel.entity.respose.ResponseGetReplyList;
import com.talrorel.entity.respose.ResponseGetTopic;
import com.talrorel.entity.respose.ResponseUserInfo;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.ShareUtils;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.DateUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.AskersTextHelper;
import com.talrorel.view.ContentTextHelper;
import com.talrorel.view.SendLayout;
import com.talrorel.view.pull.RefleshListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;
import com.talrorel.activity.userinfo.UserInfoActivity;

public class CircleDetailActivity extends BaseActivity implements View.OnClickListener, SendLayout.SendListener {
	private String topicId;
	private LinearLayout imageContainer;
	private RefleshListView listView;
	private View headerView;
	private LinearLayout footerLayout;
	TextView praiseUsersView;
	AQuery aQuery;
	Topic topic;
	EditText commentEditText;
	TextView praiseMoreText;
	SendLayout sendLayout;
	/**
	 * Ids of the latest topic and reply-list requests; a response carrying any other id falls
	 * through both branches of the handlers.
	 */
	private long topicRequestId;
	private long replyListRequestId;
	/**
	 * Replies loaded so far, in page order; a successful first page clears it and later pages
	 * append to it.
	 */
	List<ReplyMsg> replyMsgs = new ArrayList<ReplyMsg>();
	/**
	 * After updatePraise this holds either all praisers or a view of the first three entries of
	 * the topic's praise list, whichever was passed to AskersTextHelper.
	 */
	List<User> praiseUsers = new ArrayList<User>();
	/**
	 * The signed-in user, parsed from the stored user-info JSON; togglePraise adds this user or
	 * removes them, matching by uId.
	 */
	private User currentUser;
	/**
	 * Set by refreshTopic so that each successful topic load also restarts the reply list.
	 */
	private boolean needReloadTopic = false;
	/**
	 * Taken from the open_key extra and used up on the first successful reply page, which focuses
	 * the reply box and shows the keyboard if the topic allows interaction.
	 */
	private boolean openInputOnLoad = false;
	// 为 0 时，回复列表加载成功后先清空旧数据
	int pageIndex2 = 0;
	/**
	 * The reply being answered, if any; send passes its id to the server and then clears it.
	 */
	ReplyMsg replyTarget = null;

	/**
	 * While false, the praiser line is cut to three names.
	 */
	boolean showAllPraise = false;
	ReplyListAdapter adapter;

	// openInputOnLoad 为 false 时只是跳转过来，为 true 时立即回复该话题
	public static void start(Activity activity, String topicId,
			boolean openInputOnLoad) {
		Intent intent = new Intent();
		// When topicId is empty no id extra is added, so onCreate leaves topicId null.
		if (!StringUtils.isEmpty(topicId))
			intent.putExtra("id", topicId);
		intent.putExtra("open_key", openInputOnLoad);

		intent.setClass(activity, CircleDetailActivity.class);
		AppManager.getInstance().startActivityForResultDefault(activity, intent, 1021);
	}

	/**
	 * Rebuilds the praise bar from topic, which must already be set: the label is "已赞" or "赞" plus
	 * the praiser count, and the icon follows isPraise. Unless showAllPraise is set, the name line
	 * is limited to three names. For example, five praisers with showAllPraise false show the
	 * first three names with the more text "等5人赞"; with three or fewer praisers the more text is
	 * hidden.
	 */
	void updatePraise() {
		ImageView praiseImageView;
		TextView sendPraiseCount;
		sendPraiseCount = (TextView) findViewById(R.id.sendPraiseCount);
		praiseImageView = (ImageView) findViewById(R.id.praiseImageView);

		praiseMoreText = (TextView) findViewById(R.id.praiseMoreText);
		praiseUsersView = (TextView) findViewById(R.id.praiseUsersView);

		String s = topic.getIsPraise() == 1 ? "已赞" : "赞";
		sendPraiseCount.setText(s + topic.getPraiseUsers().size());
		praiseImageView
				.setImageResource(topic.getIsPraise() == 1 ? R.drawable.icon_praise_blue
						: R.drawable.icon_praise_gray);

		if (topic.getPraiseUsers().size() > 0) {
			praiseUsersView.setVisibility(View.VISIBLE);
			if (!showAllPraise) {
				praiseMoreText.setVisibility(topic.getPraiseUsers().size() > 3 ? View.VISIBLE:View.GONE);
				praiseMoreText.setText("等" + topic.getPraiseUsers().size() + "人赞");
				// subList returns a view backed by the topic's praiser list, not a copy.
				praiseUsers = topic.getPraiseUsers().size() > 3 ? topic.getPraiseUsers().subList(0, 3) :topic.getPraiseUsers() ;
				new AskersTextHelper(activity, praiseUsersView, praiseUsers);
			} else {
				praiseMoreText.setVisibility(View.GONE);
				praiseUsers = topic.getPraiseUsers();
				new AskersTextHelper(activity, praiseUsersView, praiseUsers);
			}
		} else {
			praiseUsersView.setVisibility(View.GONE);
			praiseMoreText.setVisibility(View.GONE);
		}

		praiseMoreText.setOnClickListener(new PraiseMoreClickListener(this));

	}

	/**
	 * Restarts paging: pageIndex2 at 0 makes the next success replace replyMsgs, and page 1 is
	 * requested.
	 */
	final void reloadReplyList() {
		pageIndex2 = 0;
		pageIndex = 1;
		loadReplies();
	}

	/**
	 * Fills the header from topic and reveals it. The send bar and share button show only when
	 * canInteracts is nonzero. Avatar, name, class and role tag are set only when the topic has a
	 * user. The reply-count line shows amountReplyMsg, but only when the topic carries embedded
	 * replies.
	 */
	private void bindTopic() {
		headerView.setVisibility(View.VISIBLE);
		ImageView userPicImage = (ImageView) findViewById(R.id.userAvatarView);
		userPicImage.setOnClickListener(this);
		TextView askerNameText = (TextView) findViewById(R.id.askerNameText);
		TextView questionTimeText = (TextView) findViewById(R.id.questionTimeText);
		TextView questionContentText = (TextView) findViewById(R.id.userPostText);
		TextView joinGradesText = (TextView) findViewById(R.id.joinGradesText);
		TextView topicExtraText = (TextView) findViewById(R.id.topicExtraText);
		TextView classNameText = (TextView) findViewById(R.id.tvClassName);
		TextView tvGrade = (TextView) findViewById(R.id.tvGrade);
		imageContainer = (LinearLayout) headerView.findViewById(R.id.askImages);
		footerLayout = (LinearLayout) headerView.findViewById(R.id.writeArea);
		// The reply input sits inside sendLayout, not inside the header.
		commentEditText = (EditText) sendLayout.findViewById(R.id.ed_centent);

		sendLayout.setVisibility(topic.getCanInteracts() == 0 ? View.GONE
				: View.VISIBLE);
		findViewById(R.id.shareImageView).setVisibility(
				topic.getCanInteracts() == 0 ? View.GONE : View.VISIBLE);
		tvGrade.setVisibility(View.GONE);
		if (topic.getUser() != null) {
			UIHelper.setRoleTag(tvGrade, topic.getUser().getRole());
			UIHelper.loadAvatar(aQuery, userPicImage, topic.getUser().getImageUrl(), 1);
			askerNameText.setText(UIHelper.getDisplayName(topic.getUser()));
			classNameText.setText(UIHelper.getClassText(topic.getUser()));
		}
		new ContentTextHelper(activity, topic.getContent(), questionContentText);

		questionTimeText.setText(DateUtils.formatRelativeTime(topic.getTime()));
		if (topic.getReplyMsg() != null && topic.getReplyMsg().size() > 0) {
			findViewById(R.id.replySep).setVisibility(View.VISIBLE);
			findViewById(R.id.tvPeopleTopicReply).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.replyCountText)).setText(topic.getAmountReplyMsg() + "人回复");
		} else {
			findViewById(R.id.replySep).setVisibility(View.GONE);
			findViewById(R.id.tvPeopleTopicReply).setVisibility(View.GONE);
		}
		UIHelper.showImageList(activity, getPageName(), imageContainer,
				topic.getImage(), aQuery);
		updatePraise();

	}

	@Override
	public void onRequestError(long requestId, VolleyError error) {
		// Only reply-list failures are handled here: a toast appears and both the refresh and the
		// load-more spinners stop. Topic failures get only the base handling.
		super.onRequestError(requestId, error);
		if (requestId == replyListRequestId) {
			this.showToast("网络环境不给力，请检查网络");
			listView.onRefreshComplete();
			listView.onLoadMoreComplete();
		}
	}

	@Override
	public <T> void onRequestSuccess(long requestId, JSONObject requestJO,
			T result) {
		if (requestId == replyListRequestId) {
			listView.onRefreshComplete();
			listView.onLoadMoreComplete();
			ResponseGetReplyList response = (ResponseGetReplyList) result;
			// "00000" marks success; any other code keeps the current replies and shows the
			// network toast.
			if (response.getCode().equals("00000")) {
				if (pageIndex2 == 0)
					replyMsgs.clear();
				// pageIndex moves forward only on success. For example, a reload fetches page 1
				// and leaves 2, so the next load-more asks for page 2 and leaves 3.
				pageIndex++;
				replyMsgs.addAll(response.getReplyMsg());
				adapter.notifyDataSetChanged();

				// Runs at most once per flag: openInputOnLoad is cleared after the input is
				// focused, so later pages don't reopen the keyboard.
				if (openInputOnLoad && topic.getCanInteracts() == 1) {
					activity.getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
									| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
					UIHelper.requestEditFocus(commentEditText);
					UIHelper.toggleSoftInput2(activity, 2);
					// Always-scroll transcript mode scrolls the list to its bottom whenever the
					// data changes.
					listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
					openInputOnLoad = false;
				}
			} else {
				this.showToast("网络环境不给力，请检查网络");
			}
			// Once any reply is held, the reply title is made visible.
			if (replyMsgs.size() > 0)
				findViewById(R.id.replyTitle).setVisibility(View.VISIBLE);
		}

		// Topic response: the loading overlay is dismissed first. Code 20150 opens a one-button
		// dialog saying the topic was blocked or deleted; any other failure code leaves the view
		// as it is.
		if (requestId == topicRequestId) {
			UIHelper.dismissLoading();
			ResponseGetTopic response = (ResponseGetTopic) result;
			if (response.getCode().equals("00000")) {
				topic = response.getStatus();
				bindTopic();
				// Set by refreshTopic, so after a pull-to-refresh or the first load the replies
				// are fetched again from page 1.
				if (needReloadTopic) {
					reloadReplyList();
				}

			} else if (response.getCode().equals("20150")) {
				UIHelper.showOneButtonDialog(activity, "提示", "原话题已被屏蔽或删除", "确定",
						new TopicRemovedDialogListener(this), true, true);
			}
		}

	}

	@Override
	public void send(String replyString) {
		UIHelper.showLoadingNoMessage(activity);
		QuestionApi.sendReply(activity, getPageName(),
				replyString, topic.getId(),
				replyTarget == null ? null : replyTarget.getId(),
				new ReplySendListener(this));
		sendLayout.setHintString("参与是态度，回复是互助");
		replyTarget = null;

	}

	@Override
	public String getPageName() {
		return CircleDetailActivity.class.getSimpleName();
	}

	/**
	 * Builds the screen before any data arrives: a 43dp footer spacer, a hidden send bar, a hidden
	 * header inflated from its own layout, the reply adapter, and the list listeners. It must run
	 * before refresh, because the response handlers use listView, headerView and sendLayout.
	 */
	public void registerNetworkListener() {
		aQuery = new AQuery(this);
		listView = (RefleshListView) findViewById(R.id.listView);
		// 43dp 高的空白占位视图
		View emptyView = new View(this);
		emptyView.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, UIHelper.dpToPx(43.0F)));
		listView.addFooter(emptyView);
		sendLayout = (SendLayout) findViewById(R.id.sendLayout);
		sendLayout.setVisibility(View.GONE);
		sendLayout.setOnSentListener(this);
		sendLayout.setSendString("回复");
		sendLayout.setHintString("参与是态度，回复是互助");

		headerView = LayoutInflater.from(this).inflate(
				R.layout.activity_circle_detail_header_layout, null);
		headerView.setVisibility(View.GONE);
		listView.addHeaderView(headerView);

		adapter = new ReplyListAdapter(this);
		listView.setAdapter(adapter);

		listView.setOnLoadMoreListener(new ReplyLoadMoreListener(this));

		listView.setOnRefreshListener(new TopicRefreshListener(this));

		findViewById(R.id.headerExit).setOnClickListener(this);
		findViewById(R.id.shareImageView).setOnClickListener(this);
		findViewById(R.id.tvHint).setOnClickListener(this);
		findViewById(R.id.shareImageView).setVisibility(View.GONE);
		findViewById(R.id.replyTitle).setVisibility(View.GONE);
		findViewById(R.id.sendPraise).setOnClickListener(this);
		// currentUser comes from the cached user-info JSON via Gson and is used by togglePraise.
		currentUser = new Gson().fromJson(TalroRelApplication.AccountManager.getSettings().getUserInfoJson(),
				ResponseUserInfo.class).getUser();
	}

	public void loadReplies() {
		// Requests page pageIndex of pageSize replies. The new id replaces the old one, so a
		// response to an earlier request no longer matches.
		replyListRequestId = QuestionApi.getReplyList(activity, getPageName(),
				topicId, pageIndex, pageSize);
	}

	public void loadTopic() {
		topicRequestId = QuestionApi.getTopic(activity, getPageName(),
				topicId, null, null);
	}

	/**
	 * Resets paging and sets needReloadTopic, so replies are fetched again only after the new
	 * topic arrives.
	 */
	public void refreshTopic() {
		pageIndex2 = 0;
		pageIndex = 1;
		needReloadTopic = true;
		loadTopic();

	}

	protected void refresh() {
		refreshTopic();
		// The topic response dismisses this overlay.
		UIHelper.showLoadingNoMessage(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_detail_layout);

		AnalyticsUtils.trackEvent(this, "topic_page");

		if (getIntent().hasExtra("id"))
			topicId = getIntent().getStringExtra("id");
		openInputOnLoad = getIntent().getBooleanExtra("open_key", false);

		// ShareSDK is initialised before the share button is wired.
		ShareSDK.initSDK(this, false);

		registerNetworkListener();
		refresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 已赞时把当前用户从点赞列表移除，未赞时把当前用户加到列表最前
	void togglePraise() {
		if (topic.getIsPraise() != 0) {
			Iterator<User> iterator = topic.getPraiseUsers().iterator();
			// i counts visited users from 1, so after a match it is one past the index. For
			// example, if the current user is third, i is 3 and index 2 is removed.
			int i = 0;
			while (true) {
				if (!iterator.hasNext()) {
					// If the user is not found, i is 0 and nothing is removed.
					i = 0;
					topic.setIsPraise(0);
					break;
				}
				User user = iterator.next();
				i++;
				if (user.getuId().equals(currentUser.getuId())) {
					topic.setIsPraise(0);
					break;
				}
			}
			if (i > 0)
				topic.getPraiseUsers().remove(--i);
			updatePraise();
		} else {
			topic.setIsPraise(1);
			// Inserting at index 0 puts the current user first in the name line.
			topic.getPraiseUsers().add(0, currentUser);
			updatePraise();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.headerExit:
			UIHelper.hideSoftInput(activity);
			this.finish();
			break;
		case R.id.shareImageView:
			if (topic != null) {
				UIHelper.hideSoftInput(activity);
				ShareUtils.showSharePopup(activity, activity.findViewById(R.id.rate),
						topic, 2);
				ShareUtils.setShareListener(new TopicShareListener(this));
			}
			break;
		case R.id.userAvatarView:
			AnalyticsUtils.trackEvent(activity, "topic_author");
			if (topic != null && topic.getUser() != null)
				UserInfoActivity.startWithUid(activity, topic.getUser()
						.getuId());
			break;
		case R.id.sendPraise:
			if (topic != null) {
				// Praise is sent only when canInteracts is 1; otherwise a toast says the user is
				// not in the class.
				if (topic.getCanInteracts() == 1) {
					AnalyticsUtils.trackEvent(this, "topic_interact_favor");
					final int request;
					UIHelper.showLoadingNoMessage(activity);
					// Sends 0 while the topic is not yet praised and 1 once it is.
					request = topic.getIsPraise() == 0 ? 0 : 1;
					QuestionApi.praiseTopic(activity, getPageName(),
							topic.getId(), request,
							new PraiseRequestListener(this));
				} else {
					activity.showToast("您不是本班成员，暂时不能互动");
				}
			}
			break;
		default:
			break;
		}
	}

	/** Loads the next page of replies, appended to those shown. */
	static class ReplyLoadMoreListener implements RefleshListView.OnLoadMoreListener {
		final CircleDetailActivity activity;

		ReplyLoadMoreListener(CircleDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onLoadMore() {
			// pageIndex2 set to 1 makes the next successful page append; it stays 1 until
			// reloadReplyList or refreshTopic resets it to 0.
			activity.pageIndex2 = 1;
			activity.loadReplies();
		}
	}
}
