/*
 * Lists the user's discussion groups in a pull-to-refresh list and opens a chosen group's chat, or
 * the contact picker for creating one. loadGroups sends the request and stores its ID,
 * onRequestSuccess refills the groups list and notifies DisGroupAdapter, and onRequestError shows
 * a retry placeholder only when no groups are held. Coming back from any activity started for a
 * result reloads the list.
 */
package com.talrorel.activity.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.talrorel.R;
import com.talrorel.activity.BaseActivity;
import com.talrorel.activity.SelectContactsActivity;
import com.talrorel.adapter.DisGroupAdapter;
import com.talrorel.application.AppManager;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.entity.DisGroup;
import com.talrorel.entity.respose.ResponseDisGroup;
import com.talrorel.api.RequestSender;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.utils.UIHelper.DialogType;
import com.talrorel.view.pull.RefleshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import com.talrorel.activity.im.GroupChatActivity;

/**
 * 讨论组页面
 * 
 * 
 */
public class DisGroupActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	RefleshListView groupList;
	private DisGroupAdapter groupAdapter;
	private List<DisGroup> groups = new ArrayList<DisGroup>();
	private ImageButton backButton;
	private Button createGroupButton;
	long groupListRequestId;
	private View emptyView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group);
		registerNetworkListener();
		loadGroups();
	}

	@Override
	public String getPageName() {
		return DisGroupActivity.class.getSimpleName();
	}

	public void registerNetworkListener() {
		createGroupButton = (Button) findViewById(R.id.button_creategroup);
		createGroupButton.setOnClickListener(this);
		// Role 0 never sees the create button; every other role does.
		if (TalroRelApplication.AccountManager.getSettings().getRole() == 0)
			createGroupButton.setVisibility(View.GONE);
		else
			createGroupButton.setVisibility(View.VISIBLE);
		backButton = (ImageButton) findViewById(R.id.imagebutton_back);
		backButton.setOnClickListener(this);

		groupList = (RefleshListView) findViewById(R.id.refleshlistview);
		// A 48dp spacer header sits at position 0, so onItemClick subtracts 1.
		final View listViewHoldView = new View(this);
		listViewHoldView.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, UIHelper.dpToPx(
						48F)));
		groupList.addHeader(listViewHoldView, 0);
		groupAdapter = new DisGroupAdapter(groups, this);
		groupList.setAdapter(groupAdapter);
		groupList
				.setOnRefreshListener(new GroupListRefreshListener(this));
		groupList.setOnItemClickListener(this);

		emptyView = findViewById(R.id.LinearLayoutLoadingBody);
		// The loading placeholder covers the list until either request callback removes it.
		UIHelper.showStatePlaceholder(DialogType.LOADING, activity, emptyView, groupList);
	}

	protected void loadGroups() {
		groupListRequestId = RequestSender.requestDisGroups(this, getPageName());
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> void onRequestSuccess(long requestId, JSONObject jsonObject,
			T t) {
		// Refresh and loading state end before the code check; only "00000" updates the list,
		// while other codes keep the current groups and show a toast.
		if(requestId == groupListRequestId){
			groupList.onRefreshComplete();
			UIHelper.removeLoadingView(activity, emptyView, groupList);
			ResponseDisGroup result = (ResponseDisGroup) t;
			if (result.getCode().equals("00000")) {
				//加群聊
				if(result.getGroupChat() != null && result.getGroupChat().size() > 0){
					groups.clear();
					groups.addAll(result.getGroupChat());
					groupAdapter.notifyDataSetChanged();
				}else{
					groups.clear();
					groupAdapter.notifyDataSetChanged();
					//显示空视图
					UIHelper.showStatePlaceholder(DialogType.NO_DIS_GROUP, activity, emptyView, groupList);
				}
			}else{
				showToast("网络环境不给力，请检查网络");
			}
		}
	}
	
	@Override
	public void onRequestError(long requestId, VolleyError error) {
		super.onRequestError(requestId, error);
		groupList.onRefreshComplete();
		UIHelper.removeLoadingView(activity, emptyView, groupList);
		// After a failure existing groups stay on screen; only an empty list gets the tap-to-retry
		// placeholder. Any failed request reaches this path, as no request ID is compared here.
		if(groups.size() <= 0){
			UIHelper.showStatePlaceholder(DialogType.CUSTOM, activity, emptyView, groupList, "网络异常，点击刷新", new GroupErrorRetryListener(this), 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 刷新
		groupList.setRefleshHeadVisibility();
		groupListRequestId = RequestSender.requestDisGroups(activity, getPageName());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.imagebutton_back:
			finish();
			break;
		// 创建讨论组按钮
		case R.id.button_creategroup:
			AnalyticsUtils.trackEvent(this, "addressbook_forum_bulid");
			AppManager.getInstance().startActivityForResult(activity,
					SelectContactsActivity.class,
					1024);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 跳过头部视图
		if (position - 1 >= 0) {
			AnalyticsUtils.trackEvent(this,
					"addressbook_forum_forumlist");
			Intent intent = new Intent(this, GroupChatActivity.class);
			intent.putExtra("groupId", groups.get(position - 1).getId());
			AppManager.getInstance().startActivityForResultDefault(this, intent, 1025);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
