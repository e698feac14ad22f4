/*
 * Shows the signed-in user's own profile page in a list view that has no rows, only a header
 * inflated with all the profile widgets. That header is filled first from cached user JSON and
 * then from network responses. initView must run before loadData, because loadData binds data into
 * the views that initView finds. loadData decodes the cache, binds it, and calls refreshAll, which
 * sends requests through ApiService and keeps their ids in static fields; onRequestSuccess matches
 * those ids to decide how to handle each reply. A successful user-info reply is written back to
 * the cache, rebound, and used to fill the news, post and reply sections, while clicks on header
 * widgets open related screens and a successful avatar upload reloads the page.
 */
package com.talrorel.framgent;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.androidquery.AQuery;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.talrorel.activity.circle.RefreshCallback;
import com.talrorel.activity.common.WebActivity;
import com.talrorel.activity.im.MyAppointmentActivity;
import com.talrorel.activity.my.InviteClassActivity;
import com.talrorel.activity.my.ModifiUserInfoActivity;
import com.talrorel.activity.my.MorePublishActivity;
import com.talrorel.activity.my.NewsListActivity;
import com.talrorel.activity.my.PostListCollActivity;
import com.talrorel.activity.organization.OrganizationActivity;
import com.talrorel.activity.setting.SetActivity;
import com.talrorel.activity.userinfo.AttentionListActivity;
import com.talrorel.activity.userinfo.FansListActivity;
import com.talrorel.api.ApiService;
import com.talrorel.application.AppManager;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.entity.User;
import com.talrorel.entity.discovery.Information;
import com.talrorel.entity.respose.ResponseMsgCount;
import com.talrorel.entity.respose.ResponseUserInfo;
import com.talrorel.image.ImageUtils;
import com.talrorel.school.add.R;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.LogUtils;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.PredicateLayout;
import com.talrorel.view.emojicon.EmojiconTextView;
import com.talrorel.view.pull.RefleshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的信息界面
 * 
 */
public class MyFramgent extends BaseFragment implements View.OnClickListener, RefreshCallback
{
    /* 列表数据请求id */
    public static long listRequestId;
    /**
     * This holds the most recently initialised instance and is set at the end of initView(). It
     * is static, so it points at that instance until another one replaces it.
     */
    public static RefreshCallback currentCallback;

    /* 修改头像请求id */
    public static long avatarRequestId;
    /* 获取用户详情请求id */
    public static long userInfoRequestId;
    /* 获取未读消息总数 */
    public static long msgCountRequestId;

    private List<Information> informationList = new ArrayList<Information>();
    private List<String> nameList = new ArrayList<String>();

    private AQuery queryHelper;

    private RefleshListView listView;
    private View rootView;
    private View headView;
    private RelativeLayout avatarLayout, msgLayout, inviteLayout, bespeakLayout, organizationLayout, addressLayout, publishLayout,
            replyLayout, informationLayout, basicInfoLayout, organizationTitleLayout;
    private LinearLayout attentionLayout, fansLayout, integrationLayout, giftsLayout, replyContainer, publishContainer, informationContainer;
    private LinearLayout courseLayout;
    private SimpleDraweeView avatarView;
    private Button editButton;
    private EmojiconTextView nicknameText;
    private TextView levelText, experienceText, attentionText, fansText, collectText, integrationText, giftsText,
            signatureText, informationCountText, publishCountText, replyCountText;
    private TextView msgCountText, acceptBespeakText;
    private TextView giftsTitleText, summaryText, experienceYearsText, organizationText, addressText;
    private TextView morePublishText, moreReplyText, moreInformationText;
    private ImageView publishMoreArrow, replyMoreArrow, informationMoreArrow;
    private PredicateLayout tagsLayout;
    /**
     * Latest profile response, decoded from the cached JSON in loadData or taken from a successful
     * user-info reply; it is null when nothing is cached, and bindUserInfo returns early in that
     * case.
     */
    private ResponseUserInfo userInfo;
    private ImageView bespeakIcon, expertStateIcon;
    private TextView bespeakText;
    private TextView inviteValueText;
    private TextView titleText;
    private TextView onlineStatusView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Stored in rootView because initView later looks up the list and the settings button from
        // it, so initView has to run after this.
        rootView = inflater.inflate(R.layout.fra_my, null);
        AnalyticsUtils.trackEvent(activity, "me_page");
        return rootView;
    }

    @Override
    public void initView()
    {
        listView = (RefleshListView) rootView.findViewById(R.id.listview);
        headView = LayoutInflater.from(activity).inflate(R.layout.view_my_head, null);

        // A blank view 48 dp high, handed to the list's addHeader with index 0 before the profile
        // header is added.
        View view = new View(activity);
        android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, UIHelper.dpToPx(48.0F));
        view.setLayoutParams(params);
        listView.addHeader(view, 0);
        // Every profile widget lives in headView, so the whole profile scrolls as part of the list
        // header.
        listView.addHeaderView(headView);
        listView.setOnRefreshListener(new MyRefreshListener(this));
        // The adapter is set after the headers because ListView on older Android versions rejects
        // addHeaderView once an adapter is set; EmptyAdapter reports zero rows, so only the
        // headers are drawn.
        listView.setAdapter(new EmptyAdapter());

        rootView.findViewById(R.id.btn_set).setOnClickListener(this);

        // Each lookup below searches headView, not rootView, because these widgets belong to the
        // separately inflated header.
        avatarView = (SimpleDraweeView) headView.findViewById(R.id.iv_my_head_icon);
        nicknameText = (EmojiconTextView) headView.findViewById(R.id.tv_my_head_nikcname);
        titleText = (TextView) headView.findViewById(R.id.tv_zj_short_title);
        msgCountText = (TextView) headView.findViewById(R.id.tv_my_head_msg_count);

        bespeakText = (TextView) headView.findViewById(R.id.tv_invite_bespeak);
        inviteValueText = (TextView) headView.findViewById(R.id.tv_invite_value);
        acceptBespeakText = (TextView) headView.findViewById(R.id.tv_my_head_accept_bespeak);

        signatureText = (TextView) headView.findViewById(R.id.tv_my_head_Signature);
        levelText = (TextView) headView.findViewById(R.id.tv_my_head_lv);
        experienceText = (TextView) headView.findViewById(R.id.tv_my_head_Experience);
        attentionText = (TextView) headView.findViewById(R.id.tv_my_head_attention);
        fansText = (TextView) headView.findViewById(R.id.tv_my_head_fans);
        collectText = (TextView) headView.findViewById(R.id.tv_my_head_sc);
        integrationText = (TextView) headView.findViewById(R.id.tv_my_head_integration);
        giftsText = (TextView) headView.findViewById(R.id.tv_my_head_gifts);
        giftsTitleText = (TextView) headView.findViewById(R.id.tv_my_head_gifts_title);
        summaryText = (TextView) headView.findViewById(R.id.tv_my_head_summary);
        experienceYearsText = (TextView) headView.findViewById(R.id.experience);
        organizationText = (TextView) headView.findViewById(R.id.tv_organization);
        addressText = (TextView) headView.findViewById(R.id.tv_invite_site);

        editButton = (Button) headView.findViewById(R.id.but_my_head_edit_me);

        avatarLayout = (RelativeLayout) headView.findViewById(R.id.rl_my_head_icon);
        inviteLayout = (RelativeLayout) headView.findViewById(R.id.rl_my_head_invite);
        organizationTitleLayout = (RelativeLayout) headView.findViewById(R.id.rl_my_head_invite_title);
        organizationLayout = (RelativeLayout) headView.findViewById(R.id.rl_my_organization);
        addressLayout = (RelativeLayout) headView.findViewById(R.id.rl_my_head_invite_site);
        bespeakLayout = (RelativeLayout) headView.findViewById(R.id.rl_my_head_bespeak);
        msgLayout = (RelativeLayout) headView.findViewById(R.id.rl_my_head_msg);

        courseLayout = (LinearLayout) headView.findViewById(R.id.lay_teacher_course);

        attentionLayout = (LinearLayout) headView.findViewById(R.id.ll_my_head_attention);
        fansLayout = (LinearLayout) headView.findViewById(R.id.ll_my_head_fans);
        integrationLayout = (LinearLayout) headView.findViewById(R.id.ll_my_head_integration);
        giftsLayout = (LinearLayout) headView.findViewById(R.id.ll_my_head_gifts);

        informationContainer = (LinearLayout) headView.findViewById(R.id.ly_my_information);

        tagsLayout = (PredicateLayout) headView.findViewById(R.id.lay_tags);

        publishContainer = (LinearLayout) headView.findViewById(R.id.ly_my_publish);
        informationLayout = (RelativeLayout) headView.findViewById(R.id.rl_my_information);
        replyContainer = (LinearLayout) headView.findViewById(R.id.ly_my_reply);
        publishLayout = (RelativeLayout) headView.findViewById(R.id.rl_my_publish);
        replyLayout = (RelativeLayout) headView.findViewById(R.id.rl_my_reply);

        informationCountText = (TextView) headView.findViewById(R.id.tv_my_information_count);
        publishCountText = (TextView) headView.findViewById(R.id.tv_my_publish_count);
        replyCountText = (TextView) headView.findViewById(R.id.tv_my_reply_count);

        morePublishText = (TextView) headView.findViewById(R.id.tv_more_publish);
        moreReplyText = (TextView) headView.findViewById(R.id.tv_more_reply);

        informationMoreArrow = (ImageView) headView.findViewById(R.id.information_more_right);
        moreInformationText = (TextView) headView.findViewById(R.id.tv_more_information);
        publishMoreArrow = (ImageView) headView.findViewById(R.id.publish_more_right);
        replyMoreArrow = (ImageView) headView.findViewById(R.id.reply_more_right);
        bespeakIcon = (ImageView) headView.findViewById(R.id.icon_invete_bespeak);
        // The collection counter is made clickable through its container; its onClick case needs
        // only the signed-in id.
        headView.findViewById(R.id.ll_my_head_sc).setOnClickListener(this);

        expertStateIcon = (ImageView) headView.findViewById(R.id.imageView1);
        onlineStatusView = (TextView) headView.findViewById(R.id.iv_userinfo_head_state);
        basicInfoLayout = (RelativeLayout) headView.findViewById(R.id.ll_basic_information);

        avatarLayout.setOnClickListener(this);
        editButton.setOnClickListener(this);
        msgLayout.setOnClickListener(this);
        inviteLayout.setOnClickListener(this);
        organizationLayout.setOnClickListener(this);
        bespeakLayout.setOnClickListener(this);
        attentionLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        integrationLayout.setOnClickListener(this);
        // The gifts block starts hidden and still gets a listener; onClick has no case for its id,
        // so a click on it falls to default.
        giftsLayout.setVisibility(View.GONE);
        giftsLayout.setOnClickListener(this);
        moreInformationText.setOnClickListener(this);
        informationMoreArrow.setOnClickListener(this);
        moreReplyText.setOnClickListener(this);
        replyMoreArrow.setOnClickListener(this);
        morePublishText.setOnClickListener(this);
        publishMoreArrow.setOnClickListener(this);

        queryHelper = new AQuery(activity);

        // Publishing this instance only after every view has been found means a refresh through
        // currentCallback reaches a fragment whose views are all set.
        currentCallback = this;
    }

    @Override
    public void loadData()
    {
        // 读取缓存的用户信息
        userInfo = new Gson().fromJson(TalroRelApplication.AccountManager.getSettings().getUserInfoJson(),ResponseUserInfo.class);
        // Binding the cached profile first lets the header show data at once; refreshAll then
        // replaces it when the network answers.
        bindUserInfo();
        listView.setRefleshHeadVisibility();
        refreshAll();
    }

    @Override
    public void onClick(View v)
    {
        // Cases are keyed by the clicked view's id, and a text and its arrow share one case when
        // both open the same screen.
        switch (v.getId())
        {
        case R.id.btn_set:
            // Settings is started for a result under request code 1029.
            AppManager.getInstance().startActivityForResult(activity, SetActivity.class, 1029);
            break;
        case R.id.rl_my_head_icon:
            // Only opens the image picker; an upload result is handled in onUploadSuccess and
            // onUploadError only when its id equals avatarRequestId.
            ImageUtils.showSelectDialog(activity, false);
            break;
        case R.id.but_my_head_edit_me:
            AnalyticsUtils.trackEvent(activity, "me_editpage");
            ModifiUserInfoActivity.start(activity);
            break;
        case R.id.ll_my_head_attention:
            AnalyticsUtils.trackEvent(activity, "me_follow");
            // These clicks use the signed-in id, so they work before the user data arrives.
            AttentionListActivity.launch(activity, TalroRelApplication.AccountManager.getSettings().getUserId());
            break;
        case R.id.ll_my_head_fans:
            AnalyticsUtils.trackEvent(activity, "me_fans");
            FansListActivity.launch(activity, TalroRelApplication.AccountManager.getSettings().getUserId());
            break;
        case R.id.ll_my_head_sc:
            PostListCollActivity.start(activity,TalroRelApplication.AccountManager.getSettings().getUserId(),"me_collect");
            break;
        case R.id.ll_my_head_integration:
            WebActivity.startWebActivity((Context) activity,"http://school.example/credits.html");
            break;
        case R.id.rl_my_head_msg:
            AnalyticsUtils.trackEvent(activity, "message_page");
            NewsListActivity.start(activity);
            break;
        case R.id.rl_my_head_bespeak:
            MyAppointmentActivity.start(activity);
            break;
        case R.id.rl_my_head_invite:
            AnalyticsUtils.trackEvent(activity, "addressbook_invite_page");
            InviteClassActivity.start(activity, "我正在【校园家】。在这里有您专属的家长圈子，让您对孩子的爱触手可及。", null);
            break;
        case R.id.rl_my_organization:
            // Reads userInfo and its expert data without checks, so a profile with expert data
            // must be bound; bindUserInfo makes organizationLayout visible only when the agency
            // name and id are both non-empty.
            OrganizationActivity.start(getActivity(),userInfo.getExpertExt().getAgencyId());
            break;
        case R.id.information_more_right:
        case R.id.tv_more_information:
            // Unlike the publish and reply cases, this passes the uId of the bound profile rather
            // than the signed-in id, so userInfo must be set; the three MorePublishActivity calls
            // differ in their int argument, 4, 1 and 2.
            MorePublishActivity.start(getActivity(),userInfo.getUser().getuId(),4,null);
            break;
        case R.id.publish_more_right:
        case R.id.tv_more_publish:
            AnalyticsUtils.trackEvent(activity, "me_publish_more");
            MorePublishActivity.start(getActivity(),TalroRelApplication.AccountManager.getSettings().getUserId(),1,"me_publish_list");
            break;
        case R.id.reply_more_right:
        case R.id.tv_more_reply:
            AnalyticsUtils.trackEvent(activity, "me_reply_more");
            MorePublishActivity.start(getActivity(),TalroRelApplication.AccountManager.getSettings().getUserId(),2,"me_reply_list");
            break;
        default:
            break;
        }
    }

    private void setOnlineStatus(int onlineStatus)
    {
        // An onlineStatus of 1 picks the offline icon, and any other value picks the online icon;
        // bindUserInfo calls this only with a non-zero expert state.
        if (onlineStatus == 1)
        {
            onlineStatusView.setBackgroundResource(R.drawable.icon_chat_offline);
        }
        else
        {
            onlineStatusView.setBackgroundResource(R.drawable.icon_chat_online);
        }
    }

    @Override
    public <T> void onRequestSuccess(long requestId, JSONObject object, T result)
    {
        // The refresh state and the loading dialog are ended for every reply before its id is
        // checked, so a reply to any request stops them.
        listView.onComplete();
        UIHelper.dismissLoading();
        // Replies are matched against the static ids of the latest requests; both ifs are tested,
        // and an id matching neither is not processed here.
        if (requestId == userInfoRequestId)
        {
            // The result arrives already decoded; the cast assumes the user-info request was
            // decoded as ResponseUserInfo.
            ResponseUserInfo response = (ResponseUserInfo) result;
            // Only a code of "00000" is processed; any other code leaves the cache and the views
            // as they were.
            if (response.getCode().equals("00000"))
            {
                LogUtils.logDebug("====", "----"+response.getUser().getRole());
                // The raw JSON of the whole reply is saved so that the next loadData decodes this
                // same profile from the cache.
                TalroRelApplication.AccountManager.getSettings().setUserInfoJson(object.toString());
                TalroRelApplication.AccountManager.getSettings().setRole(response.getUser().getRole());
                userInfo = response;
                bindUserInfo();
                // MainFramgent.instance is used without a null check, so it must be set before
                // this reply arrives.
                MainFramgent.instance.onRefresh();
                // The news section needs both a non-empty list and a positive count; the more link
                // and arrow appear only above three, so a count of 3 hides them and 4 shows them.
                if (userInfo.getNews().size() > 0 && userInfo.getPublishNewsCount() > 0)
                {
                    informationCountText.setText(String.valueOf(userInfo.getPublishNewsCount()));
                    informationContainer.setVisibility(View.VISIBLE);
                    UIHelper.showMyInformation(getActivity(),informationContainer,userInfo.getNews());
                    if (userInfo.getPublishNewsCount() <= 3)
                    {
                        moreInformationText.setVisibility(View.GONE);
                        informationMoreArrow.setVisibility(View.GONE);
                    }
                    else
                    {
                        moreInformationText.setVisibility(View.VISIBLE);
                        informationMoreArrow.setVisibility(View.VISIBLE);
                    }
                    informationLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    informationLayout.setVisibility(View.GONE);
                }
                // Posts and replies follow the same rule, but check the list for null first and
                // decide the more link from their count fields rather than the list size: two
                // posts in the list with a count of 7 still show the link.
                if (userInfo.getPublishPosts() != null && userInfo.getPublishPosts().size() > 0)
                {
                    publishCountText.setText("" + userInfo.getPublishPostCount());
                    UIHelper.showMyTopics(getActivity(), publishContainer, userInfo.getPublishPosts(), userInfo,1);
                    if (userInfo.getPublishPostCount() <= 3)
                    {
                        morePublishText.setVisibility(View.GONE);
                        publishMoreArrow.setVisibility(View.GONE);
                    }
                    else
                    {
                        morePublishText.setVisibility(View.VISIBLE);
                        publishMoreArrow.setVisibility(View.VISIBLE);
                    }
                    publishLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    publishLayout.setVisibility(View.GONE);
                }
                if (userInfo.getReplyPosts() != null && userInfo.getReplyPosts().size() > 0)
                {
                    replyCountText.setText("" + userInfo.getReplyCount());
                    UIHelper.showMyReplies(getActivity(), replyContainer, userInfo.getReplyPosts(), userInfo,1);
                    if (userInfo.getReplyCount() <= 3)
                    {
                        moreReplyText.setVisibility(View.GONE);
                        replyMoreArrow.setVisibility(View.GONE);
                    }
                    else
                    {
                        moreReplyText.setVisibility(View.VISIBLE);
                        replyMoreArrow.setVisibility(View.VISIBLE);
                    }
                    replyLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    replyLayout.setVisibility(View.GONE);
                }
            }
        }
        if (requestId == msgCountRequestId)
        {
            ResponseMsgCount responseMsgCount = (ResponseMsgCount) result;
            if (responseMsgCount.getCode().equals("00000"))
            {
                LogUtils.logDebug("-----",  responseMsgCount.getUnreadReceivedAppointment()+"-=-=-"+responseMsgCount.getUnreads());
                // A count of 0 hides the badge, 1 to 9 use icon_big_cicle_red, 10 and up use
                // icon_circle_counts, and 100 and up print "99+"; for example 7 shows "7", 42
                // shows "42", 99 shows "99" and 150 shows "99+".
                if (responseMsgCount.getUnreads() > 0)
                {
                    msgCountText.setVisibility(View.VISIBLE);
                    msgCountText.setBackgroundResource(responseMsgCount.getUnreads() >= 10 ? R.drawable.icon_circle_counts
                            : R.drawable.icon_big_cicle_red);
                    msgCountText.setText(responseMsgCount.getUnreads() >= 100 ? "99+" : String.valueOf(responseMsgCount.getUnreads()));
                }
                else
                {
                    msgCountText.setVisibility(View.GONE);
                }
                // The appointment badge applies the same thresholds to its own unread count.
                if (responseMsgCount.getUnreadReceivedAppointment() > 0)
                {
                    acceptBespeakText.setVisibility(View.VISIBLE);
                    acceptBespeakText.setBackgroundResource(responseMsgCount.getUnreadReceivedAppointment() >= 10 ? R.drawable.icon_circle_counts
                            : R.drawable.icon_big_cicle_red);
                    acceptBespeakText.setText(responseMsgCount.getUnreadReceivedAppointment() >= 100 ? "99+" : String
                            .valueOf(responseMsgCount.getUnreadReceivedAppointment()));
                }
                else
                {
                    acceptBespeakText.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    public void onRequestError(long requestId, VolleyError error)
    {
        // The base class handles the error first; after that, the refresh state and the loading
        // dialog are cleared whichever request failed.
        super.onRequestError(requestId, error);
        listView.onComplete();
        UIHelper.dismissLoading();
    }

    @Override
    public void onUploadError(long requestId, String message)
    {
        super.onUploadError(requestId, message);
        UIHelper.dismissLoading();
        // Only a failed avatar upload shows the network toast; any other failed upload just closes
        // the loading dialog.
        if (avatarRequestId == requestId)
        {
            showToast("网络环境不给力，请检查网络");
        }
    }
    
    @Override
    public void onUploadSuccess(long requestId, String message)
    {
        // The loading dialog is closed before super runs, which is the reverse of the order in
        // onUploadError.
        UIHelper.dismissLoading();
        super.onUploadSuccess(requestId, message);
        if (avatarRequestId == requestId)
        {
            try
            {
                // The upload reply is parsed as a ResponseUserInfo; a parse failure, a null
                // message or a missing code throws, and the catch shows the same network toast as
                // onUploadError.
                ResponseUserInfo response = new Gson().fromJson((message),
                        ResponseUserInfo.class);
                if (response.getCode().equals("00000"))
                {
                    showToast("修改头像成功");
                    // On success the page reloads: loadData rebinds the cached profile and
                    // requests fresh data, and that is how the new avatar reaches the header.
                    loadData();
                }
                else
                {
                    // Any other code shows the server's description text.
                    showToast(response.getDesc());
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                showToast("网络环境不给力，请检查网络");
            }
        }

    }

    public void refreshAll()
    {
        // The message-count request is sent first, then the profile requests; replies may arrive
        // in any order because onRequestSuccess handles each one by id.
        msgCountRequestId_request();
        requestUserData();
    }

    private void requestUserData()
    {
        // Each call stores its id in a static field, so a newer request replaces the id that
        // onRequestSuccess matches, and a late reply to an older request no longer matches any
        // branch.
        userInfoRequestId = ApiService.getCurrentUserInfo(activity, getPageName());
        listRequestId = ApiService.getCollectedNews(activity, getPageName(), TalroRelApplication.AccountManager.getSettings().getUserId(),
                0, pageSize);
    }
    
    public void msgCountRequestId_request()
    {
    	msgCountRequestId = ApiService.getMsgCount(activity, getPageName(), "0");
    }

    private void bindUserInfo()
    {
        // Returns early when nothing is cached or the response has no user, so the header keeps
        // whatever it showed before.
        if(userInfo == null ||userInfo.getUser() == null){
            return;
        }
        User user = userInfo.getUser();
        String username = UIHelper.getDisplayName(user);
        String cityName = user.getCityName();
        String grade = "";
        // 这里只有一个年级
        String schoolSubject = user.getSubjectName();
        String level = "(LV" + user.getLevel() + ")";
        String experience = "经验值  " + user.getExp();
        String attention = "" + user.getFollowed();
        String fans = "" + user.getFans();
        // The collection counter adds the two collected counts, so 3 articles and 5 news give "8".
        String favorite = "" + (userInfo.getCollectedArticles() + userInfo.getCollectedNews());
        // Points get the 学分 suffix, so 120 becomes "120学分".
        String integration = user.getPoint() + "学分";
        String integration2 = "" + user.getGiveGiftNum();
        String gifts = "" + user.getReceiveGiftNum();
        // 头像
        UIHelper.loadAvatarFresco(avatarView, userInfo.getUser().getImageUrl(), userInfo.getUser().getRole());
        nicknameText.setText(username);
        levelText.setText(userInfo.getLevelName());
        levelText.setVisibility(View.VISIBLE);
        experienceText.setText(experience);
        experienceText.setVisibility(View.GONE);
        attentionText.setText(attention);
        fansText.setText(fans);
        collectText.setText(favorite);
        integrationText.setText(integration);
        // giftsText shows the number of gifts given, under the 送礼 title set next; buildRoleLine
        // may later change only the title, to 收礼.
        giftsText.setText(integration2);
        giftsTitleText.setText("送礼");
        // Only the first entry of the grades array is used; with no grades, grade stays "" and the
        // signature builders drop it.
        if(userInfo.getUser().getGrades()!=null&&userInfo.getUser().getGrades().length>0){
            grade = UIHelper.getGradeName(activity,userInfo.getUser().getGrades()[0]);
        }
        String signature = "";
        // Role 0 gets the city line; every other role goes through buildRoleLine, which also sets
        // up the title badge.
        if (user.getRole() == 0)
        {
            signature = buildCityLine(cityName, grade, gifts);
        }
        else
        {
        	
            signature = buildRoleLine(cityName, grade,schoolSubject,gifts);
        }
        // The expert block runs only when expert data exists; its organization and address
        // branches only make rows visible, and nothing in this method sets them back to GONE.
        if(userInfo.getExpertExt()!=null){
            // Level-two experts get the course icon, the course label and a course list; other
            // levels keep the current icon, get the bespeak label and hide the course list.
            if (UIHelper.isLevelTwo(userInfo.getExpertExt().getLevel())){
                bespeakIcon.setImageResource(R.drawable.my_course);
                bespeakText.setText(R.string.course);
            } else {
                bespeakText.setText(R.string.bespeak);
            }
                //老师的课程---
                basicInfoLayout.setVisibility(View.VISIBLE);
                if(UIHelper.isLevelTwo(userInfo.getExpertExt().getLevel()))
                {
                    // 老师课程列表
                    UIHelper.showTeacherCourses(activity, courseLayout, userInfo.getLessons(), userInfo.getUser().getuId(),null);
                    courseLayout.setVisibility(View.VISIBLE);
                }
                else {
                    courseLayout.setVisibility(View.GONE);
                }
             // Level 0 keeps the current text color; any other level takes its color from
             // getExpertLevelColor.
             if(userInfo.getExpertExt().getLevel() != 0)
             {
                experienceYearsText.setTextColor(UIHelper.getExpertLevelColor(userInfo.getExpertExt().getLevel(), activity));
            }
            // A schoolAge of 5 renders as "5年经验".
            experienceYearsText.setText(String.valueOf(userInfo.getExpertExt().getSchoolAge())+ "年经验");
            // getTags() is dereferenced, so expert data must carry a non-null tag list; an empty
            // list leaves tagsLayout untouched.
            if (userInfo.getExpertExt().getTags().size() != 0) {
                UIHelper.showTags(activity, tagsLayout, userInfo.getExpertExt().getTags());
            }
            summaryText.setText(userInfo.getExpertExt().getDescription());
            // Both the agency name and the agency id must be non-empty; the organization click
            // later passes that id on.
            if(!userInfo.getExpertExt().getAgencyName().equals("")&&!userInfo.getExpertExt().getAgencyId().equals(""))
            {
                organizationTitleLayout.setVisibility(View.VISIBLE);
                organizationText.setText(userInfo.getExpertExt().getAgencyName());
                organizationLayout.setVisibility(View.VISIBLE);
            }
            if(userInfo.getExpertExt().getAddress() != null){
                addressLayout.setVisibility(View.VISIBLE);
                addressText.setText(userInfo.getExpertExt().getAddress());
            }
        }
        
        // A non-zero expert state hides the expert icon and the edit button and shows the
        // online-status view; state 0 changes none of them.
        if(userInfo.getExpertState() != 0)
        {
            expertStateIcon.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
            setOnlineStatus(userInfo.getExpertState());
            onlineStatusView.setVisibility(View.VISIBLE);
        }
        
         // Set last, after the role-specific builder has had its chance to change titleText and
         // giftsTitleText.
         signatureText.setText(signature);
    }

    private String buildCityLine(String cityName, String grade, String gifts)
    {
        String signature;
        // Hides the title badge, then joins the city, an optional grade and the role label with
        // two spaces between them; with a blank grade, the grade and its spacing are dropped.
        titleText.setVisibility(View.GONE);
        if(StringUtils.isBlank(grade)){
            signature = cityName + "  " + UIHelper.getRoleLabel(userInfo.getUser());
        }
        else{
            signature = cityName + "  " + grade + "  " + UIHelper.getRoleLabel(userInfo.getUser());
        }
        return signature;
    }

    private String buildRoleLine(String cityName, String grade,String subject, String gifts)
    {
        String signature = cityName;
        // For VIP roles the signature is the city alone, and the title badge shows the expert
        // honor, or the user title when there is no expert data, with 专家 used when that title is
        // blank.
        if (UIHelper.isVipLevel(userInfo.getUser().getRole()))
        {
            giftsTitleText.setText("收礼");
            summaryText.setVisibility(View.VISIBLE);
            LogUtils.logDebug("======",userInfo.getUser().getName()+"--+OOp+--"+userInfo.getUser().getNickName());
            if(userInfo.getExpertExt() != null)
            {
                LogUtils.logDebug("======","--+OO+--"+userInfo.getExpertExt().getHonor());
                // With expert data but a null or empty honor, titleText keeps its previous text
                // and is still made visible below.
                if(userInfo.getExpertExt().getHonor() != null && !userInfo.getExpertExt().getHonor().equals(""))
                {
                    // Level 0 keeps the current badge background.
                    if(userInfo.getExpertExt().getLevel() != 0)
                    {
                        UIHelper.setExpertLevelBackground(userInfo.getExpertExt().getLevel(), titleText);
                    }
                    titleText.setText(StringUtils.isBlank(userInfo.getExpertExt().getHonor()) ? "专家" : userInfo.getExpertExt().getHonor());
                }
            }
            else
            {
                titleText.setText(StringUtils.isBlank(userInfo.getUser().getTitle()) ? "专家"  : userInfo.getUser().getTitle());
            }
            titleText.setVisibility(View.VISIBLE);
        }
        else
        {
            // Other roles hide the badge, and the subject is followed directly by the role label
            // with no separator; for grade G and subject S the result is the city, two spaces, G,
            // two spaces, then S joined to the label.
            titleText.setVisibility(View.GONE);
            if(StringUtils.isBlank(grade)){
                signature = cityName + "  "+ subject+ UIHelper.getRoleLabel(userInfo.getUser());
            }
           else if(StringUtils.isBlank(subject)){
                signature = cityName + "  "+ grade  + "  " + UIHelper.getRoleLabel(userInfo.getUser());
            } else {
                signature = cityName + "  "+ grade + "  " + subject + UIHelper.getRoleLabel(userInfo.getUser());
            }
          
        }
        return signature;
    }

    @Override
    public String getPageName()
    {
        // The simple class name is the page name passed to every ApiService call in this class.
        return MyFramgent.class.getSimpleName();
    }

    @Override
    public void refresh()
    {
        // A refresh through RefreshCallback reruns loadData, so it rebinds the cache and sends
        // every request again.
        loadData();
    }
    
    /**
     * Adapter with no rows, so the list draws only its headers and getView is never asked for a
     * row.
     */
    class EmptyAdapter extends BaseAdapter{

        @Override
        public int getCount()
        {
            return 0;
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            return null;
        }
        
    }

}
