/*
 * Shows the follower list of the user whose id arrives in the "usreId" extra, loading it from the
 * server page by page. onCreate sets up the views through registerNetworkListener, then loadData
 * sends the request and keeps its id. onRequestSuccess and onRequestError act only on the response
 * carrying that id, and hand it to UIHelper together with the shared fans list and adapter.
 * isRefresh and pageIndex travel with each load, and reload sets them back to the first page.
 */
package com.talrorel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.androidquery.AQuery;
import com.talrorel.application.AppNavigator;
import com.talrorel.entity.User;
import com.talrorel.entity.respose.ResponseUserList;
import com.talrorel.net.RequestSender;
import com.talrorel.utils.EventTracker;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.pull.RefleshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 粉丝
 */
public class FansListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Records an analytics event, then opens the screen for a result under request code 1025, so
     * the caller gets its result under that code.
     */
    public static void start(Activity activity, String usreId) {
	EventTracker.onEvent(activity, "user_followerlist");
	Intent i = new Intent();
	i.putExtra("usreId", usreId);
	i.setClass(activity, FansListActivity.class);
	AppNavigator.getInstance().startForResult(activity, i, 1025);
    }

    RefleshListView listView;

    private FansListAdapter adapter;
    List<User> fans = new ArrayList<User>();
    AQuery aq;
    /**
     * Starts true, so the first page loaded in onCreate goes to the helper as a refresh; reload
     * sets it back to true.
     */
    boolean isRefresh = true;

    private String userId = "";
    /**
     * Id of the latest fans request. Each loadData overwrites it, so both callbacks ignore a
     * response to an older request.
     */
    private long requestId;

    @Override
    public void onRequestError(long requestId, VolleyError error) {
	super.onRequestError(requestId, error);
	if (requestId == this.requestId) {
	    // The helper gets the list, the loading view, the fans already shown and a reload listener
	    // to retry.
	    UIHelper.showListLoadError(activity, listView, findViewById(R.id.fansLoadingView), new FansReloadListener(this), fans, null, 0, true);
	}
    }

    @Override
    public <T> void onRequestSuccess(long requestId, JSONObject jsonObject, T data) {
	if (this.requestId == requestId) {
	    ResponseUserList response = (ResponseUserList) data;
	    // isRefresh goes into the helper with the page of users from the response, along with the
	    // shared fans list and adapter.
	    UIHelper.handleListResponse(activity, listView, findViewById(R.id.fansLoadingView), adapter, response, response.getUser(), fans, isRefresh, new FansReloadListener(this), "\u6682\u65e0\u7c89\u4e1d\u5217\u8868", 0, true);
	}
    }

    @Override
    public String getPageName() {
	return FansListActivity.class.getSimpleName();
    }

    public void registerNetworkListener() {
	findViewById(R.id.headerImage).setOnClickListener(this);
	View view = new View(this);
	// A blank view 43 dp high, added as the list's first top view, pushes the rows down by that
	// gap.
	view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UIHelper.dip2px(43.0F)));
	listView = (RefleshListView) findViewById(R.id.refleshListView);

	listView.addTopView(view, 0);
	// Must be read before loadData runs in onCreate, because the request uses it; the key is
	// spelled to match start.
	userId = getIntent().getStringExtra("usreId");

	adapter = new FansListAdapter(this);

	listView.setAdapter(adapter);
	listView.setOnLoadMoreListener(new FansLoadMoreListener(this));
	listView.setOnRefreshListener(new FansRefreshListener(this));
	aq = new AQuery(activity);

    }

    protected void loadData() {
	// Requests the current pageIndex and pageSize, and stores the returned id for the callbacks to
	// compare against.
	requestId = RequestSender.getFansList(activity, getPageName(), userId, pageIndex, pageSize);
    }

    public void reload() {
	isRefresh = true;
	// Goes back to page 1 with isRefresh true before requesting again.
	pageIndex = 1;
	loadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	this.setContentView(R.layout.activity_fans_list);
	// Must run before loadData, because it sets userId and creates the listView and adapter that
	// the response handling uses.
	registerNetworkListener();
	loadData();
	UIHelper.initWindow(activity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);

	// Acts only on an OK result with data under code 1001; "uid" and "check" (-1 when absent) are
	// passed to UIHelper to update that user in fans.
	if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
	    String uid = data.getStringExtra("uid");
	    int check = data.getIntExtra("check", -1);

	    UIHelper.updateFollowStatus(adapter, uid, check, fans);
	}

    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.headerImage:
	    finish();
	    break;

	default:
	    break;
	}
    }

}
