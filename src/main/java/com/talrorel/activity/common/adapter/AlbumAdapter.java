/*
 * Shows photo folders as list rows, each with a cover thumbnail, the folder name and its image
 * count. The adapter keeps its own list, which the constructor and setAlbums fill by copying from
 * the caller. getView reuses recycled rows through a holder kept in each row's tag.
 */
package com.talrorel.activity.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.talrorel.image.PhotoFolder;
import com.talrorel.school.add.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends BaseAdapter {

	private Context context;
	private AQuery imageLoader;
	/**
	 * The adapter's own list: later changes to the caller's list do not reach the rows until
	 * setAlbums is called again.
	 */
	private List<PhotoFolder> albums = new ArrayList<PhotoFolder>();;

	public AlbumAdapter(Context context, List<PhotoFolder> albums) {
		super();
		this.context = context;
		this.imageLoader = new AQuery(context);
		this.albums.addAll(albums);
	}

	/**
	 * Clears before adding so no stale folders remain, then asks the attached list view to redraw.
	 */
	public void setAlbums(List<PhotoFolder> albums) {
		this.albums.clear();
		this.albums.addAll(albums);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return albums.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	class AlbumViewHolder {
		ImageView coverView;
		TextView titleView;
		TextView countView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlbumViewHolder holder;
		// With no recycled row to reuse, it inflates one and caches its child views in a holder;
		// reused rows get the holder back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_photo_list, null);
			holder = new AlbumViewHolder();
			holder.coverView = (ImageView) convertView.findViewById(R.id.img);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.group_item_title);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.group_item_title);
			holder.countView = (TextView) convertView
					.findViewById(R.id.group_item_num);
			convertView.setTag(holder);
		} else {
			holder = (AlbumViewHolder) convertView.getTag();
		}

		PhotoFolder folder = albums.get(position);
		holder.titleView.setText(folder.getName());
		// A folder with 12 images shows "(12)".
		holder.countView.setText("(" + folder.getCount() + ")");

		// Points the shared loader at this row so image loading is bound to the reused view.
		AQuery aq = imageLoader.recycle(convertView);
		if (albums.get(position).getImages().get(0) != null) {
			// The cover is loaded from a local file, downsampled to a target width of 100.
			aq.id(holder.coverView).image(new File(folder.getCover()), 100);
			holder.countView.setText("(" + folder.getCount() + ")");
		}

		return convertView;
	}
}
