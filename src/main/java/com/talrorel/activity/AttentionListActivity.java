/*
 * Shows a paged, pull-to-refresh list of users for the user id passed to start, and updates follow
 * state when a child screen returns a result. start logs an event and launches this screen with
 * request code 1025. onCreate binds the views, reads the id and loads the page at pageIndex. The
 * load's success and failure go to UIHelper.updateList and UIHelper.showListError, together with
 * the shared users list, the refreshOnLoad flag and a retry listener. reloadUsers restarts from
 * page 1 in replace mode.
 */
package com.talrorel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.talrorel.R;
import com.talrorel.adapter.UserListAdapter;
import com.talrorel.api.RequestSender;
import com.talrorel.application.AppNavigator;
import com.talrorel.entity.User;
import com.talrorel.entity.respose.ResponseUserList;
import com.talrorel.utils.EventTracker;
import com.talrorel.utils.UIHelper;
import com.talrorel.utils.UIHelper.DialogType;
import com.talrorel.view.pull.RefleshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AttentionListActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Read from the extra of the same spelling; the key used in start and in
	 * registerNetworkListener must stay identical.
	 */
	private String usreId;
	RefleshListView listView;
	private View emptyView;
	private UserListAdapter followAdapter;
	/**
	 * The same list is passed to UserListAdapter and to the UIHelper calls, which fill and update
	 * it.
	 */
	private List<User>users=new ArrayList<User>();
	private long loadRequestId;
	boolean refreshOnLoad = false;
	
	public static void start(Activity activity, String userId){
		EventTracker.trackEvent(activity, "user_followlist");
		Intent intent=new Intent();
		intent.putExtra("usreId", userId);
		intent.setClass(activity, AttentionListActivity.class);
		AppNavigator.getInstance().startIntentForResult(activity, intent,1025);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onRequestError(long requestId, VolleyError error) {
		super.onRequestError(requestId, error);
		if(requestId==loadRequestId){
			// Only the current load's failure is reported, together with the users list and a
			// retry listener.
			UIHelper.showListError(activity, listView, emptyView, new UserRetryListener(this),users,null,0,true);
		}
	}
	@Override
	public <T> void onRequestSuccess(long requestId, JSONObject respErrJOB,
			T response) {
		if(loadRequestId==requestId){
			ResponseUserList data = (ResponseUserList) response;
			// refreshOnLoad tells the helper whether this page replaces the rows in users or is
			// appended to them.
			UIHelper.updateList(activity, listView, emptyView,
					followAdapter, data, data.getUser(), users,
					refreshOnLoad, new UserRetryListener(this), "暂无关注列表", 0, true);
		}
	}
	
	//统计页面id
	@Override
	public String getPageName() {
		return AttentionListActivity.class.getSimpleName();
	}
	
	public void registerNetworkListener(){
		findViewById(R.id.btn_back).setOnClickListener(this);
		View header=new View(this);
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UIHelper.dpToPx(43.0F));
		header.setLayoutParams(params);
		
		listView=(RefleshListView) findViewById(R.id.listView);
		emptyView=findViewById(R.id.attention_empty_view);
		// A blank 43dp view is fixed at index 0 of the list.
		listView.addFixedView(header, 0);
		// The id is read here, before onCreate calls loadUsers, which sends it.
		usreId=getIntent().getStringExtra("usreId");
		followAdapter=new UserListAdapter(users, activity);
		listView.setAdapter(followAdapter);
		listView.setOnLoadMoreListener(new UserLoadMoreListener(this));
		listView.setOnRefreshListener(new UserRefreshListener(this));
		// The loading state is shown in emptyView until the first callback.
		UIHelper.showDialog(DialogType.LOADING, activity, emptyView, listView);
	}
	protected void loadUsers() {
		loadRequestId=RequestSender.fetchUsers(activity,getPageName(),usreId,pageIndex,pageSize);
	}
	
	/**
	 * Resets to page 1 and sets replace mode before loading.
	 */
	public void reloadUsers(){
		refreshOnLoad = true;
		pageIndex = 1;
		loadUsers();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result with code 1001 and RESULT_OK carries "uid" and "check"; check falls back to -1
		// when absent, and a null intent is skipped.
		if(requestCode==1001&&resultCode==RESULT_OK){
			if(data!=null){
				String uid=data.getStringExtra("uid");
				int check=data.getIntExtra("check", -1);
				UIHelper.updateFollowState(followAdapter, uid, check, users);
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attention_list);
		registerNetworkListener();
		loadUsers();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}
	
}
