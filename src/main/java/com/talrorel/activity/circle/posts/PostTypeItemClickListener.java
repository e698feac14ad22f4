/*
 * Handles a pick in the sort popup of PostListActivity. A new index is stored in sortIndex, the
 * adapter redraws, the anchor TextView shows the chosen option's title, the popup closes and
 * resetList(1) runs. Indices 1, 2 and 3 also log a matching analytics event.
 */
package com.talrorel.activity.circle.posts;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrorel.utils.AnalyticsUtils;

class PostTypeItemClickListener implements AdapterView.OnItemClickListener {
    final PostListActivity activity;
    final PostListActivity.PopupAdapter adapter;
    final View anchorView;
    final PopupWindow popupWindow;
    PostTypeItemClickListener(PostListActivity activity,PostListActivity.PopupAdapter adapter,View anchorView,PopupWindow popupWindow){
        this.activity = activity;
        this.adapter = adapter;
        this.anchorView = anchorView;
        this.popupWindow = popupWindow;
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
        // Picking the option that is already selected does nothing, so the popup stays open and
        // the list is not reset.
        if (activity.sortIndex != index) {
            activity.sortIndex = index;
            adapter.notifyDataSetChanged();
            ((TextView) anchorView).setText(activity.sortOptions.get(index).getTitle());
            if(popupWindow!=null) {
                popupWindow.dismiss();
            }
            activity.resetList(1);
            // Index 0 and any index above 3 log no event.
            if(activity.sortIndex==1){
                AnalyticsUtils.trackEvent(activity.activity,"theme_droplist_reply");
            }else if(activity.sortIndex==2){
                AnalyticsUtils.trackEvent(activity.activity,"theme_droplist_publish");
            }else if(activity.sortIndex==3){
                AnalyticsUtils.trackEvent(activity.activity,"theme_droplist_essence");
            }
        }
    }
}
