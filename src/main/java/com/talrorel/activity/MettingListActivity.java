/*
 * Shows meetings in three tabs (past, in progress, upcoming), each grouped into sections by
 * formatted date and time. onCreate builds the list and the tab header first, then initData reads
 * the serialized response and the starting tab from the intent. It groups each of the response's
 * three status lists into MeetingGroup buckets and makes one of them currentList. A tab click
 * swaps currentList, moves the selected-tab icon and refreshes the adapter.
 * registerNetworkListener must run before initData, because initData uses the tab icons and the
 * adapter that it creates.
 */
package com.talrorel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.talrorel.R;
import com.talrorel.application.AppManager;
import com.talrorel.entity.Status;
import com.talrorel.entity.respose.ResponseGetMeetingList;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.view.pinnedlistview.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

public class MettingListActivity extends BaseActivity implements View.OnClickListener{

	
	private PinnedHeaderListView listView;
	private MeetingListAdapter adapter;
	private ResponseGetMeetingList meetingResponse;
	private View headerView;
	
	private ImageView pastTabIcon,nowTabIcon,foreshowTabIcon;
	
	
	/**
	 * These start empty and are replaced by the grouped lists in initData.
	 */
	private  List<MeetingGroup> pastList = new ArrayList<MeetingGroup>();
	private  List<MeetingGroup> nowList  = new ArrayList<MeetingGroup>();
	private  List<MeetingGroup> foreshowList  = new ArrayList<MeetingGroup>();
	
	
	/**
	 * 当前选中的列表
	 */
	List<MeetingGroup> currentList  = new ArrayList<MeetingGroup>();
	
	
	/***
	 * 开始页：0往期 ，1进行,2预告
	 */
	int launchId = 0;
	
	@Override
	public String getPageName() {
		return MettingListActivity.class.getSimpleName();
	}

	public void registerNetworkListener() {
		
		findViewById(R.id.btn_back).setOnClickListener(this);
		listView = (PinnedHeaderListView) findViewById(R.id.lv_main);
		
		// The header is inflated with no parent and then attached to the list below, so its tab
		// views are looked up on headerView rather than on the activity.
		headerView = LayoutInflater.from(this).inflate(R.layout.header_metting_list, null);
		
		pastTabIcon = (ImageView) headerView.findViewById(R.id.img_past_tab_icon);
		nowTabIcon = (ImageView) headerView.findViewById(R.id.img_now_tab_icon);
		foreshowTabIcon = (ImageView) headerView.findViewById(R.id.img_foreshow_tab_icon);
		
		headerView.findViewById(R.id.linearLayout_past).setOnClickListener(this);
		headerView.findViewById(R.id.linearLayout_now).setOnClickListener(this);
		headerView.findViewById(R.id.linearLayout_foreshow).setOnClickListener(this);
		
		listView.addHeaderView(headerView);
		
		// Only the past-tab icon stays visible here, which matches the default launchId of 0;
		// initData sets all three again from the real launchId.
		nowTabIcon.setVisibility(View.GONE);
		foreshowTabIcon.setVisibility(View.GONE);
		// The whole tab header is shown so the tabs can be seen and switched.
		headerView.setVisibility(View.VISIBLE);
		adapter = new MeetingListAdapter(this);
		
		listView.setAdapter(adapter);
	
	}

	/**
	 * 根据时间标记 判断 是否已存在
	 */
	private MeetingGroup findMatchingGroup(List<MeetingGroup> list1,Status status) {
		// The status time is parsed from a string as a long, so a non-numeric time throws
		// NumberFormatException. A group matches when both its formatted date and its formatted
		// time equal those of the status. The loop does not stop early, so if several groups
		// matched, the last one would win. Null means no group matches.
		long time = Long.valueOf(status.getTime()).longValue();
		MeetingGroup obj = null;
		for(MeetingGroup g:list1){
			String time1 = com.talrorel.utils.DateUtils.formatDate(time);
			String time2 = g.date;
			boolean dateBool = time2.equals(time1);
			String timed1 = com.talrorel.utils.DateUtils.formatTime(time);
			String timed2 = g.time;
			boolean timeBool = timed2.equals(timed1);
			if(dateBool && timeBool){
				obj= g;
			}
		}
		 
		return obj;
	}
	
	/**
	 * Types 1, 2 and 3 map to class, grade and school parent meetings; any other value falls back
	 * to the class-level name.
	 */
	public static String getMeetingTypeName(int type){
		String str = "班级家长会";
		
		switch (type) {
		case 1:
			str = "班级家长会";
			break;
		case 2:
			str = "年级家长会";
			break;
		case 3:
			str = "学校家长会";
			break;
		}
	
		return str;
		
	}
	
	/**
	 * Null input gives an empty list. Groups keep the order in which they are first seen. For
	 * statuses A, B, C where A and C format to the same date and time, the result is two groups:
	 * [A, C] and then [B].
	 */
	private List<MeetingGroup> groupByDate(List<Status> input){
		List<MeetingGroup> list = new ArrayList<MeetingGroup>();
		if(input!=null){
			for(Status status:input){
				MeetingGroup group = findMatchingGroup(list,status);
				if(null!=group){
					group.statuses.add(status);
					}else{
						MeetingGroup obj = new MeetingGroup(this);
						obj.time = com.talrorel.utils.DateUtils.formatTime(Long.valueOf(status.getTime()));
						obj.date = com.talrorel.utils.DateUtils.formatDate(Long.valueOf(status.getTime()).longValue());
						obj.label = com.talrorel.utils.DateUtils.formatLabel(Long.valueOf(status.getTime()));
						obj.statuses.add(status);
						list.add(obj);
					}
				}
			}
		return list;
	}
	
	public static void start(Activity activity,ResponseGetMeetingList meetingResponse ,int launchId) {
		Intent intent = new Intent();
		intent.putExtra("meet_response", meetingResponse);
		// The key "luanchId" must stay spelled exactly as initData reads it, or the tab silently
		// falls back to 0.
		intent.putExtra("luanchId",launchId);
		intent.setClass(activity, MettingListActivity.class);
		AppManager.getInstance().startActivityWithIntent(activity, intent);
	}

	protected void initData() {
		 meetingResponse = (ResponseGetMeetingList) getIntent().getSerializableExtra("meet_response");
		 launchId = getIntent().getIntExtra("luanchId", 0);
		 nowList = groupByDate(meetingResponse.getPMStatus());
		 pastList = groupByDate(meetingResponse.getHisPMStatus());
		 foreshowList = groupByDate(meetingResponse.getWillPMStatus());
		
		 // 0 selects past and 1 selects in progress; any other value, such as 2, selects upcoming.
		 if(launchId ==0){
			 pastTabIcon.setVisibility(View.VISIBLE);
			 foreshowTabIcon.setVisibility(View.GONE);
			 nowTabIcon.setVisibility(View.GONE);
			 currentList = pastList;
		 }else if(launchId ==1){
			 pastTabIcon.setVisibility(View.GONE);
			 foreshowTabIcon.setVisibility(View.GONE);
			 nowTabIcon.setVisibility(View.VISIBLE);
			 currentList = nowList;
		 }else {
			 pastTabIcon.setVisibility(View.GONE);
			 foreshowTabIcon.setVisibility(View.VISIBLE);
			 nowTabIcon.setVisibility(View.GONE);
			 currentList = foreshowList;
		 }
		 
		 adapter.notifyDataSetChanged();
		 
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		// Each tab case records an analytics event, stores the tab in launchId, and then repeats
		// the matching initData branch.
		case R.id.linearLayout_past://往期
			AnalyticsUtils.trackEvent(activity,"circle_meetinglist_past");
			launchId = 0;
			 pastTabIcon.setVisibility(View.VISIBLE);
			 foreshowTabIcon.setVisibility(View.GONE);
			 nowTabIcon.setVisibility(View.GONE);
			 currentList = pastList;
			 adapter.notifyDataSetChanged();
			break;
		case R.id.linearLayout_foreshow://预告
			AnalyticsUtils.trackEvent(activity,"circle_meetinglist_foreshow");
			launchId = 2;
			pastTabIcon.setVisibility(View.GONE);
			 foreshowTabIcon.setVisibility(View.VISIBLE);
			 nowTabIcon.setVisibility(View.GONE);
			 currentList = foreshowList;
			 adapter.notifyDataSetChanged();
			break;
		case R.id.linearLayout_now://进行
			AnalyticsUtils.trackEvent(activity,"circle_meetinglist_now");
			launchId = 1;
			pastTabIcon.setVisibility(View.GONE);
			 foreshowTabIcon.setVisibility(View.GONE);
			 nowTabIcon.setVisibility(View.VISIBLE);
			 currentList = nowList;
			 adapter.notifyDataSetChanged();
			break;

		}

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_metting_list);
		registerNetworkListener();
		initData();
	}

}
