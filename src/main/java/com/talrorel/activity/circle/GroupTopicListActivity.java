/*
 * Shows one circle's topic list under a header that holds three tabs, a sort label and a pager of
 * circle owners. onCreate sets the layout and calls registerNetworkListener, which reads groupId
 * and fromXxt from the launch Intent and wires every view. Then initSortOptions sets the sort
 * label and sends the first topic and intro requests, so it must run after the views exist.
 * Replies come back through onRequestSuccess and onRequestError and are told apart by request id.
 * A topic reply fills the shared topics list and the circle header. An intro reply fills the intro
 * panel and the owner pages in ownerViews, and may open a one-time intro dialog.
 */
package com.talrorel.activity.circle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.android.volley.VolleyError;
import com.androidquery.AQuery;
import com.talrorel.R;
import com.talrorel.activity.BaseActivity;
import com.talrorel.activity.circle.posts.PublishPostActivity;
import com.talrorel.api.CircleApi;
import com.talrorel.api.PostApi;
import com.talrorel.application.AppManager;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.entity.GroupTopic;
import com.talrorel.entity.GroupTopicHead;
import com.talrorel.entity.circle.CircleIntro;
import com.talrorel.entity.circle.CircleOwner;
import com.talrorel.entity.respose.ResponseCircleIntro;
import com.talrorel.entity.respose.ResponsegGroupTopicList;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.ShareUtils;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.ToastUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.MyViewPager;
import com.talrorel.view.PopupHelper;
import com.talrorel.view.pull.RefleshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own click, tab-change and TopicListView callback; the pager adapter reads ownerViews
 * directly, so that field stays package-visible.
 */
public class GroupTopicListActivity extends BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener, TopicListView {
	/** 列表视图 */
	RefleshListView topicList;
	/** 列表视图适配器 */
	private TopicListAdapter topicAdapter;
	/** 排序显示*/
	private TextView sortLabel;
	/** 分享按钮*/
	private ImageButton shareButton;
	/** 话题列表数据 */
	List<GroupTopic> topics = new ArrayList<GroupTopic>();
	/** 空视图 */
	private View emptyView;

	/** imageLoader */
	AQuery imageLoader;

	/**
	 * Overwritten by every loadTopics call, so only the reply to the latest topic request matches
	 * it in onRequestSuccess or onRequestError.
	 */
	private long topicRequestId;

	/**
	 * Overwritten by every loadCircleIntro call; only a reply with this id is treated as a
	 * ResponseCircleIntro.
	 */
	private long introRequestId;
	/**
	 * Read from the launch Intent; while it is null or empty, loadTopics and loadCircleIntro
	 * return without sending anything.
	 */
	String groupId;
	View headerView;// 话题列表的头部

	private RadioGroup tabGroup;
	private RadioButton tabAll;
	private RadioButton tabAskExperts;
	private RadioButton tabLookForDoc;

	private MyViewPager viewPager;
	private GroupTopicListActivity$ViewPagerAdapter pagerAdapter;// view adapter

	private TextView expandToggle;// 展开按钮

	/**
	 * Built by initSortOptions with three entries; sortIndex indexes this list for the label and
	 * is also sent as the sort parameter of each topic request, and index 2 gets its own
	 * empty-list text.
	 */
	List<SortOption> sortOptions;
	/** 排序规则*/
	int sortIndex = 0;
	/** 是否刷新*/
	boolean isRefresh = false;
	// 数据项的数量
	private int pageSize4 = 25;

	/**
	 * Set by onCheckedChanged to 0, 64 or 128 for the three tabs; it is sent with the topic
	 * request and picks the analytics event and empty-list text for the reply.
	 */
	private int topicType;// 话题类型

	/**
	 * Written from the intro reply, from setHasEntered and from an activity result carrying
	 * "isEnter".
	 */
	private boolean hasEntered = false;// 是否加入了话题

	IntroPanel introPanel;// 话题封面介绍面板

	/**
	 * Non-null until an intro reply with no circle replaces it with null; the share button and
	 * intro dialog use whatever is current.
	 */
	private CircleIntro circleIntro = new CircleIntro();// 圈子介绍

	/**
	 * One inflated page per pair of owners, rebuilt by bindOwners and read by the pager adapter
	 * for count and pages.
	 */
	List<View> ownerViews = new ArrayList<View>();//圈主view列表

	/**
	 * Starts false; each toggleOwners call flips it and shows or hides the pager to match.
	 */
	private boolean ownersExpanded;// 为true时圈主列表已收起

	/**
	 * Passed to UIHelper.handleBack when leaving the screen.
	 */
	private boolean fromXxt = false;

	/**
	 * Null until a topic reply with a circle arrives; it is then passed to PublishPostActivity.
	 */
	private String circleName;

	/**
	 * Keeps showIntroDialog from showing the dialog more than once per activity instance.
	 */
	private boolean introDialogShown = false;

	/**
	 * Starts this screen for a result with request code 1023, the code this class's
	 * onActivityResult accepts; fromXxt travels as the "fromXXT" extra.
	 */
	public static void start(Activity activity, String groupId,
			boolean fromXxt) {
		Intent intent = new Intent();
		intent.putExtra("groupId", groupId);
		intent.putExtra("fromXXT", fromXxt);
		intent.setClass(activity, GroupTopicListActivity.class);
		AppManager.getInstance().startActivityForResultDefault(activity, intent, 1023);
	}

	/**
	 * 显示排序下拉
	 * 
	 * @param view
	 */
	private void showSortPopup(View view) {
		// Puts the drawable on the right of the tapped label, then shows the popup anchored to
		// that label.
		Drawable drawable = getResources().getDrawable(2130837899);
		// 设置箭头图标
		((TextView)view).setCompoundDrawablesWithIntrinsicBounds(null, null, drawable,
				null);
		PopupWindow popupWindow = PopupHelper.createPopup(
				this, PopupHelper.PopStyle.WRAP_CONTENT);

		// 调用新的布局
		View contentView = LayoutInflater.from(this).inflate(
				2130903127, null);
		popupWindow.setContentView(contentView);
		// 给PopupWindow设定动画
		popupWindow.setAnimationStyle(2131558407);

		PopupHelper.showPopup(popupWindow, view, PopupHelper.PopGravity.TOP_CENTER);

		// The dismiss listener gets the same label, and the item listener gets the adapter, label
		// and popup.
		popupWindow
				.setOnDismissListener(new SortPopupDismissListener(this, view));
		ListView contentList = (ListView) contentView
				.findViewById(R.id.contentList);

		SortPopupAdapter adapter = new SortPopupAdapter(this);
		contentList.setAdapter(adapter);

		// 设置点击事件
		contentList.setOnItemClickListener(new SortItemClickListener(
				this, adapter, view, popupWindow));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// registerNetworkListener must run after setContentView, because it looks up views, and
		// before initSortOptions, which writes sortLabel and starts the first loads with groupId.
		super.onCreate(savedInstanceState);

		setContentView(2130903042);
		ShareSDK.initSDK(this, false);
		registerNetworkListener();
		initSortOptions();
	}

	/**
	 * 加载图片，url为空时显示默认图片
	 */
	private void loadImage(ImageView view, String url, int placeholderResId, int fallbackResId, boolean cache) {
		// An empty url shows placeholderResId; a non-empty one is only loaded when cache is true,
		// through AQuery with memory and file caching and target width 0.
		if (url.equals("")) {
			view.setImageResource(placeholderResId);
		} else {
			if (cache) {
				imageLoader.id(view)
						.image(UIHelper.getImageUrl(url),true, true, 0,
								placeholderResId,
								null,
								fallbackResId);
			}
		}
	}

	/**
	 * 更新头部
	 * @param topicList
	 */
	private void bindCircleHeader(ResponsegGroupTopicList topicList) {
		// Views are looked up from the activity layout on each call. The intro row is made
		// clickable and visible on every topic reply, but the name and counts are filled only when
		// the code is "00000" and the circle is non-null.
		ImageView circleImage = (ImageView) findViewById(R.id.circleImage);
		TextView  circleNameView = (TextView) findViewById(R.id.circleName);
		TextView postCount = (TextView) findViewById(R.id.postTopicCount);
		TextView replayCount = (TextView) findViewById(R.id.replayTopicCount);
		TextView userCount = (TextView) findViewById(R.id.joinCount);
		TextView postCircleType = (TextView) findViewById(R.id.circleTypeTxt);

		// ///顶部简介
		RelativeLayout intro = (RelativeLayout) findViewById(R.id.intro);
		intro.setOnClickListener(this);
		intro.setVisibility(View.VISIBLE);
		if (topicList.getCode().equals("00000")) {
			if (topicList.getCircle() != null) {
				sortLabel.setVisibility(View.VISIBLE);
				GroupTopicHead groupInfo = topicList.getCircle();
				// 渲染处数据
				loadImage(circleImage,groupInfo.getImage2().getUrl(), 2130837590, -1, true);
				circleNameView.setText(groupInfo.getCircleName());
				// Kept so the publish buttons can pass the circle name on.
				circleName = groupInfo.getCircleName();
				// Appending "" turns each count into its text.
				postCount.setText(groupInfo.getPostCount() + "");
				replayCount.setText(groupInfo.getReplayCount() + "");
				userCount.setText(groupInfo.getUserCount() + "");
				// 圈子类型为2时显示类型标签
				int circleType = groupInfo.getType();
				// Only circle type 2 shows the type label; any other type hides it.
				postCircleType.setVisibility(circleType == 2 ? View.VISIBLE
						: View.GONE);
			}
		}
	}

	/**
	 * 开始加载话题列表
	 */
	final void loadTopics() {
		// Asks for page pageIndex of pageSize4 items with the current sortIndex and topicType; the
		// returned id is kept so the reply can be recognised.
		if (StringUtils.isEmpty(groupId)) {
			return;
		}
		topicRequestId = PostApi.loadGroupTopics(activity,
				getPageName(), groupId,
				sortIndex,topicType, pageIndex, pageSize4);
	}

	/**
	 * 重载数据
	 */
	void reload(int type) {
		// Goes back to page 1 and empties the shared list before asking again, so the adapter
		// shows no rows from the previous tab. Type 1 shows the pull-refresh header; any other
		// value shows the loading placeholder. The intro is reloaded as well, which lets
		// bindOwners rebuild the owner pages for the tab now checked.
		pageIndex = 1;
		topics.clear();
		topicAdapter.notifyDataSetChanged();
		if (type == 1) {
			topicList.setRefleshHeadVisibility();
		} else {
			UIHelper.showStatePlaceholder(UIHelper.DialogType.LOADING, activity, emptyView, topicList);
		}
		loadTopics();
		loadCircleIntro();
	}

	/**
	 * 展示话题列表
	 * 
	 * @param topicList
	 */
	void showTopicList(ResponsegGroupTopicList topicList,String emptyText) {
		// Only the ask-experts type (64) passes 140 dp to handleListResult; every other type
		// passes 0.
		if(topicType==64){//求助提问
			UIHelper.handleListResult(activity, this.topicList, emptyView,
					topicAdapter, topicList,  topicList.getPostList(),
				topics, isRefresh, null, emptyText, UIHelper.dpToPx(140.0F), true);
		}else{
			UIHelper.handleListResult(activity, this.topicList, emptyView,
					topicAdapter, topicList,  topicList.getPostList(),
				topics, isRefresh, null, emptyText, 0, true);
		}

	}

	@Override
	public void onRequestError(long requestId, VolleyError volleyError) {

		// Only a failed topic request is handled, with a RetryListener built on this activity;
		// failed intro requests are ignored.
		if (topicRequestId == requestId) {
			UIHelper.handleListError(activity, topicList, emptyView,
					new RetryListener(this), topics, null, 0,true);
		}
	}



	@Override
	public <T> void onRequestSuccess(long requestId, JSONObject response, T t) {
		// A reply matching topicRequestId is cast to ResponsegGroupTopicList, and one matching
		// introRequestId is cast to ResponseCircleIntro.
		if (topicRequestId == requestId) {
			ResponsegGroupTopicList topicList = (ResponsegGroupTopicList) t;
			if (topicList.getCode().equals("00000")) {
				// 话题类型统计
				if (topicType == 0) {
					AnalyticsUtils.trackEvent(activity,
							"theme_page");
				} else if (topicType == 64) {
					AnalyticsUtils.trackEvent(activity,
							"theme_page_appeal");

				} else if (topicType == 128) {
					AnalyticsUtils.trackEvent(activity,
							"theme_page_attachment");
				}
				// On a refresh the old rows are dropped before showTopicList passes the list on,
				// so page 1 replaces the list instead of being added to it.
				if (isRefresh) {
					topics.clear();
				}
			}
			// The essence sort (index 2) uses its own empty text whatever the tab; otherwise the
			// text follows topicType, and a type other than 0, 64 or 128 calls showTopicList not
			// at all.
			if(sortIndex==2){
				showTopicList(topicList, "暂无精华帖");
			}else{
				if (topicType == 0) {
					showTopicList(topicList, "你发现了一个新圈子，发表一下感想呗");
					AnalyticsUtils.trackEvent(activity,
							"theme_page");
				} else if (topicType == 64) {
					showTopicList(topicList, "有疑惑吗？点右下角的【求助】试试");
				} else if (topicType == 128) {
					showTopicList(topicList, "这个圈主很懒，还没上传学习资料");
				}
			}

			// Runs for every topic reply; bindCircleHeader checks the code itself.
			bindCircleHeader(topicList);
		}
		// 显示话题的信息
		if (introRequestId == requestId) {
			ResponseCircleIntro response2 = (ResponseCircleIntro) t;
			// A null circle in an accepted reply gives a toast and leaves the panel and owner
			// pages untouched.
			if (response2.getCode().equals("00000")) {
				circleIntro = response2.getCircle();
				if (circleIntro != null) {
					introPanel.setIntro(circleIntro);
					// 展示圈主
					bindOwners(circleIntro);
				} else {
					showToast("圈子已被删除");
				}
				if (response2.getCircle() != null) {
					hasEntered = response2.getCircle().isHasEnter();
				}
			} else {
				ToastUtils.showToast(activity, response2.getDesc());
			}
			// Called after every intro reply, whatever its code; the dialog's own flag keeps it
			// from opening twice.
			showIntroDialog();

		}
	}

	/** 设置头部的点击事件*/
	void setOwnerClick(ImageView imageView,final String uId){
		// Each owner avatar gets its own listener holding that owner's uId.
		imageView.setOnClickListener(new UserClickListener(this, uId));
    }
	/** 绑定圈主信息，每页两个*/
	void bindOwners(CircleIntro intro) {
		// Rebuilds only while the ask-experts tab is checked; on the other tabs ownerViews and the
		// pager keep their pages.
		if (tabAskExperts.isChecked()) {
			// Cleared first so each intro reply replaces the pages instead of adding to them.
			ownerViews.clear();
			if (intro != null && intro.getOwners() != null
					&& intro.getOwners().size() > 0) {
				// The header reads the string resource followed by the owner count, for example
				// "(5)" for five owners.
				TextView headerView = (TextView) findViewById(R.id.ownerTextView);
				headerView.setText(getString(2131493089) + "("
						+ intro.getOwners().size() + ")");
				// Two owners fill one page, so the page count is n/2 rounded up: 4 owners give 2
				// pages, and 5 owners give 5/2+1 = 3 pages.
				int viewCount = 1;
				if (intro.getOwners().size() % 2 == 0) {
					viewCount = intro.getOwners().size() / 2;
				} else {
					viewCount = intro.getOwners().size() / 2 + 1;
				}
				for (int i = 0; i < viewCount; i++) {
					View convertView = LayoutInflater.from(activity).inflate(
							2130903190, null);
					// With an odd count the last page shows one owner, the last in the list, in
					// slot 1 with slot 2 gone; for 5 owners, page 2 shows owner 4.
					if (intro.getOwners().size() % 2!=0
							&& i == viewCount - 1) {
						convertView.findViewById(R.id.ownerLayout2)
								.setVisibility(View.GONE);
						convertView.findViewById(R.id.ownerLayout1)
								.setVisibility(View.VISIBLE);

						ImageView imageViewOwnerhead = (ImageView) convertView
								.findViewById(R.id.ownerImageView1);
						setOwnerClick(imageViewOwnerhead, ((CircleOwner) intro.getOwners()
								.get(intro.getOwners().size() - 1)).getuId());
						imageLoader.id(imageViewOwnerhead)
								.image(UIHelper.getImageUrl(
										((CircleOwner) intro.getOwners()
												.get(intro
														.getOwners().size() - 1))
												.getImageUrl()), true, true, 0,
										2130837824,
										null,
										2130968581);
						TextView ownerNameTextView = (TextView) convertView
								.findViewById(R.id.ownerNameTextView1);
						TextView ownerIntroTextView = (TextView) convertView
								.findViewById(R.id.ownerIntroTextView1);
						ownerNameTextView
								.setText(((CircleOwner) intro
										.getOwners()
										.get(intro.getOwners()
												.size() - 1)).getName());
						ownerIntroTextView.setText(((CircleOwner) intro.getOwners()
								.get(intro.getOwners()
										.size() - 1)).getSignature());
					} else {

						// A full page i shows owners i*2 and i*2+1; for example, page 1 shows
						// owners 2 and 3.
						convertView.findViewById(R.id.ownerLayout1)
								.setVisibility(View.VISIBLE);
						convertView.findViewById(R.id.ownerLayout2)
								.setVisibility(View.VISIBLE);
						ImageView imageViewOwnerhead1 = (ImageView) convertView
								.findViewById(R.id.ownerImageView1);
						imageLoader.id(imageViewOwnerhead1)
								.image(UIHelper.getImageUrl(((CircleOwner) intro
										.getOwners().get(i * 2))
										.getImageUrl()), true, true, 0,
										2130837824,
										null,
										2130968581);
						TextView ownerNameTextView1 = (TextView) convertView
								.findViewById(R.id.ownerNameTextView1);
						TextView ownerIntroTextView1 = (TextView) convertView
								.findViewById(R.id.ownerIntroTextView1);
						ownerNameTextView1.setText(((CircleOwner) intro.getOwners()
								.get(i * 2)).getName());
						ownerIntroTextView1.setText(((CircleOwner) intro.getOwners().get(i * 2))
								.getSignature());
						setOwnerClick(imageViewOwnerhead1, ((CircleOwner) intro.getOwners()
								.get(i * 2)).getuId());
						ImageView imageViewOwnerhead2 = (ImageView) convertView
								.findViewById(R.id.ownerImageView2);
						imageLoader.id(imageViewOwnerhead2)
								.image(UIHelper.getImageUrl(
										((CircleOwner) intro.getOwners()
												.get(i * 2 + 1))
												.getImageUrl()), true, true, 0,
										2130837824,
										null,
										2130968581);
						TextView ownerNameTextView2 = (TextView) convertView
								.findViewById(R.id.ownerNameTextView2);
						TextView ownerIntroTextView2 = (TextView) convertView
								.findViewById(R.id.ownerIntroTextView2);
						ownerNameTextView2
								.setText(((CircleOwner) intro
										.getOwners()
										.get(i * 2 + 1))
										.getName());
						ownerIntroTextView2
								.setText(((CircleOwner) intro
										.getOwners()
										.get(i * 2 + 1))
										.getSignature());
						setOwnerClick(imageViewOwnerhead2, ((CircleOwner) intro.getOwners()
								.get(i * 2 + 1)).getuId());
					}
					ownerViews.add(convertView);
					// Notifies after each page is added, so getCount always matches the list.
					pagerAdapter.notifyDataSetChanged();
				}
			} else {
				// With no owners the owner bar is hidden again, although onCheckedChanged showed
				// it for this tab.
				setBottomVisible(true);
			}
		}
	}

	@Override
	public void updateEnterState(boolean isEnter) {
		// The share button and the join button are never visible together: being entered shows
		// share, otherwise join shows.
		if (isEnter) {
			shareButton.setVisibility(View.VISIBLE);
			headerView.findViewById(R.id.joinTopicBarBtn).setVisibility(View.GONE);
		} else {
			shareButton.setVisibility(View.GONE);
			headerView.findViewById(R.id.joinTopicBarBtn).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 高亮tab
	 * 
	 * @param checkedId
	 */
	void highlightTab(int checkedId) {
		// 设置字体颜色
		switch (checkedId) {
		// Each case gives the checked tab one color and the other two tabs another; any other id
		// leaves all three colors unchanged.
		case R.id.tab_all:// 全部话题
			tabAll.setTextColor(getResources().getColor(2131230734));
			tabAskExperts.setTextColor(getResources().getColor(
					2131230758));
			tabLookForDoc.setTextColor(getResources().getColor(
					2131230758));
			break;
		case R.id.tab_askExperts:// 提问专家
			tabAll.setTextColor(getResources().getColor(
					2131230758));
			tabAskExperts.setTextColor(getResources()
					.getColor(2131230734));
			tabLookForDoc.setTextColor(getResources().getColor(
					2131230758));
			break;
		case R.id.tab_lookforDoc: // 寻找资料
			tabAll.setTextColor(getResources()
					.getColor(2131230758));
			tabAskExperts.setTextColor(getResources().getColor(
					2131230758));
			tabLookForDoc.setTextColor(getResources().getColor(
					2131230734));
			break;
		default:
			break;

		}
	}

	/**
	 * 控制圈主信息栏的显示
	 * 
	 * @param toHide 为true时隐藏
	 */
	void setBottomVisible(boolean toHide) {
		if (toHide) {
			findViewById(R.id.ownerInfoLayout).setVisibility(View.GONE);
		} else {
			findViewById(R.id.ownerInfoLayout).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置话题是否已加入标志
	 * 
	 * @param b
	 */
	@Override
	public void setHasEntered(boolean b) {
		this.hasEntered = b;
	}

	@Override
	public String getPageName() {
		// Passed to every API call as the page tag.
		return GroupTopicListActivity.class.getSimpleName();
	}

	/**
	 * 注册ui相关的事件
	 */
	public void registerNetworkListener() {
		// A "circleId" extra marks the launch as coming from the other entry point. The groupId
		// set here is overwritten below by the "groupId" extra when that extra is present.
		if (getIntent().hasExtra("circleId")) {
			groupId = getIntent().getStringExtra("circleId");
			fromXxt = true;
		}
		if (getIntent().hasExtra("fromXXT")) {
			// When the "fromXXT" extra is present it decides the flag, even over the true set from
			// "circleId"; its default keeps the current value.
			fromXxt = getIntent().getBooleanExtra("fromXXT", fromXxt);
		}

		// Must exist before any reply, since loadImage and bindOwners use it.
		imageLoader = new AQuery(activity);

		topicList = (RefleshListView) findViewById(R.id.topicList);

		sortLabel = (TextView)findViewById(R.id.sortLabel);
		shareButton = (ImageButton)findViewById(R.id.shareButton);
		findViewById(R.id.publishTopicButton).setOnClickListener(this);
		findViewById(R.id.publishAskButton).setOnClickListener(this);

		// Hidden until a topic reply with a circle makes bindCircleHeader show it.
		sortLabel.setVisibility(View.GONE);

		emptyView = findViewById(R.id.empty_view_layout);

		// This overwrites any circleId read above, but only when the "groupId" extra is present.
		if (getIntent().hasExtra("groupId")) {
			groupId = getIntent().getStringExtra("groupId");
		}

		findViewById(R.id.backButton).setOnClickListener(this);
		findViewById(R.id.sortLabel).setOnClickListener(this);

		shareButton.setOnClickListener(this);
		shareButton.setVisibility(View.GONE);
		// 话题列表底部加一个占位view
		View view = new View(this);
		// A width of -1 is MATCH_PARENT; the blank footer is 48 dp high.
		view.setLayoutParams(new RelativeLayout.LayoutParams(-1,UIHelper.dpToPx(48.0F)));
		topicList.addFooter(view);
		headerView = LayoutInflater.from(this).inflate(
				2130903249, null);
		topicList.addHeaderView(headerView);

		topicAdapter = new TopicListAdapter(this);
		topicList.setAdapter(topicAdapter);

		topicList.setOnLoadMoreListener(new LoadMoreListener(this));
		topicList.setOnRefreshListener(new RefreshListener(this));
		topicList.setOnItemClickListener(new TopicItemClickListener(this));

		UIHelper.prepareActivity(activity);

		introPanel = new IntroPanel(activity, this);

		// The tabs and the owner pager live in the list header, so they are found through
		// headerView.
		tabGroup = (RadioGroup) headerView.findViewById(R.id.tab_group);
		tabAll = (RadioButton) headerView.findViewById(R.id.tab_all);
		tabAskExperts = (RadioButton) headerView.findViewById(R.id.tab_askExperts);
		tabLookForDoc = (RadioButton) headerView.findViewById(R.id.tab_lookforDoc);
		viewPager = (MyViewPager) headerView.findViewById(R.id.ownerverticalViewPager);
		pagerAdapter = new GroupTopicListActivity$ViewPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		// Wired after the pager adapter exists, because a tab change leads through the intro reply
		// to bindOwners, which notifies pagerAdapter.
		tabGroup.setOnCheckedChangeListener(this);

		expandToggle = (TextView) findViewById(R.id.ownerExpand);
		expandToggle.setOnClickListener(this);
		findViewById(R.id.joinTopicBarBtn).setVisibility(View.VISIBLE);// 加入话题

		// The owner bar starts hidden, as it is for the "all" tab.
		setBottomVisible(true);
		// 高亮"全部"标签
		highlightTab(R.id.tab_all);

	}

	/**
	 * 显示圈子介绍
	 */
	public void showIntroDialog() {
		// The flag is set only after the dialog has been shown, so while needShowIntro returns
		// false for this groupId, every intro reply asks again.
		if (introDialogShown) {// 避免重复启动
			return;
		}
		if (TalroRelApplication.AccountManager.getSettings().needShowIntro(groupId)) {// 查询是否需要
			// 显示话题的信息
			CircleIntroDialog dialog = new CircleIntroDialog(activity,
					2131558450);
			dialog.setIntro(circleIntro);
			dialog.setContentView(2130903063);
			dialog.getWindow().setWindowAnimations(2131558451);
			dialog.show();
			introDialogShown = true;// 已显示
		}
	}

	protected void initSortOptions() {
		// The numbers given to SortOption are 1 to 3, while sortIndex runs from 0 to 2; the label
		// starts at the entry sortIndex points to.
		sortOptions = new ArrayList<SortOption>();
		sortOptions.add(new SortOption(this,  "最新回复", 1));
		sortOptions.add(new SortOption(this, "最新发布", 2));
		sortOptions.add(new SortOption(this, "只看精华", 3));
		sortLabel.setText(sortOptions.get(sortIndex).getTitle());
		// 加载数据
		loadTopics();
		loadCircleIntro();
	}

	void loadCircleIntro() {
		if (StringUtils.isEmpty(groupId)) {
			return;
		}
		// The last argument is null for this call.
		introRequestId = CircleApi.loadCircleIntro(activity, getPageName(),
				groupId, null);
	}

	/**
	 * 从服务端重载列表
	 */
	public void refreshTopics() {
		// isRefresh makes the next topic reply clear the list before it is shown; the intro is not
		// reloaded.
		isRefresh = true;
		pageIndex = 1;
		loadTopics();
	}

	/**
	 * 切换展开和收起
	 */
	void toggleOwners() {
		Drawable drawable = null;
		// When expanded (false) the pager is shown and the toggle offers "收起"; each call flips the
		// state, so two calls bring it back.
		if (ownersExpanded) {
			// 显示栏目
			drawable = getResources().getDrawable(2130837857);
			expandToggle.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable,
					null);
			expandToggle.setText("收起");
			ownersExpanded = false;
			viewPager.setVisibility(View.VISIBLE);

		} else {
			// 隐藏栏目
			drawable = getResources().getDrawable(2130837780);
			expandToggle.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable,
					null);
			expandToggle.setText("展开");

			ownersExpanded = true;
			viewPager.setVisibility(View.GONE);
		}
	}

	/**
	 * 处理返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A RESULT_OK for code 1023 is passed on to this screen's own caller. With data, only
		// hasEntered changes, from "isEnter"; without data, the list shows the pull header and
		// reloads from page 1.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1023
				&& resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			if (data != null) {
				hasEntered = data.getBooleanExtra("isEnter", false);
			} else {
				topicList.setRefleshHeadVisibility();
				refreshTopics();
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only the ask-experts tab shows the owner bar. Each tab sets topicType and calls
		// reload(0), and only ask-experts and look-for-doc log an event.
		switch (checkedId) {
		case R.id.tab_all:
			setBottomVisible(true);
			highlightTab(R.id.tab_all);// 全部
			topicType = 0;
			reload(0);
			break;
		case R.id.tab_askExperts:
			AnalyticsUtils.trackEvent(activity,
					"theme_askExperts");
			setBottomVisible(false);
			highlightTab(R.id.tab_askExperts);// 问专家
			topicType = 64;
			reload(0);
			break;
		case R.id.tab_lookforDoc:
			AnalyticsUtils.trackEvent(activity,
					"theme_lookforDoc");
			setBottomVisible(true);
			highlightTab(R.id.tab_lookforDoc);// 找资料
			topicType = 128;
			reload(0);
			break;

		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sortLabel:
			showSortPopup(v);
			break;
		case R.id.backButton:
			// An open intro panel is closed first; only a second press leaves the screen.
			if (introPanel.isShowing()) {
				introPanel.toggle(headerView);
			} else {
				if (fromXxt) {
					UIHelper.handleBack(activity, fromXxt);
				} else {
					finish();
				}
			}
			break;
		case R.id.shareButton:// 分享
			// 分享圈子信息
			AnalyticsUtils.trackEvent(activity,
					"theme_share");
			// The share popup is anchored to the empty view and uses the current circleIntro,
			// which may still be the empty one.
			ShareUtils.showSharePopup(activity, findViewById(R.id.empty_view_layout),
					circleIntro, -1);// 分享
			break;
		case R.id.ownerExpand:// 切换展开和收起
			toggleOwners();
			break;
		case R.id.publishTopicButton:// 发帖子
			// 需要传入groupId
			AnalyticsUtils.trackEvent(activity,
					"theme_publish");
        	// The last argument is 1 here and 2 for the ask button, so the publish screen gets the
        	// kind of post.
        	PublishPostActivity.launch(activity, groupId, null, circleName, 1);
			break;
		case R.id.publishAskButton:
			// 需要传入groupId
			// /发布求助
			AnalyticsUtils.trackEvent(activity,
					"theme_appeal");
        	PublishPostActivity.launch(activity, groupId, null, circleName, 2);
			break;

		case R.id.intro:// 展示封面图片
			// 显示整个图片和文字简介
			AnalyticsUtils.trackEvent(activity,
					"theme_file_open");
			introPanel.toggle(headerView);
			break;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 是按下键
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			if (introPanel.isShowing()) {
				introPanel.toggle(headerView);
				return true;
			} else {
				UIHelper.handleBack(activity, fromXxt);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
