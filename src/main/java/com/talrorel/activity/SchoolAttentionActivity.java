/*
 * Lists recommended users by category, with paging, pull-to-refresh, and links to a ranking screen
 * and a user search. loadTabs rebuilds the category list from a string-array resource and requests
 * one page for the selected category. refresh and the load-more listener both go through it,
 * changing only the refreshing flag and the inherited page index. Responses are matched by
 * requestId and handed to UIHelper's shared list helpers, which fill `users` through userAdapter
 * or show the empty/error view with a retry listener.
 */
package com.talrorel.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talrorel.R;
import com.talrorel.activity.userinfo.adapter.UserListAdapter;
import com.talrorel.api.ListApi;
import com.talrorel.application.AppManager;
import com.talrorel.entity.User;
import com.talrorel.entity.respose.ResponseRecommendList;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.PopupHelper;
import com.talrorel.view.PopupHelper.PopGravity;
import com.talrorel.view.PopupHelper.PopStyle;
import com.talrorel.view.pull.RefleshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SchoolAttentionActivity extends BaseActivity implements View.OnClickListener {


    UserListAdapter userAdapter;
    /**
     * Index 0 is always the built-in recommended category with an empty id; the resource entries
     * follow in array order.
     */
    List<SchoolTab> tabs;
    RefleshListView listView;
    List<User> users = new ArrayList<User>();
    private long requestId;
    View emptyView;
    boolean refreshing = false;
    /**
     * Index into tabs for the category whose users are requested. It starts at 0, the recommended
     * category.
     */
    int selectedTab = 0;

    public static void start(BaseActivity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, SchoolAttentionActivity.class);
        // Started with request code 1024, the same code QuestionDetailActivity listens for in its
        // own onActivityResult.
        AppManager.getInstance().startActivityForResultDefault(activity, intent, 1024);
    }

    @Override
    public void onRequestError(long requestId, VolleyError error) {
        super.onRequestError(requestId, error);
        if (requestId == this.requestId) {
            // Failures go to the shared list error handler with the current users and a retry
            // listener, so it can decide between an error view and keeping the loaded rows.
            UIHelper.handleListError(activity, listView, findViewById(R.id.emptyAttention)
                    , new AttentionRetryListener(this)
                    , users, null, 0, true);

        }
    }

    @Override
    public <T> void onRequestSuccess(long requestId, JSONObject response, T data) {
        if (this.requestId == requestId) {
            ResponseRecommendList recommendList = (ResponseRecommendList) data;
            // The refreshing flag tells the shared handler whether this page replaces the list or
            // is appended to it.
            UIHelper.handleListResult(activity, listView, findViewById(R.id.emptyAttention)
                    , userAdapter, recommendList, recommendList.getUser(), users, refreshing
                    , new AttentionRetryListener(this)
                    , "暂无关注列表,点击重试", 0, true);
        }
    }

    @Override
    public String getPageName() {
        return SchoolAttentionActivity.class.getSimpleName();
    }

    public void registerNetworkListener() {
        listView = (RefleshListView) findViewById(R.id.listView);
        emptyView = findViewById(R.id.emptyAttention);

        // A 43dp blank view at header index 0 keeps the first rows from starting at the very top
        // of the list.
        View headerHolder = new View(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UIHelper.dpToPx(43.0F));
        headerHolder.setLayoutParams(layoutParams);
        listView.addHeader(headerHolder, 0);

        View headerView = LayoutInflater.from(this).inflate(R.layout.school_attention_header, null);
        listView.addHeaderView(headerView);

        userAdapter = new UserListAdapter(users, activity);
        listView.setAdapter(userAdapter);

        listView.setOnRefreshListener(new SchoolRefreshListener(this));
        listView.setOnLoadMoreListener(new SchoolLoadMoreListener(this));

        findViewById(R.id.order).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.search_user).setOnClickListener(this);
        loadTabs();
        // The loading dialog is shown after loadTabs has already sent the first request.
        UIHelper.showLoadingNoMessage(activity);
    }

    protected void loadTabs() {
        // Each array entry must hold at least three comma-separated fields; field 1 becomes the
        // tab id and field 2 its title, and field 0 is not used. An entry with fewer fields throws
        // ArrayIndexOutOfBoundsException.
        String[] these = getResources().getStringArray(R.array.infocations);
        tabs = new ArrayList<SchoolTab>();
        tabs.add(new SchoolTab(this, "", "推荐关注"));
        for (String each : these) {
            String[] dash = each.split(",");
            tabs.add(new SchoolTab(this, dash[1], dash[2]));
        }
        // The request uses the selected tab's id with the inherited pageIndex and pageSize, so
        // whoever calls loadTabs must set pageIndex first.
        requestId = ListApi.getRecommendUsers(activity, this.getPageName(), tabs.get(selectedTab).getId(), pageIndex, pageSize);

    }

    public void refresh() {
        // Resets to the first page and marks the result as a replacement for the current list.
        refreshing = true;
        pageIndex = 1;
        loadTabs();
    }

    private void showTypePopup(View view) {
        Drawable leftuIcon=getResources().getDrawable(R.drawable.btn_popup);
        ((TextView)view).setCompoundDrawablesWithIntrinsicBounds(null, null, leftuIcon, null);
        final PopupWindow popupWindow = PopupHelper.createPopup(activity, PopStyle.WRAP_CONTENT);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_type, null);
        popupWindow.setContentView(contentView);
        popupWindow.setAnimationStyle(R.style.anim_above_below);

        PopupHelper.showPopup(popupWindow, view, PopGravity.TOP_CENTER);

        popupWindow.setOnDismissListener(new PopupDismissListener(this,view));

        ListView listView = (ListView) contentView.findViewById(R.id.list);
        TypeListAdapter adapter = new TypeListAdapter(this);
        listView.setAdapter(adapter);
        // The item listener gets the adapter, the anchor view and the popup, so a choice can be
        // read and the popup closed from there.
        listView.setOnItemClickListener(new PopupItemClickListener(this,adapter, view, popupWindow));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1001 returns a user id and a list position, which defaults to -1, for
        // updating that row's follow state.
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) { // 在此判断请求码
            String uid = data.getStringExtra("uid");
            int viewPosition = data.getIntExtra("check", -1);

            UIHelper.updateUserFollowState(userAdapter, uid, viewPosition, users);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order: {
                AnalyticsUtils.trackEvent(this, "school_bestteahcer_v");
                AppManager.getInstance().startActivity(this,VOrderActivity.class);
            }
            break;
            case R.id.back: {
                finish();
            }
            break;
            case R.id.search_user: {
                AnalyticsUtils.trackEvent(this, "school_bestteahcer_search");
                AppManager.getInstance().startActivity(activity, SearchTeacherActivity.class);
            }
            break;
            case R.id.change: {
                showTypePopup(view);
            }
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_attention);
        registerNetworkListener();
    }

    /** A pull on the list loads it again from its first page. */
    static class SchoolRefreshListener implements RefleshListView.OnRefreshListener {
        final SchoolAttentionActivity activity;

        SchoolRefreshListener(SchoolAttentionActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onRefresh() {
            activity.refresh();
        }
    }

    /** Loads the next page of people and appends it. */
    static class SchoolLoadMoreListener implements RefleshListView.OnLoadMoreListener {
        final SchoolAttentionActivity activity;

        SchoolLoadMoreListener(SchoolAttentionActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onLoadMore() {
            // Clears refreshing so the next page is appended, then sends the request with whatever
            // pageIndex currently holds.
            activity.refreshing = false;
            activity.loadTabs();
        }
    }
}
