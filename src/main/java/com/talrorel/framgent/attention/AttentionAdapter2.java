/*
 * Binds a list of DiscoveryDynamics to Android list rows, each showing a user icon, a name and
 * content text. getView reuses recycled rows through a ViewHolder stored in the view's tag, and
 * loads the icon with AQuery. Every row gets a DynamicClickListener, which reads this adapter's
 * context and eventId when the row is tapped.
 */
package com.talrorel.framgent.attention;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.talrorel.entity.DiscoveryDynamics;
import com.talrorel.school.add.R;
import com.talrorel.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class AttentionAdapter2  extends BaseAdapter {
	Context context;
	private AQuery aQuery;
	/**
	 * The constructor replaces this with the caller's own list, so changes the caller makes to
	 * that list appear after notifyDataSetChanged.
	 */
	List<DiscoveryDynamics> dynamics = new ArrayList<DiscoveryDynamics>();
	/**
	 * Analytics event name that DynamicClickListener sends on each row click.
	 */
	String eventId = "discover_follow_newissue";

	public AttentionAdapter2(Context context,List<DiscoveryDynamics> list) {
		super();
		this.context = context;
		this.dynamics = list;
	   
	    aQuery = new AQuery(context);//context至少是Activity下的
	}

	@Override
	public int getCount() {
		return dynamics.size();
	}

	@Override
	public Object getItem(int position) {
		return dynamics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {

		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_frm_util, null);

			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.iv_utilIcon);

			viewHolder.title = (TextView) convertView
					.findViewById(R.id.tv_utilname);

			viewHolder.info = (TextView) convertView
					.findViewById(R.id.tv_util_info);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Points the shared AQuery at this row's root instead of building a new AQuery for every
		// row.
		AQuery aQuery = this.aQuery.recycle(convertView);
		
		
		DiscoveryDynamics dynamic = dynamics.get(position);

		// A null icon becomes an empty string before the URL is built. The image uses memory and
		// file cache, no target width, icon_head as fallback and the listitem_img_in animation.
		aQuery.id(viewHolder.icon).image(
				UIHelper
						.getImageUrl(dynamic.getUsrIcn() == null ? ""
								: dynamic.getUsrIcn()), true, true, 0,
				R.drawable.icon_head, null, R.anim.listitem_img_in);
		viewHolder.title.setText(dynamic.getNm());
		viewHolder.info.setText(dynamic.getCtt());

		convertView.setOnClickListener(new DynamicClickListener(this,dynamic));

		return convertView;
	}

	class ViewHolder {

		ImageView icon;
		TextView title;
		TextView info;

	}

}
