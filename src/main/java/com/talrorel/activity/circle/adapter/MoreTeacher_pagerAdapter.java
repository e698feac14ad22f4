/*
 * Supplies ViewPager pages that each show up to four circle owners, one group per page, in four
 * fixed slots of icon and name. Slots past the group size are made INVISIBLE, so the filled slots
 * keep their places. A page is built only on its first request and is then reused from viewCache.
 * destroyItem just detaches it, so instantiateItem can add it back later. Images load through
 * AQuery, and the head icon is used for empty URLs.
 */
package com.talrorel.activity.circle.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrorel.entity.circle.CircleOwner;
import com.talrorel.school.add.R;
import com.talrorel.utils.UIHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreTeacher_pagerAdapter extends PagerAdapter {
    private com.androidquery.AQuery imageQuery;
    private LayoutInflater inflater;
    // 按页位置缓存的View
    private Map<Integer, View> viewCache;
    // 每页数据的List
    private List<List<CircleOwner>> groups;

    public MoreTeacher_pagerAdapter(Context context, List<List<CircleOwner>> groups) {
        inflater = LayoutInflater.from(context);
        viewCache = new HashMap<Integer, View>();
        imageQuery = new com.androidquery.AQuery(context);
        this.groups = groups;
    }

    @Override
    public int getCount() {
        // Page count follows groups; pages already built are not refreshed if the list changes.
        return groups.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page View is its own key object.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detached only; the View remains in viewCache for reuse.
        container.removeView((View) object);
    }

    private class MoreTeacherViewHolder {
        private LinearLayout[] layouts;
        private ImageView[] icons;
        private TextView[] names;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        MoreTeacherViewHolder vh;
        View view;
        // The group is read before the cache check, so position must be valid even for cached
        // pages.
        List<CircleOwner> moreCircles = groups.get(position);
        if (!viewCache.containsKey(position)) {

            // The AQuery recycle call runs only when a page is built, not when a cached page is
            // reattached.
            imageQuery.recycle((View) null);
            vh = new MoreTeacherViewHolder();
            view = inflater.inflate(R.layout.item_frc_more_teachers, null);
            // Four is the fixed page size. A group of five or more owners would index past these
            // arrays and throw ArrayIndexOutOfBoundsException.
            vh.layouts = new LinearLayout[4];
            vh.icons = new ImageView[4];
            vh.names = new TextView[4];
            vh.layouts[0] = (LinearLayout) view
                    .findViewById(R.id.ll_item_FRC_teachers1);
            vh.layouts[1] = (LinearLayout) view
                    .findViewById(R.id.ll_item_FRC_teachers2);
            vh.layouts[2] = (LinearLayout) view
                    .findViewById(R.id.ll_item_FRC_teachers3);
            vh.layouts[3] = (LinearLayout) view
                    .findViewById(R.id.ll_item_FRC_teachers4);
            vh.icons[0] = (ImageView) view.findViewById(R.id.iv_item_FRC_icon1);
            vh.icons[1] = (ImageView) view.findViewById(R.id.iv_item_FRC_icon2);
            vh.icons[2] = (ImageView) view.findViewById(R.id.iv_item_FRC_icon3);
            vh.icons[3] = (ImageView) view.findViewById(R.id.iv_item_FRC_icon4);
            vh.names[0] = (TextView) view.findViewById(R.id.tv_item_FRC_name1);
            vh.names[1] = (TextView) view.findViewById(R.id.tv_item_FRC_name2);
            vh.names[2] = (TextView) view.findViewById(R.id.tv_item_FRC_name3);
            vh.names[3] = (TextView) view.findViewById(R.id.tv_item_FRC_name4);
            // The first size slots are made visible, whatever state they have in the layout.
            for (int i = 0; i < moreCircles.size(); i++) {
                vh.layouts[i].setVisibility(View.VISIBLE);
            }
            // For 3 owners, j starts at 3 and i runs only once, so slot 3 alone is hidden. For 0
            // owners, all four slots are hidden. INVISIBLE rather than GONE keeps each slot's
            // space.
            if (moreCircles.size() < 4) {
                for (int j = moreCircles.size(), i = 0; i < 4
                        - moreCircles.size(); i++, j++) {
                    vh.layouts[j].setVisibility(View.INVISIBLE);
                }
            }

            // Each owner writes to its own slot index, so no values are overwritten.
            for (int j = 0; j < moreCircles.size(); j++) {

                loadImage(vh.icons[j], moreCircles.get(j).getImageUrl(), R.drawable.icon_head, -1,
                        true);
                // The nickname goes to UIHelper.defaultIfEmpty first, with the name as the
                // alternative.
                vh.names[j].setText(UIHelper.defaultIfEmpty(moreCircles.get(j).getNickName(), moreCircles.get(j).getName()));
            }
            // Stored with the View in viewCache; reattached pages do not read it.
            view.setTag(vh);
            viewCache.put(position, view);
        } else {
            view = viewCache.get(position);
        }
        container.addView(view);
        return view;
    }

    /**
     * An empty URL shows the placeholder resource at once. Otherwise, when flag is true, AQuery
     * loads UIHelper.getImageUrl(img) with memory and file caching and src as the fallback. A null
     * img throws on equals.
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
