/*
 * Lets the user join or leave circles from one list, then confirm. Loading runs as two chained
 * requests: the first replaces circles with the response's my-circle list and, only on success,
 * sends the second, whose more-circle and hot-teacher lists are appended. The adapter draws each
 * row from the shared circles list and gives its button a ChooseCircleJoinClickListener. The
 * confirm button appears once any drawn row is already entered. Confirming returns RESULT_OK and,
 * when the launch flag asks for it, opens the main screen first.
 */
package com.talrorel.activity.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.androidquery.AQuery;
import com.talrorel.activity.common.BaseActivity;
import com.talrorel.activity.main.MainFramgentActivity;
import com.talrorel.api.CircleApi;
import com.talrorel.application.AppManager;
import com.talrorel.entity.circle.Circle;
import com.talrorel.entity.respose.ResponseCircleList;
import com.talrorel.entity.respose.ResponseMoreCircleList;
import com.talrorel.school.add.R;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.pull.RefleshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChooseCircleActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Package-private; ChooseCircleEmptyRetryListener reads it directly.
	 */
	RefleshListView listView;
	Button confirmButton;
	
	private ChooseCircleAdapter adapter;
	private AQuery androidQuery;
	
	private ResponseCircleList circleListResponse;
	
	/**
	 * Backing list for the adapter, also read by ChooseCircleJoinClickListener through the
	 * adapter's owner; the first response replaces it and the second extends it.
	 */
	List<Circle> circles = new ArrayList<Circle>();
	/**
	 * Ids returned by CircleApi for the two requests; onRequestSuccess compares incoming ids
	 * against them to tell the responses apart.
	 */
	private long listRequestId;
	private long moreRequestId;
	
	/**
	 * 是否跳转到主页面
	 */
	private boolean navigateToMain;
	
	/**
	 * Passes navigateToMain under the extra key "type", which loadData reads back with false as
	 * the default.
	 */
	public static void start(Activity activity, boolean navigateToMain){
		Intent intent = new Intent(activity, ChooseCircleActivity.class);
		intent.putExtra("type", navigateToMain);
        AppManager.getInstance().startActivityWithIntent(activity, intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_choose_circle);
		setTopBarBackground(R.color.bg_top2);
		AnalyticsUtils.trackEvent(activity, "teachquanzi");
		// initViews must run before loadData, because loadData calls into listView.
		initViews();
		loadData();
	}

	@Override
	public String getPageName() {
		return getClass().getSimpleName();
	}

	@Override
	public void initViews() {
		androidQuery = new AQuery(this);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		// A blank 48dp view is added as the list's first header, so the first row starts that far
		// down.
		View headView = new View(activity);
		adapter = new ChooseCircleAdapter();
		headView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,UIHelper.dpToPx(48.0F)));
		listView = (RefleshListView) findViewById(R.id.listview);
		listView.setLoadIcon(R.drawable.pul_listview_progressbar_white);
		listView.addHeader(headView, 0);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new ChooseCircleRefreshListener(this));
		confirmButton.setOnClickListener(this);
	}

	@Override
	protected  void loadData() {
		// Read again on every load, including retries and pull-to-refresh, so the flag always
		// comes from the launching intent.
		this.navigateToMain = getIntent().getBooleanExtra("type" , false);
		listView.setRefleshHeadVisibility();
		// Only the first request is sent here; the second is chained from onRequestSuccess.
		registerRequests();
	}

	private void registerRequests() {
		listRequestId = CircleApi.loadCircleList(activity, getPageName());
	}
	
	private void loadMoreCircles(){
		moreRequestId = CircleApi.loadMoreCircleList(activity, getPageName());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			AnalyticsUtils.trackEvent(activity, "teachquanzi_done");
			if(navigateToMain){
				AppManager.getInstance().startActivity(this, MainFramgentActivity.class);
			}
			// RESULT_OK is set whether or not the main screen was opened.
			setResult(Activity.RESULT_OK);
			finish();
			break;

		default:
			break;
		} 
	}
	
	/**
	 * Binds rows straight from the outer circles list, so every change to that list must be
	 * followed by notifyDataSetChanged.
	 */
	class ChooseCircleAdapter extends BaseAdapter {
		// outer activity, used by the item click listener
		final ChooseCircleActivity owner = ChooseCircleActivity.this;
		final ChooseCircleActivity activity = ChooseCircleActivity.this;

		@Override
		public int getCount() {
			return circles.size();
		}

		@Override
		public Object getItem(int position) {
			return circles.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ChooseCircleViewHolder holder;
			if(convertView == null) {
				holder = new ChooseCircleViewHolder();
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_choose_circle, null);
				holder.addView = (ImageView) convertView.findViewById(R.id.iv_circle_add);
				holder.iconView = (ImageView) convertView.findViewById(R.id.iv_circleIcon);
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_circlename);
				holder.descView = (TextView) convertView.findViewById(R.id.tv_content);
				holder.peopleNumView = (TextView) convertView.findViewById(R.id.tv_circle_people_num);
				convertView.setTag(holder);
			} else {
				holder = (ChooseCircleViewHolder) convertView.getTag();
			}
			
			// Rebinds the shared AQuery to this row, so image loading targets the recycled row's
			// views.
			AQuery qr = androidQuery.recycle(convertView);
			
			if(circles.get(position) != null){
				holder.nameView.setText(circles.get(position).getCircleName());
				holder.descView.setText(circles.get(position).getDesc());
				// The whole description is wrapped in a 16dp size span; an empty description is
				// left without a span.
				Spannable wordtoSpan = new SpannableString(holder.descView.getText());  
				if(holder.descView.getText().length() != 0){
			    wordtoSpan.setSpan(new AbsoluteSizeSpan(UIHelper.dpToPx(16.0F)), 0, holder.descView.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.descView.setText(wordtoSpan);
				}
				String numString = "已有"+circles.get(position).getUserCount()+"名老师与家长加入";
				holder.peopleNumView.setText(numString);
				Spannable wordtoSpan2 = new SpannableString(holder.peopleNumView.getText());
				if(holder.peopleNumView.getText().length() != 0){
					// Only the count is coloured. For a count of 35, the span runs from index 2
					// ("已有".length()) to 4 ("已有35".length()), which covers just the digits.
					wordtoSpan2.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.bg_people_number_blue_color)), "已有".length(), ("已有"+circles.get(position).getUserCount()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.peopleNumView.setText(wordtoSpan2);
				}
				// Loads the circle icon with memory and file caching, no target width, the test
				// circle icon as fallback and the list item animation.
				qr.id(holder.iconView).image(UIHelper.getImageUrl(circles.get(position).getImage().getUrl()), 
						true, true, 0, R.drawable.circle_icon_test, null, R.anim.listitem_img_in);
				
				if(circles.get(position).isHasEnter()){
					holder.addView.setImageResource(R.drawable.selector_is_join_circle);
					// Once any drawn row is entered, the confirm button is shown; getView never
					// hides it again.
					confirmButton.setVisibility(View.VISIBLE);
				}else{
					holder.addView.setImageResource(R.drawable.icon_join_circle);
				}
				// A new listener on each bind keeps the captured position matched to the row the
				// recycled view now shows.
				ChooseCircleJoinClickListener listener = new ChooseCircleJoinClickListener(this, position);
				holder.addView.setOnClickListener(listener);
			}
			return convertView;
		}
		
		private class ChooseCircleViewHolder{
			TextView nameView;
			TextView descView;
			TextView peopleNumView;
			ImageView iconView;
			ImageView addView;
		}
	}

	@Override
	public <T> void onRequestSuccess(long requestId, JSONObject jsonObject,
			T response) {
		super.onRequestSuccess(requestId, jsonObject, response);
		// The list response replaces the rows. The second request is sent only if the code is
		// "00000" and the my-circle list is non-null; otherwise the rows stay as they were.
		if(requestId == listRequestId){
			UIHelper.removeLoadingView(activity, findViewById(R.id.layout_view), listView);
			if(listView != null){
				listView.onComplete();
			}
			ResponseCircleList responseCircleList = (ResponseCircleList) response;
			if(responseCircleList.getCode().equals("00000") && responseCircleList.getMyCircleList() != null){
				
				circles.clear();
				this.circleListResponse = responseCircleList;
				
				if(responseCircleList.getMyCircleList() != null){
					circles.addAll(responseCircleList.getMyCircleList());
				}
				
				adapter.notifyDataSetChanged();
				loadMoreCircles();
			}
		}
		if(requestId == moreRequestId){
			listView.onRefreshComplete();
			UIHelper.removeLoadingView(activity, findViewById(R.id.layout_view), listView);
			ResponseMoreCircleList responseMoreCircleList = (ResponseMoreCircleList) response;
			if(responseMoreCircleList.getCode().equals("00000")){
				if(responseMoreCircleList.getMoreCircleList() != null && responseMoreCircleList.getMoreCircleList().size() > 0){
					circles.addAll(responseMoreCircleList.getMoreCircleList());
				}
				if(responseMoreCircleList.getHotTeacherCircleList() != null && responseMoreCircleList.getHotTeacherCircleList().size() > 0){
					Circle hotCircle = responseMoreCircleList.getHotTeacherCircleList().get(0);
					// Only the first hot-teacher circle gets type 4; ChooseCircleJoinClickListener
					// treats types 2 and 4 alike when it checks the role.
					hotCircle.setType(4);
					circles.addAll(responseMoreCircleList.getHotTeacherCircleList());
				}
				adapter.notifyDataSetChanged();
			}else{
				if(circles.size() <= 0){
					UIHelper.showStatePlaceholder(UIHelper.DialogType.NO_DATA, activity, findViewById(R.id.layout_view), 
							listView, new ChooseCircleEmptyRetryListener(this),
							0);
				}
			}
			// setRefreshable and setLoadMoreable are both given false after every second response,
			// whatever its code.
			listView.setRefreshable(false);
			listView.setLoadMoreable(false);
		}
	}

	@Override
	public void onRequestError(long requestId, VolleyError error) {
		super.onRequestError(requestId, error);
	}
	
}
