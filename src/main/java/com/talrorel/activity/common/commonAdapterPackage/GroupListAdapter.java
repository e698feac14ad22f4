/*
 * Adapts GroupInfo items into rows of item_my_group_list, each showing the group's icon, loaded
 * through AQuery, and its name. setData swaps the held list and redraws. A tap on a row builds a
 * GroupBrief from that group's expert ids, id, name and icon, and opens the group chat with it
 * from the Activity held here.
 */
package com.talrorel.activity.common.commonAdapterPackage;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.talrorel.activity.im.GroupChatActivity;
import com.talrorel.entity.im.GroupBrief;
import com.talrorel.entity.im.GroupInfo;
import com.talrorel.school.add.R;
import com.talrorel.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Group rows (icon and name); a click opens the group chat.
 */
public class GroupListAdapter extends BaseAdapter {
    private final Activity context;
    /**
     * One AQuery bound to the activity serves every row; recycle(view) in getView points it at the
     * row being bound.
     */
    private final AQuery imageLoader;
    private List<GroupInfo> groups = new ArrayList<GroupInfo>();

    public GroupListAdapter(Activity context, List<GroupInfo> groups) {
        this.context = context;
        this.groups = groups;
        imageLoader = new AQuery(context);
    }

    public void setData(List<GroupInfo> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_my_group_list, null);
        }
        final GroupInfo item = groups.get(position);
        // A group with no icon passes an empty string to UIHelper.getImageUrl instead of reading a
        // null icon. The two true flags ask AQuery to cache the image in memory and on file, and
        // text_light_gray is the fallback shown when loading fails.
        imageLoader.recycle(view).id(R.id.iv_head).image(
                UIHelper.getImageUrl(item.getIcon() == null ? "" : item.getIcon().getUrl()), true, true,
                0, R.color.text_light_gray, null, 0);
        ((TextView) view.findViewById(R.id.tv_name)).setText(item.getGroupName());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupChatActivity.startWithBrief(context, new GroupBrief(item.getExpertIds(), item.getGroupId(),
                        item.getGroupName(), item.getIcon()));
            }
        });
        return view;
    }
}
