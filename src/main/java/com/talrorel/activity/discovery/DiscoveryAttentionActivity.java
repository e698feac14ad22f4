/*
 * Shows a feed of dynamics, either from followed users (type 1) or from one school grade. In type
 * 1, a list of recommended users is the fallback. loadData sends the request for the current mode
 * and stores its id. onRequestSuccess merges the reply with cached dynamics under a key of user id
 * plus school grade, collapses repeated praise entries with mergePraises and refreshes the
 * adapter. When type 1 has no friend dynamics, the recommended users appear with a header counting
 * followed users. That count is adjusted in onActivityResult as users are followed or unfollowed,
 * and onFollowChanged shows a tip when the net change reaches 3.
 */
package com.talrorel.activity.discovery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talrorel.activity.common.BaseActivity;
import com.talrorel.api.DiscoveryApi;
import com.talrorel.application.AppManager;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.entity.DiscoveryDynamics;
import com.talrorel.entity.discovery.FollowUser;
import com.talrorel.entity.respose.ResponseDisDynamicsList;
import com.talrorel.school.add.R;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.pull.RefleshListView;
import com.talrorel.view.a.TipType;
import com.talrorel.view.a.TipView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DiscoveryAttentionActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 1 shows followed users' dynamics under the title "我关注的人"; any other value shows the school
     * grade's dynamics under the school name.
     */
    private int type;

    private String schoolGrade;

    private String schoolName;

    /**
     * User id followed by schoolGrade, used as the key for the merged dynamics cache.
     */
    private String cacheKey;

    private TextView countView;

    private View attentionView;

    private View headerView;

    private FollowListAdapter followAdapter;

    /**
     * Id of the latest load; replies with any other code are ignored in onRequestSuccess.
     */
    private long requestId;

    private List<DiscoveryDynamics> dynamics = new ArrayList<DiscoveryDynamics>();

    private List<FollowUser> followUsers = new ArrayList<FollowUser>();

    /**
     * Set when the net follow change reaches 3; later friend-dynamics replies then also store
     * their first dynamic through UIHelper.addFriendDynamicCache.
     */
    private boolean followedAll = false;

    /**
     * Shows the dynamics; pull to refresh reloads them.
     */
    RefleshListView followingList;

    /**
     * Shows recommended users below the count header.
     */
    RefleshListView userList;

    private DynamicsAdapter adapter;

    TextView titleView;

    /**
     * Number shown in the header; after each follow change it becomes initialCount +
     * newFollowDelta + serverOffset.
     */
    int followCount;

    /**
     * Follows minus unfollows reported back through onActivityResult.
     */
    int newFollowDelta;

    int serverOffset;

    /**
     * Follow count from the server in the last recommended-users reply, the base for later
     * changes.
     */
    int initialCount;

    public static void start(Activity activity, int type, String schoolGrade, String schoolName) {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.putExtra("schoolGrade", schoolGrade);
        intent.putExtra("schoolName", schoolName);
        intent.setClass(activity, DiscoveryAttentionActivity.class);
        // The result returns under request code 1026.
        AppManager.getInstance().startActivityForResultDefault(activity, intent, 1026);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_discovery_attention);
        setTopBarBackground(R.color.bg_top2);
        initViews();
        loadData();
    }

    @Override
    public String getPageName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void initViews() {
        // A missing type extra defaults to 1.
        type = getIntent().getIntExtra("type", 1);
        schoolGrade = getIntent().getStringExtra("schoolGrade");
        schoolName = getIntent().getStringExtra("schoolName");
        if (type == 1) {
            ((TextView) findViewById(R.id.centerTitle)).setText("我关注的人");
        } else {
            ((TextView) findViewById(R.id.centerTitle)).setText(schoolName);
        }
        attentionView = findViewById(R.id.discovery_att);
        // In type 1 schoolGrade may be null, and string concatenation then appends "null" to the
        // key.
        cacheKey = TalroRelApplication.AccountManager.getSettings().getUserId() + schoolGrade;
        followingList = (RefleshListView) findViewById(R.id.discovery_attention_list);
        userList = (RefleshListView) findViewById(R.id.discovery_attention_usr);
        headerView = LayoutInflater.from(this).inflate(R.layout.view_discover_user_head, null);
        countView = (TextView) headerView.findViewById(R.id.tv_txtNum);
        // The header is added before any adapter is set on userList.
        userList.addHeaderView(headerView);
        adapter = new DynamicsAdapter(this, dynamics);
        // followAdapter is set on userList only once recommended users arrive.
        followAdapter = new FollowListAdapter(this, new AttentionPageChangeListener(this));
        adapter.setFollowMode(type);
        followingList.setAdapter(adapter);
        titleView = (TextView) findViewById(R.id.centerTitle);
        findViewById(R.id.leftButton).setOnClickListener(this);
        // followingList reloads on pull to refresh, while userList gets its own load-more
        // listener.
        followingList.setOnRefreshListener(new AttentionRefreshListener(this));
        userList.setOnRefreshListener(new AttentionLoadMoreListener(this));
    }

    /**
     * follow is the net change since the users were loaded; only the exact value 3 sets
     * followedAll and shows the tip.
     */
    void onFollowChanged(int follow) {
        updateCountText(countView);
        if (follow == 3) {
            followedAll = true;
            TipView.makeText(activity, "关注完了吗？下拉刷新看看",
                    TipType.INFO, R.id.alternate_view_group).show();
        }
    }

    @Override
    protected void loadData() {
        // Shows the refresh header while the request runs.
        followingList.setRefleshHeadVisibility();
        if (type == 1) {
            requestId = DiscoveryApi.loadDiscoveryDynamics(activity, getPageName());
        } else {
            requestId = DiscoveryApi.loadDynamicsBySchoolGrade(activity, getPageName(), schoolGrade);
        }
        // Refreshes the adapter with what the list holds now, before the reply arrives.
        adapter.replaceDynamics(dynamics);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.leftButton:
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * Example: followCount 12 gives "已关注 12 人 ，暂无新动态", and the span colors the number, which
     * starts after the 4-character prefix.
     */
    void updateCountText(TextView view) {
        String count = followCount + "";
        String beforeString = "已关注 ";
        String afterString = " 人 ，暂无新动态";
        String content = beforeString + followCount + afterString;
        SpannableStringBuilder style = new SpannableStringBuilder(content);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#77b4e2")), beforeString.length(), beforeString.length() + count.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        view.setText(style);
    }

    @Override
    public <T> void onRequestSuccess(long requestCode, JSONObject responseInfo, T result) {
        super.onRequestSuccess(requestCode, responseInfo, result);
        if (requestId == requestCode) {
            // Ends the refresh for any reply to this request, successful or not.
            followingList.onComplete();
            ResponseDisDynamicsList response = (ResponseDisDynamicsList) result;
            // Any other code shows the server's description and the reload error view.
            if (response.getCode().equals("00000")) {
                if (type == 1) {
                    // Mode 1 is for friend dynamics and 2 for school-grade dynamics; the list
                    // shown comes from the merged result, not the raw reply.
                    ResponseDisDynamicsList cached = TalroRelApplication.AccountManager.getCache().mergeDynamics(cacheKey, response,
                            1);
                    // Friend dynamics take priority over recommended users; with neither, the
                    // screen keeps its current content.
                    if (cached.getFriendDynamics().size() > 0) {
                        followingList.setVisibility(View.VISIBLE);
                        userList.setVisibility(View.GONE);
                        // Refilled in place, so the field keeps the same list object that was
                        // given to the adapter in initViews.
                        dynamics.clear();
                        List<DiscoveryDynamics> validDynamics = cached.getFriendDynamics();
                        validDynamics = mergePraises(validDynamics);
                        dynamics.addAll(validDynamics);
                        if (followedAll) {
                            DiscoveryDynamics dd = cached.getFriendDynamics().get(0);
                            // Stores the time, summary and ttl of the first cached friend dynamic.
                            UIHelper.addFriendDynamicCache(activity, Long.valueOf(dd.getT()), describeDynamic(dd), dd.getTtl());
                        }
                        adapter.setResponse(cached);
                        adapter.notifyDataSetChanged();
                    } else if (response.getRecommendFollowUsers().size() > 0) {
                        followingList.setVisibility(View.GONE);
                        userList.setVisibility(View.VISIBLE);
                        AnalyticsUtils.trackEvent(activity, "discover_nofollow");
                        // Both the shown count and the base for later follow changes come from the
                        // server.
                        followCount = initialCount = response.getCurUserFrientCount();
                        updateCountText(countView);
                        followUsers.clear();
                        followUsers.addAll(response.getRecommendFollowUsers());
                        followAdapter.replaceUsers(followUsers);
                        userList.setAdapter(followAdapter);
                    }
                } else {
                    ResponseDisDynamicsList cached = TalroRelApplication.AccountManager.getCache().mergeDynamics(cacheKey, response,
                            2);
                    if (cached.getSchoolGradeDynamics().size() > 0) {
                        dynamics.clear();
                        List<DiscoveryDynamics> validDynamics = cached.getSchoolGradeDynamics();
                        validDynamics = mergePraises(validDynamics);
                        dynamics.addAll(validDynamics);
                        adapter.setResponse(cached);
                        adapter.notifyDataSetChanged();
                    } else {
                        // With no school-grade dynamics, the error view is shown with a reload
                        // listener.
                        UIHelper.handleListError(activity, followingList, attentionView, new ReloadClickListener(),
                                dynamics, null, 0, true);
                    }
                }
            } else {
                this.showMessage(response.getDesc());
                UIHelper.handleListError(activity, followingList, attentionView, new ReloadClickListener(),
                        dynamics, null, 0, true);
            }
        }
    }

    /**
     * Builds the one-line summary for a dynamic type 0 to 4; any other type gives an empty string.
     * Types 2 and 3 name the likers in a local, leaving dd's own name: a name of 6 or more
     * characters is cut to 5 plus "...等N人", e.g. "abcdefg" with 3 likes becomes "abcde...等3人".
     */
    String describeDynamic(DiscoveryDynamics dd) {
        String c = "";
        String nm = dd.getNm();
        if (dd.getDnmTyp() == 0) {
            c = dd.getNm() + " 发表了话题";
        } else if (dd.getDnmTyp() == 1) {
            c = dd.getNm() + " 发表了回复";
        } else if (dd.getDnmTyp() == 2) {
            // A praise count of 1 or less keeps the plain name.
            if (dd.getPraisePostNum() > 1) {
                if (dd.getNm().length() >= 6) {
                    nm = dd.getNm().substring(0, 5) + "...等" + dd.getPraisePostNum() + "人";
                } else {
                    nm = dd.getNm() + "等" + dd.getPraisePostNum() + "人";
                }
            }
            c = nm + " 赞了话题";
        } else if (dd.getDnmTyp() == 3) {
            if (dd.getPraiseReplyNum() > 1) {
                if (dd.getNm().length() >= 6) {
                    nm = dd.getNm().substring(0, 5) + "...等" + dd.getPraiseReplyNum() + "人";
                } else {
                    nm = dd.getNm() + "等" + dd.getPraiseReplyNum() + "人";
                }
            }
            c = nm + " 赞了回复";
        } else if (dd.getDnmTyp() == 4) {
            c = dd.getNm() + " 回复了回复";
        }
        return c;
    }

    /** 合并同一条目的点赞动态，并记录点赞人数。 */
    List<DiscoveryDynamics> mergePraises(List<DiscoveryDynamics> dynamics) {
        // Only the first type-2 dynamic and the first type-3 dynamic absorb duplicates: later
        // entries of the same type with the same id are removed and counted into them. Example:
        // [2(x), 0, 2(x), 2(y)] becomes [2(x), 0, 2(y)], with praisePostNum 2 set on the first
        // entry. The input list itself is changed and then returned.
        if (dynamics.size() > 0) {
            int praiseType2Count = 0, praiseType2Index = 0;
            for (int i = 0; i < dynamics.size(); i++) {
                if (dynamics.get(i).getDnmTyp() == 2) {
                    praiseType2Index = i;
                    praiseType2Count++;
                    break;
                }
            }
            for (int i = praiseType2Index + 1; i < dynamics.size(); i++) {
                if (dynamics.get(i).getDnmTyp() == 2 && dynamics.get(i).getId().equals(dynamics.get(praiseType2Index).getId())) {
                    praiseType2Count++;
                    dynamics.remove(i);
                    // Steps back after remove, so the element that shifted into slot i is checked
                    // too.
                    i--;
                }
            }
            // A single praise leaves the count unset, so describeDynamic shows the plain name.
            if (praiseType2Count > 1) {
                dynamics.get(praiseType2Index).setPraisePostNum(praiseType2Count);
            }
            int praiseType3Count = 0, praiseType3Index = 0;
            for (int i = 0; i < dynamics.size(); i++) {
                if (dynamics.get(i).getDnmTyp() == 3) {
                    praiseType3Count++;
                    praiseType3Index = i;
                    break;
                }
            }
            for (int i = praiseType3Index + 1; i < dynamics.size(); i++) {
                if (dynamics.get(i).getDnmTyp() == 3 && dynamics.get(i).getId().equals(dynamics.get(praiseType3Index).getId())) {
                    praiseType3Count++;
                    dynamics.remove(i);
                    i--;
                }
            }
            if (praiseType3Count > 1) {
                dynamics.get(praiseType3Index).setPraiseReplyNum(praiseType3Count);
            }
        }
        return dynamics;
    }

    @Override
    public void onRequestError(long requestCode, VolleyError err) {
        // Runs for any failed request, not only requestId, and shows the message and the reload
        // error view.
        super.onRequestError(requestCode, err);
        showMessage("网络环境不给力，请检查网络");
        UIHelper.handleListError(activity, followingList, attentionView, new ReloadClickListener(), dynamics, null, 0, true);
    }

    private class ReloadClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Repeats the request for the current type.
            loadData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        // Results for request code 1001 carry uid and check extras that report a follow change for
        // one user.
        case 1001:
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String uid = data.getStringExtra("uid");
                    int check = data.getIntExtra("check", -1);
                    UIHelper.updateFollowUserState(followAdapter, uid, check, followUsers);
                    // check 0 counts as an unfollow and 1 as a follow; other values only update
                    // the adapter row. Example: initialCount 5 with two follows and one unfollow
                    // gives newFollowDelta 1 and followCount 6 plus serverOffset.
                    if (check == 0) {
                        newFollowDelta--;
                    } else if (check == 1) {
                        newFollowDelta++;
                    }
                    followCount = initialCount + newFollowDelta + serverOffset;
                    onFollowChanged(newFollowDelta + serverOffset);
                }
            }
            break;
        default:
            break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the tips shown through TipView for this activity, such as the one from
        // onFollowChanged.
        TipView.clearForActivity(this);
    }

}
