/*
 * Shows Information items as rows of the item_frm_info layout. getView inflates a row once and
 * caches its child views in an InfoAdapterViewHolder tag, then binds the item on every call.
 * bindRelateType picks the column or reading style, and bindNormalItem fills text, counts and
 * images. getView then sets the title, time, column name and two click listeners. Row taps go to
 * InfoItemClickListener, which reads this adapter's context to open the item, and images load
 * through one AQuery built from that context.
 */
package com.talrorel.framgent.attention;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrorel.entity.discovery.Information;
import com.talrorel.school.add.R;
import com.talrorel.utils.DateUtils;
import com.talrorel.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class InfoAdapter extends BaseAdapter {

	
	/**
	 * The constructor replaces this with the caller's list itself, not a copy, so changes the
	 * caller makes show up after notifyDataSetChanged.
	 */
	List<Information> items = new ArrayList<Information>();
	/**
	 * Package-private because InfoItemClickListener reads it to record analytics and open screens.
	 */
	Context context;
	private com.androidquery.AQuery imageLoader;
	
	
	public InfoAdapter(Context context,List<Information> items) {
		this.context = context;
		this.items = items;
		// One loader serves the whole adapter; getView recycles it onto each row.
		imageLoader = new com.androidquery.AQuery(context);
	}
	

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids follow positions, not items.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InfoAdapterViewHolder  viewHolder;
		 
		// First use of a row: inflate the layout and cache every child view in a holder tagged on
		// it, so reuse skips findViewById.
		if(convertView ==null ){
			viewHolder = new InfoAdapterViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_frm_info,null);
			viewHolder.title = (TextView)convertView.findViewById(R.id.tv_title);
			viewHolder.content = (TextView)convertView.findViewById(R.id.tv_content);
			viewHolder.circleName = (TextView)convertView.findViewById(R.id.tv_circle_name);
			viewHolder.circleNum = (TextView)convertView.findViewById(R.id.tv_circle_num);
			viewHolder.time = (TextView)convertView.findViewById(R.id.tv_time);
			viewHolder.postImg1 = (ImageView)convertView.findViewById(R.id.iv_post_img1);
			viewHolder.postImgs1 = (ImageView)convertView.findViewById(R.id.iv_post_imgs1);
			viewHolder.postImgs2 = (ImageView)convertView.findViewById(R.id.iv_post_imgs2);
			viewHolder.postImgs3 = (ImageView)convertView.findViewById(R.id.iv_post_imgs3);
			viewHolder.imgsLayout =convertView.findViewById((R.id.lay_imgs));
			viewHolder.icon = (ImageView)convertView.findViewById((R.id.iv_icon));
			viewHolder.readButton = (Button)convertView.findViewById((R.id.btn_read));
			viewHolder.contentReadLayout = convertView.findViewById((R.id.lay_content_read));
			viewHolder.columnTuiLayout = convertView.findViewById((R.id.lay_column_tui));
			viewHolder.columnContent = (TextView)convertView.findViewById((R.id.tv_column_content));
			viewHolder.columnSubscribeButton = (Button)convertView.findViewById((R.id.btn_column_subscrip));
		
			convertView.setTag(viewHolder);
			
		}else{
			// A reused row carries the holder set when it was inflated.
			viewHolder =(InfoAdapterViewHolder) convertView.getTag();
		}
		
		Information info = items.get(position);
		// The style is chosen first; the title, time and column name below are then filled for
		// every relate type.
		bindRelateType(info,viewHolder,imageLoader.recycle(convertView));
		viewHolder.title.setText(info.getTitle());
		// pushTime becomes a string by concatenation because formatRelativeTime takes a string.
		viewHolder.time.setText(DateUtils.formatRelativeTime(info.getPushTime()+""));
		viewHolder.circleName.setText(info.getNewsColumnName());
		viewHolder.columnSubscribeButton.setOnClickListener(new InfoAdapterClickListener(this));
		// This listener captures the item, so it is replaced on every bind; otherwise a recycled
		// row would open the item it showed before.
		convertView.setOnClickListener(new  InfoItemClickListener(this,info));
		return convertView;
	}
	
	
	/**
	 * Type 1 shows the column recommendation block with the leaderette text and hides the reading
	 * block, both image areas and the count; -1, 0 and every other value use bindNormalItem.
	 */
	void bindRelateType(final Information info,InfoAdapterViewHolder viewHolder,com.androidquery.AQuery aq){ 
		switch(info.getRelateType()){
		case -1 :
			bindNormalItem (info,viewHolder,aq);
			break;
		case 0 :
			bindNormalItem (info,viewHolder,aq);
			break;
		case 1 ://推荐专栏
			
			viewHolder.contentReadLayout.setVisibility(View.GONE);
			viewHolder.columnTuiLayout.setVisibility(View.VISIBLE);
			viewHolder.imgsLayout.setVisibility(View.GONE);
			viewHolder.postImg1.setVisibility(View.GONE);
			viewHolder.circleNum.setVisibility(View.GONE);
			viewHolder.columnContent.setText(info.getLeaderette());
			
			break;
		default:
			bindNormalItem (info,viewHolder,aq);
			break;
		};
	}

	/**
	 * Resets every toggled view first, so a recycled row starts with the reading block shown and
	 * both image areas hidden; images and a video cover then switch parts back on.
	 */
	private void bindNormalItem(final Information info,
			InfoAdapterViewHolder viewHolder, com.androidquery.AQuery aq) {
		viewHolder.contentReadLayout.setVisibility(View.VISIBLE);
		viewHolder.columnTuiLayout.setVisibility(View.GONE);
		viewHolder.icon.setVisibility(View.GONE);
		viewHolder.readButton.setVisibility(View.GONE);
		viewHolder.circleNum.setVisibility(View.VISIBLE);
		
		viewHolder.imgsLayout.setVisibility(View.GONE);
		viewHolder.postImg1.setVisibility(View.GONE);
		viewHolder.content.setText(info.getLeaderette());
		// Views above 9999 print as "9999+人关注"; for example, 12000 gives "9999+人关注" and 42 gives
		// "42人关注".
		if(info.getViews()>9999){
			viewHolder.circleNum.setText("9999"+"+人关注");
		}else{
			viewHolder.circleNum.setText(info.getViews()+"人关注");
		}
		
		// Three or more images fill the three-image strip from the first three; one or two show
		// only the first in the single view. A null URL is passed on as an empty string.
		if(info.getImage()!=null && info.getImage().size()>0){
			if(info.getImage().size()>=3){
				viewHolder.imgsLayout.setVisibility(View.VISIBLE);
				viewHolder.postImg1.setVisibility(View.GONE);
				aq.id(viewHolder.postImgs1).image(UIHelper.getImageUrl((info.getImage().get(0).getUrl() == null?"":info.getImage().get(0).getUrl())), true, true, 0, R.color.layout_bg,null,R.anim.listitem_img_in);
				aq.id(viewHolder.postImgs2).image(UIHelper.getImageUrl((info.getImage().get(1).getUrl() == null?"":info.getImage().get(1).getUrl())), true, true, 0, R.color.layout_bg,null,R.anim.listitem_img_in);
				aq.id(viewHolder.postImgs3).image(UIHelper.getImageUrl((info.getImage().get(2).getUrl() == null?"":info.getImage().get(2).getUrl())), true, true, 0, R.color.layout_bg,null,R.anim.listitem_img_in);
			}else{
				viewHolder.imgsLayout.setVisibility(View.GONE);
				viewHolder.postImg1.setVisibility(View.VISIBLE);
				aq.id(viewHolder.postImg1).image((UIHelper.getImageUrl((info.getImage().get(0).getUrl() == null?"":info.getImage().get(0).getUrl()))), true, true, 0, R.color.layout_bg,null,R.anim.listitem_img_in);
			}
		}
		 //视频
		if(info.getVideoImage() != null){
			// Runs after the image block, so a video cover replaces whatever images were set and
			// takes the single image view.
			viewHolder.imgsLayout.setVisibility(View.GONE);
			viewHolder.postImg1.setVisibility(View.VISIBLE);
			aq.id(viewHolder.postImg1).image((UIHelper.getImageUrl((info.getVideoImage().getUrl() == null?"":info.getVideoImage().getUrl()))), true, true, 0, R.color.layout_bg,null,R.anim.listitem_img_in);
		}
	}

	/**
	 * Child views of an information row, found once when the row is inflated.
	 */
	class InfoAdapterViewHolder{
		TextView title;
		TextView content;
		TextView circleName;
		TextView circleNum;
		TextView time;
		ImageView postImg1;
		ImageView postImgs1,postImgs2,postImgs3;
		ImageView icon;
		Button readButton;
		View contentReadLayout ,columnTuiLayout;
		View imgsLayout;
		TextView columnContent;
		Button columnSubscribeButton;
	}
}
