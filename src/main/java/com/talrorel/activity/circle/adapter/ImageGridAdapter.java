/*
 * Backs a grid of images built from a list of path strings. Each cell is an ImageView that is full
 * width and 65 dp high. AQuery fills the cell from its path, and tapping it opens the image viewer
 * through ImageClickListener.
 */
package com.talrorel.activity.circle.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talrorel.utils.UIHelper;

import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter {
    public ImageGridAdapter(Activity activity, ArrayList<String> paths) {
        this.activity = activity;
        this.paths = paths;
        imageQuery = new com.androidquery.AQuery(this.activity);
    }

    /**
     * Read by ImageClickListener to start the viewer and to look up the tapped path, hence package
     * access.
     */
    Activity activity;
    ArrayList<String> paths;
    private com.androidquery.AQuery imageQuery;

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell cells apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageView ivImage;
        // New cells get fixed layout params and FIT_XY, which stretches each image to the 65 dp
        // cell. Recycled cells keep those settings.
        if (convertView == null) {
            ivImage = new ImageView(activity);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIHelper.dpToPx(65));
            ivImage.setLayoutParams(params);
            ivImage.setAdjustViewBounds(true);
            ivImage.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            ivImage = (ImageView) convertView;
        }
        // Clearing first stops a recycled cell showing the previous path's image while the new one
        // loads.
        ivImage.setImageDrawable(null);
        String path = paths.get(position);
        Log.i("path", "path:" + path + "::position================" + position);
        // The path goes to AQuery as is, not through UIHelper.getImageUrl, with memory and file
        // caching and a target width of 100.
        imageQuery.id(ivImage).image(path, true, true, 100, 0);
        // A fresh listener on every bind makes a recycled cell open the path of its current
        // position.
        ivImage.setOnClickListener(new ImageClickListener(this, position));


        return ivImage;
    }

}
