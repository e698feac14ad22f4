/*
 * Drives the family home screen: a pull-to-refresh list of activity items under a header with
 * shortcut entries, a label cloud and a competition card. initView connects to IM, first fetching
 * a token when none is cached, then builds the header and binds newsList to the adapter. loadData
 * fires five API requests and keeps each returned id. onRequestSuccess routes each reply by
 * comparing requestId with those fields, caches the column, activity-column and competition JSON
 * in the settings, and feeds news pages and labels into the views.
 */
package com.talrorel.framgent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.talrorel.activity.common.BaseActivity;
import com.talrorel.activity.im.ActiviesListActivity;
import com.talrorel.activity.im.HelpUserListActivity;
import com.talrorel.activity.im.HotGroupActivity;
import com.talrorel.activity.im.IMMessageListActivity;
import com.talrorel.activity.im.LessonListActivity;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.entity.help.NewsActivityInfo;
import com.talrorel.entity.help.ResponseActiviesColumnList;
import com.talrorel.entity.help.ResponseCompetition;
import com.talrorel.entity.help.ResponseHelpColumnList;
import com.talrorel.entity.help.ResponseNewsActiviytList;
import com.talrorel.entity.respose.ResponseLables;
import com.talrorel.framgent.adapter.ActivityListAdapter;
import com.talrorel.api.AppointmentApi;
import com.talrorel.requestPackage.ApiClient;
import com.talrorel.school.add.R;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.IMHelper;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.DateUtils;
import com.talrorel.view.LableFlowLayout;
import com.talrorel.view.pull.RefleshListView;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 *  家庭界面
 */
public class FamilyFramgent extends BaseFragment implements View.OnClickListener {
    View rootView;
    private RefleshListView listView;
    private ActivityListAdapter adapter;
    private LableFlowLayout lableLayout;
    /**
     * Shared with the adapter. onRequestSuccess changes it and then calls notifyDataSetChanged so
     * the list redraws.
     */
    List<NewsActivityInfo> newsList = new ArrayList<>();
    AQuery query;
    /**
     * Page number sent with the next news request. It advances only when a page with at least one
     * item arrives, so after an empty or failed page the same index is requested again.
     */
    int pageIndex = 0;
    int pageSize = 10;
    /**
     * When true, a received page replaces newsList; when false, it is appended.
     */
    boolean refresh = true;
    /**
     * Each holds the id returned by the latest request of its kind. onRequestSuccess uses these
     * ids to route replies, so a reply to an older, overwritten request matches none of them.
     */
    public long columnRequestId, newsRequestId, competitionRequestId,
            labelRequestId, activitiesRequestId;
    /**
     * Set by the tv_next tap and passed to showLabels, where it decides whether the label
     * section's visibility is recomputed.
     */
    boolean nextPending = false;
    private View headView;
    BaseActivity context;
    /**
     * Built at construction with a reference to this fragment and reused for every connect call.
     */
    RongIMClient.ConnectCallback connectCallback = new ImConnectCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = activity;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_family, null);
        return rootView;
    }

    @Override
    public void initView() {
        // Without a stored IM token, request one first; otherwise connect directly
        if (StringUtils.isEmpty(IMHelper.getCachedToken(context))) {
            loadWithRetry();
        } else {
            IMHelper.getInstance().connect(context, connectCallback);
        }

        //页面统计
        AnalyticsUtils.onEvent(context, "page");
        query = new AQuery(context);

        newsList.clear();
        listView = (RefleshListView) rootView.findViewById(R.id.listview);
        headView = LayoutInflater.from(context).inflate(R.layout.view_family_head, null);
        headView.findViewById(R.id.tv_hot_question).setOnClickListener(this);
        headView.findViewById(R.id.tv_course).setOnClickListener(this);
        headView.findViewById(R.id.tv_help).setOnClickListener(this);
        headView.findViewById(R.id.lay_message).setOnClickListener(this);
        headView.findViewById(R.id.tv_next).setOnClickListener(this);
        headView.findViewById(R.id.tv_sx).setOnClickListener(this);
        lableLayout = (LableFlowLayout) headView.findViewById(R.id.lay_lables);
        listView.setOnRefreshListener(new FamilyRefreshListener(this));
        listView.addHeaderView(headView);
        adapter = new ActivityListAdapter(context, newsList);
        listView.setAdapter(adapter);
        listView.setRefleshHeadVisibility();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public TextView getNoticeView() {
        return (TextView) rootView.findViewById(R.id.msg_notice);
    }

    int retryCount = 0;

    void loadWithRetry() {
        // The check runs before the increment, so counts 0 through 3 pass. At most four token
        // requests are sent, and any later call does nothing.
        if (retryCount <= 3) {
            retryCount++;
            AppointmentApi.loadImToken(context, getPageName(), new ImTokenCallback(this));
        }

    }

    /**
     * Asks the IM helper for system conversations. If the IM client is disconnected, the exception
     * is only printed.
     */
    public void listenSystemMessages() {
        try {
            IMHelper.getInstance().getConversationList(new SystemConversationCallback(this),
                Conversation.ConversationType.SYSTEM);

        } catch (IMHelper.RongDisconnectedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadData() {
        columnRequestId = AppointmentApi.loadHelpColumns(context, getFragmentTag(), null);
        labelRequestId = ApiClient.getLabels(context, getFragmentTag(), null);
        activitiesRequestId = ApiClient.getActivityColumns(context, getFragmentTag(), null);

        loadNewsAndCompetition();


    }

    void loadNewsAndCompetition() {
        // Requests page pageIndex with size pageSize. The first call after construction sends page
        // 0 with size 10.
        newsRequestId = ApiClient.getActivityList(context, getFragmentTag(), "1",
                null, null, null, pageIndex, pageSize, null);

        competitionRequestId = ApiClient.getCompetition(context, getFragmentTag(),
                getCachedCompetitionTime(), null);
    }

    /**
     * Reads the cached competition JSON and returns its lastTime when its code is 00000; otherwise
     * it returns 0. As a side effect it renders the cached copy through showCompetition with the
     * red dot hidden, or hides the card when the cache is empty.
     */
    long getCachedCompetitionTime() {
        String s = TalroRelApplication.AccountManager.getSettings()
                .getCompetition();
        showCompetition(s, true);
        if (!StringUtils.isEmpty(s)) {
            Gson gson = new Gson();
            ResponseCompetition response = gson.fromJson(s,
                    ResponseCompetition.class);
            if (response.getCode().equals("00000")) {
                return response.getLastTime();
            }
        }
        return 0;
    }

    /**
     * An empty string hides the card, time, text and red dot. A non-empty string whose code is not
     * 00000, or whose title is empty, leaves the views as they were.
     */
    void showCompetition(String s, boolean hideRedPoint) {
        if (!StringUtils.isEmpty(s)) {
            Gson gson = new Gson();
            ResponseCompetition response = gson.fromJson(s,
                    ResponseCompetition.class);
            if (response.getCode().equals("00000")) {
                if (!StringUtils.isEmpty(response.getTitle())) {
                    // The red dot follows hideRedPoint. lastTime is turned into a string by
                    // concatenation before formatRelativeTime renders it.
                    rootView.findViewById(R.id.tv_unread_circle_competition)
                            .setVisibility(hideRedPoint ? View.GONE : View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.tv_time_competition))
                            .setText(DateUtils.formatRelativeTime(
                                    "" + response.getLastTime()));
                    ((TextView) rootView.findViewById(R.id.chat_content_competition))
                            .setText(response.getTitle());
                    rootView.findViewById(R.id.lay_competition).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.tv_time_competition)
                            .setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.chat_content_competition)
                            .setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.lay_competition)
                            .setOnClickListener(
                                    new CompetitionClickListener(this));
                }
            }
        } else {
            rootView.findViewById(R.id.lay_competition).setVisibility(View.GONE);
            rootView.findViewById(R.id.tv_unread_circle_competition).setVisibility(View.GONE);
            rootView.findViewById(R.id.tv_time_competition).setVisibility(View.GONE);
            rootView.findViewById(R.id.chat_content_competition).setVisibility(View.GONE);
        }
    }

    @Override
    public String getPageName() {
        return getFragmentTag();
    }

    public String getFragmentTag() {
        return FamilyFramgent.class.getSimpleName();
    }

    @Override
    public <T> void onRequestSuccess(long requestId, JSONObject json, T response) {
        super.onRequestSuccess(requestId, json, response);
        // Columns are cached only when the code is 00000 and topColumn has at least one entry, so
        // an empty reply leaves the previous cache as it was.
        if (requestId == columnRequestId && json != null) {

            ResponseHelpColumnList reponse = (ResponseHelpColumnList) response;
            if (reponse.getCode().equals("00000")) {
                if (reponse.getTopColumn() != null
                        && reponse.getTopColumn().size() > 0
                        && json != null) {
                    TalroRelApplication.AccountManager.getSettings().setColumnJson(json.toString());
                }
            }
        }

        // A fresh competition with a title is cached and shown with the red dot visible. The
        // cached copy drawn at load time has the dot hidden.
        if (requestId == competitionRequestId && json != null) {

            ResponseCompetition reponse = (ResponseCompetition) response;
            if (reponse.getCode().equals("00000")) {
                if (!StringUtils.isEmpty(reponse.getTitle())
                        && json != null) {
                    TalroRelApplication.AccountManager.getSettings().saveCompetition(json.toString());
                    showCompetition(json.toString(), false);
                }
            }
        }

        if (requestId == newsRequestId) {
            // The refresh indicator stops for any news reply, even one with an error code or an
            // empty list.
            listView.onRefreshComplete();
            ResponseNewsActiviytList reponse2 = (ResponseNewsActiviytList) response;

            if (reponse2.getCode().equals("00000")) {
                // Worked case: with pageIndex 0, a reply of 10 items fills the list and moves
                // pageIndex to 1. A reply with 0 items changes nothing.
                if (reponse2.getList().size() > 0) {
                    if (refresh) {
                        newsList.clear();
                    }
                    newsList.addAll(reponse2.getList());
                    adapter.notifyDataSetChanged();
                    pageIndex++;
                }
            }
        }
        if (requestId == labelRequestId) {
            ResponseLables reponse4 = (ResponseLables) response;

            if (reponse4.getCode().equals("00000")) {
                if (reponse4.getLabels().size() > 0) {
                    // Only non-empty label lists reach showLabels, so an empty reply leaves the
                    // current tags as they are.
                    showLabels(nextPending, reponse4.getLabels());
                }
            }
        }
        // Activity columns are cached under the same rule as help columns: code 00000 and a
        // non-null, non-empty list.
        if (requestId == activitiesRequestId && json != null) {

            ResponseActiviesColumnList reponse2 = (ResponseActiviesColumnList) response;
            if (reponse2.getCode().equals("00000")) {
                if (reponse2.getList() != null
                        && reponse2.getList().size() > 0
                        && json != null) {
                    TalroRelApplication.AccountManager.getSettings().saveActivityColumns(json.toString());
                }
            }
        }

    }

    /**
     * With nextPending true, old tags are removed only when new ones exist, and the section's
     * visibility is left alone. With nextPending false, old tags are always removed, and the
     * section shows only if there is at least one label.
     */
    private void showLabels(boolean nextPending, List<String> lables) {
        if (nextPending) {
            if (lables.size() > 0) {
                lableLayout.removeAllViews();
            }
        } else {
            lableLayout.removeAllViews();
            rootView.findViewById(R.id.lay_lables_view).setVisibility(lables.size() > 0 ? View.VISIBLE : View.GONE);
        }
        lableLayout.invalidate();
        // Each tag gets a 5-pixel margin on every side, so neighbouring tags sit 10 pixels apart.
        int gap = 5;
        final ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        margin.leftMargin = gap;
        margin.rightMargin = gap;
        margin.topMargin = gap;
        margin.bottomMargin = gap;
        for (int i = 0; i < lables.size(); i++) {
            View v = LayoutInflater.from(context).inflate(
                    R.layout.item_write_lay_tag, null);
            final TextView tv = (TextView) v.findViewById(R.id.tv_tag);
            tv.setBackgroundResource(R.drawable.selector_btn_lable);
            tv.setText(lables.get(i));
            lableLayout.addView(v, margin);
            tv.setOnClickListener(new LabelClickListener(this, tv));
        }
    }

    @Override
    public void onRequestError(long requestId, VolleyError error) {
        super.onRequestError(requestId, error);
        // Stops the refresh indicator after a failure of any of the five requests, not only the
        // news request.
        listView.onRefreshComplete();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.lay_message:
            AnalyticsUtils.onEvent(context, "mymessage");
            IMMessageListActivity.start(context);
            break;

        case R.id.tv_course:
            AnalyticsUtils.onEvent(context, "classlist_page");
            LessonListActivity.start(context);
            break;
        case R.id.tv_help:
            AnalyticsUtils.onEvent(context, "teacherlist_page");
            HelpUserListActivity.start(context);
            break;
        case R.id.tv_hot_question:
            AnalyticsUtils.onEvent(context, "grouplist_page");
            HotGroupActivity.start(context, null);
            break;
        case R.id.tv_sx:
            AnalyticsUtils.onEvent(context, "filter");
            ActiviesListActivity.start(context, null);
            break;
        case R.id.tv_next:
            // Marks the label request as a next batch and overwrites labelRequestId, so only the
            // reply to this newest request reaches showLabels.
            nextPending = true;
            labelRequestId = ApiClient.getLabels(context, getFragmentTag(),
                    null);
            break;

        default:
            break;
        }
    }
}
