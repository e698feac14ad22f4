/*
 * Shows a paged list of discussion groups. With no "uid" extra it lists hot groups, and otherwise
 * the groups joined by that uid; the title is chosen the same way. loadData sends one of two
 * ApiClient requests and stores its id in a separate field. onRequestSuccess handles each id in
 * its own branch: it appends to the shared groups list or replaces it when refresh is set, then
 * advances page. A result returned to this screen with data reloads the first page.
 */
package com.talrorel.activity.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talrorel.activity.common.BaseActivity;
import com.talrorel.activity.common.commonAdapterPackage.GroupListAdapter;
import com.talrorel.application.AppManager;
import com.talrorel.entity.im.GroupInfo;
import com.talrorel.entity.im.ResponseGroupList;
import com.talrorel.requestPackage.ApiClient;
import com.talrorel.school.add.R;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.pull.RefleshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 热门问题列表
 */
public class HotGroupActivity extends BaseActivity implements View.OnClickListener
{

	private RefleshListView listView;
	private GroupListAdapter adapter;
	// 加载热门话题列表请求
	private long allGroupsRequestId;
	// 加入的话题列表请求
	private long joinedGroupsRequestId;
	/**
	 * An empty uid selects the hot-group request; otherwise it is passed to the joined-group
	 * request.
	 */
	private String uid;
	private List<GroupInfo> groups = new ArrayList<GroupInfo>();
	/**
	 * When true, the next successful reply replaces groups instead of appending to them.
	 */
	boolean refresh=true;
	// 当前页数
	public int page = 0;
	// 每页显示数
	public int pageSize =20;
	
	/**
	 * 启动当前activity
	 * 
	 * @param activity
	 */
	public static void start(Activity activity,String uid)
	{
		Intent intent = new Intent();		
		intent.putExtra("uid", uid);
		intent.setClass(activity, HotGroupActivity.class);
		// Started for a result with request code 1030.
		AppManager.getInstance().startActivityForResultDefault(activity, intent, 1030);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_hot_group);
		setTopBarBackground(R.color.bg_top2);
		// initViews must run first, since loadData reads uid and the reply handler uses listView.
		initViews();
		
		loadData();
	}

	@Override
	public String getPageName()
	{
		return HotGroupActivity.class.getSimpleName();
	}

	@Override
	public void initViews()
	{
		uid=getIntent().getStringExtra("uid");
		if(StringUtils.isEmpty(uid)){
			((TextView) findViewById(R.id.centerTitle)).setText("热门问题");
		}else {
			((TextView) findViewById(R.id.centerTitle)).setText("加入的讨论组");
		}
		findViewById(R.id.leftButton).setOnClickListener(this);
		// A blank 48dp header view is added at index 0 of the list, which pushes the first row
		// down by that height.
		View view = new View(this);
		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, UIHelper.dpToPx(
				48f));
		view.setLayoutParams(layoutParam);
		
		listView = (RefleshListView) findViewById(R.id.listview);
		listView.addHeader(view, 0);
		adapter = new GroupListAdapter(context, groups);

		listView.setAdapter(adapter);
		listView.setOnLoadMoreListener(new LoadMoreListener3(this));
		listView.setOnRefreshListener(new RefreshListener3(this));
		// Called before the first load; refresh() and onActivityResult call it again before
		// reloading.
		listView.setRefleshHeadVisibility();
		
	}
	
	@Override
	protected void loadData()
	{
		// The same uid test that picked the title also picks the request, so the title and the
		// contents always match.
		if(StringUtils.isEmpty(uid)){
			allGroupsRequestId = ApiClient.getHotGroups(context, getPageName(),page,pageSize,null);
		}else {
			joinedGroupsRequestId = ApiClient.getJoinedGroups(context, getPageName(),uid,page,pageSize,null);
		}
	}
	
	/**
	 * Does not show the refresh header; onActivityResult shows it before calling this.
	 */
	public void resetToFirstPage()
	{
		refresh = true;
		page = 0;
		loadData();
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.leftButton :
				finish();
				break;
			default :
				break;
		}
	}

	@Override
	public <T> void onRequestSuccess(long id, JSONObject params, T response)
	{
		if (allGroupsRequestId == id)
		{
			ResponseGroupList responseList = (ResponseGroupList) response;
			listView.onRefreshComplete();
			// Load-more is turned on for every reply and turned off again below only for a short
			// page after the first.
			listView.setLoadMoreable(true);
			// "00000" is the success code; other codes change nothing except the indicator and the
			// load-more flag.
			if (responseList.getCode().equals("00000"))
			{
				// An empty list is handled like a null one, so page only advances when groups
				// arrive.
				if (responseList.getGroups() != null&& responseList.getGroups().size() > 0)
				{
					if(refresh){
						groups.clear();
					}
					
					groups.addAll(responseList.getGroups());
					adapter.setData(groups);
					page++;
				}else {
					if(refresh){
						groups.clear();
						adapter.setData(groups);
						UIHelper.showStatePlaceholder(
								UIHelper.DialogType.NO_DATA, context, findViewById(R.id.rootView),
								listView, "暂无热门问题推荐", new NoDataRetryListener2(this), 0);
					}
				}
				
				// Only later pages can end loading. For example, with pageSize 20, a later page
				// returning 12 groups turns off load-more; on a first page refresh is true, so
				// this never runs.
				if(!refresh && (responseList.getGroups() == null || responseList.getGroups().size() < pageSize)){
					listView.setLoadMoreable(false);
					showMessage("没有更多数据");
				}
			}
		}
		// A separate if, not else, so each reply is checked against both stored ids.
		if (joinedGroupsRequestId == id)
		{
			ResponseGroupList responseList = (ResponseGroupList) response;
			listView.onRefreshComplete();
			// This branch has no short-page check, so load-more stays on after every joined-group
			// reply.
			listView.setLoadMoreable(true);
			if (responseList.getCode().equals("00000"))
			{
				if (responseList.getGroups() != null&& responseList.getGroups().size() > 0)
				{
					if(refresh){
						groups.clear();
					}					
					groups.addAll(responseList.getGroups());
					adapter.setData(groups);
					page++;
				}else {
					if(refresh){
						groups.clear();
						adapter.setData(groups);
						// Uses the same placeholder text and retry listener as the hot-group
						// branch.
						UIHelper.showStatePlaceholder(
								UIHelper.DialogType.NO_DATA, context, findViewById(R.id.rootView),
								listView, "暂无热门问题推荐", new NoDataRetryListener2(this), 0);
					}
				}				
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any returned result that carries data reloads the first page, whatever the request or
		// result code.
		if (data != null)
		{			
			listView.setRefleshHeadVisibility();
			resetToFirstPage();
		}
	}
	@Override
	public void onRequestError(long id, VolleyError error)
	{
		super.onRequestError(id, error);
		// Either of the two stored request ids counts as current.
		if (id == allGroupsRequestId || id==joinedGroupsRequestId)
		{
			listView.onRefreshComplete();
			// The error view with retry appears only for a first-page load; a failed load-more
			// only stops the indicator.
			if (refresh)
				UIHelper.handleListError(context, listView, findViewById(R.id.rootView),
						new ErrorRetryListener2(this), groups, null, 0,true);

		}
	}


	/**
	 * 刷新
	 */
	public void refresh() {
		// Shows the header, then resets to the first page and loads, like resetToFirstPage.
		listView.setRefleshHeadVisibility();
		refresh = true;
		page = 0;
		loadData();
	}
}
