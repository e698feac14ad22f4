/*
 * Shows an organization's profile as a header view inside a pull-to-refresh list whose adapter has
 * no rows, so the list only hosts the header and the pull gesture. loadData sends one agency-info
 * request for the uid from the intent and stores the request id in the static requestId.
 * onRequestSuccess checks that id, binds the returned Organization into the header and fills the
 * expert and information sections. Pulling the list goes through OrganizationRefreshListener to
 * registerRequests, which calls loadData again.
 */
package com.talrorel.activity.organization;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.androidquery.AQuery;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talrorel.activity.common.BaseActivity;
import com.talrorel.activity.my.IntroduceListActivity;
import com.talrorel.activity.my.MorePublishActivity;
import com.talrorel.api.ApiService;
import com.talrorel.application.AppManager;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.entity.ExpertExt;
import com.talrorel.entity.Organization;
import com.talrorel.entity.discovery.Information;
import com.talrorel.entity.respose.ResponseAgencyInfo;
import com.talrorel.school.add.R;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.LogUtils;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.pull.RefleshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrganizationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so it is shared by all instances. A reply is bound only when its id equals the id of
     * the most recently sent request.
     */
    public static long requestId;

    /**
     * Starts the screen for result with request code 1030, passing the organization uid as the
     * "uid" extra.
     */
    public static void start(Activity activity, String uid) {
        Intent intent = new Intent(activity, OrganizationActivity.class);
        intent.putExtra("uid", uid);
        AppManager.getInstance().startActivityForResultDefault(activity,
                intent, 1030);
    }

    /**
     * initViews overwrites this with the intent extra, which may be null; loadData skips the
     * request when the uid is blank.
     */
    private String uid = "";

    private AQuery androidQuery;
    private RefleshListView listView;
    private View headerView;

    private TextView titleView;
    private SimpleDraweeView headIconView, backgroundView;
    private TextView nicknameView;
    private TextView summaryView;
    private TextView attentionView;
    private TextView fansView;
    private RelativeLayout inviteLayout;

    private TextView profileView;
    private RelativeLayout informationLayout;
    private TextView informationTitleView;
    private TextView informationCountView;
    private TextView moreInformationView;
    private LinearLayout specialistContainer;
    private LinearLayout informationContainer;
    private TextView specialistView;

    private List<Information> informations = new ArrayList<Information>();
    private List<ExpertExt> experts = new ArrayList<ExpertExt>();
    /**
     * Stays null until a successful response arrives; until then bindOrganization does nothing.
     */
    private Organization organization = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_organization);
        setTopBarBackground(R.color.bg_top2);
        initViews();
        loadData();
        AnalyticsUtils.trackEvent(activity, "organprofile_page");
    }

    @Override
    protected void initViews() {
        androidQuery = new AQuery(activity);

        uid = getIntent().getStringExtra("uid");
        LogUtils.logDebug("=====", "+++" + uid);


        listView = (RefleshListView) findViewById(R.id.listview);
        headerView = LayoutInflater.from(this)
                .inflate(R.layout.view_organization_head, null);

        // A blank view 48dp tall is added through addHeader at index 0, before the profile header
        // is added with addHeaderView.
        View v1 = new View(this);
        v1.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIHelper.dpToPx(48.0F)));

        listView.addHeader(v1, 0);
        listView.addHeaderView(headerView);
        listView.setOnRefreshListener(new OrganizationRefreshListener(this));

        // A ListView shows its header views only once an adapter is set, even if that adapter has
        // no rows.
        listView.setAdapter(new OrganizationAdapter());

        titleView = (TextView) findViewById(R.id.centerTitle);
        headIconView = (SimpleDraweeView) headerView.findViewById(R.id.iv_userinfo_head_icon);
        nicknameView = (TextView) headerView.findViewById(R.id.tv_userinfo_head_nikcname);
        summaryView = (TextView) headerView.findViewById(R.id.tv_userinfo_head_summary);
        attentionView = (TextView) headerView.findViewById(R.id.tv_userinfo_head_attention);
        fansView = (TextView) headerView.findViewById(R.id.tv_userinfo_head_fans);
        profileView = (TextView) headerView.findViewById(R.id.basic_information_content);
        informationTitleView = (TextView) headerView.findViewById(R.id.tv_oz_information);
        informationCountView = (TextView) headerView.findViewById(R.id.tv_oz_information_count);
        moreInformationView = (TextView) headerView.findViewById(R.id.tv_more_information);
        specialistView = (TextView) headerView.findViewById(R.id.tv_oz_specialist);

        backgroundView = (SimpleDraweeView) headerView.findViewById(R.id.group_icon);
        informationLayout = (RelativeLayout) headerView.findViewById(R.id.rl_oz_information);
        specialistContainer = (LinearLayout) headerView.findViewById(R.id.ly_oz_specialist);
        informationContainer = (LinearLayout) headerView.findViewById(R.id.ly_oz_information);

        moreInformationView.setOnClickListener(this);

        ((ImageButton) findViewById(R.id.leftButton)).setOnClickListener(this);

        inviteLayout = (RelativeLayout) headerView.findViewById(R.id.rl_oz_head_invite);
        inviteLayout.setOnClickListener(this);


        LinearLayout attentionLl = (LinearLayout) headerView.findViewById(R.id.ll_userinfo_head_attention);
        attentionLl.setOnClickListener(this);

        LinearLayout fansLl = (LinearLayout) headerView.findViewById(R.id.ll_userinfo_head_fans);

        fansLl.setOnClickListener(this);

        androidQuery = new AQuery(activity);
    }

    /**
     * Copies the organization's fields into the header, then dismisses the loading indicator. With
     * no organization it returns without dismissing the indicator.
     */
    private void bindOrganization() {
        if (organization != null) {
            if (organization.getBackground() != null) {
                Uri uri = Uri.parse(UIHelper.getImageUrl(organization.getBackground()));
                backgroundView.setImageURI(uri);
            } else {
                Uri uri = Uri.parse("res:///2130838860");
                backgroundView.setImageURI(uri);
            }
            // The invite row is shown only when the organization has at least one school; a count
            // of 0 hides it.
            if (organization.getSchoolCount() == 0) {
                inviteLayout.setVisibility(View.GONE);
            } else {
                inviteLayout.setVisibility(View.VISIBLE);
            }

            titleView.setText(organization.getAgencyName());
            nicknameView.setText(organization.getAgencyName());
            summaryView.setText(organization.getSlogan());
            // A zero count leaves the existing text in place instead of writing 0; the fans count
            // below works the same way.
            if (organization.getFollowed() != 0) {
                attentionView.setText(String.valueOf(organization.getFollowed()));
            }
            if (organization.getFans() != 0) {
                fansView.setText(String.valueOf(organization.getFans()));
            }
            profileView.setText(organization.getProfile());
            // With no image URL, the head icon keeps whatever it already shows.
            if (organization.getImageUrl() != null) {
                Uri uri = Uri.parse(UIHelper.getImageUrl(organization.getImageUrl()));
                headIconView.setImageURI(uri);
            }
            UIHelper.dismissLoading();
        }
    }

    @Override
    protected void loadData() {
        // A blank uid sends no request, and the refresh header is not shown either.
        if (!StringUtils.isBlank(uid)) {
            listView.setRefleshHeadVisibility();
            // The returned id is kept for matching in onRequestSuccess; the current user's id is
            // sent along with the organization uid.
            requestId = ApiService.getAgencyInfo(activity, this.getPageName(), TalroRelApplication.AccountManager.getInstance().getUserId(), uid);
        }
    }

    @Override
    public String getPageName() {
        return OrganizationActivity.class.getSimpleName();
    }

    @Override
    public <T> void onRequestSuccess(long reqId, JSONObject jsonObj, T data) {
        super.onRequestSuccess(reqId, jsonObj, data);
        // The refresh state is closed for every response, whether or not its id matches.
        listView.onComplete();

        if (requestId == reqId) {
            ResponseAgencyInfo response = (ResponseAgencyInfo) data;
            // Only code "00000" counts as success; any other code leaves the page as it was.
            if (response.getCode().equals("00000")) {
                organization = response.getAgency();
                bindOrganization();

                // The expert section is filled only when the expert list is non-null.
                if (response.getAgency().getExperts() != null) {
                    UIHelper.showExperts(activity, specialistContainer,
                            organization.getExperts());
                }

                // For example, newsCount 5 shows the section, the count "5" and the more link;
                // newsCount 3 shows the section without the link; a count of 0 or a null list
                // hides the whole section.
                if (organization.getNews() != null && organization.getNewsCount() > 0) {
                    UIHelper.showMyInformation(activity, informationContainer, organization.getNews());
                    informationCountView.setText("" + organization.getNewsCount());
                    informationLayout.setVisibility(View.VISIBLE);
                    if (organization.getNewsCount() <= 3) {
                        moreInformationView.setVisibility(View.GONE);
                    } else {
                        moreInformationView.setVisibility(View.VISIBLE);
                    }
                } else {
                    informationLayout.setVisibility(View.GONE);
                }


                experts.clear();

            }

        }
    }

    @Override
    public void onRequestError(long reqId, VolleyError error) {
        super.onRequestError(reqId, error);
        // An error only closes the refresh state; content from an earlier success stays on screen.
        listView.onComplete();
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen. The more link opens MorePublishActivity for this uid. The invite
        // row opens IntroduceListActivity for the same uid and records an analytics event.
        switch (v.getId()) {
            case R.id.leftButton:
                finish();
                break;
            case R.id.tv_more_information:
                MorePublishActivity.start(activity, uid, 5, null);
                break;
            case R.id.rl_oz_head_invite:
                IntroduceListActivity.start(activity, uid);
                AnalyticsUtils.trackEvent(activity, "organprofile_organlist");
                break;
        }
    }

    /**
     * 获取数据
     */
    public void registerRequests() {
        // OrganizationRefreshListener calls this on each pull. It reruns loadData, which sends a
        // fresh request and replaces requestId.
        loadData();
    }

    /**
     * Reports no rows and builds no views; it exists so the list can show its headers.
     */
    class OrganizationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return null;
        }
    }
}
