/*
 * Supplies ViewPager pages, one per entry of groups, each an inflated summary layout with one
 * icon, name and remark. A page is built only the first time its position is requested and is then
 * kept in viewCache. Later instantiateItem calls for that position reattach the same View, and
 * destroyItem only detaches it. Owner images load through AQuery, and the head icon is used when
 * an owner's URL is empty.
 */
package com.talrorel.activity.circle.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrorel.entity.circle.CircleOwner;
import com.talrorel.school.add.R;
import com.talrorel.utils.UIHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CircleSummaryTeacher_pagerAdapter extends PagerAdapter {
    private com.androidquery.AQuery imageQuery;
    private LayoutInflater inflater;
    // 按页位置缓存的View
    private Map<Integer, View> viewCache;
    // 每页数据的List
    private List<List<CircleOwner>> groups;

    public CircleSummaryTeacher_pagerAdapter(Context context, List<List<CircleOwner>> groups) {
        inflater = LayoutInflater.from(context);
        viewCache = new HashMap<Integer, View>();
        imageQuery = new com.androidquery.AQuery(context);
        this.groups = groups;
    }

    @Override
    public int getCount() {
        // The page count follows groups. The list is stored as passed, but pages already in
        // viewCache are not rebuilt when it changes.
        return groups.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page View itself as the key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The View stays in viewCache, so returning to this position adds the same View back.
        container.removeView((View) object);
    }

    private class CircleSummaryViewHolder {
        private ImageView icon;
        private TextView name;
        private TextView summary;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        CircleSummaryViewHolder vh;
        View view;
        // The group is read before the cache check, so position must lie inside groups even for
        // cached pages.
        List<CircleOwner> moreCircles = groups.get(position);
        if (!viewCache.containsKey(position)) {

            vh = new CircleSummaryViewHolder();
            view = inflater.inflate(R.layout.item_circle_summary_teachers, null);
            vh.icon = (ImageView) view.findViewById(R.id.iv_item_FRC_icon);
            vh.name = (TextView) view.findViewById(R.id.tv_item_FRC_name);
            vh.summary = (TextView) view.findViewById(R.id.tv_item_FRC_summary);
            // Every owner writes into the same three views, so each pass overwrites the previous
            // one. With owners [A, B] the page keeps B's name and remark.
            for (int j = 0; j < moreCircles.size(); j++) {

                loadImage(vh.icon, moreCircles.get(j).getImageUrl(), R.drawable.icon_head, -1,
                        true);
                vh.name.setText(UIHelper.defaultIfEmpty(moreCircles.get(j).getNickName(), moreCircles.get(j).getName()));
                vh.summary.setText(moreCircles.get(j).getRemark());
            }
            // The holder is stored as the tag, but cached pages are later reused without reading
            // it.
            view.setTag(vh);
            viewCache.put(position, view);
        } else {
            view = viewCache.get(position);
        }
        container.addView(view);
        return view;
    }

    /**
     * An empty URL sets the placeholder resource at once. Otherwise, when flag is true, AQuery
     * loads UIHelper.getImageUrl(img) with memory and file caching, src as the fallback and
     * animationId as the animation. A null img throws on equals, and flag false leaves the view as
     * it was.
     */
    private void loadImage(ImageView view, String img, int src, int animationId, boolean flag) {
        if (img.equals("")) {
            view.setImageResource(src);
        } else {
            if (flag)
                imageQuery.id(view).image(
                        UIHelper.getImageUrl(img),
                        true, true, 0, src, null, animationId);
        }
    }
}
