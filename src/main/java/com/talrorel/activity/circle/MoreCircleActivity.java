/*
 * Shows one list of more-circle and hot-teacher circles; each row has a join or exit button,
 * activity text, counts and up to five member avatars. initViews wires the list and sends the
 * single request. onRequestSuccess replaces the rows with the more-circle list followed by the
 * hot-teacher list, while onRequestError keeps whatever rows exist. When a request fails, or
 * returns a code other than "00000", while the list is empty, a no-data placeholder with a retry
 * callback is shown. On each bind, the row button and the whole row get fresh click listeners.
 */
package com.talrorel.activity.circle;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.androidquery.AQuery;
import com.talrorel.activity.common.BaseActivity;
import com.talrorel.api.CircleApi;
import com.talrorel.entity.circle.Circle;
import com.talrorel.entity.respose.ResponseMoreCircleList;
import com.talrorel.school.add.R;
import com.talrorel.utils.DateUtils;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.emojicon.EmojiconTextView;
import com.talrorel.view.pull.RefleshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MoreCircleActivity extends BaseActivity implements View.OnClickListener {
	
	RefleshListView listView;
	private MoreCircleAdapter adapter;
	private AQuery androidQuery;
	/**
	 * Backing list for the adapter, package-private; each "00000" response replaces it wholesale.
	 */
	List<Circle> circles = new ArrayList<Circle>();
	/**
	 * Id of the latest request; onRequestSuccess and onRequestError act only on responses carrying
	 * it.
	 */
	private long requestId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_more_circle);
		initViews();
	}
	
	@Override
	public String getPageName() {
		return MoreCircleActivity.class.getSimpleName();
	}

	@Override
	public void initViews() {
		androidQuery = new AQuery(this);
		View headView = new View(activity);
		adapter = new MoreCircleAdapter();
		headView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,UIHelper.dpToPx(48.0F)));
		listView = (RefleshListView) findViewById(R.id.listview);
		listView.setLoadIcon(R.drawable.pul_listview_progressbar_white);
		// A blank 48dp view is the list's first header, pushing the first row down by that height.
		listView.addHeader(headView, 0);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new MoreCircleRefreshListener(this));
		findViewById(R.id.btn_back).setOnClickListener(this);
		loadData();
		listView.setRefleshHeadVisibility();
	}

	@Override
	protected  void loadData() {
        // A single request supplies the whole list; each call replaces requestId, so responses to
        // earlier calls are no longer handled here.
        requestId = CircleApi.loadMoreCircleList(activity, getPageName());
	}
	
	@Override
	public <T> void onRequestSuccess(long requestId, JSONObject jsonObject,
			T response) {
		super.onRequestSuccess(requestId, jsonObject, response);
		if(requestId == this.requestId){
			// The refresh indicator and loading view are cleared whatever the response code.
			listView.onRefreshComplete();
			UIHelper.removeLoadingView(activity, findViewById(R.id.layout_view), listView);
			ResponseMoreCircleList responseMoreCircleList = (ResponseMoreCircleList) response;
			if(responseMoreCircleList.getCode().equals("00000")){
				// Rows are cleared only on code "00000", so a failed reload leaves the old rows in
				// place.
				circles.clear();
				if(responseMoreCircleList.getMoreCircleList() != null && responseMoreCircleList.getMoreCircleList().size()>0){
					circles.addAll(responseMoreCircleList.getMoreCircleList());
				}
				if(responseMoreCircleList.getHotTeacherCircleList() != null && responseMoreCircleList.getHotTeacherCircleList().size() > 0){
					// Only the first hot-teacher circle gets type 4, so only that row shows
					// teaTextView; the rest of the hot list keeps its own type.
					Circle hotCircle = responseMoreCircleList.getHotTeacherCircleList().get(0);
					hotCircle.setType(4);
					circles.addAll(responseMoreCircleList.getHotTeacherCircleList());
				}
				adapter.notifyDataSetChanged();
			}else{
				// The placeholder appears only when there are no rows to keep; HeadRefreshCallback
				// is its retry action.
				if(circles.size() <= 0){
					UIHelper.showStatePlaceholder(UIHelper.DialogType.NO_DATA, activity, findViewById(R.id.layout_view), 
							listView, new HeadRefreshCallback(this), 
							0);
				}
			}
			// Load-more is switched off after each matching response, success or not, and likewise
			// in onRequestError.
			listView.setLoadMoreable(false);
		}
	}

	@Override
	public void onRequestError(long requestId, VolleyError error) {
		super.onRequestError(requestId, error);
		// Errors for other requests are left to the base class. For this request, existing rows
		// stay, and the placeholder with HeadReloadCallback appears only if the list is empty.
		if(requestId == this.requestId){
			listView.onRefreshComplete();
			if(circles.size() <= 0){
				UIHelper.showStatePlaceholder(UIHelper.DialogType.NO_DATA, activity, findViewById(R.id.layout_view), 
						listView, new HeadReloadCallback(this), 
						0);
			}
			listView.setLoadMoreable(false);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Binds rows straight from the outer circles list; every change to that list must be followed
	 * by notifyDataSetChanged.
	 */
	class MoreCircleAdapter extends BaseAdapter {
		final MoreCircleActivity activity = MoreCircleActivity.this;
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
			MoreCircleViewHolder holder;
			// Views are looked up once per inflated row and cached in the holder stored as the
			// row's tag.
			if(convertView == null) {
				holder = new MoreCircleViewHolder();
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_more_circle_new, null);
				holder.addLayout = (LinearLayout) convertView.findViewById(R.id.ly_circle_add);
				holder.addIconView = (ImageView) convertView.findViewById(R.id.iv_circle_add);
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_circlename);
				holder.addTextView = (TextView) convertView.findViewById(R.id.tv_circle_add);
				holder.contentView = (EmojiconTextView) convertView.findViewById(R.id.tv_content);
				holder.postNumView = (TextView) convertView.findViewById(R.id.tv_circle_post_num);
				holder.peopleNumView = (TextView) convertView.findViewById(R.id.tv_circle_people_num);
				holder.iconView = (ImageView) convertView.findViewById(R.id.iv_circleIcon);
				holder.headView1 = (ImageView) convertView.findViewById(R.id.iv_head_1);
				holder.headView2 = (ImageView) convertView.findViewById(R.id.iv_head_2);
				holder.headView3 = (ImageView) convertView.findViewById(R.id.iv_head_3);
				holder.headView4 = (ImageView) convertView.findViewById(R.id.iv_head_4);
				holder.headView5 = (ImageView) convertView.findViewById(R.id.iv_head_5);
				holder.teaTextView = (TextView) convertView.findViewById(R.id.tv_tea_text);
				holder.todayPublishView = (TextView) convertView.findViewById(R.id.tv_today_publish);
				convertView.setTag(holder);
			} else {
				holder = (MoreCircleViewHolder) convertView.getTag();
			}
			
			// Rebinds the shared AQuery to this row, so icon and avatar loads go to the recycled
			// row's views.
			AQuery qr = androidQuery.recycle(convertView);
			
			if(circles.get(position) != null){
				holder.nameView.setText(""+circles.get(position).getCircleName());
				// Entered circles get the exit style and the label "退出", others the join style and
				// "加入". Both branches set all three views, so a recycled row never keeps its old
				// state.
				if(circles.get(position).isHasEnter()){
					holder.addLayout.setBackgroundResource(R.drawable.selector_btn_exit_circle);
					holder.addTextView.setText("退出");
					holder.addIconView.setImageResource(R.drawable.exit_circle_icon);
				}else{
					holder.addLayout.setBackgroundResource(R.drawable.selector_btn_join_circle);
					holder.addTextView.setText("加入");
					holder.addIconView.setImageResource(R.drawable.join_circle_icon);
				}
				// Created on each bind, so the captured position matches the row now shown.
				CircleActionClickListener listener = new CircleActionClickListener(this, position);
				holder.addLayout.setOnClickListener(listener);
				// Builds the text as the quoted newest reply title, then a space and the relative
				// update time. The title part is dropped when blank and the time part when the
				// time is 0; if both are missing, the text is empty.
				String replyTitle = "";
				if(!StringUtils.isBlank(circles.get(position).getNewReplayTitle())){
					replyTitle = "\""+circles.get(position).getNewReplayTitle()+"\"";
				}
				if(circles.get(position).getCircleUpdateTime()!=0){
					replyTitle +=" " +DateUtils.formatRelativeTime(circles.get(position).getCircleUpdateTime()+""); 
				}
				holder.contentView.setText(replyTitle);
				Spannable wordtoSpan = new SpannableString(holder.contentView.getText());
				// The time suffix is greyed and sized 15dp by counting back its length from the
				// end. For example, the title Hi becomes a quoted text of 4 characters; with a
				// 5-character time, the whole text has 10 characters and the span covers 5 to 10.
				// With no time, nothing is styled.
				if(holder.contentView.getText().length() > 4&&circles.get(position).getCircleUpdateTime()!=0){
					wordtoSpan.setSpan(new AbsoluteSizeSpan(UIHelper.dpToPx(15.0F)), holder.contentView.getText().length()-DateUtils.formatRelativeTime(circles.get(position).getCircleUpdateTime()+"").length(), holder.contentView.getText().length(), android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					wordtoSpan.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.text_color_gray2)), holder.contentView.getText().length()-DateUtils.formatRelativeTime(circles.get(position).getCircleUpdateTime()+"").length(), holder.contentView.getText().length(), android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.contentView.setText(wordtoSpan);
				}
				// teaTextView is shown only for type 4; type 2 and every other type hide it, which
				// also resets recycled rows.
				if(circles.get(position).getType() == 4){
					holder.teaTextView.setVisibility(View.VISIBLE);
				}else if(circles.get(position).getType() == 2){
					holder.teaTextView.setVisibility(View.GONE);
				}else{
					holder.teaTextView.setVisibility(View.GONE);
				}
				holder.todayPublishView.setText("今天："+circles.get(position).getTodayPostCount());
				// With numeric counts, Java adds them before appending the empty string, so 10
				// posts and 5 replies show as 15.
				holder.postNumView.setText(circles.get(position).getPostCount()+circles.get(position).getReplayCount()+"");
				holder.peopleNumView.setText(circles.get(position).getUserCount()+"");
				qr.id(holder.iconView).image(UIHelper.getImageUrl(circles.get(position).getImage().getUrl()), 
						true, true, 0, R.drawable.circle_icon_test, null, R.anim.listitem_img_in);
				// Each avatar slot from 1 to 5 shows the user at its index when the users list is
				// long enough and hides otherwise. A list of 3 fills slots 1 to 3 and hides 4 and
				// 5; a null list hides all five.
				if(circles.get(position).getUsers() != null && circles.get(position).getUsers().size() >= 1){
					holder.headView1.setVisibility(View.VISIBLE);
					UIHelper.loadAvatar(qr, holder.headView1, circles.get(position).getUsers().get(0).getImageUrl(), circles.get(position).getUsers().get(0).getRole());
				}else{
					holder.headView1.setVisibility(View.GONE);
				}
				if(circles.get(position).getUsers() != null && circles.get(position).getUsers().size() >= 2){
					holder.headView2.setVisibility(View.VISIBLE);
					UIHelper.loadAvatar(qr, holder.headView2, circles.get(position).getUsers().get(1).getImageUrl(), circles.get(position).getUsers().get(1).getRole());
				}else{
					holder.headView2.setVisibility(View.GONE);
				}
				if(circles.get(position).getUsers() != null && circles.get(position).getUsers().size() >= 3){
					holder.headView3.setVisibility(View.VISIBLE);
					UIHelper.loadAvatar(qr, holder.headView3, circles.get(position).getUsers().get(2).getImageUrl(), circles.get(position).getUsers().get(2).getRole());
				}else{
					holder.headView3.setVisibility(View.GONE);
				}
				if(circles.get(position).getUsers() != null && circles.get(position).getUsers().size() >= 4){
					holder.headView4.setVisibility(View.VISIBLE);
					UIHelper.loadAvatar(qr, holder.headView4, circles.get(position).getUsers().get(3).getImageUrl(), circles.get(position).getUsers().get(3).getRole());
				}else{
					holder.headView4.setVisibility(View.GONE);
				}
				if(circles.get(position).getUsers() != null && circles.get(position).getUsers().size() >= 5){
					holder.headView5.setVisibility(View.VISIBLE);
					UIHelper.loadAvatar(qr, holder.headView5, circles.get(position).getUsers().get(4).getImageUrl(), circles.get(position).getUsers().get(4).getRole());
				}else{
					holder.headView5.setVisibility(View.GONE);
				}
			}
			// Set outside the null check, so every row, including one for a null circle, gets a
			// CircleItemClickListener.
			convertView.setOnClickListener(new CircleItemClickListener(this, position));
			return convertView;
		}
		
		private class MoreCircleViewHolder{
			LinearLayout addLayout;
			TextView nameView;
			TextView addTextView;
			EmojiconTextView contentView;
			TextView postNumView;
			TextView peopleNumView;
			ImageView iconView;
			ImageView headView1;
			ImageView headView2;
			ImageView headView3;
			ImageView headView4;
			ImageView headView5;
			ImageView addIconView;
			TextView teaTextView;
			TextView todayPublishView;
		}
	}
}
