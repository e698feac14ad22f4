/*
 * Shows local photos in a grid, each with a toggle that marks whether the photo is selected. The
 * adapter keeps the caller's photo and selected-path lists by reference and only reads
 * selectedPaths. Each toggle is checked on bind when its path is in that list. A toggle tap goes
 * through the adapter's own onClick to the SelectListener with the photo's position and path.
 */
package com.talrorel.activity.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.androidquery.AQuery;
import com.talrorel.image.PhotoImage;
import com.talrorel.school.add.R;

import java.io.File;
import java.util.ArrayList;

public class PhotoAdapter extends BaseAdapter implements OnClickListener {

	private Context context;
	private ArrayList<PhotoImage> photos;
	private AQuery imageLoader;
	public ArrayList<String> selectedPaths;
	private DisplayMetrics metrics;
	private SelectListener listener;

	/**
	 * The context must be an Activity, because the cast is needed to read the default display's
	 * metrics.
	 */
	@SuppressWarnings("deprecation")
	public PhotoAdapter(Context context, ArrayList<PhotoImage> photos,
			ArrayList<String> selectedPaths) {
		super();
		this.context = context;
		this.photos = photos;
		imageLoader = new AQuery(context);

		this.selectedPaths = selectedPaths;
		metrics = new DisplayMetrics();
		((Activity) this.context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private class PhotoViewHolder {
		public ImageView imageView;
		public ToggleButton toggleButton;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoViewHolder holder;
		if (convertView == null) {
			holder = new PhotoViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_photo_details, parent, false);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.image_view);
			holder.toggleButton = (ToggleButton) convertView
					.findViewById(R.id.toggle_button);
			convertView.setTag(holder);
		} else {
			holder = (PhotoViewHolder) convertView.getTag();
		}

		// If the position is past the end of the list, the placeholder path "camera_default" is
		// used for both loading and the selection check.
		String item = "camera_default";
		if (photos != null && photos.size() > position) {
			item = photos.get(position).getFile();
		}
		// Loads the file with the memory cache on and a target width of 200.
		imageLoader.recycle(convertView).id(holder.imageView)
				.image(new File(item), true, 200, null);
		// The position is stored in the tag so that the shared onClick can tell which photo's
		// toggle was tapped.
		holder.toggleButton.setTag(position);
		holder.toggleButton.setOnClickListener(this);
		// The checked state is set on every bind, because a recycled row keeps the toggle state of
		// its previous photo.
		if (isSelected(item))
			holder.toggleButton.setChecked(true);
		else
			holder.toggleButton.setChecked(false);
		return convertView;
	}

	/**
	 * Does a linear scan with exact string equality, so a path spelled differently does not match.
	 */
	private boolean isSelected(String item) {
		for (int i = 0; i < selectedPaths.size(); i++) {
			if (selectedPaths.get(i).equals(item)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v instanceof ToggleButton) {
			ToggleButton button = (ToggleButton) v;
			int position = (Integer) button.getTag();
			// The tap is dropped when no listener is set or the stored position is no longer
			// inside the list.
			if (photos == null || listener == null
					|| position >= photos.size()) {
				return;
			} else {
				listener.onSelectChanged(button, position, photos
						.get(position).getFile(), button.isChecked());
			}
		}
	}

	public void setListener(SelectListener l) {
		listener = l;
	}

	/**
	 * Callback invoked when a photo's selection toggle is clicked.
	 */
	public interface SelectListener {
		/**
		 * Called with the clicked toggle, the photo's position, its path and
		 * the toggle's new checked state.
		 */
		void onSelectChanged(ToggleButton toggleButton, int position,
				String path, boolean b);
	}
}
