/*
 * Shows one circle post as a list header with its text, images or video thumbnail, attachments and
 * news links, followed by a paged list of replies and a bar of actions. onCreate runs initViews,
 * which reads the intent extras and wires the listeners, then loadData, which picks the starting
 * page and asks for the post; a successful post response goes on to ask for that page's replies.
 * Responses are told apart by the stored request ids, replies merge into the replies list behind
 * ReplyListAdapter, and postFlag, checked by canInteract, gates every action except back.
 */
package com.talrorel.activity.circle.posts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.androidquery.AQuery;
import com.talrorel.activity.common.BaseActivity;
import com.talrorel.activity.main.MainFramgentActivity;
import com.talrorel.api.PostApi;
import com.talrorel.application.AppManager;
import com.talrorel.entity.circle.CirclePost;
import com.talrorel.entity.circle.CirclePostReply;
import com.talrorel.entity.circle.Entity_PostDetailResources;
import com.talrorel.entity.respose.ResponseGetPostDetail;
import com.talrorel.entity.respose.ResponsePostReplyList;
import com.talrorel.school.add.R;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.DateUtils;
import com.talrorel.utils.ShareUtils;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.PopupHelper;
import com.talrorel.view.pull.RefleshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 帖子详情：正文、图片、附件，分页的回复列表，回复、点赞、收藏、举报和分享
 */
public class PostDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Start as intent extras; after a successful detail load postId and circleId are replaced by
	 * the server's values, and remark, a reply floor written in digits, is cleared once the first
	 * reply page arrives.
	 */
	private String postId, circleId, remark;
	private boolean fromXxt;
	/**
	 * The whole detail response, kept for its attachments and for sharing.
	 */
	ResponseGetPostDetail postDetail;
	CirclePost post;
	/** null 或 3 可互动，0 举报审核中，1 已删除 */
	Integer postFlag;
	/**
	 * Backing list of ReplyListAdapter, filled through UIHelper.handleListResult.
	 */
	List<CirclePostReply> replies = new ArrayList<CirclePostReply>();
	private ReplyListAdapter adapter;
	RefleshListView refreshListView;
	View headerLayout;
	private View headView;
	Dialog pageDialog;
	Dialog dialog;
	/**
	 * Passed to handleListResult; while true and no floor is targeted, each successful detail load
	 * resets pageNumber to 1.
	 */
	boolean isFirstPage = true;
	boolean hasRemark = false;
	boolean isReplySuccess = false;
	/**
	 * The reply_index extra of the last successful reply, 0 when absent.
	 */
	int replyIndex;
	int pendingIndex;
	long shareRequestId;
	/**
	 * Ids of the latest detail and reply requests; responses carrying other ids are ignored.
	 */
	private long detailRequestId, replyRequestId;
	private AQuery aq;
	Handler replyHandler = new PostDetailReplyHandler(this);

	public static void start(Activity activity, String postId) {
		startFromXxt(activity, postId, null, false);
	}

	public static void start(Activity activity, String postId, String circleId, boolean fromXxt) {
		startFromXxt(activity, postId, circleId, fromXxt);
	}

	public static void startByPostId(Activity activity, String postId) {
		startFromXxt(activity, postId, null, false);
	}

	public static void startFromDiscovery(Activity activity, String postId, boolean fromXxt) {
		startFromXxt(activity, postId, null, fromXxt);
	}

	/**
	 * The four plain start variants all end here; circleId may be null, and the screen opens for a
	 * result with request code 1025.
	 */
	public static void startFromXxt(Activity activity, String postId, String circleId, boolean fromXxt) {
		Intent intent = new Intent(activity, PostDetailActivity.class);
		intent.putExtra("postId", postId);
		intent.putExtra("circleId", circleId);
		intent.putExtra("fromXXT", fromXxt);
		AppManager.getInstance().startActivityForResultDefault(activity, intent, 1025);
	}

	/**
	 * @param remark 要定位的回复楼层
	 */
	public static void startWithCircleRemark(Activity activity, String postId, String circleId, String remark) {
		// Gives no fromXXT extra, so initViews reads false.
		Intent intent = new Intent(activity, PostDetailActivity.class);
		intent.putExtra("postId", postId);
		intent.putExtra("circleId", circleId);
		intent.putExtra("remark", remark);
		AppManager.getInstance().startActivityForResultDefault(activity, intent, 1025);
	}

	/**
	 * 网页里的链接：只给出圈子，打开它的帖子
	 */
	public static void startWithViewType(Activity activity, String circleId, String viewType) {
		// No postId extra is given, so initViews reads null for it and the detail request is sent
		// with only the circleId.
		Intent intent = new Intent(activity, PostDetailActivity.class);
		intent.putExtra("circleId", circleId);
		intent.putExtra("viewType", viewType);
		AppManager.getInstance().startActivityForResultDefault(activity, intent, 1025);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_post_detail);
		// initViews must run first: loadData uses the list view and the extras it reads.
		initViews();
		loadData();
	}

	@Override
	public String getPageName() {
		return PostDetailActivity.class.getSimpleName();
	}

	@Override
	protected void initViews() {
		postId = getIntent().getStringExtra("postId");
		circleId = getIntent().getStringExtra("circleId");
		remark = getIntent().getStringExtra("remark");
		fromXxt = getIntent().getBooleanExtra("fromXXT", false);
		aq = new AQuery(activity);
		refreshListView = (RefleshListView) findViewById(R.id.listview);
		headView = LayoutInflater.from(this).inflate(R.layout.view_head_post_detail, null);
		headerLayout = headView.findViewById(R.id.circle_detail_head);
		// The header is added before setAdapter, which ListView requires on Android versions
		// before 4.4.
		refreshListView.addHeaderView(headView);
		adapter = new ReplyListAdapter();
		refreshListView.setAdapter(adapter);
		refreshListView.setOnRefreshListener(new PostDetailRefreshListener(this));
		refreshListView.setOnLoadMoreListener(new PostDetailLoadMoreListener(this));
		headView.findViewById(R.id.tv_content).setOnLongClickListener(new PostTextLongClickListener(this));
		((ListView) headView.findViewById(R.id.circle_news_list)).setOnItemClickListener(new NewsItemClickListener(this));
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_share).setOnClickListener(this);
		findViewById(R.id.btn_sc).setOnClickListener(this);
		findViewById(R.id.btn_w_reply).setOnClickListener(this);
		findViewById(R.id.tv_reply_support).setOnClickListener(this);
		findViewById(R.id.tv_page_index).setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		// 从消息定位到某一楼层：先打开它所在的页
		if (!StringUtils.isBlank(remark) && TextUtils.isDigitsOnly(remark) && remark.length() < 9) {
			// The page holding floor n is (n-1)/pageSize+1; with pageSize 20, floor 45 gives
			// 44/20+1 = 3, floor 20 gives page 1, and floor 0 is clamped to page 1. Keeping the
			// remark under 9 digits keeps parseInt inside int range.
			pageNumber = Math.max(0, Integer.parseInt(remark) - 1) / pageSize + 1;
		} else {
			// An unusable remark is dropped so later code treats the visit as having no target
			// floor.
			remark = null;
		}
		refreshListView.setRefleshHeadVisibility();
		requestPostDetail();
	}

	void requestPostDetail() {
		// The id is kept so onRequestSuccess can match the response.
		detailRequestId = PostApi.loadPostDetail(activity, getPageName(), postId, circleId, "0");
	}

	/**
	 * 请求当前页的回复
	 */
	void registerRequests() {
		replyRequestId = PostApi.loadPostReplies(activity, getPageName(), postId, pageNumber, pageSize, hasRemark ? 1 : 0);
	}

	@Override
	public <T> void onRequestSuccess(long requestId, JSONObject json, T result) {
		if (requestId == detailRequestId) {
			ResponseGetPostDetail response = (ResponseGetPostDetail) result;
			// Success needs code "00000" and a post; the post's ids replace the intent's, so a
			// launch with only a circleId has a postId before replies are asked for.
			if (response.getCode().equals("00000") && response.getCirclePost() != null) {
				postDetail = response;
				post = response.getCirclePost();
				postId = post.getCirclePostId();
				circleId = post.getCircleId();
				postFlag = post.getFlag();
				showPost();
				// A targeted floor keeps the page loadData chose.
				if (isFirstPage && remark == null) {
					pageNumber = 1;
				}
				// On this path replies are asked for only once the post is shown.
				registerRequests();
			} else if (response.getCode().equals("20150") || response.getCode().equals("SER_300012")) {
				refreshListView.onComplete();
				UIHelper.showOneButtonDialog(activity, "温馨提示", "该帖子已被删除", "确定", new PostDetailCloseCallback(this), true, false);
			} else {
				refreshListView.onComplete();
				UIHelper.showOneButtonDialog(activity, "温馨提示", response.getDesc(), "确定", new PostDetailExitCallback(this), true, false);
			}
		}
		if (requestId == replyRequestId) {
			ResponsePostReplyList response = (ResponsePostReplyList) result;
			// A missing reply list is treated as empty so the size check below still works.
			List<CirclePostReply> list = response.getReplyPosts() != null ? response.getReplyPosts() : new ArrayList<CirclePostReply>();
			int page = pageNumber;
			UIHelper.handleListResult(activity, refreshListView, null, adapter, response, list, replies,
					isFirstPage, null, null, 0, false);
			// Loading more stays on only after a full page: 20 of 20 enables it, 7 of 20 turns it
			// off.
			refreshListView.setLoadMoreable(list.size() >= pageSize);
			// The indicator shows page over total, e.g. "2/3" for page 2 of a post with 45 replies
			// and pageSize 20.
			if (response.getCode().equals("00000")) {
				((TextView) findViewById(R.id.tv_page_index)).setText(page + "/" + getPageCount());
			}
			// The target floor is used once, so later detail loads fall back to page 1 while
			// isFirstPage is set.
			remark = null;
		}
	}

	@Override
	public void onRequestError(long requestId, VolleyError error) {
		if (requestId == detailRequestId || requestId == replyRequestId) {
			refreshListView.onComplete();
			// Before the post has loaded the error comes as a one-button dialog with
			// PostDetailFinishCallback; after that only a message is shown and the loaded content
			// stays.
			if (post == null) {
				UIHelper.showOneButtonDialog(activity, "温馨提示", "网络环境不给力，请检查网络", "确定", new PostDetailFinishCallback(this), true, false);
			} else {
				showMessage("网络环境不给力，请检查网络");
			}
		}
	}

	int getPageCount() {
		// Ceiling division with a floor of one page: 45 replies at pageSize 20 give (45+19)/20 =
		// 3, 40 give 2, 0 give 1. post must be loaded.
		return Math.max(1, (post.getReplayCount() + pageSize - 1) / pageSize);
	}

	private void showPost() {
		headerLayout.setVisibility(View.VISIBLE);
		((TextView) headView.findViewById(R.id.tv_title)).setText(post.getTitle());
		((TextView) headView.findViewById(R.id.tv_content)).setText(post.getContent());
		((TextView) headView.findViewById(R.id.tv_author)).setText(post.getAuthorName());
		((TextView) headView.findViewById(R.id.tv_time)).setText(DateUtils.formatRelativeTime(post.getTime()));
		((TextView) headView.findViewById(R.id.tv_from_circle)).setText(post.getCircleName());
		((TextView) headView.findViewById(R.id.tv_vhpd_looknumber)).setText(String.valueOf(post.getViewCount()));
		((TextView) headView.findViewById(R.id.tv_vhpd_replynumber)).setText(String.valueOf(post.getReplayCount()));
		// A missing head image becomes an empty string before the URL is built;
		// icon_tea_head_default is the fallback image.
		aq.id((ImageView) headView.findViewById(R.id.circle_icon)).image(UIHelper.getImageUrl(
				post.getAuthorHeadImage() == null ? "" : post.getAuthorHeadImage()), true, true, 0, R.drawable.icon_tea_head_default, null, 0);
		LinearLayout imageLayout = (LinearLayout) headView.findViewById(R.id.circle_lay);
		// The video thumbnail replaces the image list only when the post has video and a thumbnail
		// image.
		if (post.isHasVideo() && post.getVideoImage() != null) {
			UIHelper.showVideoImage(activity, null, imageLayout, post.getVideoImage(), aq);
		} else {
			UIHelper.showImageList(activity, null, imageLayout, post.getImages(), aq);
		}
		showAttachments((LinearLayout) headView.findViewById(R.id.bottom_layout));
		ListView newsList = (ListView) headView.findViewById(R.id.circle_news_list);
		List<String> newsTitles = new ArrayList<String>();
		if (post.getNews() != null) {
			for (CirclePost.New news : post.getNews()) {
				newsTitles.add(news.getBrief());
			}
		}
		newsList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, newsTitles));
		// 列表在头部里不滚动，高度按行数撑开
		newsList.getLayoutParams().height = UIHelper.dpToPx(48) * newsTitles.size();
		// With three briefs the list is 144dp tall; with none it is 0 and the news heading is
		// hidden.
		headView.findViewById(R.id.circle_news_head).setVisibility(newsTitles.isEmpty() ? View.GONE : View.VISIBLE);
		refreshPraiseView();
		refreshCollectButton();
	}

	/**
	 * 每个附件一个按钮，按钮的 tag 是它在列表中的位置
	 */
	private void showAttachments(LinearLayout layout) {
		// Cleared first so showing the post again, as after a reload, does not repeat buttons.
		layout.removeAllViews();
		ArrayList attachments = new ArrayList();
		// postDetail is set before showPost runs; a null attachment list gives no buttons and a
		// hidden layout.
		if (postDetail.getAttachement() != null) {
			attachments.addAll(postDetail.getAttachement());
		}
		for (int i = 0; i < attachments.size(); i++) {
			Button button = new Button(this);
			button.setText(((Entity_PostDetailResources) attachments.get(i)).getFileName());
			button.setTag(i);
			// Each listener is given the whole list, not just its own entry.
			button.setOnClickListener(new AttachmentClickListener(this, attachments));
			layout.addView(button);
		}
		layout.setVisibility(attachments.isEmpty() ? View.GONE : View.VISIBLE);
	}

	void refreshPraiseView() {
		TextView praiseView = (TextView) findViewById(R.id.tv_reply_support);
		praiseView.setText(String.valueOf(post.getPraiseCount()));
		praiseView.setSelected(post.isPraised());
	}

	void refreshCollectButton() {
		findViewById(R.id.btn_sc).setSelected(post.isCollected());
		((TextView) findViewById(R.id.tv_sc)).setText(post.isCollected() ? "已收藏" : "收藏");
	}

	/**
	 * 帖子可互动时返回 true，否则提示原因
	 */
	private boolean canInteract() {
		// null and 3 allow actions; 0 gives the review message and any other value, 1 or
		// otherwise, the deleted message.
		if (postFlag == null || postFlag == 3) {
			return true;
		}
		showMessage(postFlag == 0 ? "帖子举报审核中暂时不能进行互动" : "该帖子已被删除");
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back is handled before the post check so it works before loading and on removed posts;
		// with fromXxt the main screen is opened before this one closes.
		case R.id.btn_back:
			if (fromXxt) {
				AppManager.getInstance().startActivity(activity, MainFramgentActivity.class);
			}
			finish();
			return;
		}
		// Every other button needs a loaded post that canInteract allows.
		if (post == null || !canInteract()) {
			return;
		}
		switch (v.getId()) {
		case R.id.btn_share:
			AnalyticsUtils.trackEvent(activity, "content_share");
			ShareUtils.showSharePopup(activity, v, postDetail, -1);
			break;
		case R.id.btn_sc:
			AnalyticsUtils.trackEvent(activity, "content_collect");
			UIHelper.showLoadingNoMessage(activity);
			// Sends 1 when already collected and 0 when not; CollectResponseCallback receives the
			// result.
			PostApi.updatePostStatus(activity, getPageName(), postId, circleId, post.isCollected() ? 1 : 0,
					new CollectResponseCallback(this));
			break;
		case R.id.tv_reply_support:
			// Same pattern for praise: 1 when already praised, else 0.
			PostApi.operatePost(activity, getPageName(), postId, circleId, post.isPraised() ? 1 : 0,
					new PraiseResponseCallback(this));
			break;
		case R.id.btn_w_reply:
			AnalyticsUtils.trackEvent(activity, "content_reply");
			// Replies to the post itself, so no parent reply id is given.
			PublishPostReplyActivity.startReplyWithRole(activity, post.getAuthorRole(), postId, null, circleId);
			break;
		case R.id.tv_page_index:
			showPageDialog();
			break;
		}
	}

	void showPageDialog() {
		// A new dialog on every call, stored in pageDialog in place of any earlier one; its list
		// has one row per page from getPageCount.
		pageDialog = new Dialog(this, R.style.CustomDialog);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_post_select, null);
		((ListView) view.findViewById(R.id.answer_list)).setAdapter(new PageSelectAdapter());
		pageDialog.setContentView(view);
		pageDialog.show();
	}

	/**
	 * 长按正文或回复：复制、举报
	 */
	void showMorePopup(String copyText, int copyType, String targetId, String authorId, int reportType, int richFlag) {
		PopupWindow popupWindow = PopupHelper.createPopup(this, PopupHelper.PopStyle.MATCH_PARENT);
		View view = LayoutInflater.from(this).inflate(R.layout.view_pop_post_detail_more, null);
		popupWindow.setContentView(view);
		// 富文本帖子的正文不提供复制
		boolean canCopy = !(copyType == 0 && richFlag == 1);
		// The body of a rich post (copyType 0, richFlag 1) hides copy and its divider; any other
		// copyType with richFlag 1 still shows them, as only type 0 is checked.
		view.findViewById(R.id.content_copy).setVisibility(canCopy ? View.VISIBLE : View.GONE);
		view.findViewById(R.id.content_copy_line).setVisibility(canCopy ? View.VISIBLE : View.GONE);
		view.findViewById(R.id.content_copy).setOnClickListener(new PostCopyClickListener(this, copyType, copyText, popupWindow));
		view.findViewById(R.id.tv_report).setOnClickListener(
				new ReportClickListener(this, reportType, authorId, reportType, targetId, popupWindow));
		view.findViewById(R.id.tv_cancle).setOnClickListener(new PopupDismissClickListener(this, popupWindow));
		view.findViewById(R.id.view_touch).setOnTouchListener(new PopupDismissTouchListener(this, popupWindow));
		PopupHelper.showPopup(popupWindow, refreshListView, PopupHelper.PopGravity.BOTTOM);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 回复成功后重新加载
		if (requestCode == 1023 && resultCode == Activity.RESULT_OK && data != null && data.getBooleanExtra("replySeccess", false)) {
			// replyIndex is stored before the message is posted so the handler can read it; the
			// handler, built on the main thread, runs on a later turn of its loop.
			replyIndex = data.getIntExtra("reply_index", 0);
			replyHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Rows of the page picker: position 0 is page 1, so each row's text and its
	 * SortOptionClickListener get position + 1, e.g. the third row reads "第3页" and carries 3.
	 */
	class PageSelectAdapter extends BaseAdapter {
		final PostDetailActivity outer = PostDetailActivity.this;

		@Override
		public int getCount() {
			return getPageCount();
		}

		@Override
		public Object getItem(int position) {
			return position + 1;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = LayoutInflater.from(outer).inflate(R.layout.item_post_page, null);
			}
			((TextView) view.findViewById(R.id.tv_page)).setText("第" + (position + 1) + "页");
			view.setOnClickListener(new SortOptionClickListener(this, position + 1));
			return view;
		}
	}

	/**
	 * Rows of the loaded replies; listeners are rebuilt on every getView so a recycled row acts on
	 * the reply now at its position.
	 */
	class ReplyListAdapter extends BaseAdapter {
		final PostDetailActivity outer = PostDetailActivity.this;

		@Override
		public int getCount() {
			return replies.size();
		}

		@Override
		public Object getItem(int position) {
			return replies.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = LayoutInflater.from(outer).inflate(R.layout.item_post_detail_new, null);
			}
			final CirclePostReply reply = replies.get(position);
			((TextView) view.findViewById(R.id.tv_reply_author)).setText(reply.getAuthorName());
			((TextView) view.findViewById(R.id.tv_content)).setText(reply.getContent());
			((TextView) view.findViewById(R.id.tv_time)).setText(DateUtils.formatRelativeTime(String.valueOf(reply.getTime())));
			((TextView) view.findViewById(R.id.tv_reply_num)).setText(reply.getIndex() + "楼");
			TextView praiseView = (TextView) view.findViewById(R.id.tv_reply_count);
			praiseView.setText(String.valueOf(reply.getPraiseCount()));
			praiseView.setSelected(reply.isPraised());
			praiseView.setOnClickListener(new ReplyPraiseClickListener(this, reply, position));
			// recycle(view) points the shared AQuery at this row's view tree before the head image
			// is looked up.
			aq.recycle(view).id((ImageView) view.findViewById(R.id.chat_head)).image(UIHelper.getImageUrl(
					reply.getAuthorHeadImage() == null ? "" : reply.getAuthorHeadImage()), true, true, 0, R.drawable.icon_tea_head_default, null, 0);
			view.setOnLongClickListener(new ReplyLongClickListener(this, reply));
			view.findViewById(R.id.tv_reply).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Checked at tap time, so a flag change after the row was drawn still applies.
					if (canInteract()) {
						// Replies to this reply: its id is the parent, and the author role is
						// passed as a string.
						PublishPostReplyActivity.startReply(activity, reply.getAuthorName(), postId, reply.getId(), circleId,
								String.valueOf(reply.getAuthorRole()));
					}
				}
			});
			return view;
		}
	}
}
