/*
 * Shows a paged, pull-to-refreshable list of school notices. registerNetworkListener builds the
 * list and sends the first request, and requestNotices asks for the inherited pageIndex and
 * pageSize. The refresh listener resets to page 1 through refresh, and the load-more listener
 * requests further pages. Only the response matching the latest requestId is handled: success goes
 * to UIHelper.handleListResult, which fills `statuses` or shows the empty view, and an error just
 * removes the loading view.
 */
package com.talrorel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.talrorel.R;
import com.talrorel.adapter.StatusListAdapter;
import com.talrorel.api.ListApi;
import com.talrorel.application.AppManager;
import com.talrorel.entity.Status;
import com.talrorel.entity.respose.ResponseGetSchoolNotice;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.pull.RefleshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SchoolNoticeActivity extends BaseActivity implements View.OnClickListener {


    private List<Status> statuses = new ArrayList<Status>();
    /**
     * Starts at 0 and is overwritten by each request, so responses to earlier requests are
     * ignored.
     */
    private long requestId = 0;
    private StatusListAdapter noticeAdapter;
    RefleshListView listView;
    /**
     * True after a pull-to-refresh, so the shared handler replaces the list instead of appending
     * to it.
     */
    boolean refreshing = false;
    private View emptyView;

    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, SchoolNoticeActivity.class);
        AppManager.getInstance().startActivityWithIntent(activity,intent);
    }

    @Override
    public void onRequestError(long requestId, VolleyError error) {
        super.onRequestError(requestId, error);
        if (requestId == this.requestId) {
            // Only the loading view is removed on failure; the rows already shown stay in the
            // list.
            UIHelper.removeLoadingView(activity, emptyView, listView);
        }
    }

    @Override
    public <T> void onRequestSuccess(long requestId, JSONObject response, T data) {
        if (requestId == this.requestId) {
            ResponseGetSchoolNotice responseGetSchoolNotice = (ResponseGetSchoolNotice) data;
            // The response's topics go into the shared statuses list through noticeAdapter; "暂无话题"
            // is the text shown when the list stays empty.
            UIHelper.handleListResult(activity, listView, emptyView
                    , noticeAdapter, responseGetSchoolNotice, responseGetSchoolNotice.getTopics(), statuses, refreshing
                    , new NoticeRetryListener(this)
                    , "暂无话题", 0, true);

        }
    }

    @Override
    public String getPageName() {
        return SchoolNoticeActivity.class.getSimpleName();
    }

    public void registerNetworkListener() {
        emptyView = findViewById(R.id.emptyNotice);
        findViewById(R.id.btnNoticeBack).setOnClickListener(this);
        listView = (RefleshListView) findViewById(R.id.noticeListView);
        noticeAdapter = new StatusListAdapter(statuses, activity);

        View headerHolder = new View(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UIHelper.dpToPx(43.0F));
        headerHolder.setLayoutParams(layoutParams);
        // A 43dp blank view at header index 0 spaces the first notice below the top of the list.
        listView.addHeader(headerHolder, 0);

        listView.setAdapter(noticeAdapter);
        listView.setOnRefreshListener(new NoticeRefreshListener(this));
        listView.setOnLoadMoreListener(new NoticeLoadMoreListener(this));
        UIHelper.showLoadingNoMessage(activity);
        // The first request goes out as soon as the views are ready, while the loading indicator
        // shown above is up.
        loadData();
    }

    protected void loadData() {
        requestNotices();
    }

    public void requestNotices() {
        requestId = ListApi.getSchoolNotices(activity, this.getPageName(), pageIndex, pageSize);
    }

    public void refresh() {
        refreshing = true;
        // pageIndex is reset before the request, because requestNotices sends whatever value it
        // holds.
        pageIndex = 1;
        requestNotices();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnNoticeBack:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_notice);
        registerNetworkListener();
    }
}
