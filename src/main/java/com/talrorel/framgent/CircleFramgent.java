/*
 * Shows the user's circles as a pull-to-refresh list, with a focus-picture banner in a header and
 * a footer link to more circles. After BaseFragment calls initView and then loadData, the fragment
 * sends one circle-list request and keeps its id. On a matching success it refills the shared
 * circles list, refreshes the banner, and may open a circle chooser or store a default circle id.
 * CircleAdapter draws rows straight from that list. Failures show a reload placeholder only when
 * no circles are loaded yet. onClick handles the back button, which exits the app, and the more
 * link, which opens a further screen only when the response reported more circles.
 */
package com.talrorel.framgent;

import android.content.Context;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.android.volley.VolleyError;
import com.androidquery.AQuery;
import com.talrorel.activity.circle.ChooseCircleActivity;
import com.talrorel.activity.circle.MoreCircleActivity;
import com.talrorel.activity.main.MainFramgentActivity;
import com.talrorel.api.CircleApi;
import com.talrorel.application.AppManager;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.preference.SharedPrefsHelper;
import com.talrorel.entity.FocusPic;
import com.talrorel.entity.circle.Circle;
import com.talrorel.entity.respose.ResponseCircleList;
import com.talrorel.school.add.R;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.DateUtils;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.emojicon.EmojiconTextView;
import com.talrorel.view.flashview.FlashView;
import com.talrorel.view.pull.RefleshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CircleFramgent extends BaseFragment implements View.OnClickListener {
	private View rootView;
	/**
	 * Created in initView and reused by the adapter through recycle() for each row's image loads.
	 */
	AQuery query;
	public RefleshListView listView;
	private View myCircleLayout;
	private View footView;
	private View headView;
	private FlashView flashView;
	/**
	 * Chooses between updateImageUris and setImageUris in updateFocusPics; loadData resets it to
	 * false before each request.
	 */
	boolean flashInited;
	List<FocusPic> focusPics=new ArrayList<FocusPic>();
	/**
	 * Taken from the latest successful response and read by the more link in onClick.
	 */
	private boolean hasMore;
	private ResponseCircleList circleListResponse;
	private List<Circle> circles=new ArrayList<Circle>();
	/**
	 * Id of the latest circle-list request, so onRequestSuccess can ignore results for other
	 * requests that reach this shared listener.
	 */
	private long requestId;
	private CircleAdapter adapter;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fra_circle, null);
		// Records the page event each time the view is created, not only on the first visit.
		AnalyticsUtils.trackEvent(activity, "quanzi_page");
		return rootView;
	}

	@Override
	public void initView() {
		query= new AQuery(activity);
		//是否显示返回按钮
		if(((MainFramgentActivity)getActivity()).isFromNq()){
			AnalyticsUtils.trackEvent(getActivity(), "gotocircle");
			rootView.findViewById(R.id.leftButton).setVisibility(View.VISIBLE);
		}else{
			rootView.findViewById(R.id.leftButton).setVisibility(View.GONE);
		}
		// The listener is attached even when the button is hidden; onClick handles it by exiting
		// the app.
		rootView.findViewById(R.id.leftButton).setOnClickListener(this);
		initListView();
	}

	
	public void initListView() {
		// The null check builds the header, footer and adapter only once, so a repeated initView
		// does not stack duplicate headers.
		if (myCircleLayout == null) {
			myCircleLayout = rootView.findViewById(R.id.lay_myc);
			myCircleLayout.setVisibility(View.VISIBLE);
			// A blank 48dp header with the default white background is added at index 0, above the
			// banner header.
			View placeholder_header=new View(activity);
			placeholder_header.setBackgroundColor(getResources().getColor(R.color.bg_default_white_color));
			LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,UIHelper.dpToPx(48f));
			placeholder_header.setLayoutParams(lp);
			
			headView=LayoutInflater.from(activity).inflate(R.layout.view_head_circle_framgent, null);
			flashView=(FlashView) headView.findViewById(R.id.flash_view);
			flashView.setOnPageClickListener(new FocusPicClickListener(this));
			listView = (RefleshListView) rootView.findViewById(R.id.listview);
			listView.setLoadIcon(R.drawable.pul_listview_progressbar_white);
			listView.addHeader(placeholder_header, 0);
			listView.addHeaderView(headView);
			
			LayoutInflater inflater=LayoutInflater.from(activity);
			footView=inflater.inflate(R.layout.view_foot_circle_framgent, null);
			// Hidden until a successful response or a load error with circles already shown makes
			// it visible.
			footView.setVisibility(View.GONE);
			listView.addFooter(footView);
			// Load-more is turned off because one response brings the whole list; only
			// pull-to-refresh triggers a reload.
			listView.setLoadMoreable(false);
			
			adapter = new CircleAdapter();
			listView.setAdapter(adapter);
			listView.setOnRefreshListener(new CircleRefreshListener(this));
			rootView.findViewById(R.id.lay_go_more).setOnClickListener(this);
		}
	}
	
	
	
	@Override
	public void loadData() {
		// Resetting this makes the next banner update call setImageUris instead of
		// updateImageUris.
		flashInited=false;
		// Shows the refresh header for this request; the listView.onComplete() calls in the result
		// handlers close it.
		listView.setRefleshHeadVisibility();
		requestCircleList();
	}
	
	public void requestCircleList() {
		// Uses the fragment's getTag() value and keeps the returned id for matching in
		// onRequestSuccess.
		requestId = CircleApi.loadCircleList(activity, getTag());
	}
	
	@Override
	public <T> void onRequestSuccess(long requestCode, JSONObject json, T t) {
		super.onRequestSuccess(requestCode, json, t);
		// Only the matching request is handled here, but the onComplete call below runs for any
		// successful request.
		if(requestCode == requestId){
			UIHelper.removeLoadingView((Context) activity, rootView, (View) null);
			ResponseCircleList response=(ResponseCircleList) t;
			// Only code "00000" counts as success; a null response or any other code goes to
			// showLoadError.
			if(response!=null&&response.getCode().equals("00000")){
				// When an access token is set and the response says the circle prompt has not been
				// shown, the chooser opens with request code 1023.
				if(!StringUtils.isBlank(TalroRelApplication.AccountManager.getSettings().getAccessToken())&&response.isCircleAlerted()==false){
					AppManager.getInstance().startActivityForResult(activity, ChooseCircleActivity.class, 1023);
				}
				// A null circle list leaves circles, the banner and the footer as they were, and
				// no error is shown.
				if(response.getMyCircleList()!=null){
					hasMore=response.isHasMore();
					// Clearing first makes a refresh replace the rows instead of appending to
					// them.
					circles.clear();
					circleListResponse=response;
					updateFocusPics(circleListResponse);
					// An empty list leaves circles empty, but the footer is still shown and the
					// adapter is still notified, so only the headers and footer remain.
					if(response.getMyCircleList().size()>0){
						circles.addAll(response.getMyCircleList());
						// The first circle's id is stored only when nothing is saved yet. For
						// example, with list [A, B] and no saved id, A's id is stored, and later
						// responses keep A even if the order changes.
						String circleId=SharedPrefsHelper.getInstance(activity).getString("myHelpSpareCircleId");
						if(StringUtils.isBlank(circleId)){
							List<Circle> list=response.getMyCircleList();
							if(list!=null&&list.size()>0){
								Circle circle=list.get(0);
								if(circle!=null){
									SharedPrefsHelper.getInstance(activity).putString("myHelpSpareCircleId", circle.getCircleId());
								}
							}
							
						}
					}
					footView.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
				}
			}else{
				showLoadError();
			}
		}
		// Runs for every success callback, so the refresh header also ends when an unrelated
		// request completes.
		if(listView!=null){
			listView.onComplete();
		}
	}

	@Override
	public void onRequestError(long requestCode, VolleyError e) {
		super.onRequestError(requestCode, e);
		UIHelper.removeLoadingView((Context) activity, rootView, (View) null);
		showLoadError();
	}
	
	void showLoadError() {
		// Acts only after initListView has made the layout visible. With circles already loaded,
		// the list stays and the footer shows; with none, a full placeholder offers a reload.
		if(myCircleLayout!=null&&myCircleLayout.getVisibility()==View.VISIBLE){
			listView.onComplete();
			if(circles.size()>0){
				footView.setVisibility(View.VISIBLE);
			}else{
				UIHelper.showStatePlaceholderFull(UIHelper.DialogType.CUSTOM, activity, rootView, null, "网络异常，点击刷新", new CircleReloadListener(this), false, 0);
			}
		}
	}
	@Override
	public String getPageName() {
		return CircleFramgent.class.getSimpleName();
	}
	
		
	/**
	 * Copies the focus pictures and turns each one's image URL into a load address via
	 * UIHelper.getImageUrl. A null or empty list hides the banner and keeps the old focusPics.
	 */
	void updateFocusPics(ResponseCircleList response){
		if(response.getFocusPicList()!=null&&response.getFocusPicList().size()>0){
			focusPics.clear();
			focusPics.addAll(response.getFocusPicList());
			List<String> strings = new ArrayList<String>();
			for (int i = 0; i < focusPics.size(); i++) {
				strings.add(UIHelper.getImageUrl((focusPics.get(i)).getPic().getUrl()));
			}
			if (flashInited) {
				flashView.updateImageUris(strings);
			} else {
				flashView.setImageUris(strings);
			}
			flashView.setEffect(2);
			flashView.setVisibility(View.VISIBLE);
		}else{
			flashView.setVisibility(View.GONE);
		}
	}

	/**
	 * Reads the fragment's circles list directly, so every change to that list must be followed by
	 * notifyDataSetChanged().
	 */
	class CircleAdapter extends BaseAdapter
	{
		final CircleFramgent framgent = CircleFramgent.this;

		@Override
		public int getCount()
		{
			return CircleFramgent.this.circles.size();
		}

		@Override
		public Object getItem(int position)
		{
			return CircleFramgent.this.circles.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// The id is just the row position, not a circle id.
			return position;
		}
		
		private class ViewHolder {
			TextView nameView;// 名字
			TextView teacherSeeView;// 老师可见
			EmojiconTextView contentView;// 最新回复
			TextView todayView;// 今日
			TextView postCountView;// 帖子
			TextView userCountView;// 人数
			ImageView iconView;// 圈子图标

			ImageView avatarView1;// 头像1
			ImageView avatarView2;// 头像2
			ImageView avatarView3;// 头像3
			ImageView avatarView4;// 头像4
			ImageView avatarView5;// 头像5
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated and its views looked up once, then the holder is kept as the
			// tag and reused when the row is recycled.
			if(convertView==null){
				holder=new ViewHolder();
				convertView=LayoutInflater.from(activity).inflate(R.layout.item_circle_framgent, null);
				holder.nameView=(TextView)convertView.findViewById(R.id.tv_circlename);
				holder.teacherSeeView=(TextView)convertView.findViewById(R.id.tv_circle_teacher_see);
				holder.contentView=(EmojiconTextView)convertView.findViewById(R.id.tv_content);
				holder.postCountView=(TextView)convertView.findViewById(R.id.tv_circle_post_num);
				holder.userCountView=(TextView)convertView.findViewById(R.id.tv_circle_people_num);
				holder.iconView=(ImageView)convertView.findViewById(R.id.iv_circleIcon);
				holder.todayView=(TextView)convertView.findViewById(R.id.tv_today_publish);
				holder.avatarView1=(ImageView)convertView.findViewById(R.id.iv_head_1);
				holder.avatarView2=(ImageView)convertView.findViewById(R.id.iv_head_2);
				holder.avatarView3=(ImageView)convertView.findViewById(R.id.iv_head_3);
				holder.avatarView4=(ImageView)convertView.findViewById(R.id.iv_head_4);
				holder.avatarView5=(ImageView)convertView.findViewById(R.id.iv_head_5);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder)convertView.getTag();
			}
			@SuppressWarnings("deprecation")
			AQuery viewQuery=query.recycle(convertView);
			Circle circle=CircleFramgent.this.circles.get(position);
			if(circle!=null){
				//圈子名称
				holder.nameView.setText(""+circle.getCircleName());
				//老师可见
				holder.teacherSeeView.setVisibility(circle.getType()==2 ? View.VISIBLE : View.GONE);
				//今日
				holder.todayView.setText("今天："+circle.getTodayPostCount());
				//最新回复
				if(circle.getNewReplayTitle()!=null&&circle.getNewReplayTitle().length()>20){
					circle.setNewReplayTitle(circle.getNewReplayTitle().substring(0, 17)+"...");
				}
				// Built as the quoted title, then a space and the relative time; either part may
				// be missing, and both missing leaves "".
				String content="";
				if(!StringUtils.isBlank(circle.getNewReplayTitle())){
					content="\""+circle.getNewReplayTitle()+"\"";
				}
				if(circle.getCircleUpdateTime()!=0){
					content+=" "+DateUtils.formatRelativeTime(String.valueOf(circle.getCircleUpdateTime()));
				}
				
				holder.contentView.setText(content);
				Spannable  sp=new SpannableString(holder.contentView.getText());
				// The size and gray spans cover only the trailing time text, found by subtracting
				// its length from the total. With 12 characters and a 4-character time, the spans
				// cover positions 8 to 12.
				if(holder.contentView.getText().length()>4){
					if(circle.getCircleUpdateTime()!=0){
						sp.setSpan(new AbsoluteSizeSpan(UIHelper.dpToPx(15f)), 
								holder.contentView.getText().length()-DateUtils.formatRelativeTime(String.valueOf(circle.getCircleUpdateTime())).length(),holder.contentView.getText().length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
						sp.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.text_color_gray2)),
								holder.contentView.getText().length()-DateUtils.formatRelativeTime(String.valueOf(circle.getCircleUpdateTime())).length(),holder.contentView.getText().length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
						holder.contentView.setText(sp);
					}
				}
				//帖子数量
				holder.postCountView.setText(""+(circle.getPostCount()+circle.getReplayCount()));
				//用户数量
				holder.userCountView.setText(""+(circle.getUserCount()));
				//圈子图标
				viewQuery.id(holder.iconView).image(UIHelper.getImageUrl(circle.getImage().getUrl()), true, true, 0, R.drawable.circle_icon_test, null, R.anim.listitem_img_in);
				//头像
				if(circle.getUsers()!=null&&circle.getUsers().size()>=1){
					holder.avatarView1.setVisibility(View.VISIBLE);
					viewQuery.id(holder.avatarView1).image(UIHelper.getImageUrl(circle.getUsers().get(0).getImageUrl()), true, true, 0, R.drawable.icon_head, null, R.anim.listitem_img_in);
				}else{
					holder.avatarView1.setVisibility(View.GONE);
				}
				if(circle.getUsers()!=null&&circle.getUsers().size()>=2){
					holder.avatarView2.setVisibility(View.VISIBLE);
					viewQuery.id(holder.avatarView2).image(UIHelper.getImageUrl(circle.getUsers().get(1).getImageUrl()), true, true, 0, R.drawable.icon_head, null, R.anim.listitem_img_in);
				}else{
					holder.avatarView2.setVisibility(View.GONE);
				}
				if(circle.getUsers()!=null&&circle.getUsers().size()>=3){
					holder.avatarView3.setVisibility(View.VISIBLE);
					viewQuery.id(holder.avatarView3).image(UIHelper.getImageUrl(circle.getUsers().get(2).getImageUrl()), true, true, 0, R.drawable.icon_head, null, R.anim.listitem_img_in);
				}else{
					holder.avatarView3.setVisibility(View.GONE);
				}
				if(circle.getUsers()!=null&&circle.getUsers().size()>=4){
					holder.avatarView4.setVisibility(View.VISIBLE);
					viewQuery.id(holder.avatarView4).image(UIHelper.getImageUrl(circle.getUsers().get(3).getImageUrl()), true, true, 0, R.drawable.icon_head, null, R.anim.listitem_img_in);
				}else{
					holder.avatarView4.setVisibility(View.GONE);
				}
				if(circle.getUsers()!=null&&circle.getUsers().size()>=5){
					holder.avatarView5.setVisibility(View.VISIBLE);
					viewQuery.id(holder.avatarView5).image(UIHelper.getImageUrl(circle.getUsers().get(4).getImageUrl()), true, true, 0, R.drawable.icon_head, null, R.anim.listitem_img_in);
				}else{
					holder.avatarView5.setVisibility(View.GONE);
				}
			}
			// A fresh listener is attached on every bind, even when the circle at this position is
			// null.
			convertView.setOnClickListener(new CircleItemClickListener(this,circle));
			return convertView;
		}
		
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.leftButton:
			// The back button stops ShareSDK before AppManager exits the app.
			ShareSDK.stopSDK(getActivity());
			AppManager.getInstance().exitApp(getActivity());
			break;
		case R.id.lay_go_more:
			AnalyticsUtils.trackEvent(activity, "quanzi_circlelist_more");
			// The more screen opens with request code 1023 only when the last response reported
			// more circles; otherwise a toast is shown.
			if(hasMore){
				intent=new Intent(activity,MoreCircleActivity.class);
				AppManager.getInstance().startActivityForResultDefault(activity, intent, 1023);
			}else{
				showToast("暂无更多,敬请期待");
			}
			break;
		default:
			break;
		}
	}
	
}
