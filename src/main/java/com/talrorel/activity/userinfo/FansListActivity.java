/*
 * Lists the users returned by ApiService.getUserList for the user id in the launch intent, page by
 * page with pull-to-refresh, and lets the signed-in user follow or unfollow each one from its row.
 * Replies flow through UIHelper.handleListResultWithEmpty into the shared users list, which
 * FanAdapter draws with avatar, names, signature, a follow button and an optional expert badge.
 * Refresh and retry restart from page one via registerRequests, while load-more keeps the current
 * page. Only the reply whose id equals requestId is handled.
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
import com.talrorel.entity.User;
import com.talrorel.entity.respose.ResponseUserList;
import com.talrorel.school.add.R;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.pull.RefleshListView;
import com.talrorel.view.pull.RefleshListView.OnLoadMoreListener;
import com.talrorel.view.pull.RefleshListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FansListActivity extends BaseActivity implements OnClickListener {

	private RefleshListView listView ;
	private FanAdapter adapter ;
	/**
	 * Overwritten by each loadData, so only the newest list request's reply or error is acted on.
	 */
	private long requestId ;
	private String userId = "" ;
	private com.androidquery.AQuery aq;
	private List<User> users = new ArrayList<User>();
	
	/** 是否为刷新（从第一页重新加载） */
	boolean refreshing = true;
	
	/**
	 * Logs me_fans_user when uId is non-blank and equals the signed-in user's id, and
	 * user_followerlist otherwise. It then starts the screen for result with request code 1025;
	 * the extra key usreId must match the one read in initViews.
	 */
	public static void launch(Activity activity,String uId) {
		if(!StringUtils.isBlank(uId)&&uId.equals(TalroRelApplication.AccountManager.getInstance().getUserId())){
			AnalyticsUtils.trackEvent(activity, "me_fans_user");
		}else{
			AnalyticsUtils.trackEvent(activity, "user_followerlist");
		}
		Intent intent = new Intent();
		intent.putExtra("usreId", uId);
		intent.setClass(activity, FansListActivity.class);
		AppManager.getInstance().startActivityForResultDefault(activity, intent,1025); 
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_fans_list);
		setTopBarBackground(R.color.bg_top2);
		// initViews has to run first because it assigns listView.
		initViews();
		listView.setRefleshHeadVisibility();
		loadData() ;
	}
	@Override
	public String getPageName() {
		return FansListActivity.class.getSimpleName();
	}
	@Override
	public void initViews() {
		findViewById(R.id.leftButton).setOnClickListener(this);
		// 添加头部预留行
		View headView = new View(this) ;
		RelativeLayout.LayoutParams headParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UIHelper.dpToPx(48.0F));
		headView.setLayoutParams(headParams);
		listView = (RefleshListView) findViewById(R.id.fans_list);
		listView.addHeader(headView,0);
		userId = getIntent().getStringExtra("usreId") ;
		adapter = new FanAdapter() ;
		listView.setAdapter(adapter);
		
		listView.setOnLoadMoreListener(new OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// An append uses pageNumber as it stands. refreshing is cleared so the helper adds
				// to users instead of replacing them.
				refreshing = false;
				loadData() ;
			}

		});
		listView.setOnRefreshListener(new OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				registerRequests();
			}
		});
		aq = new com.androidquery.AQuery(activity);
	}
	
	@Override
	protected void loadData() {
		// pageNumber and pageSize are inherited from BaseActivity, and the id is kept for matching
		// the reply.
		requestId = ApiService.getUserList(activity, getPageName(), userId, pageNumber, pageSize);
	}
	
	/** 刷新，从第一页重新加载数据 */
	public void registerRequests() {
		// Both fields are set before loadData reads them.
		refreshing = true;
		pageNumber = 1 ;
		loadData() ;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.leftButton: {
				finish();
				break;
			}
		}
	}
	@Override
	public <T> void onRequestSuccess(long id, JSONObject response, T resultBean) {
		if(requestId == id){
			ResponseUserList result = (ResponseUserList) resultBean ;
				// Passes the fans_lay container, the tips views and the hint text the helper uses
				// for an empty result, plus refreshing to tell a reload from an append.
				UIHelper.handleListResultWithEmpty(activity, listView, findViewById(R.id.fans_lay), 
							(TextView)findViewById(R.id.tv_tips), findViewById(R.id.ll_tips),
							adapter, result, result.getUser(), users, refreshing,
							new FansRetryListener(), 
							"貌似还没有人发现你耶！听说多在【圈子】参与话题可以提高知名度~",
							0,
							true);
		}
	}
	@Override
	protected void onActivityResult(int requestCd, int resultCd, Intent data) {
		super.onActivityResult(requestCd, resultCd, data);
		// Handles only request code 1001 returning RESULT_OK with data. A missing check extra
		// arrives as -1 and is passed to updateUserFollowState together with the uid, the adapter
		// and users.
		if(requestCd==1001 && resultCd == RESULT_OK && data!=null){
			String uid = data.getStringExtra("uid");
			int status = data.getIntExtra("check", -1);
			UIHelper.updateUserFollowState(adapter, uid, status, users);
		}
	}
	@Override
	public void onRequestError(long id, VolleyError volleyError) {
		super.onRequestError(id, volleyError);
		// The base error handler runs for every request, but the list state is touched only for
		// the newest list request.
		if(id == requestId) {
			UIHelper.handleListErrorRefresh(activity,listView, 
					findViewById(R.id.fans_lay), new FansRetryListener(), users, null,0 , true);
		}
	}
	/**
	 * Per-row view cache stored in the row's tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	class FanViewHolder {
		ImageView avatarView;
		TextView nickNameView;
		TextView companyView;
		TextView signatureView ;
		TextView followButton ;
		TextView titleView ;
	}
	class FanAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Reads the shared users list directly, so the count follows whatever the helpers put
			// in it.
			return users.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FanViewHolder viewHolder;
			// A null entry in users skips all binding below.
			final User move = users.get(position);
			if (convertView == null) {
				viewHolder = new FanViewHolder();
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_fans,
						null);
				viewHolder.avatarView = (ImageView) convertView
						.findViewById(R.id.iv_userIcon);//头像
				viewHolder.nickNameView = (TextView) convertView
						.findViewById(R.id.tv_username);//昵称
				viewHolder.companyView = (TextView) convertView
						.findViewById(R.id.tv_new_type); //公司名称
				viewHolder.signatureView = (TextView) convertView.findViewById(R.id.tv_content);//个性签名
				viewHolder.followButton = (TextView) convertView.findViewById(R.id.tv_att_select);//是否关注按钮
				viewHolder.titleView=(TextView) convertView.findViewById(R.id.tv_title);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (FanViewHolder) convertView.getTag();
			}
			if(move != null){
				UIHelper.loadAvatar(aq, viewHolder.avatarView, move.getImageUrl(), move.getRole());
				viewHolder.nickNameView.setText(move.getNickName());
				viewHolder.companyView.setText(move.getCompName());
				// The signature view is hidden when blank but still gets the text.
				viewHolder.signatureView.setVisibility(StringUtils.isBlank(move.getSignature())? View.GONE : View.VISIBLE);
				viewHolder.signatureView.setText(move.getSignature());
				// The follow button is hidden on the signed-in user's own row and shown otherwise.
				// Both branches are needed because rows are recycled.
				if(move.getuId().equals(TalroRelApplication.AccountManager.getInstance().getUserId())){
					viewHolder.followButton.setVisibility(View.GONE);
				}else{
					viewHolder.followButton.setVisibility(View.VISIBLE);
				}
				// Background, label and text colour all follow isFollowed: a followed user shows
				// 已关注 in gray, and a user not followed shows +关注 in white.
				viewHolder.followButton.setBackgroundResource(move.isFollowed()? R.drawable.selector_btn_attention_yes : R.drawable.selector_btn_attention_no);
				viewHolder.followButton.setText(move.isFollowed() ? "已关注" : "+关注");
				viewHolder.followButton.setTextColor(activity.getResources().getColor(move.isFollowed() ? R.color.text_gray: R.color.white));
				// A new listener is made on every bind so it refers to this row's holder and user,
				// not those of the row the view was recycled from.
				FanFollowClickListener btnListener = new FanFollowClickListener(viewHolder,move);
				viewHolder.followButton.setOnClickListener(btnListener);
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						UserInfoActivity.startWithUid(activity, move.getuId());
					}
				});
				// Only VIP roles get the title badge. A non-zero expert level picks the level
				// background, zero uses the default short shape, and a blank title falls back to
				// 专家.
				if (UIHelper.isVipLevel(move.getRole())) {
					if (move.getExpertLevel()!=0) {
						UIHelper.setExpertLevelBackground(move.getExpertLevel(), viewHolder.titleView);
					}else{
						viewHolder.titleView.setBackgroundResource(R.drawable.shape_bg_zj_short_title);
					}
					viewHolder.titleView.setVisibility(View.VISIBLE);
					viewHolder.titleView.setText(StringUtils.isBlank(move.getTitle())?"专家" : move.getTitle() );
				}else{
					viewHolder.titleView.setVisibility(View.GONE);
				}
			}
			return convertView;
		}
	}

	/**
	 * 是否关注按钮点击监听器
	 */
	class FanFollowClickListener implements OnClickListener{
		final FansListActivity outer = FansListActivity.this;
		FanViewHolder holder;
		User user;
		/**
		 * Keeps the row holder and user so the callbacks this listener is passed to can reach
		 * them.
		 */
		public FanFollowClickListener(FanViewHolder holder,User user){
			this.holder = holder;
			this.user = user;
		}
		@Override
		public void onClick(View v) {
			// With a null user the tap does nothing. A user not yet followed goes to
			// getUserSummary with FansFollowCallback, and a followed one goes to getUserStatus
			// with FansUnfollowCallback; each callback receives this listener.
			if (user != null) {
				if (!user.isFollowed()) { //关注用户
					ApiService.getUserSummary(activity, activity.getPageName(), user.getuId(), new FansFollowCallback(this));
				}else{//取消关注用户
					ApiService.getUserStatus(activity, activity.getPageName(), user.getuId(), new FansUnfollowCallback(this));
				}
			}
		}
	}
	
	private class FansRetryListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Retry restarts from page one through registerRequests.
			listView.setRefleshHeadVisibility();
			registerRequests() ;
		}
	}
}
