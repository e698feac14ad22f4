/*
 * Shows one circle's post list under a header with the circle's details, a row of filter tabs and
 * a pager of the circle's owners, plus a sort popup opened from the title. onCreate calls
 * initViews and then loadData, which starts two requests: the post page and the circle intro. Both
 * results arrive in onRequestSuccess and are matched by the stored request ids. Post results go
 * into the topics list that the list adapter shares, and intro results set circleIntro, joined and
 * the owner pages. Tab changes set typeFilter and call resetList, which reloads from page 1.
 */
package com.talrorel.activity.circle.posts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.android.volley.VolleyError;
import com.talrorel.activity.circle.adapter.GroupTopicAdapter;
import com.talrorel.activity.common.BaseActivity;
import com.talrorel.api.CircleApi;
import com.talrorel.api.PostApi;
import com.talrorel.application.AppManager;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.entity.GroupTopic;
import com.talrorel.entity.GroupTopicHead;
import com.talrorel.entity.circle.CircleIntro;
import com.talrorel.entity.respose.ResponseCircleIntro;
import com.talrorel.entity.respose.ResponsegGroupTopicList;
import com.talrorel.school.add.R;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.ShareUtils;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.ToastUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.MyViewPager;
import com.talrorel.view.PopupHelper;
import com.talrorel.view.pull.RefleshFootShowListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Listens for its own button clicks and for filter tab changes; the request callbacks are
 * overrides from BaseActivity.
 */
public class PostListActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private TextView titleView;
	private com.androidquery.AQuery aq;
	private RadioGroup typeGroup;
	private RadioButton allTab;
	private RadioButton zjTab;
	private RadioButton zlTab;
	private MyViewPager nViewPager;
	private ViewPagerAdapter nViewPagerAdapter;
	private LinearLayout publishLayout;
	/**
	 * Backing list handed to listAdapter, so it is changed in place and never replaced.
	 */
	private List<GroupTopic> topics = new ArrayList<GroupTopic>();
	private GroupTopicAdapter listAdapter;
	private RefleshFootShowListView listView;
	private View headView;
	private View answerLayout;

	/**
	 * Index into sortOptions; it picks both the title text and the checked row in the sort popup.
	 */
	int sortIndex = 0;
	List<SortOption> sortOptions;

	/**
	 * Set by reloadPosts, and read by onRequestSuccess and showPostList to decide whether old
	 * topics are dropped.
	 */
	boolean refreshing = false;
	/**
	 * Post type sent with each page request; the tabs set 0, 2 or 128, and onRequestSuccess also
	 * knows 64.
	 */
	private int typeFilter;
	private int pageSize3 = 25;
	/**
	 * Ids returned by the two API calls, used to route each response; each holds its last value
	 * when no request is started.
	 */
	private long postRequestId;
	private boolean joined = false;
	private String circleId;
	private boolean fromXXT = false;
	private String circleName;
	private ImageButton shareButton;
	private long introRequestId;
	/**
	 * Guards showPopupOnce so the automatic sort popup is shown at most once per activity
	 * instance.
	 */
	private boolean introLoaded = false;
	CircleIntro circleIntro = new CircleIntro();
	private TextView toggleText;

	private boolean isExpanded = false;
	/**
	 * Given to each PopupDismissTask created in showSortPopup.
	 */
	Handler handler = new PopupDismissHandler(this);

	/**
	 * Puts the id under the "groupId" extra, which initViews reads into circleId, and starts this
	 * screen with request code 1023.
	 */
	public static void startPostList(Activity act, String circleId, boolean fromXXT) {
		final Intent intent = new Intent();
		intent.putExtra("groupId", circleId);
		intent.putExtra("fromXXT",fromXXT);
		intent.setClass(act, PostListActivity.class);
		AppManager.getInstance().startActivityForResultDefault(act, intent, 1023);
	}

    /**
     * Same extras as startPostList, but started with request code 1024.
     */
    public static void startPostListWithOption(Activity act,String circleId,boolean fromXXT,boolean showOptions){
		final Intent intent = new Intent();
		intent.putExtra("groupId", circleId);
		intent.putExtra("fromXXT", fromXXT);
		intent.setClass(act, PostListActivity.class);
		AppManager.getInstance().startActivityForResultDefault(act,intent,1024);
	}

	/**
	 * ShareSDK is set up before initViews so the share button can open the share popup.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_post_list);
		ShareSDK.initSDK(this, false);
		initViews();
		loadData();
	}

	@Override
	public String getPageName() {
		return PostListActivity.class.getSimpleName();
	}

	/**
	 * Reads the intent extras, finds the views, attaches header and footer to the list, and hooks
	 * up the listeners. It must run before loadData, which writes into titleView and listView.
	 */
	@Override
	public void initViews() {
		// A "circleId" extra also turns fromXXT on. An explicit "fromXXT" extra below then
		// overrides it, keeping the current value as the default.
		if(getIntent().hasExtra("circleId")){
			circleId = getIntent().getStringExtra("circleId");
			fromXXT = true;
		}
		if(getIntent().hasExtra("fromXXT"))
			fromXXT = getIntent().getBooleanExtra("fromXXT",fromXXT);
		aq = new com.androidquery.AQuery(activity);
		listView = (RefleshFootShowListView) findViewById(R.id.answer_list);
		titleView = (TextView) findViewById(R.id.centerTitle);
		shareButton = (ImageButton) findViewById(R.id.btn_posts_shear);
		findViewById(R.id.lay_post_publish).setOnClickListener(this);
		findViewById(R.id.lay_post_help).setOnClickListener(this);
		publishLayout = (LinearLayout) findViewById(R.id.lay_publish);
		titleView.setVisibility(View.GONE);
		answerLayout = findViewById(R.id.answer_layout);
		circleId = getIntent().getStringExtra("groupId");
		findViewById(R.id.iv_publish_post_right).setOnClickListener(this);
		findViewById(R.id.leftButton).setOnClickListener(this);
		findViewById(R.id.centerTitle).setOnClickListener(this);
		shareButton.setOnClickListener(this);
		shareButton.setVisibility(View.GONE);

		// An empty 48dp footer leaves blank space below the last row.
		View footView = new View(this);
		footView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UIHelper.dpToPx(48f)));
		listView.addFooterView(footView);
		headView = LayoutInflater.from(this).inflate(R.layout.view_head_postlist, null);
		listView.addHeaderView(headView);
		// The adapter wraps the shared topics list, so handleListResult's changes to topics show
		// up after a data change notice.
		listAdapter = new PostTopicAdapter(topics, activity, aq);
		listView.setAdapter(listAdapter);
		listView.setOnLoadMoreListener(new PostListLoadMoreListener(this));
		listView.setOnRefreshListener(new PostListRefreshListener(this));

		typeGroup = (RadioGroup) headView.findViewById(R.id.rg_choose_type);
		allTab = (RadioButton) headView.findViewById(R.id.rb_post_all);
		zjTab = (RadioButton) headView.findViewById(R.id.rb_post_zj);
		zlTab = (RadioButton) headView.findViewById(R.id.rb_post_zl);
		nViewPager = (MyViewPager) headView.findViewById(R.id.vp_post_zj);
		nViewPagerAdapter = new ViewPagerAdapter();
		nViewPager.setAdapter(nViewPagerAdapter);
		nViewPager.setOnPageChangeListener(new PageChangeListener());
		typeGroup.setOnCheckedChangeListener(this);

		toggleText = (TextView) findViewById(R.id.tv_close_open);
		toggleText.setOnClickListener(this);
		findViewById(R.id.lay_ll_choose_type).setVisibility(View.VISIBLE);

		// Starts with the choose-type block hidden and the "all" tab coloured as selected;
		// showOwners or a tab change shows the block later.
		setChooseTypeVisible(true);
		updateTabColors(R.id.rb_post_all);
	}

	/**
	 * Runs only from the post-list success branch. It needs the intro response to have already set
	 * joined and circleIntro with owners. If the intro arrives later, nothing shows until the next
	 * post response. postListSize is not read.
	 */
	public void showPopupOnce(int postListSize){
		if(!introLoaded && joined && circleIntro != null && circleIntro.getOwners() != null) {
			if (activity != null && !activity.isFinishing()) {
				// A delay argument of 0 makes showSortPopup start the auto-dismiss task.
				showSortPopup(titleView, 0);
			}
			introLoaded = true;
		}
	}

	/**
	 * Builds the two sort options, shows the title of the one at sortIndex (0 at first), shows the
	 * pull header, and starts the post and intro requests.
	 */
	@Override
	protected void loadData() {
		sortOptions = new ArrayList<SortOption>();
		sortOptions.add(new SortOption("最新回复", 1));
		sortOptions.add(new SortOption("最新发表", 2));
		titleView.setText(sortOptions.get(sortIndex).getTitle());

		listView.setRefleshHeadVisibility();
		loadPosts();
		registerRequests();
	}

	/**
	 * The header is made visible and clickable whatever the response. The image, name and counts
	 * are filled only for code "00000" with a circle present. The teacher label shows only when
	 * the circle type is 2.
	 */
	private void bindCircleHead(ResponsegGroupTopicList responsegGroupTopicList) {
		ImageView icon = (ImageView) findViewById(R.id.group_icon);
		TextView nameText = (TextView) findViewById(R.id.group_name);
		TextView postCountText = (TextView) findViewById(R.id.group_today_count);
		TextView topicCountText = (TextView) findViewById(R.id.group_topic_count);
		TextView userCountText = (TextView) findViewById(R.id.group_member_count);
		TextView teacherText = (TextView) findViewById(R.id.tv_group_teacher);

		RelativeLayout groupHead = (RelativeLayout) findViewById(R.id.rl_circle_posts_head);
		groupHead.setOnClickListener(this);
		groupHead.setVisibility(View.VISIBLE);

		if (responsegGroupTopicList.getCode().equals("00000")
				&& responsegGroupTopicList.getCircle() != null) {
			titleView.setVisibility(View.VISIBLE);
			GroupTopicHead t = responsegGroupTopicList.getCircle();
			loadHeadImage(icon, t.getImage2().getUrl(), R.drawable.bg_posts_pic, -1, true);
			nameText.setText(t.getCircleName());
			circleName = t.getCircleName();
			postCountText.setText(t.getPostCount() + "");
			topicCountText.setText(t.getReplayCount() + "");
			userCountText.setText(t.getUserCount() + "");
			teacherText.setVisibility(t.getType() == 2 ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Picks the "added" or normal background from isEnter and routes clicks to onClick's
	 * tv_circle_do case.
	 */
	void updateJoinButton(boolean isEnter) {
		TextView join = (TextView) headView.findViewById(R.id.tv_circle_do);
		join.setOnClickListener(this);
		join.setBackgroundResource(isEnter ? R.drawable.selector_btn_circle_added : R.drawable.selector_btn_circle);
	}

	/**
	 * An empty url shows the default image. Otherwise, when round is true, AQuery loads the image
	 * with the default as fallback.
	 */
	private void loadHeadImage(ImageView iv, String url, int defaultResId, int animId, boolean round) {
		if (url.equals("")) {
			iv.setImageResource(defaultResId);
		} else {
			if (round) {
				aq.id(iv).image(UIHelper.getImageUrl(url), true, true, 0, defaultResId, null, animId);
			}

		}
	}

	/**
	 * Hides the load-more footer before each request. With an empty circleId no request is sent,
	 * and postRequestId keeps its old value.
	 */
	final void loadPosts() {
		listView.setFootViewVisibility(View.GONE);
		if (!StringUtils.isEmpty(circleId)) {
			postRequestId = PostApi.loadGroupTopics(activity, getPageName(), circleId, sortIndex, typeFilter, pageNumber, pageSize3);
		}
	}

	void registerRequests() {
		if (!StringUtils.isEmpty(circleId)) {
			introRequestId = CircleApi.loadCircleIntro(activity, getPageName(), circleId, null);
		}
	}

	/**
	 * Resetting pageNumber to 1 and setting refreshing makes the next successful response clear
	 * topics before adding the new page.
	 */
	public void reloadPosts() {
		refreshing = true;
		pageNumber = 1;
		loadPosts();
	}

	/**
	 * Each case is chosen by view id. Three publish entries pass circleName and modes 1, 2 or 3 to
	 * PublishPostActivity, and only the title opens the sort popup.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.leftButton:
				// With fromXXT the back handling is left to UIHelper.handleBack, the same path the
				// hardware Back key takes.
				if(fromXXT){
				    UIHelper.handleBack(activity,fromXXT);
				}else {
					PostListActivity.this.finish();
				}
				break;
			case R.id.centerTitle:
				showSortPopup(v, 1);
				break;
			case R.id.lay_post_publish:
				AnalyticsUtils.onEvent(activity, "theme_publish");
				PublishPostActivity.launch(activity, circleId, null, circleName, 1);
				break;
			case R.id.lay_post_help:
				AnalyticsUtils.onEvent(activity, "theme_appeal");
				PublishPostActivity.launch(activity, circleId, null, circleName, 2);
				break;
			case R.id.btn_posts_shear:
				AnalyticsUtils.onEvent(activity, "theme_share");
				// Uses the current circleIntro, which is null once the intro response reports a
				// deleted circle.
				ShareUtils.showSharePopup(activity, findViewById(R.id.answer_layout), circleIntro, -1);
				break;
			case R.id.iv_publish_post_right:
				AnalyticsUtils.onEvent(activity, "theme_TopPublish");
				PublishPostActivity.launch(activity, circleId, null, circleName, 3);
				break;
			case R.id.rl_circle_posts_head:
				AnalyticsUtils.onEvent(activity,"theme_file_open");
				break;
			case R.id.tv_circle_do:
				// Passes 0 when the user has already entered the circle and 1 otherwise. The reply
				// goes to JoinGroupResponseCallback.
				if (circleIntro != null) {
					List<String> ids = new ArrayList<String>();
					ids.add(circleIntro.getCircleId());
					CircleApi.queryCirclesByIds(activity, getPageName(), circleIntro.isHasEnter() ? 0 : 1, ids, new JoinGroupResponseCallback(this));
				}
				break;
			case R.id.tv_close_open:
				toggleChooseType();
				break;
			default:
				break;
		}

	}

	/**
	 * The flag flips on each tap. Starting at false, the first tap hides the owner pager, shows
	 * icon_close with "展开" and sets isExpanded to true. The next tap restores the pager and "收起".
	 */
	void toggleChooseType() {
		if (isExpanded) {
			Drawable drawable = getResources().getDrawable(R.drawable.icon_open);
			toggleText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
			toggleText.setText("收起");
			isExpanded = false;
			nViewPager.setVisibility(View.VISIBLE);
		} else {
			Drawable drawable = getResources().getDrawable(R.drawable.icon_close);
			toggleText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
			toggleText.setText("展开");
			isExpanded = true;
			nViewPager.setVisibility(View.GONE);
		}
	}

	/**
	 * handleBack runs only for the Back key, which is then consumed; other keys go to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			UIHelper.handleBack(activity,fromXXT);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The two checks are separate ifs; each response matches at most one stored id. The result is
	 * cast to the type that request returns, so the ids must not be swapped.
	 */
	@Override
	public <T> void onRequestSuccess(long reqId, JSONObject reponse, T result) {
		if (postRequestId == reqId) {
			ResponsegGroupTopicList responsegGroupTopicList = (ResponsegGroupTopicList) result;
			if (responsegGroupTopicList.getCode().equals("00000")) {
				// Only on a refresh are the old topics dropped; load-more keeps them and appends.
				if (refreshing) {
					topics.clear();
				}

				// Each known filter gets its own empty-list tip and analytics event. A filter
				// value outside 0, 2, 64 and 128 skips the list update but still binds the header.
				if (typeFilter == 2) {
					showPostList(responsegGroupTopicList, "暂无精华帖");
				} else if (typeFilter == 0) {
					showPostList(responsegGroupTopicList, "你发现了一个新圈子，发表一下感想呗");
					AnalyticsUtils.onEvent(activity, "theme_page");
				} else if (typeFilter == 64) {
					showPostList(responsegGroupTopicList, "有疑惑吗？点右下角的【求助】试试");
					AnalyticsUtils.onEvent(activity, "theme_page_appeal");
				} else if (typeFilter == 128) {
					showPostList(responsegGroupTopicList, "这个圈主很懒，还没上传学习资料");
					AnalyticsUtils.onEvent(activity, "theme_page_attachment");
				}
				bindCircleHead(responsegGroupTopicList);

				//检查是否需要展示popup
				showPopupOnce(responsegGroupTopicList.getPostList().size());
			}
		}

		if (introRequestId == reqId) {
			ResponseCircleIntro responseCircleIntroList = (ResponseCircleIntro) result;
			if (responseCircleIntroList.getCode().equals("00000")) {
				// circleIntro is replaced even with null, and then the join button, owners and
				// share popup see the deleted state.
				circleIntro = responseCircleIntroList.getCircle();
				if (circleIntro != null) {
					updateJoinButton(circleIntro.isHasEnter());
					showOwners(circleIntro);
				} else {
					showMessage("圈子已被删除");
				}

				// joined is set after showOwners, so showPopupOnce sees the new value only on a
				// later post response.
				if(responseCircleIntroList.getCircle() != null)
				    joined = responseCircleIntroList.getCircle().isHasEnter();
			} else {
				ToastUtils.showToast(activity, responseCircleIntroList.getDesc());
			}
		}
	}

	/**
	 * Only post-list failures are shown, as an error state whose retry goes through
	 * RefreshClickListener; intro failures are ignored here.
	 */
	@Override
	public void onRequestError(long reqId, VolleyError error) {
		if (postRequestId == reqId) {
			UIHelper.handleListError(activity,listView,answerLayout,new RefreshClickListener(),topics,null,0,true);
		}
	}

	/**
	 * Delegates merging and empty-state display to UIHelper, passing refreshing so it knows
	 * whether this is a first page. The "all" filter passes 100dp where others pass 0.
	 */
	void showPostList(ResponsegGroupTopicList resp, String tips) {
		UIHelper.handleListResult(activity,listView,answerLayout,listAdapter,resp,resp.getPostList(),topics,refreshing,null,tips,(typeFilter == 0 ? UIHelper.dpToPx(100f) : 0),true);
	}

	/**
	 * delaySeconds acts as a flag. 0, from showPopupOnce, starts a PopupDismissTask thread for
	 * this popup, while the title click passes 1 and starts none. The dismiss listener puts back
	 * the title arrow that is switched to "up" here.
	 */
	private void showSortPopup(View titleView, int delaySeconds) {
		Drawable drawable = getResources().getDrawable(R.drawable.icon_small_arrow_up);
		((TextView) titleView).setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

		PopupWindow popupWindow = PopupHelper.createPopup(this, PopupHelper.PopStyle.WRAP_CONTENT);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_postlist_pop, null);
		popupWindow.setContentView(view);
		popupWindow.setAnimationStyle(R.style.Animations_PopMenuDown);
		PopupHelper.showPopup(popupWindow, titleView, PopupHelper.PopGravity.TOP_CENTER);
		popupWindow.setOnDismissListener(new ArrowResetDismissListener(this, titleView));
		if (delaySeconds == 0) {
			new Thread(new PopupDismissTask(this, popupWindow)).start();
		}

		ListView listView = (ListView) view.findViewById(R.id.head_pop_list);
		PopupAdapter popupAdapter = new PopupAdapter();
		listView.setAdapter(popupAdapter);
		// The item listener receives the adapter, title view and popup so it can update the
		// selection and close the popup.
		listView.setOnItemClickListener(new PostTypeItemClickListener(this,popupAdapter,titleView,popupWindow));
	}

	/**
	 * Clears the list at once so stale rows from the old filter are not shown. Type 1 uses the
	 * pull header and any other type the loading placeholder. It then reloads posts and
	 * re-requests the intro, which rebuilds the owner pages.
	 */
	void resetList(int type) {
		pageNumber = 1;
		topics.clear();
		listAdapter.notifyDataSetChanged();

		if (type == 1) {
			listView.setRefleshHeadVisibility();
		} else {
			UIHelper.showStatePlaceholder(UIHelper.DialogType.LOADING, activity, answerLayout, listView);
		}
		reloadPosts();
		registerRequests();
	}

	/**
	 * Only request code 1023 is handled. RESULT_OK is passed on to this activity's caller and,
	 * with data, updates joined from "isEnter". Without data the list is reloaded, and result code
	 * 2 is passed on too.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1023 && resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK);
			if(data != null){
				joined = data.getBooleanExtra("isEnter",false);
			}else {
				listView.setRefleshHeadVisibility();
				reloadPosts();
			}
		}

		if(requestCode == 1023 && resultCode == 2){
			setResult(2);
		}
	}


	/**
	 * One entry of the sort popup; only the title is read by the shown code.
	 */
	class SortOption {
		private String title;
		private int type;

		public SortOption(String title, int type) {

			this.title = title;
			this.type = type;
		}

		public String getTitle() {
			return title;
		}
	}

	/**
	 * Lists sortOptions in the sort popup. It reuses rows through the view holder kept in each
	 * row's tag.
	 */
	class PopupAdapter extends BaseAdapter {
		class PopViewHolder {
			TextView titleText;
			ImageView checkIcon;
		}

		private PopupAdapter() {
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PopViewHolder popViewHolder;
			if (convertView == null) {
				popViewHolder = new PopViewHolder();
				convertView = LayoutInflater.from(PostListActivity.this).inflate(R.layout.item_head_pop, null);
				popViewHolder.titleText = (TextView) convertView.findViewById(R.id.head_pop_title);
				popViewHolder.checkIcon = (ImageView) convertView.findViewById(R.id.head_pop_check);
				convertView.setTag(popViewHolder);
			} else {
				popViewHolder = (PopViewHolder) convertView.getTag();
			}
			// The row at sortIndex gets the check icon and the focus colour; every other row is
			// plain white text.
			popViewHolder.checkIcon.setVisibility(position == sortIndex ? View.VISIBLE : View.GONE);
			popViewHolder.titleText.setText(sortOptions.get(position).getTitle());
			if (position == sortIndex) {
				popViewHolder.titleText.setTextColor(getResources().getColor(R.color.head_pop_item_focus_text));
			} else {
				popViewHolder.titleText.setTextColor(Color.WHITE);
			}
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return sortOptions.get(position);
		}

		@Override
		public int getCount() {
			return sortOptions.size();
		}
	}

	/**
	 * Each tab sets typeFilter (0 all, 2 zj, 128 zl) before resetList, since loadPosts reads it.
	 * Only "all" shows the choose-type block.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.rb_post_all:
				setChooseTypeVisible(false);
				updateTabColors(R.id.rb_post_all);
				typeFilter = 0;
				resetList(0);
				break;
			case R.id.rb_post_zj:
				AnalyticsUtils.onEvent(activity, "theme_essence");
				setChooseTypeVisible(true);
				updateTabColors(R.id.rb_post_zj);
				typeFilter = 2;
				resetList(0);
				break;
			case R.id.rb_post_zl:
				AnalyticsUtils.onEvent(activity, "theme_lookforDoc");
				setChooseTypeVisible(true);
				updateTabColors(R.id.rb_post_zl);
				typeFilter = 128;
				resetList(0);
				break;
			default:
				break;
		}
	}

	// passing true hides the choose-type layout
	void setChooseTypeVisible(boolean hide) {
		if (hide) {
			findViewById(R.id.lay_choose_type).setVisibility(View.GONE);
		} else {
			findViewById(R.id.lay_choose_type).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The selected tab turns white and the other two take text_body_black2; unknown ids change
	 * nothing.
	 */
	void updateTabColors(int checkedId) {
		switch (checkedId) {
			case R.id.rb_post_all:
				allTab.setTextColor(getResources().getColor(R.color.white));
				zjTab.setTextColor(getResources().getColor(R.color.text_body_black2));
				zlTab.setTextColor(getResources().getColor(R.color.text_body_black2));
				break;
			case R.id.rb_post_zj:
				allTab.setTextColor(getResources().getColor(R.color.text_body_black2));
				zjTab.setTextColor(getResources().getColor(R.color.white));
				zlTab.setTextColor(getResources().getColor(R.color.text_body_black2));
				break;
			case R.id.rb_post_zl:
				allTab.setTextColor(getResources().getColor(R.color.text_body_black2));
				zjTab.setTextColor(getResources().getColor(R.color.text_body_black2));
				zlTab.setTextColor(getResources().getColor(R.color.white));
				break;
			default:
				break;
		}
	}

	/**
	 * One view per owner page, filled by showOwners and read by ViewPagerAdapter.
	 */
	private List<View> nViews = new ArrayList<View>();

	/**
	 * Only page selection is used, to log a slide event.
	 */
	class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			AnalyticsUtils.onEvent(activity, "theme_expert_slide");
		}

	}

	/**
	 * Pages come straight from nViews; each page object is its view, so isViewFromObject compares
	 * identity. No state is saved.
	 */
	public class ViewPagerAdapter extends PagerAdapter {
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(nViews.get(position));
			return nViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);

		}

		@Override
		public int getCount() {
			return nViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void startUpdate(View arg0) {

		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void finishUpdate(View arg0) {

		}
	}

	/**
	 * Rebuilds the owner pages only while the "all" tab is checked; owners are laid out two per
	 * page. num is ceil(n/2). With 5 owners num is 3: pages 0 and 1 show owners 0–1 and 2–3, and
	 * the last page hides the second slot and shows owner 4. With 4 owners there are 2 full pages.
	 * With no owners the choose-type block is hidden.
	 */
	void showOwners(CircleIntro intro) {
		if(allTab.isChecked()){
			nViews.clear();
			if(intro!=null&&intro.getOwners()!=null&&intro.getOwners().size()>0){
				((TextView)findViewById(R.id.tv_cicle_zj)).setText(getString(R.string.act_tv_circle_zj) + "(" + intro.getOwners().size() + ")");
				int num;
				if(intro.getOwners().size() % 2 ==0){
					num = intro.getOwners().size()/2;
				}else{
					num = intro.getOwners().size()/2+1;
				}


				View view;
				for (int i = 0; i <num; i++) {
					view = LayoutInflater.from(activity).inflate(R.layout.item_post_zj, null);
					// The odd-count last page fills only the first slot, using the last owner in
					// the list.
					if(intro.getOwners().size() % 2 != 0 && i == num - 1){
						view.findViewById(R.id.item_zj_lay2).setVisibility(View.GONE);
						view.findViewById(R.id.item_zj_lay1).setVisibility(View.VISIBLE);
						ImageView ivUserIcon = (ImageView) view.findViewById(R.id.iv_userIcon);
						bindOwnerClick(ivUserIcon, intro.getOwners().get(intro.getOwners().size()-1).getuId());
						aq.id(ivUserIcon).image(UIHelper.getImageUrl(intro.getOwners().get(intro.getOwners().size()-1).getImageUrl()), true, true ,0, R.drawable.icon_head, null, R.anim.listitem_img_in);
						TextView tvUserName = (TextView) view.findViewById(R.id.tv_username);
						TextView tvQM = (TextView) view.findViewById(R.id.tv_zj_qm);
						tvUserName.setText(intro.getOwners().get(intro.getOwners().size()-1).getName());
						tvQM.setText(intro.getOwners().get(intro.getOwners().size()-1).getSignature());
					}else{
						view.findViewById(R.id.item_zj_lay1).setVisibility(View.VISIBLE);
						view.findViewById(R.id.item_zj_lay2).setVisibility(View.VISIBLE);
						ImageView ivUserIcon = (ImageView) view.findViewById(R.id.iv_userIcon);
						aq.id(ivUserIcon).image(UIHelper.getImageUrl(intro.getOwners().get(i*2).getImageUrl()), true, true ,0, R.drawable.icon_head, null, R.anim.listitem_img_in);
						TextView tvUserName = (TextView) view.findViewById(R.id.tv_username);
						TextView tvQM = (TextView) view.findViewById(R.id.tv_zj_qm);
						tvUserName.setText(intro.getOwners().get(i*2).getName());
						tvQM.setText(intro.getOwners().get(i*2).getSignature());
						bindOwnerClick(ivUserIcon, intro.getOwners().get(i*2).getuId());

						ImageView ivUserIcon2 = (ImageView) view.findViewById(R.id.iv_userIcon2);
						aq.id(ivUserIcon2).image(UIHelper.getImageUrl(intro.getOwners().get(i*2+1).getImageUrl()), true, true ,0, R.drawable.icon_head, null, R.anim.listitem_img_in);
						TextView tvUserName2 = (TextView) view.findViewById(R.id.tv_username2);
						TextView tvQM2 = (TextView) view.findViewById(R.id.tv_zj_qm2);
						tvUserName2.setText(intro.getOwners().get(i*2+1).getName());
						tvQM2.setText(intro.getOwners().get(i*2+1).getSignature());
						bindOwnerClick(ivUserIcon2, intro.getOwners().get(i*2+1).getuId());
					}
					// The adapter is told of each added page and the block is made visible inside
					// the loop, once per page.
					nViews.add(view);
					nViewPagerAdapter.notifyDataSetChanged();
					setChooseTypeVisible(false);
				}
			}else{
				setChooseTypeVisible(true);
			}
		}
	}

	/**
	 * Tapping an owner's avatar opens that user through ExpertClickListener with the owner's uId.
	 */
	void bindOwnerClick(ImageView iv,String id){
		iv.setOnClickListener(new ExpertClickListener(this,id));
	}

	/**
	 * Opens the post detail for one topic id within the current circleId and logs a list-click
	 * event.
	 */
	private class TopicClickListener implements View.OnClickListener {
		private String topicId;

		public TopicClickListener(String topicId) {
			this.topicId = topicId;
		}

		@Override
		public void onClick(View v) {
			AnalyticsUtils.onEvent(activity, "theme_themelist_click");
			PostDetailActivity.startFromXxt(activity, topicId, circleId, false);
		}
	}

	/**
	 * Gives every row a TopicClickListener built from the circle post id of the topic at that
	 * position.
	 */
	private class PostTopicAdapter extends GroupTopicAdapter {
		public PostTopicAdapter(List<GroupTopic> topics, Context ctx, com.androidquery.AQuery aq) {
			super(topics, ctx, aq);
		}

		@Override
		public View.OnClickListener createItemClickListener(int position) {
			return new TopicClickListener(getTopic(position).getCirclePostId());
		}
	}

	/**
	 * Retry action for the error state: shows the pull header and reloads from page 1.
	 */
	private class RefreshClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			listView.setRefleshHeadVisibility();
			reloadPosts();
		}
	}
}
