/*
 * Loads a refreshable list of circles. onCreate calls registerNetworkListener, which builds the
 * list with a 47dp blank header, shows a loading state and sends the first request.
 * Pull-to-refresh and the retry view send it again through initData. A successful response
 * replaces circles with the more-circle list followed by the hot teacher circles. A failure shows
 * a retry view only when nothing is on screen yet. Load-more stays off after every matching
 * response.
 */
package com.talrorel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.androidquery.AQuery;
import com.talrorel.R;
import com.talrorel.api.CircleApi;
import com.talrorel.entity.circle.Circle;
import com.talrorel.entity.respose.ResponseMoreCircleList;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.pull.RefleshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 更多圈子界面
 */
public class MoreCircleActivity extends BaseActivity implements View.OnClickListener{

	RefleshListView listView;//列表
	
	AQuery query;
	
	private MoreCircleAdapter adapter;
	
	private long requestId;//请求id
	
	/**
	 * Cleared and refilled on each successful response; while it is empty, a failure swaps the
	 * list for a retry view.
	 */
	List<Circle> circles = new ArrayList<Circle>();
	@Override
	public String getPageName() {
		return MoreCircleActivity.class.getSimpleName();
	}

	public void registerNetworkListener() {
		
		query = new AQuery(this);
		
		View  view = new View(activity);
		adapter = new MoreCircleAdapter(this);
		// The blank header is 47dp high, converted to pixels, and is placed at header position 0.
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,UIHelper.dip2px(47.0F)));
		listView = (RefleshListView) findViewById(R.id.rl_main);
		listView.addHeader(view, 0);
		
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new RefleshListView.RefleshListener() {
			
			@Override
			public void onRefresh() {
				initData();
			}
		});
		
		findViewById(R.id.img_back).setOnClickListener(this);
		UIHelper.showStateView(UIHelper.DialogType.LOADING, activity, findViewById(R.id.ll_root), listView);
		// The first request is sent from here, which is why onCreate does not call initData
		// itself.
		initData();
	}

	protected void initData() {
		// Each call overwrites requestId, so a response to an earlier request no longer matches
		// and is ignored.
		requestId = CircleApi.getMoreCircleList(activity, getPageName());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;

		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_circle);
		registerNetworkListener();
	}
	
	@Override
	public void onRequestError(long requestId2, VolleyError error) {
		super.onRequestError(requestId2, error);
		if (requestId2 == requestId) {
			listView.stopRefresh();
			if(circles.size()<= 0){
				UIHelper.showRetryView(UIHelper.DialogType.NO_DATA, activity, findViewById(R.id.ll_root), listView,new OperateListener() {
					
					@Override
					public void callBack(boolean isCancle) {
						initData();
					}
				}, 0);
			}
			

			listView.setLoadMoreable(false);
		}
	}
	
	@Override
	public <T> void onRequestSuccess(long requestId2, JSONObject response,
			T data) {
		super.onRequestSuccess(requestId2, response, data);
		if (requestId2 == requestId) {
			listView.stopRefresh();
			UIHelper.hideStateView(activity, findViewById(R.id.ll_root), listView);
			ResponseMoreCircleList result = (ResponseMoreCircleList) data;
			if (result.getCode().equals("00000")) {
				circles.clear();

				if (result.getMoreCircleList() != null && result.getMoreCircleList().size() > 0) {
					circles.addAll(result.getMoreCircleList());
				}
				if (result.getHotTeacherCircleList() != null && result.getHotTeacherCircleList().size() > 0) {
					// Only the first hot teacher circle is given type 4, after the more-circle
					// entries have been added.
					result.getHotTeacherCircleList().get(0).setType(4);
					circles.addAll(result.getHotTeacherCircleList());
				}
				adapter.notifyDataSetChanged();
			} else {
				// A non-"00000" code keeps whatever circles are already shown; only an empty list
				// is replaced by the retry view.
				if(circles.size()<= 0){
					UIHelper.showRetryView(UIHelper.DialogType.NO_DATA, activity, findViewById(R.id.ll_root), listView,new OperateListener() {
						
						@Override
						public void callBack(boolean isCancle) {
							initData();
						}
					}, 0);
				}

			}
			
			listView.setLoadMoreable(false);
		}
	}
	
	

}
