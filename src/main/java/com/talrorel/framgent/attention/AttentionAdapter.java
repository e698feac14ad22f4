/*
 * Supplies the rows of a list that mixes three kinds of Recommend items, each drawn with its own
 * layout and view holder. getItemViewType maps an item's type to a layout slot. getView then
 * inflates or reuses a row for that slot and fills it: post-style rows inline, discovery rows
 * through bindDiscovery, and information rows through bindInfo, bindRelateType and bindNormalItem.
 * The items live in one list owned by the adapter; replaceItems and appendItems change it and call
 * notifyDataSetChanged so the list redraws. Images are fetched through the AQuery loader passed
 * in, recycled onto each row before binding.
 */
package com.talrorel.framgent.attention;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrorel.entity.discovery.Discovery;
import com.talrorel.entity.discovery.Information;
import com.talrorel.entity.discovery.Recommend;
import com.talrorel.school.add.R;
import com.talrorel.utils.DateUtils;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

class AttentionAdapter extends BaseAdapter {

	
	/**
	 * The adapter's own list of rows; the constructor and both update methods add into it rather
	 * than keep the caller's list.
	 */
	private List<Recommend> items = new ArrayList<Recommend>();
	/**
	 * Slot of the row being drawn. It is rewritten at the start of every getView call and only
	 * read inside that call.
	 */
	private int viewType;
	private com.androidquery.AQuery imageLoader;
	
	private Activity activity;
	/**
	 * Copies the given items, so later changes to the caller's list do not reach the adapter; a
	 * null list makes addAll throw NullPointerException.
	 */
	public AttentionAdapter(List<Recommend> items,com.androidquery.AQuery imageLoader,Activity activity) {
		this.items.addAll(items);
		this.imageLoader = imageLoader;
		this.activity = activity;
	}
	
	/**
	 * Clears before adding, so passing the list returned by getItems empties the adapter: that is
	 * the same object, already cleared when addAll reads it.
	 */
	public void replaceItems(final List<Recommend> items) {
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}
	
	/**
	 * Adds to the end without removing anything, so rows already shown keep their positions.
	 */
	public void appendItems(final List<Recommend> items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the live internal list, not a copy; RecommendItemClickListener reads items from it
	 * by index.
	 */
	public List<Recommend> getItems() {
		return items;
	}
	
	/**
	 * 根据数据源的position返回需要显示的的layout的type
	 * 
	 * type的值必须从0开始
	 * 
	 */
	@Override
	public int getItemViewType(int position) {
		//根据不同的模型返回不同的type
		return   items.get(position).getType() == 10240?0:(
				   items.get(position).getType() == 1024?3:1);
	}

	/**
	 * 返回所有的layout的数量
	 */
	@Override
	public int getViewTypeCount() {
		// Must be larger than every slot getItemViewType returns. That method returns 0, 1 or 3:
		// type 10240 gives slot 0, type 1024 gives slot 3, and any other type, such as 2560, gives
		// slot 1, so slot 2 is never produced.
		return 4;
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
		// Ids follow positions, not items, so an item's id changes whenever replaceItems puts it
		// at another index.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PostViewHolder  postHolder ;
		DiscoveryViewHolder holder ;
		com.androidquery.AQuery aq;
	    // The holder type depends on this slot. ListView only hands back a convertView from a row
	    // of the same view type, which is what keeps the getTag casts below valid.
	    viewType  = getItemViewType(position);
	    
		if(viewType ==0){
			View itemView;
			// First use of this slot: inflate item_post_discovery and cache its child views in a
			// holder tagged on the row, so reused rows skip findViewById.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(activity);
				itemView = inflater.inflate(R.layout.item_post_discovery,null);
				postHolder = new PostViewHolder();
				postHolder.icon = (ImageView)itemView.findViewById(R.id.iv_icon_discovery);
				postHolder.notice= (TextView)itemView.findViewById(R.id.tv_discovery_notice);
				postHolder.name = (TextView)itemView.findViewById(R.id.tv_discovery_name);
				postHolder.rightIcon = (ImageView)itemView.findViewById(R.id.iv_icon_right);
				postHolder.postsLayout = (LinearLayout)itemView.findViewById(R.id.ll_discovery_posts);
				itemView.setTag(postHolder);
			}else{
				postHolder = (PostViewHolder) convertView.getTag();
				itemView = convertView;
			}
			aq = imageLoader.recycle(convertView);
			if (items.size() > 0) {
				// Slot 0 rows must hold Discovery objects; any other Recommend here makes this
				// cast throw ClassCastException.
				Discovery discovery= (Discovery) items.get(position);
				if(discovery != null){
					aq.id(postHolder.icon).image(discovery.getImageUrl());
					postHolder.name.setText(discovery.getaTitle());
					// The notice is set one way or the other on every bind, so a recycled row
					// never keeps the previous item's read state.
					if(discovery.isRead()){
						postHolder.notice.setVisibility(View.GONE);
					}else{
						postHolder.notice.setVisibility(View.VISIBLE);
					}
					
					
				}
			}
			// Hands the inflated or reused row back through convertView, which the method returns.
			convertView = itemView;
		}else if(viewType ==3){
			ViewHolder infoViewHolder ;
			if(convertView == null){
				infoViewHolder = new ViewHolder();
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_frm_info, null);
				infoViewHolder.title = (TextView)convertView.findViewById(R.id.tv_title);
				infoViewHolder.content = (TextView)convertView.findViewById(R.id.tv_content);
				infoViewHolder.circleName = (TextView)convertView.findViewById(R.id.tv_circle_name);
				infoViewHolder.circleNum = (TextView)convertView.findViewById(R.id.tv_circle_num);
				infoViewHolder.time = (TextView)convertView.findViewById(R.id.tv_time);
				infoViewHolder.postImg1 = (ImageView)convertView.findViewById(R.id.iv_post_img1);
				infoViewHolder.postImgs1 = (ImageView)convertView.findViewById(R.id.iv_post_imgs1);
				infoViewHolder.postImgs2 = (ImageView)convertView.findViewById(R.id.iv_post_imgs2);
				infoViewHolder.postImgs3 = (ImageView)convertView.findViewById(R.id.iv_post_imgs3);
				infoViewHolder.imgsLayout = convertView.findViewById(R.id.lay_imgs);
				infoViewHolder.icon = (ImageView)convertView.findViewById(R.id.iv_icon);
				infoViewHolder.readButton = (Button)convertView.findViewById(R.id.btn_read);
				infoViewHolder.contentReadLayout = convertView.findViewById(R.id.lay_content_read);
				infoViewHolder.columnTuiLayout = convertView.findViewById(R.id.lay_column_tui);
				infoViewHolder.columnContent = (TextView)convertView.findViewById(R.id.tv_column_content);
				infoViewHolder.columnSubscribeButton = (Button)convertView.findViewById(R.id.btn_column_subscrip);
				convertView.setTag(infoViewHolder);
			}else{
				infoViewHolder =(ViewHolder) convertView.getTag();
			}
			
			// bindInfo gets a loader recycled for this row, so its image requests are tied to it.
			bindInfo(position,convertView,infoViewHolder,imageLoader.recycle(convertView));
		
		}else{
			// Every other slot, which in practice is slot 1, uses the item_discovery_list layout.
			if(convertView == null){
				holder = new DiscoveryViewHolder();
				convertView =LayoutInflater.from(activity).inflate(R.layout.item_discovery_list, null);
				holder.name = (TextView)convertView.findViewById(R.id.tv_discovery_name);
				holder.msg = (TextView)convertView.findViewById(R.id.tv_discovery_msg);
				holder.time= (TextView)convertView.findViewById(R.id.tv_discovery_time);
				holder.from = (TextView)convertView.findViewById(R.id.tv_from);
				holder.attCount = (TextView)convertView.findViewById(R.id.tv_att_count);
				holder.notice= (TextView)convertView.findViewById(R.id.tv_discovery_notice);
				convertView.setTag(holder);
			}else{
				holder = (DiscoveryViewHolder) convertView.getTag();
			}
			 aq = imageLoader.recycle(convertView);
			bindDiscovery(position,holder);
		}
		
		return convertView;
	}

	   //绑定一条资讯
		private void bindInfo(final int position, final View convertView,ViewHolder infoViewHolder,
				com.androidquery.AQuery aq2) {
			// Slot 3 items must be Information objects, or this cast throws.
			final Information info = (Information) items.get(position);
			//资讯类型和风格
			bindRelateType(info,infoViewHolder,aq2);
			
			infoViewHolder.title.setText(info.getTitle());
			// pushTime becomes a string by concatenation because formatRelativeTime takes a
			// string.
			infoViewHolder.time.setText(DateUtils.formatRelativeTime(info.getPushTime()+""));
			infoViewHolder.circleName.setText(info.getNewsColumnName());
			// A new listener is set on every bind, replacing the one a recycled row had.
			infoViewHolder.columnSubscribeButton.setOnClickListener(new AttentionAdapterClickListener(this));
			
		}

		/**
		 * Fills a discovery row. The switch picks the source label by content type; then the
		 * title, message, creation time and unread-count badge are set.
		 */
		private void bindDiscovery(int position, DiscoveryViewHolder holder) {
			if (items.size() > 0) {
				Discovery discovery = (Discovery) items.get(position);
				if(discovery != null){
					// Content types 1, 2, 3 and 5 get fixed labels, with 3 and 5 sharing one. Type
					// 2560 gets a followed-people label, and 5120 gets the item's description, or
					// an empty string when it is blank. Each case hides attCount; any other type
					// leaves both views as the recycled row had them.
					switch(discovery.getContentType()){
						case 1 :
							holder.from.setText("推荐圈子");
							holder.attCount.setVisibility(View.GONE);  
							break;		
						case 2 :
							holder.from.setText("推荐话题");
							holder.attCount.setVisibility(View.GONE);
							break;		
						case 3 :
							holder.from.setText("推荐活动");
							holder.attCount.setVisibility(View.GONE);
							break;
						case 5 :
							holder.from.setText("推荐活动");
							holder.attCount.setVisibility(View.GONE);
							break;	
						case 2560 :
							holder.from.setText("我关注的人");
							holder.attCount.setVisibility(View.GONE);
							break;	
						case 5120 :
							holder.from.setText(StringUtils.isBlank(discovery.getDescription())?"":discovery.getDescription());
							holder.attCount.setVisibility(View.GONE);
							break;		
					};
					
					holder.name.setText(discovery.getaTitle());
					holder.msg.setText(discovery.getbTitle());
					holder.time.setText(DateUtils.formatRelativeTime(String.valueOf(discovery.getDateCreate())));
					// Counts of 100 and up get a 36dp badge, smaller ones 18dp, and the text caps
					// at "9999+". For example, 7 gives 18dp "7", 150 gives 36dp "150", and 12000
					// gives 36dp "9999+". Zero or a negative count hides the badge and clears its
					// text.
					if(discovery.getDynamicCount()>0){
						if(discovery.getDynamicCount()>=100){
							holder.notice.setWidth(UIHelper.dpToPx(36.0F));
						}else{
							holder.notice.setWidth(UIHelper.dpToPx(18.0F));
						}
						holder.notice.setVisibility(View.VISIBLE);
						holder.notice.setText(discovery.getDynamicCount()>9999?"9999+":discovery.getDynamicCount()+"");
					}else{
						holder.notice.setVisibility(View.GONE);
						holder.notice.setText("");
					}
				}
			}
		}

		/**
		 * Chooses the row style by relate type. Type 1 shows the column recommendation block with
		 * the leaderette text and hides the reading block, both image areas and the follower
		 * count; -1, 0 and every other value go to bindNormalItem.
		 */
		void bindRelateType(final Information info,ViewHolder viewHolder,com.androidquery.AQuery aq){ 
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
		 * Draws the reading style. Every toggled view is reset first: the reading block and the
		 * count are shown, while the column block, icon, read button and both image areas are
		 * hidden. This keeps a recycled row from leaking state; images and a video cover then
		 * switch parts back on.
		 */
		private void bindNormalItem(final Information info,
				ViewHolder viewHolder, com.androidquery.AQuery aq) {
			viewHolder.contentReadLayout.setVisibility(View.VISIBLE);
			viewHolder.columnTuiLayout.setVisibility(View.GONE);
			viewHolder.icon.setVisibility(View.GONE);
			viewHolder.readButton.setVisibility(View.GONE);
			viewHolder.circleNum.setVisibility(View.VISIBLE);
			
			viewHolder.imgsLayout.setVisibility(View.GONE);
			viewHolder.postImg1.setVisibility(View.GONE);
			viewHolder.content.setText(info.getLeaderette());
			// Views above 9999 print as "9999+人关注"; for example, 12000 gives "9999+人关注" and 42
			// gives "42人关注".
			if(info.getViews()>9999){
				viewHolder.circleNum.setText("9999"+"+人关注");
			}else{
				viewHolder.circleNum.setText(info.getViews()+"人关注");
			}
			
			// With three or more images, the first three fill the three-image strip and any beyond
			// are ignored; with one or two, only the first is shown in the single image view. A
			// null URL is passed to UIHelper.getImageUrl as an empty string.
			if(info.getImage()!=null && info.getImage().size()>0){
				if(info.getImage().size()>=3){
					viewHolder.imgsLayout.setVisibility(View.VISIBLE);
					viewHolder.postImg1.setVisibility(View.GONE);
					// AQuery arguments: memory and file cache on, target width 0,
					// R.color.layout_bg as fallback, no preset bitmap and the listitem_img_in
					// animation.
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
				// Runs after the image block, so a video cover wins: it hides the strip and takes
				// the single image view even when three images were set.
				viewHolder.imgsLayout.setVisibility(View.GONE);
				viewHolder.postImg1.setVisibility(View.VISIBLE);
				aq.id(viewHolder.postImg1).image((UIHelper.getImageUrl((info.getVideoImage().getUrl() == null?"":info.getVideoImage().getUrl()))), true, true, 0, R.color.layout_bg,null,R.anim.listitem_img_in);
			}
		}

	/**
	 * Child views of a post-style row, found once when the row is inflated.
	 */
	class PostViewHolder{
		ImageView icon; //图标
		TextView  notice;
		TextView  name;   //名称
		ImageView rightIcon;
		LinearLayout postsLayout;
	}
	
	/**
	 * Child views of a discovery row, found once when the row is inflated.
	 */
	class DiscoveryViewHolder{
		TextView name;
		TextView msg;
		TextView time;
		TextView from;
		TextView attCount;
		TextView notice;
	}
	/**
	 * Child views of an information row; InfoAdapter keeps an equal holder for the same layout.
	 */
	class ViewHolder{
		TextView title;
		TextView content;
		TextView circleName;
		TextView circleNum;
		TextView time;
		ImageView postImg1;
		ImageView postImgs1,postImgs2,postImgs3;
		ImageView icon;
		Button readButton;
		View contentReadLayout ,columnTuiLayout,imgsLayout;
		TextView columnContent;
		Button columnSubscribeButton;
	}
}
