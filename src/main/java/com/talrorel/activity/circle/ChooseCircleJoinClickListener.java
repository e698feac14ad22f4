/*
 * Row button handler in ChooseCircleActivity that joins or leaves the row's circle through
 * CircleApi.queryCirclesByIds. It reads the circle from the activity's circles list using the
 * position captured when the row was bound.
 */
package com.talrorel.activity.circle;

import android.view.View;

import com.talrorel.api.CircleApi;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.utils.AnalyticsUtils;

import java.util.ArrayList;
import java.util.List;

class ChooseCircleJoinClickListener implements View.OnClickListener {
    final int position;
    final ChooseCircleActivity.ChooseCircleAdapter adapter;

    ChooseCircleJoinClickListener(ChooseCircleActivity.ChooseCircleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Types 2 and 4 are refused for role 0: a message is shown and no request is sent.
        if(adapter.owner.circles.get(position).getType() == 2 || adapter.owner.circles.get(position).getType() == 4){
            if(TalroRelApplication.AccountManager.getInstance().getRole() == 0){
                adapter.owner.showMessage("亲，老师圈只有老师才能加入");
                return;
            }
        }

        // An entered circle sends flag 0 with QuitCircleCallback, otherwise flag 1 with
        // JoinCircleCallback. Each request carries a one-element list holding this circle's id,
        // and a matching analytics event is tracked first.
        if(adapter.owner.circles.get(position).isHasEnter()){//已加入
            AnalyticsUtils.trackEvent(adapter.owner.activity, "teachquanzi_quit");
            List<String> ids = new ArrayList<String>();
            ids.add(adapter.owner.circles.get(position).getCircleId());
            CircleApi.queryCirclesByIds(adapter.owner.activity ,
                    adapter.owner.getPageName(), 0 ,
                    ids , new QuitCircleCallback(this));
        }else{//未加入
            AnalyticsUtils.trackEvent(adapter.owner.activity, "teachquanzi_add");
            List<String> ids = new ArrayList<String>();
            ids.add(adapter.owner.circles.get(position).getCircleId());
            CircleApi.queryCirclesByIds(adapter.owner.activity ,
                    adapter.owner.getPageName(), 1 ,
                    ids , new JoinCircleCallback(this));

        }
    }
}
