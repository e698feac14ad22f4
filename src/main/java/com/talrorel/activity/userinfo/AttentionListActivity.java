/*
 * Shows a pull-to-refresh, page-by-page list of users for the user id in the launch intent,
 * fetched through ApiService.getTeacherList. launch logs an analytics event and starts the screen
 * for result. onCreate wires the list and issues the first request through loadData. Pull-down
 * refresh and the retry buttons go through registerRequests, which resets to page one, while
 * load-more keeps the current page. Every request overwrites requestId, and only the reply
 * carrying that id is handed to UIHelper together with the shared users list and the refreshing
 * flag.
 */
package com.talrorel.activity.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talrorel.activity.common.BaseActivity;
import com.talrorel.activity.userinfo.adapter.UserListAdapter;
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

public class AttentionListActivity extends BaseActivity implements OnClickListener {

	private RefleshListView listView ;
	private UserListAdapter adapter ;
	private String userId ;
	/**
	 * Id of the latest list request. Each loadData overwrites it, so a reply to an earlier request
	 * no longer matches and both result callbacks ignore it.
	 */
	private long requestId ;
	private View attentionLayout ;
	/**
	 * Backing list shared by the adapter and the UIHelper result handlers, which read and update
	 * it in place.
	 */
	private List<User> users = new ArrayList<User>();

	/** 是否为刷新（从第一页重新加载） */
	boolean refreshing = false;

	/**
	 * The event name depends on whose list it is: a non-blank uId equal to the signed-in user's id
	 * logs me_follow_user, and anything else, including null or blank, logs user_followlist.
	 */
	public static void launch(Activity activity, String uId) {
		if(!StringUtils.isBlank(uId)&&uId.equals(TalroRelApplication.AccountManager.getInstance().getUserId())){
			AnalyticsUtils.trackEvent(activity, "me_follow_user");
		}else{
			AnalyticsUtils.trackEvent(activity, "user_followlist");
		}
		Intent intent = new Intent();
		// The extra key usreId must match the one initViews reads back.
		intent.putExtra("usreId", uId);
		intent.setClass(activity, AttentionListActivity.class);
		AppManager.getInstance().startActivityForResultDefault(activity, intent,1025); 
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_attention_list);
		setTopBarBackground(R.color.bg_top2);
		// initViews assigns listView, so it must run before the list calls below.
		initViews();
		listView.setRefleshHeadVisibility();
		loadData() ;
	}

	@Override
	public String getPageName() {
		return AttentionListActivity.class.getSimpleName();
	}
	
	@Override
	public void initViews() {
		findViewById(R.id.leftButton).setOnClickListener(this);
		// 添加头部预留行
		View headView = new View(this) ;
		RelativeLayout.LayoutParams headParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UIHelper.dpToPx(48.0F));
		headView.setLayoutParams(headParams);
		listView = (RefleshListView) findViewById(R.id.attention_list);
		attentionLayout = (View) findViewById(R.id.attention_lay);
		listView.addHeader(headView,0);
		userId = getIntent().getStringExtra("usreId") ;
		adapter = new UserListAdapter(users,activity) ;
		listView.setAdapter(adapter);
		listView.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// A load-more is an append: clearing refreshing tells the result handler not to
				// replace the list, and the request uses pageNumber as it currently stands.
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
	}
	
	@Override
	protected void loadData() {
		// pageNumber and pageSize are not declared here and come from BaseActivity. The returned
		// id is kept so the callbacks can match the reply.
		requestId = ApiService.getTeacherList(activity, getPageName(), userId, pageNumber, pageSize);
	}
	
	/** 刷新，从第一页重新加载数据 */
	public void registerRequests() {
		// Order matters: refreshing and pageNumber must be set before loadData reads them.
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
		// Any reply whose id is not the latest list request is skipped.
		if(requestId == id){
			ResponseUserList result = (ResponseUserList) resultBean ;
			// Passes refreshing so the helper can tell a first-page reload from an append. Also
			// passes the tips views and the hint text used when the list comes back empty.
			UIHelper.handleListResultWithEmpty(activity, listView, 
						attentionLayout, (TextView)findViewById(R.id.tv_tips), findViewById(R.id.ll_tips),
						adapter, result, result.getUser(), users, refreshing,
						new AttentionRetryListener(), "您还没关注任何人哦！下次在【圈子】看见感兴趣的人试下点Ta的头像", 0 ,true);
		}
	}

	private class AttentionRetryListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Retry restarts from page one, the same path as a pull-down refresh.
			listView.setRefleshHeadVisibility();
			registerRequests() ;
		}
	}
	
	@Override
	public void onRequestError(long id, VolleyError volleyError) {
		super.onRequestError(id, volleyError);
		// The base handler above runs for every error, but only a failure of the latest list
		// request changes the list state.
		if(id == requestId) {
			UIHelper.handleListErrorRefresh(activity,listView,
					attentionLayout, new AttentionRetryListener(), users, null,0 ,true);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCd, int resultCd, Intent data) {
		super.onActivityResult(requestCd, resultCd, data);
		// Only a result for request code 1001 with RESULT_OK and a data intent is handled. A
		// missing check extra reaches the helper as -1.
		if(requestCd==1001 && resultCd == RESULT_OK && data!=null){
			String uid = data.getStringExtra("uid");
			int status = data.getIntExtra("check", -1);
			UIHelper.updateUserFollowState(adapter, uid, status, users);
		}
	}
}
