/*
 * Supplies ViewPager pages, one per entry of groups, each showing a round icon, a name and a
 * remark for the owners of that group. A page is built only on its first request and cached in
 * viewCache. Later instantiateItem calls reattach the same View, and destroyItem only detaches it.
 * Images load through AQuery, and the head icon is used for empty URLs.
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
import com.talrorel.view.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Teacher_pagerAdapter extends PagerAdapter {
    private com.androidquery.AQuery imageQuery;
    private LayoutInflater inflater;
    // 按页位置缓存的View
    private Map<Integer, View> viewCache;
    // 每页数据的List
    private List<List<CircleOwner>> groups;

    public Teacher_pagerAdapter(Context context, List<List<CircleOwner>> groups) {
        inflater = LayoutInflater.from(context);
        viewCache = new HashMap<Integer, View>();
        imageQuery = new com.androidquery.AQuery(context);
        this.groups = groups;
    }

    @Override
    public int getCount() {
        // Page count follows groups; cached pages are not rebuilt if the list changes.
        return groups.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page View is also its key object.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detached only; the View stays in viewCache so the pager can add it back later.
        container.removeView((View) object);
    }

    private class TeacherViewHolder {
        private CircleImageView icon;
        private TextView name;
        private TextView summary;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        TeacherViewHolder vh;
        View view;
        // The group is read before the cache check, so position must be valid even when a cached
        // page is returned.
        List<CircleOwner> TeacherCircles = groups.get(position);
        if (!viewCache.containsKey(position)) {

            // The AQuery recycle call runs only when a new page is built.
            imageQuery.recycle((View) null);
            vh = new TeacherViewHolder();
            view = inflater.inflate(R.layout.item_frc_teachers, null);
            vh.icon = (CircleImageView) view.findViewById(R.id.iv_item_FRC_icon);
            vh.name = (TextView) view.findViewById(R.id.tv_item_FRC_name);
            vh.summary = (TextView) view.findViewById(R.id.tv_FRC_teacher_summary);
            // All owners share the single icon, name and summary views, so each pass replaces the
            // one before. With owners [A, B, C] the page keeps C's name and remark.
            for (int j = 0; j < TeacherCircles.size(); j++) {

                loadImage(vh.icon, TeacherCircles.get(j).getImageUrl(), R.drawable.icon_head, -1,
                        true);
                // The nickname is passed to UIHelper.defaultIfEmpty first, with the name as the
                // alternative.
                vh.name.setText(UIHelper.defaultIfEmpty(TeacherCircles.get(j).getNickName(), TeacherCircles.get(j).getName()));
                vh.summary.setText(TeacherCircles.get(j).getRemark());
            }
            // The holder is tagged onto the View; cached pages are reused without reading it.
            view.setTag(vh);
            viewCache.put(position, view);
        } else {
            view = viewCache.get(position);
        }
        container.addView(view);
        return view;
    }

    /**
     * An empty URL sets the placeholder directly. Otherwise, with flag true, AQuery loads
     * UIHelper.getImageUrl(img) with memory and file caching, src as the fallback and animationId
     * as the animation. A null img throws on equals, and with flag false nothing changes.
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
