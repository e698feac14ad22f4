/*
 * Supplies ViewPager pages that each show up to two experts from one group, with icon, name and
 * signature. The list starts empty and is replaced through setData. Because getItemPosition
 * returns POSITION_NONE, each data change makes the pager drop its pages and call instantiateItem
 * again. instantiateItem always inflates a fresh page, so new data is always rendered. Each icon
 * gets an ExpertClickListener, and its tag holds the slot index.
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
import com.talrorel.utils.LogUtils;
import com.talrorel.utils.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostDetailExperts_pagerAdapter extends PagerAdapter {
    private com.androidquery.AQuery imageQuery;
    private LayoutInflater inflater;
    // 按页位置缓存的View
    private Map<Integer, View> viewCache;
    // 每页数据的List
    private List<List<CircleOwner>> groups;

    /**
     * groups starts empty, so the pager shows no pages until setData is called.
     */
    public PostDetailExperts_pagerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        viewCache = new HashMap<Integer, View>();
        imageQuery = new com.androidquery.AQuery(context);
        groups = new ArrayList<List<CircleOwner>>();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every existing page as gone, so after notifyDataSetChanged the pager
        // destroys and rebuilds them all.
        return POSITION_NONE;
    }

    /**
     * Replaces the group list and notifies the pager, which rebuilds its pages through
     * getItemPosition.
     */
    public void setData(List<List<CircleOwner>> vh) {
        this.groups = vh;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // The page is only detached; the next instantiateItem for this position inflates a new
        // one.
        container.removeView((View) object);

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LogUtils.logDebug("instantiateItem", "instantiateItem" + System.currentTimeMillis());
        PostDetailExpertsViewHolder vh;
        View view;
        // position must lie inside groups, or get throws.
        List<CircleOwner> teachers = groups.get(position);
        LogUtils.logDebug("instantiateItem", "activityViews");
        // The AQuery recycle call runs before every page build, since no page is reused here.
        imageQuery.recycle((View) null);
        vh = new PostDetailExpertsViewHolder();
        view = inflater.inflate(R.layout.item_vhpd_experts, null);

        // Two slots per page. A group of three or more experts would index past these arrays and
        // throw ArrayIndexOutOfBoundsException.
        vh.layouts = new LinearLayout[2];
        vh.icons = new ImageView[2];
        vh.names = new TextView[2];
        vh.summaries = new TextView[2];

        vh.layouts[0] = (LinearLayout) view.findViewById(R.id.ll_vhpd_experts1);
        vh.layouts[1] = (LinearLayout) view.findViewById(R.id.ll_vhpd_experts2);
        vh.icons[0] = (ImageView) view.findViewById(R.id.img_vhpd_expertsIcon1);
        vh.icons[1] = (ImageView) view.findViewById(R.id.img_vhpd_expertsIcon2);
        vh.names[0] = (TextView) view.findViewById(R.id.tv_vhpd_expertsName1);
        vh.names[1] = (TextView) view.findViewById(R.id.tv_vhpd_expertsName2);
        vh.summaries[0] = (TextView) view.findViewById(R.id.tv_vhpd_expertsSummary1);
        vh.summaries[1] = (TextView) view.findViewById(R.id.tv_vhpd_expertsSummary2);

        // For 1 expert, j starts at 1 and only slot 1 is hidden. For an empty group both are
        // hidden. Slots in a freshly inflated view are otherwise left as the layout defines them.
        if (teachers.size() < 2) {
            for (int j = teachers.size(), i = 0; i < 2 - teachers.size(); i++, j++) {
                vh.layouts[j].setVisibility(View.INVISIBLE);
            }
        }


        for (int j = 0; j < teachers.size(); j++) {

            loadImage(vh.icons[j], teachers.get(j).getImageUrl(), R.drawable.icon_head, -1, true);
            // Both icons get listeners that hold the same page list, so the tag j is the only
            // value that tells them apart.
            vh.icons[j].setTag(j);
            vh.icons[j].setOnClickListener(new ExpertClickListener(this, teachers));
            vh.names[j].setText(UIHelper.defaultIfEmpty(teachers.get(j).getNickName(), teachers.get(j).getName()));
            // This adapter shows the signature, where the other owner pagers show the remark.
            vh.summaries[j].setText(teachers.get(j).getSignature());
        }
        view.setTag(vh);
        // The entry is overwritten on each build and is not read back in this class.
        viewCache.put(position, view);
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

    private class PostDetailExpertsViewHolder {
        private LinearLayout[] layouts;
        private ImageView[] icons;
        private TextView[] names;
        private TextView[] summaries;
    }

    /**
     * Kept for the inflater and the image loader created in the constructor.
     */
    Context context;
}
