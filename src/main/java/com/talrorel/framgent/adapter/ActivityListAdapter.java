/*
 * Adapts a list of activity entries, held by reference from the caller, to rows with title, time
 * and picture. Tapping a row opens that entry's URL in WebActivity. The caller changes the list
 * and then calls notifyDataSetChanged.
 */
package com.talrorel.framgent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.talrorel.activity.common.WebActivity;
import com.talrorel.entity.help.NewsActivityInfo;
import com.talrorel.school.add.R;
import com.talrorel.utils.UIHelper;

import java.util.List;

/**
 * Activity rows (title, picture, time); a click opens the activity's page.
 */
public class ActivityListAdapter extends BaseAdapter {
    private final Context context;
    private final List<NewsActivityInfo> activities;
    private final AQuery imageLoader;

    public ActivityListAdapter(Context context, List<NewsActivityInfo> activities) {
        this.context = context;
        this.activities = activities;
        imageLoader = new AQuery(context);
    }

    @Override
    public int getCount() {
        return activities.size();
    }

    @Override
    public Object getItem(int position) {
        return activities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Rows are recycled, so each bind resets every field and the click listener; a reused row
        // shows only the current item.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_news, null);
        }
        // Final so the click listener captures this row's item, not whichever item the view shows
        // later.
        final NewsActivityInfo item = activities.get(position);
        ((TextView) view.findViewById(R.id.tv_content)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.tv_time)).setText(item.getTime());
        // recycle(view) points the loader at this row before it looks up the image view; a null
        // image URL becomes an empty string before getImageUrl.
        imageLoader.recycle(view).id((ImageView) view.findViewById(R.id.iv_userIcon))
                .image(UIHelper.getImageUrl(item.getImageUrl() == null ? "" : item.getImageUrl()));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.startWebActivity(context, item.getUrl());
            }
        });
        return view;
    }
}
