/*
 * Shows a batch of recommended users to follow, with buttons to fetch another batch, follow the
 * whole batch, or go on to the main screen. loadRecommendations asks for page `page` of
 * `pageSize3` users, and each successful non-empty response replaces the shown list and advances
 * `page`. The `changed` flag records whether the user has asked for a new batch, which decides how
 * a network error is shown. Results for users opened from the list come back through
 * onActivityResult and update that user's follow state.
 */
package com.talrorel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.talrorel.R;
import com.talrorel.activity.userinfo.adapter.UserListAdapter;
import com.talrorel.api.ListApi;
import com.talrorel.api.RequestSender;
import com.talrorel.application.AppManager;
import com.talrorel.entity.User;
import com.talrorel.entity.respose.ResponseRecommendList;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.utils.UIHelper.DialogType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import com.talrorel.activity.main.MainFramgentActivity;
import com.talrorel.api.ApiService;

public class RegistAttentionActivity extends BaseActivity implements View.OnClickListener {

    List<User> users = new ArrayList<User>();
    UserListAdapter userAdapter;
    private long requestId;
    private ListView listView;
    private View emptyView;
    /**
     * One-based page of recommendations to request next. It moves up after each non-empty batch
     * and goes back to 1 when a later page comes back empty.
     */
    private int page = 1;
    private int pageSize3 = 10;
    /**
     * Stays 0 until the "another batch" button is pressed, then 1 for the life of the screen.
     */
    private int changed = 0;

    private void loadRecommendations() {
        requestId = ListApi.getRecommendUsers(activity, this.getPageName(), null, page, pageSize3);
    }

    private void showEmptyHint() {
        UIHelper.showStatePlaceholder(DialogType.CUSTOM, activity, emptyView, listView, "暂无推荐关注", null, 0);
    }

    @Override
    public void onRequestError(long requestId, VolleyError error) {
        super.onRequestError(requestId, error);
        if (requestId == this.requestId) {
            // Before any batch change an error replaces the list with a no-network placeholder.
            // After a change, the shown batch stays and only a toast appears.
            if (changed == 0) {
                UIHelper.showStatePlaceholder(DialogType.NO_NET_WORK, activity, emptyView, listView);
            } else {
                showToast("网络环境不给力，请检查网络");
            }
        }
    }

    @Override
    public <T> void onRequestSuccess(long requestId, JSONObject response, T data) {
        if (this.requestId == requestId) {
            UIHelper.dismissLoading();
            UIHelper.removeLoadingView(activity, emptyView, listView);
            ResponseRecommendList responseRecommendList = (ResponseRecommendList) data;
            if (responseRecommendList.getCode().equals("00000")) {
                // An empty page with nothing shown yet means there are no recommendations. An
                // empty page after earlier batches resets `page` to 1, so the next press starts
                // again from the first batch while the current users stay visible.
                if (responseRecommendList.getUser().size() == 0) {
                    if (users.size() == 0) {
                        showEmptyHint();
                    } else {
                        page = 1;
                    }
                } else {
                    UIHelper.removeLoadingView(activity, emptyView, listView);
                    int lastCount = users.size();
                    page++;
                    // Each batch replaces the previous one rather than appending, so the list
                    // always holds exactly the latest page.
                    users.clear();
                    users.addAll(responseRecommendList.getUser());
                    userAdapter.setData(users);
                }
            } else {
                showEmptyHint();
            }
        }
    }

    @Override
    public String getPageName() {
        return RegistAttentionActivity.class.getSimpleName();
    }

    public void registerNetworkListener() {
        listView = (ListView) findViewById(R.id.listView);
        emptyView = findViewById(R.id.emptyRecommend);
        userAdapter = new UserListAdapter(users, this);
        listView.setAdapter(userAdapter);
        findViewById(R.id.rushButton).setOnClickListener(this);
        findViewById(R.id.followAllButton).setOnClickListener(this);
        findViewById(R.id.joinButton).setOnClickListener(this);
        UIHelper.showLoadingNoMessage(this);
    }

    protected void reload() {
        loadRecommendations();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1001 carries back a "uid" and a "check" position; the position defaults to
        // -1 when missing.
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            String uid = data.getStringExtra("uid");
            int viewPosition = data.getIntExtra("check", -1);

            UIHelper.updateUserFollowState(userAdapter, uid, viewPosition, users);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //换一批
            case R.id.rushButton: {
                AnalyticsUtils.trackEvent(this, "bestteahcer_change");
                changed = 1;
                loadRecommendations();
            }
            break;
            //全部关注
            case R.id.followAllButton:
                AnalyticsUtils.trackEvent(this, "bestteahcer_followall");
                if (users.size() != 0) {
                    UIHelper.showLoadingNoMessage(activity);
                    StringBuilder uidSb = new StringBuilder();
                    // Joins the shown users' ids with commas and no trailing separator, e.g. ids
                    // 7, 9, 12 give "7,9,12". FollowAllCallback handles the response.
                    for (int i = 0; i < users.size(); i++) {
                        if (i == users.size() - 1) {
                            uidSb.append(users.get(i).getuId());
                        } else {
                            uidSb.append(users.get(i).getuId() + ",");
                        }
                    }
                    ApiService.getUserSummary(activity, activity.getPageName(), uidSb.toString(), new FollowAllCallback(this));
                }
                break;
            case R.id.joinButton:
                AnalyticsUtils.trackEvent(this, "bestteahcer_next");
                AppManager.getInstance().startActivity(activity, MainFramgentActivity.class);
                // The screen finishes after starting the main screen, so going back does not
                // return here.
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_attention);
        AnalyticsUtils.trackEvent(this, "bestteahcer_page");
        registerNetworkListener();
        reload();
    }

}
