/*
 * Drives the circle's intro panel: it shows the description and a join or leave button, trades
 * places with the list header on toggle, and sends the join or leave request. A successful reply
 * flips the stored membership, tells the topic list through TopicListView and redraws the panel; a
 * failed one only shows a message and leaves the state as it was.
 */
package com.talrorel.activity.circle;

import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talrorel.R;
import com.talrorel.activity.BaseActivity;
import com.talrorel.api.CircleApi;
import com.talrorel.connector.ResponseListener;
import com.talrorel.entity.circle.CircleIntro;
import com.talrorel.entity.respose.BaseResponse;
import com.talrorel.utils.StringUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The circle's cover panel: its text intro and a button to join or leave it. Toggling it shows it
 * in place of the list's header.
 */
class IntroPanel implements View.OnClickListener, ResponseListener {
	final BaseActivity activity;
	final TopicListView listView;
	final View panel;
	CircleIntro intro;

	/**
	 * The panel and its button are looked up in the activity's layout, so that layout must contain
	 * introPanel and introJoin.
	 */
	IntroPanel(BaseActivity activity, TopicListView listView) {
		this.activity = activity;
		this.listView = listView;
		panel = activity.findViewById(R.id.introPanel);
		panel.findViewById(R.id.introJoin).setOnClickListener(this);
	}

	/**
	 * intro must not be null; the list is told the membership state each time the panel is filled.
	 */
	void setIntro(CircleIntro intro) {
		this.intro = intro;
		((TextView) panel.findViewById(R.id.introDesc)).setText(StringUtils.isEmpty(intro.getDesc()) ? "暂无圈子介绍" : intro.getDesc());
		((TextView) panel.findViewById(R.id.introJoin)).setText(intro.isHasEnter() ? "退出圈子" : "加入圈子");
		listView.updateEnterState(intro.isHasEnter());
	}

	boolean isShowing() {
		return panel.getVisibility() == View.VISIBLE;
	}

	/**
	 * Panel and header are always left showing opposite each other.
	 */
	void toggle(View headerView) {
		boolean show = !isShowing();
		panel.setVisibility(show ? View.VISIBLE : View.GONE);
		headerView.setVisibility(show ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Taps before the first setIntro do nothing.
		if (intro != null) {
			List<String> ids = new ArrayList<String>();
			ids.add(intro.getCircleId());
			// 0 leaves the circle, 1 joins it
			CircleApi.queryCirclesByIds(activity, activity.getPageName(), intro.isHasEnter() ? 0 : 1, ids, this);
		}
	}

	@Override
	public <T> void onSuccess(JSONObject message, T result) {
		// Only code "00000" counts as success; the list then gets setHasEntered and, through
		// setIntro, updateEnterState with the new state.
		if (((BaseResponse) result).getCode().equals("00000")) {
			intro.setHasEnter(!intro.isHasEnter());
			listView.setHasEntered(intro.isHasEnter());
			setIntro(intro);
			activity.showToast(intro.isHasEnter() ? "加入成功" : "退出成功");
		} else {
			activity.showToast(((BaseResponse) result).getDesc());
		}
	}

	@Override
	public void onError(long requestId, VolleyError error) {
		activity.showToast("网络环境不给力，请检查网络");
	}
}
