/*
 * Theme picker for a themed parent meeting. Themes are fetched once into the static themes list
 * and reused while that list is non-empty. The ids passed in as dataUid mark the themes already in
 * the draft. Tapping a row opens PushMeetingDetailActivity for request 1021; any result other than
 * 3 means the flow moved on, so the shared draft is reset and the publish pages close. The custom
 * button opens PublishCustomMeetingActivity instead.
 */
package com.talrorel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.talrorel.R;
import com.talrorel.api.TopicPublishRequester;
import com.talrorel.application.AppManager;
import com.talrorel.entity.Theme;
import com.talrorel.entity.respose.ResponseGetSubjectList;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @功能: 发布新主题家长会——选择主题页面
 */
public class PushMeetingActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	
	/**
	 * Most recent page; start finishes it so only one picker is open, and other pages reach it
	 * through registerNetworkListener.
	 */
	private static PushMeetingActivity instance;
	
	public static PushMeetingActivity registerNetworkListener() {
		return instance;
	}
	
	/**
	 * 启动方法
	 * 
	 * @param fromContext
	 *            当前Activity
	 */
	public static void start(Activity fromContext,List<String> dataList) {
		if (instance != null)// 保证只有一个实例
		{
			instance.finish();
		}
		Intent it = new Intent();
		if (dataList!=null) {
			// Ids of the themes already in the draft; markSelectedThemes turns them into added
			// flags.
			it.putStringArrayListExtra("dataUid",(ArrayList<String>) dataList);
		}
		it.setClass(fromContext, PushMeetingActivity.class);
		AppManager.getInstance().startActivityForResultDefault(fromContext,it,1021);
	}

	/**
	 * Cached theme list that both pages' cleanup methods clear; while it is non-empty, loadThemes
	 * sends no request.
	 */
	public static List<Theme> themes = new ArrayList<Theme>();
	
	
	/*
	 * 当前已添加主题的ID
	 */
	public static List<String> selectedUserIds = new ArrayList<String>();
	
	private ListView themeListView;
	
	private PushThemeAdapter themeAdapter;
	
	private View headerView;
	
	private long requestId;
	
	@Override
	public void onRequestError(long requestId, VolleyError error) {
		super.onRequestError(requestId, error);
		UIHelper.dismissLoading();
	}
	
	@Override
	public <T> void onRequestSuccess(long reqId, JSONObject response, T responseBean) {
		// Only the reply to this page's own subject-list request is handled. A reply with code
		// 00000 and at least one subject replaces the cache, while an empty list keeps the old
		// one. Flags are applied again because the theme objects are new.
		if(requestId == reqId) {
			UIHelper.dismissLoading();
			ResponseGetSubjectList newSubjectsResp = (ResponseGetSubjectList)responseBean;
			if(newSubjectsResp.getCode().equals("00000")){
				if(newSubjectsResp.getSubjects().size() > 0) { 
					themes.clear();
					themes.addAll(newSubjectsResp.getSubjects());
					themeAdapter.notifyDataSetChanged();
					markSelectedThemes();
				}
			}
		}
	}

	@Override
	public String getPageName() {
		
		return PushMeetingActivity.class.getSimpleName();
	}
	
	void markSelectedThemes() {
		// Without a dataUid list, the flags and selectedUserIds are left as they were.
		if (!getIntent().hasExtra("dataUid") || getIntent().getStringArrayListExtra("dataUid")==null) {
			return;
		}
		//全部清空
			for (int i=0;i<themes.size();i++) {
				// All flags are cleared first so a theme removed from the draft does not stay
				// marked.
				themes.get(i).setAdded(false);
			}
		//设置从上一个页面（创建主题页面）传递过来的已经添加的主题ID为已选择
			selectedUserIds.clear();
			selectedUserIds.addAll(getIntent().getStringArrayListExtra("dataUid"));
			
			
		       // On a first load the themes are not there yet because the request has not
		       // returned, so nothing is marked here. The flags are applied when themes are
		       // already cached, or again once the request returns.
		       if (themes.size()>0&&selectedUserIds.size()>0) {
			     // Compares every id with every theme; 3 ids against 20 themes make 60
			     // comparisons, and each match is flagged.
			     for (int i=0;i<selectedUserIds.size();i++) {
					for(int j=0;j<themes.size();j++) {
						if (themes.get(j).getId().equals(selectedUserIds.get(i))) {
							themes.get(j).setAdded(true);
						}
					}
				}
				//刷新
			    themeAdapter.notifyDataSetChanged();
		      }
		
		
	}

	
	public void initViews() {
		//主题列表
		themeListView = (ListView) findViewById(R.id.pullToRefreshListView);
		//主题列表头部
		View viewTemp=new View(this);
		// A blank 48dp spacer is the first header, so list positions 0 and 1 are headers and
		// themes start at position 2.
		viewTemp.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, UIHelper.dpToPx(48)));
		headerView=LayoutInflater.from(this).inflate(R.layout.view_header_push_meeting, null);
		headerView.setEnabled(false);
		themeListView.addHeaderView(viewTemp);
		themeListView.addHeaderView(headerView);
		
		themeAdapter = new PushThemeAdapter(this);
		
		themeListView.setAdapter(themeAdapter);
		themeListView.setOnItemClickListener(this);
		findViewById(R.id.button_custom).setOnClickListener(this);
		findViewById(R.id.button_edit).setOnClickListener(this);
	}
	
	/**
	 * 重置数据
	 */
	void resetPublishState()
	{
		// Empties this page's cache and the title page's whole static draft, so the next publish
		// starts blank and the next visit fetches themes again.
		themes.clear();
		selectedUserIds.clear();
		
		if (PublishTitleMeetingActivity.selectedThemes!=null) {
			PublishTitleMeetingActivity.selectedThemes.clear();
		}
		if (PublishTitleMeetingActivity.themeIds!=null) {
			PublishTitleMeetingActivity.themeIds.clear();
		}
		if (PublishTitleMeetingActivity.imageUrls!=null) {
			PublishTitleMeetingActivity.imageUrls.clear();
		}
		if (PublishTitleMeetingActivity.selectedUsers!=null) {
			PublishTitleMeetingActivity.selectedUsers.clear();
		}
		if (PublishTitleMeetingActivity.selectedUserIds!=null) {
			PublishTitleMeetingActivity.selectedUserIds.clear();
		}
		
	    PublishTitleMeetingActivity.meetingTitle="";
	    PublishTitleMeetingActivity.meetingContent="";
	    PublishTitleMeetingActivity.startTimeText="";
	    PublishTitleMeetingActivity.endTimeText="";
	    PublishTitleMeetingActivity.startTimeMillis=0;
	    PublishTitleMeetingActivity.endTimeMillis=0;
	}
	
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//从主题详情页返回且不是点击返回键时（返回键的结果码为3）
		if (requestCode==1021) {
			if (resultCode!=3){
				//清空发布某个主题状态
				resetPublishState();
				
				// The title page and the custom page are finished too, then this page reports
				// RESULT_OK to whoever started it.
				if(PublishTitleMeetingActivity.registerNetworkListener()!=null)
				{
					PublishTitleMeetingActivity.registerNetworkListener().finish();
				}
				if(PublishCustomMeetingActivity.registerNetworkListener()!=null)
				{
					PublishCustomMeetingActivity.registerNetworkListener().finish();
				}
				
				
				setResult(RESULT_OK);
				finish();	
			}
		}
		
	}
	
	protected void loadThemes() {
		// Fetches only when the cache is empty; the request id is kept so onRequestSuccess can
		// ignore other replies.
		if (themes.size()<=0) {
			UIHelper.showLoadingNoMessage(this);
			requestId = TopicPublishRequester.getSubjectList(this, getPageName(),pageSize);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_push_meeting);
		initViews();
		loadThemes();
		markSelectedThemes();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_custom:
				AnalyticsUtils.trackEvent(this, "publish_themecustom");
				AppManager.getInstance().startActivity(PushMeetingActivity.this, PublishCustomMeetingActivity.class);
				break;
			case R.id.button_edit:
				finish();
				break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Positions below 2 are the two headers; position 2 maps to themes index 0 and position 5
		// to index 3.
		if (!((arg2-2)>=0&&themes.size()>0)) {
			return;
		}
		//查看该主题详情
		AnalyticsUtils.trackEvent(this, "publish_themepreview");
		Intent it=new Intent(activity, PushMeetingDetailActivity.class);
		it.putExtra("topic",themes.get((arg2-2)));
		AppManager.getInstance().startActivityForResultDefault(activity, it, 1021);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent lets markSelectedThemes read the new dataUid list.
		setIntent(intent);
		markSelectedThemes();
		super.onNewIntent(intent);
	}
}
