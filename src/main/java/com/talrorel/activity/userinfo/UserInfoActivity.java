/*
 * Shows the profile page of another user, who is named by the "uid" extra of the launching intent.
 * onCreate wires the header views in initViews and then calls loadData, which starts a profile
 * request and a collected-news request and stores their ids in static fields. onRequestSuccess
 * matches each reply by id, keeps the accepted profile in userInfo, and redraws the header through
 * showUserInfo and the news, post and reply sections. Several click handlers read userInfo, so
 * they depend on a profile having been loaded. Following or unfollowing fetches the profile again
 * and sets an activity result that carries "check" and the uid.
 */
package com.talrorel.activity.userinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.facebook.drawee.view.SimpleDraweeView;
import com.talrorel.activity.common.BaseActivity;
import com.talrorel.activity.common.WebActivity;
import com.talrorel.activity.im.PrivateChatActivity;
import com.talrorel.activity.my.MorePublishActivity;
import com.talrorel.activity.my.PostListCollActivity;
import com.talrorel.activity.organization.OrganizationActivity;
import com.talrorel.api.ApiService;
import com.talrorel.api.AppointmentApi;
import com.talrorel.application.AppManager;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.connector.ResponseListener;
import com.talrorel.entity.IMUser;
import com.talrorel.entity.User;
import com.talrorel.entity.discovery.Information;
import com.talrorel.entity.respose.BaseResponse;
import com.talrorel.entity.respose.ResponseUserInfo;
import com.talrorel.school.add.R;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.LogUtils;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.PredicateLayout;
import com.talrorel.view.pull.RefleshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 个人空间 
 *
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Ids returned by ApiService, compared with reqId in onRequestSuccess. They are static, so
	 * every instance shares them, and the latest request of each kind started by any instance
	 * decides which reply is handled.
	 */
	public static long userInfoRequestId, followRequestId, unfollowRequestId,
			listRequestId;

	private RefleshListView listView;

	private SimpleDraweeView headIcon;
	private TextView  headStateView, nicknameView, levelView, experienceView,
			 signatureView, attentionCountView,collectCountView, fansCountView,
			giftsCountView, giftsTitleView,summaryView,expertExperienceView,
			inviteSiteView,organizationView,shortTitleView;
	private PredicateLayout tagsLayout;
	private LinearLayout informationLayout, publishLayout, replyLayout;
	private RelativeLayout publishSectionLayout, replySectionLayout, informationSectionLayout,
			inviteTitleLayout, organizationLayout, inviteSiteLayout, basicInfoLayout, giftsButtonLayout;

	private LinearLayout attentionLayout,fansLayout,giftsLayout,integrationLayout,courseLayout;
	private Button attentionButton,chatButton,helpButton;

	private TextView  informationCountView, publishCountView,replyCountView;
	private TextView moreInformationView, morePublishView, moreReplyView;
	private ImageView informationMoreIcon, publishMoreIcon, replyMoreIcon;
	private List<Information> informationList = new ArrayList<Information>();
	private TextView  integrationView;

	private com.androidquery.AQuery query;



	private View headView;

	/**
	 * The last profile accepted by onRequestSuccess. It stays null until the first successful
	 * profile reply, and the help, organization and more-information clicks read it directly.
	 */
	private ResponseUserInfo userInfo;
	/**
	 * Role of the shown user, copied from the profile in showUserInfo. A value of 0 selects the
	 * plain subtitle and any other value selects the identity text.
	 */
	private int role;
	/**
	 * Starts as an empty string and is replaced in initViews by the intent extra, which is null if
	 * no extra was given. loadData starts no request while it is blank.
	 */
	private String uid = "";
	private List<String> stringList =new ArrayList<String>();
	/**
	 * Stays true until the first accepted profile reply, so the page-view analytics event is sent
	 * once per activity and not again on refresh or on the fetch that follows a follow.
	 */
	private boolean  firstLoad =true;

	/**
	 * 加载UserInfoActivity
	 * @param activity
	 * @param uid
	 */
	public static void startWithUid(Activity activity, String uid) {
		// The activity starts only for a non-blank uid that differs from the signed-in account's
		// id. For a blank uid or the user's own id, nothing happens.
		Intent intent = new Intent(activity, UserInfoActivity.class);
		if (!StringUtils.isBlank(uid) && !uid.equals(TalroRelApplication.AccountManager.getInstance().getUserId())) {
			intent.putExtra("uid", uid);
			AppManager.getInstance().startActivityForResultDefault(activity, intent, 1001);
		}
	}

	/**
	 * 加载UserInfoActivity
	 */
	public static void startWithUidForResult(Activity activity, String uid, boolean focused) {
		Intent intent = new Intent(activity, UserInfoActivity.class);
		if (!StringUtils.isBlank(uid) && !uid.equals(TalroRelApplication.AccountManager.getInstance().getUserId())) {
			intent.putExtra("uid", uid);
			// Same guard as startWithUid, but request code 1030 lets the caller handle this result
			// separately from 1001.
			AppManager.getInstance().startActivityForResultDefault(activity, intent, 1030);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_userinfo);
		// initViews must run before loadData, because loadData reads uid and listView and
		// initViews is where both are assigned.
		initViews();

		loadData();
	}

	@Override
	public String getPageName() {
		return UserInfoActivity.class.getSimpleName();
	}



	@Override
	public void initViews() {
		setTopBarBackground(R.drawable.top_green);
		uid = getIntent().getStringExtra("uid");
		listView = (RefleshListView) findViewById(R.id.listview);
		headView = LayoutInflater.from(this).inflate(R.layout.view_userinfo_head, null);
		headView.findViewById(R.id.ll_my_head_sc).setOnClickListener(this);
		View titileView = new View(this);
		// A blank view 48 dp high is added as header index 0, ahead of headView, so it sits above
		// the profile header in the list.
		titileView.setLayoutParams(new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, UIHelper.dpToPx(48.0F)));
		listView.addHeader(titileView, 0);
		listView.addHeaderView(headView);
		listView.setOnRefreshListener(new UserInfoRefreshListener(this));
		// The adapter has zero rows, so the list shows only its two headers, and all profile
		// content lives in headView.
		listView.setAdapter(new PlaceholderAdapter());

		headIcon = (SimpleDraweeView) headView.findViewById(R.id.iv_userinfo_head_icon);
		headStateView = (TextView) headView.findViewById(R.id.iv_userinfo_head_state);
		nicknameView = (TextView) headView.findViewById(R.id.tv_userinfo_head_nikcname);
		signatureView = (TextView) headView.findViewById(R.id.tv_userinfo_head_Signature);
		shortTitleView = (TextView) headView.findViewById(R.id.tv_zj_short_title);
		levelView = (TextView) headView.findViewById(R.id.tv_userinfo_head_lv);
		integrationLayout = (LinearLayout) headView.findViewById(R.id.ll_my_head_integration);
		experienceView = (TextView) headView.findViewById(R.id.tv_userinfo_head_Experience);
		attentionCountView = (TextView) headView.findViewById(R.id.tv_userinfo_head_attention);
		fansCountView = (TextView) headView.findViewById(R.id.tv_userinfo_head_fans);
		giftsCountView = (TextView) headView.findViewById(R.id.tv_userinfo_head_gifts);
		giftsTitleView = (TextView) headView.findViewById(R.id.tv_userinfo_head_gifts_title);

		expertExperienceView = (TextView) headView.findViewById(R.id.experience);
		summaryView = (TextView) headView.findViewById(R.id.tv_userinfo_head_summary);
		inviteSiteView = (TextView) headView.findViewById(R.id.tv_invite_site);
		organizationView = (TextView) headView.findViewById(R.id.tv_organization);

		attentionButton = (Button) headView.findViewById(R.id.but_userinfo_head_attention);
		chatButton = (Button) headView.findViewById(R.id.but_userinfo_head_chat);
		// Unlike the views around it, this button is looked up in the activity layout and not in
		// headView.
		helpButton = (Button) findViewById(R.id.but_userinfo_head_help);
		giftsButtonLayout = (RelativeLayout) headView.findViewById(R.id.rl_userinfo_head_btn_gifts);

		attentionLayout = (LinearLayout) headView.findViewById(R.id.ll_userinfo_head_attention);
		fansLayout = (LinearLayout) headView.findViewById(R.id.ll_userinfo_head_fans);
		giftsLayout = (LinearLayout) headView.findViewById(R.id.ll_userinfo_head_gifts);
		integrationView = (TextView) headView.findViewById(R.id.tv_my_head_integration);

		tagsLayout =  (PredicateLayout) headView.findViewById(R.id.lay_tags);
		informationLayout = (LinearLayout) headView.findViewById(R.id.ly_my_information);

		publishLayout = (LinearLayout) headView.findViewById(R.id.ly_my_publish);
		replyLayout = (LinearLayout) headView.findViewById(R.id.ly_my_reply);

		publishSectionLayout = (RelativeLayout) headView.findViewById(R.id.rl_my_publish);
		replySectionLayout = (RelativeLayout) headView.findViewById(R.id.rl_my_reply);
		informationSectionLayout = (RelativeLayout) headView.findViewById(R.id.rl_my_information);
		inviteTitleLayout  = (RelativeLayout) headView.findViewById(R.id.rl_my_head_invite_title);
		organizationLayout  = (RelativeLayout) headView.findViewById(R.id.rl_my_organization);
		inviteSiteLayout  = (RelativeLayout) headView.findViewById(R.id.rl_my_head_invite_site);

		informationCountView = (TextView) headView.findViewById(R.id.tv_my_information_count);
		publishCountView = (TextView) headView.findViewById(R.id.tv_my_publish_count);
		replyCountView = (TextView) headView.findViewById(R.id.tv_my_reply_count);

		moreInformationView = (TextView) headView.findViewById(R.id.tv_more_information);
		morePublishView = (TextView) headView.findViewById(R.id.tv_more_publish);
		moreReplyView = (TextView) headView.findViewById(R.id.tv_more_reply);

		informationMoreIcon = (ImageView) headView.findViewById(R.id.information_more_right);
		publishMoreIcon = (ImageView) headView.findViewById(R.id.publish_more_right);
		replyMoreIcon = (ImageView) headView.findViewById(R.id.reply_more_right);

		collectCountView = (TextView) headView.findViewById(R.id.tv_my_head_sc);
		courseLayout = (LinearLayout) headView.findViewById(R.id.lay_teacher_course);
		basicInfoLayout = (RelativeLayout) headView.findViewById(R.id.ll_basic_information);
		attentionButton.setOnClickListener(this);
		chatButton.setOnClickListener(this);

		attentionLayout.setOnClickListener(this);
		fansLayout.setOnClickListener(this);
		giftsLayout.setOnClickListener(this);
		integrationLayout.setOnClickListener(this);
		// The gifts entry is hidden from the start, and nothing in this class shows it again.
		giftsLayout.setVisibility(View.GONE);
		giftsButtonLayout.setOnClickListener(this);

		helpButton.setOnClickListener(this);
		findViewById(R.id.leftButton).setOnClickListener(this);

		moreReplyView.setOnClickListener(this);
		replyMoreIcon.setOnClickListener(this);
		moreInformationView.setOnClickListener(this);
		informationMoreIcon.setOnClickListener(this);
		morePublishView.setOnClickListener(this);
		publishMoreIcon.setOnClickListener(this);
		// This is the same view as organizationLayout, fetched again only to attach the click
		// listener.
		RelativeLayout rl_my_organization = (RelativeLayout) headView.findViewById(R.id.rl_my_organization);
		rl_my_organization.setOnClickListener(this);

		query = new com.androidquery.AQuery(activity);
	}

	private void showUserInfo() {
		// Nothing is drawn, and the loading indicator is not dismissed, unless a profile with a
		// user has been accepted.
		if (userInfo != null && userInfo.getUser() != null) {
			User user = userInfo.getUser();
			userInfo.getExpertExt();
			role = user.getRole();
			String nickname = UIHelper.getDisplayName(user);
			String cityName = user.getCityName();
			String gradeName = "";
			String subjectName = user.getSubjectName();
			String lv = "(LV" + user.getLevel() +")";
			String Exp = "经验值" + " "+" "+user.getExp();
			String headAttention = "" + user.getFollowed();
			String headFans = "" + user.getFans();
			// The collection count is the sum of collected articles and collected news. For
			// example, 3 articles and 2 news give "5".
			String headColl = "" + (userInfo.getCollectedArticles() + userInfo.getCollectedNews());
			String headGift = "" + user.getGiveGiftNum();
			String headCollect = "" + user.getReceiveGiftNum();
			String Replies = "已解答" + userInfo.getReplyPostCount() + "名家长的求助";
			String Integration = user.getPoint() + "学分";

			UIHelper.loadAvatarFresco(headIcon,
					userInfo.getUser().getImageUrl(), userInfo.getUser().getRole());
			nicknameView.setText(nickname);

			levelView.setText(userInfo.getLevelName());
			levelView.setVisibility(View.VISIBLE);

			experienceView.setText(Exp);
			// The experience text is filled but hidden on every redraw.
			experienceView.setVisibility(View.GONE);

			collectCountView.setText(headColl);
			attentionCountView.setText(headAttention);
			fansCountView.setText(headFans);

			giftsCountView.setText(headGift);

			giftsTitleView.setText("送礼");
			// The gifts button, chat and help are hidden on each redraw. The expert branch below
			// may show help again.
			giftsButtonLayout.setVisibility(View.GONE);
			chatButton.setVisibility(View.GONE);
			helpButton.setVisibility(View.GONE);

			integrationView.setText(Integration);

			// Sets the follow button's tag to 1 or 0. The attention click reads this tag to choose
			// between the follow and unfollow requests.
			updateFollowButton(userInfo.isFollow());
			// Only the first grade in the array is used. With no grades, gradeName stays empty and
			// the builders leave that part out.
			if(null != userInfo.getUser().getGrades() &&userInfo.getUser().getGrades().length >0){
				gradeName = UIHelper.getKindergartenName(activity,userInfo.getUser().getGrades()[0]+"");
			}
			// Role 0 gets city, grade and role label. Other roles go through buildIdentityText,
			// which may also change the title badge, the gift label and the chat button.
			if (role == 0) {
				signatureView.setText(buildSubtitle( cityName, gradeName, headCollect));
			}else{
				signatureView.setText(buildIdentityText( cityName, gradeName, subjectName, headCollect));
			}

			// Experience years, tags, description, agency, courses and address appear only when
			// the profile has an expert extension.
			if(userInfo.getExpertExt() != null){
				basicInfoLayout.setVisibility(View.VISIBLE);
				if(userInfo.getExpertExt().getLevel() != 0){
						expertExperienceView.setTextColor(UIHelper.getExpertLevelColor(userInfo.getExpertExt().getLevel(), activity));
				}
				expertExperienceView.setText(userInfo.getExpertExt().getSchoolAge() + "年"+ "经验");
				if (userInfo.getExpertExt().getTags().size() != 0) {
					UIHelper.showTags(activity, tagsLayout, userInfo.getExpertExt().getTags());
				}
				summaryView.setVisibility(View.VISIBLE);
				summaryView.setText(userInfo.getExpertExt().getDescription());
				// The agency row and the help button appear only when both agency name and agency
				// id are non-empty. Because equals is called on them directly, neither value may
				// be null here.
				if (!userInfo.getExpertExt().getAgencyName().equals("") && !userInfo.getExpertExt().getAgencyId().equals("")	) {
					AnalyticsUtils.trackEvent(activity, "expertprofile_page");
					LogUtils.logDebug("=====", "-=-" +userInfo.getExpertExt().getAgencyId());
					inviteTitleLayout.setVisibility(View.VISIBLE);
					organizationView.setText(userInfo.getExpertExt().getAgencyName());
					organizationLayout.setVisibility(View.VISIBLE);
					helpButton.setVisibility(View.VISIBLE);
					// Level-two experts get their course list and lose the help button. Other
					// agency experts get 104 px of bottom padding on the header instead.
					if(UIHelper.isLevelTwo(userInfo.getExpertExt().getLevel())){
						helpButton.setVisibility(View.GONE);
						//教师课程
						courseLayout.setVisibility(View.VISIBLE);
						UIHelper.showTeacherCourses(activity, courseLayout, userInfo.getLessons(), userInfo.getUser().getuId(), userInfo);
					}else{
						//教师课程隐藏掉，调节底部间距
						headView.setPadding(0,0,0,104);
					}
				}
				// The address row is shown whenever the address is non-null, even if it is empty.
				if (userInfo.getExpertExt().getAddress() != null ) {
					inviteSiteLayout.setVisibility(View.VISIBLE);
					inviteSiteView.setText(userInfo.getExpertExt().getAddress());
				}
			}

			// A state of 0 leaves the status badge as it was. Any other value shows the badge, and
			// updateOnlineStatus picks the offline icon only for 1.
			if (userInfo.getExpertState() != 0) {
				headStateView.setVisibility(View.VISIBLE);
				updateOnlineStatus(userInfo.getExpertState());
			}
			UIHelper.dismissLoading();
		}
	}

	/**
	 * Builds the subtitle for role 0 and hides the expert title badge as a side effect. With city
	 * "X" and a blank grade the result is "X", two spaces, then the role label. With a grade,
	 * city, grade and label are each joined by two spaces.
	 */
	private String buildSubtitle( String cityName, String gradeName, String headCollect) {
		StringBuilder subtitleSb = new StringBuilder();
		// 清除表示专家的头衔
		shortTitleView.setVisibility(View.GONE);
		if (StringUtils.isBlank(gradeName)) {
			subtitleSb.append(cityName)
					.append("  ")
					.append(UIHelper.getRoleLabel(userInfo.getUser()));
		} else {
			subtitleSb.append(cityName)
					.append("  ")
					.append(gradeName)
					.append("  ")
					.append(UIHelper.getRoleLabel(userInfo.getUser()));
		}
		return subtitleSb.toString();
	}

	/**
	 * For VIP roles, sets the gift title to "收礼", hides chat, fills and shows the title badge, and
	 * returns only the city name. For other roles it joins city, grade and subject with two
	 * spaces. The subject runs straight into the role label with no separator, and a blank grade
	 * or subject drops that part.
	 */
	private String buildIdentityText( String cityName, String gradeName,
									  String subjectName, String headCollect) {
		StringBuilder identitySb = new StringBuilder();
		if (UIHelper.isVipLevel(userInfo.getUser().getRole())) {
			giftsTitleView.setText("收礼");
			chatButton.setVisibility(View.GONE);
			if(userInfo.getExpertExt() != null){
				LogUtils.logDebug("======", "--+OO+--" + userInfo.getExpertExt().getHonor());
				// When the honor is null or empty, the badge text is left as it was.
				if (userInfo.getExpertExt().getHonor() != null && !userInfo.getExpertExt().getHonor().equals("")) {
					shortTitleView.setText(
							StringUtils.isBlank(userInfo.getExpertExt().getHonor()) ? "专家" : userInfo.getExpertExt().getHonor());
				}
				if(userInfo.getExpertExt().getLevel() != 0){
					UIHelper.setExpertLevelBackground(userInfo.getExpertExt().getLevel(), shortTitleView);
				}
			}else {
				// Without an expert extension, the badge uses the user's title and falls back to
				// "专家" when that title is blank.
				shortTitleView.setText(
						StringUtils.isBlank(userInfo.getUser().getTitle()) ? "专家" : userInfo.getUser().getTitle());
			}

			shortTitleView.setVisibility(View.VISIBLE);
			return cityName;
		}  else {
			if (StringUtils.isBlank(gradeName)) {
				identitySb.append(cityName)
						.append("  ")
						.append(subjectName)
						.append(UIHelper.getRoleLabel(userInfo.getUser()));
			} else if (StringUtils.isBlank(subjectName)) {
				identitySb.append(cityName)
						.append("  ")
						.append(gradeName)
						.append("  ")
						.append(UIHelper.getRoleLabel(userInfo.getUser()));
			} else {
				identitySb.append(cityName)
						.append("  ")
						.append(gradeName)
						.append("  ")
						.append(subjectName)
						.append(UIHelper.getRoleLabel(userInfo.getUser()));
			}
		}
		return identitySb.toString();
	}

	// 加载用户信息和收藏资讯
	@Override
	protected void loadData() {
		// With a blank uid no request starts, so the header stays empty and the refresh header is
		// not shown.
		if (!StringUtils.isBlank(uid)) {
			listView.setRefleshHeadVisibility();
			userInfoRequestId = ApiService.getUserInfoById(activity, getPageName(), uid);
			// Collected news is requested from offset 0 with the base page size, and its id is
			// kept in listRequestId.
			listRequestId = ApiService.getCollectedNews(activity, getPageName(), uid, 0, pageSize);
		}
	}

	public void registerRequests() {
		// Public entry point that repeats loadData, starting both requests again.
		loadData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton:
			finish();
			break;
		case R.id.but_userinfo_head_help:
			IMUser imUser = new IMUser();
			imUser.setNickName(userInfo.getUser().getNickName());
			imUser.setImageUrl(userInfo.getUser().getImageUrl());
			imUser.setuId(userInfo.getUser().getuId());
			imUser.setRole(userInfo.getUser().getRole());
			if(userInfo.getExpertExt() != null){
				if(userInfo.getExpertExt().getHonor() != null && !userInfo.getExpertExt().getHonor().equals("")){
					imUser.setTitle(userInfo.getExpertExt().getHonor());
					imUser.setLevel(userInfo.getExpertExt().getLevel());
				}
				if (userInfo.getExpertExt().getAgencyName() != null && !userInfo.getExpertExt().getAgencyName().equals("")) {
					imUser.setInstitution(userInfo.getExpertExt().getAgencyName());
				}
			}


			// Trace: state 2 gives setOnline(true), state 1 gives setOnline(false), and state 0
			// leaves the online flag unset.
			boolean isExpertOfflineState = userInfo.getExpertState() != 1 ? true : false;
			if(userInfo.getExpertState() != 0){
				imUser.setOnline(isExpertOfflineState);
			}
			// Opens the private chat first, then sends a cancel-appointment call for this user
			// with null arguments for the other parameters.
			PrivateChatActivity.start(activity, true, imUser);
			AppointmentApi.cancelExpertAppointment(activity, null, userInfo.getUser().getuId(),
					null);

			break;
		case R.id.ll_my_head_sc:
			String type = "";
			// Falls back to user_collect when no profile is loaded. The start call below uses the
			// uid from the launch intent.
			if (userInfo == null||userInfo.getUser() == null) {
				type = "user_collect";
			}else if(userInfo.getUser().getRole() == 0){
				type = "user_collect";
			}else if(userInfo.getUser().getRole() == 1){
				type = "teacher_collect";
			}else{
				type = "expert_collect";
			}
			PostListCollActivity.start(activity,uid,type);
			break;
		case R.id.ll_my_head_integration:
			WebActivity.startWebActivity((Context) activity,
					"http://school.example/credits.html");
			break;
		case R.id.rl_my_organization:
			// Reads the expert extension unchecked. showUserInfo makes this row visible only for
			// profiles whose extension has a non-empty agency name and id.
			LogUtils.logDebug("=====", "-=-=" +userInfo.getExpertExt().getAgencyId());
			OrganizationActivity.start(this, userInfo.getExpertExt().getAgencyId());
			break;
		case R.id.information_more_right:
		case R.id.tv_more_information:
			//查看更多资讯
			MorePublishActivity.start(this,userInfo.getUser().getuId(),4,"expertprofile_news");
			break;
		case R.id.publish_more_right:
		case R.id.tv_more_publish:
			//查看更多话题
			if (userInfo!=null && userInfo.getUser()!= null){
				String Publishtype = "";
				// Role 0 maps to user, 1 to 5 to teacher, and 6 to expert. Any other value,
				// including a negative role, gives expertprofile_posting. For example, role 3
				// gives teacher_publish_list. The list type is 1.
				if(userInfo.getUser().getRole() == 0){
					Publishtype ="user_publish_list";
				}else if(userInfo.getUser().getRole() > 0 && userInfo.getUser().getRole() <= 5){
					Publishtype = "teacher_publish_list";
				}else if(userInfo.getUser().getRole() == 6){
					Publishtype = "expert_publish_list";
				}else{
					Publishtype = "expertprofile_posting";
				}
				MorePublishActivity.start(this,userInfo.getUser().getuId(),1,Publishtype);
			}
			break;
		case R.id.reply_more_right:
		case R.id.tv_more_reply:
			//查看更多回复
			if (userInfo!=null && userInfo.getUser()!= null){
				String Replytype = "";
				// Uses the same role ranges as the publish list, mapped to the reply types, with
				// list type 2.
				if(userInfo.getUser().getRole() == 0){
					Replytype ="user_reply_list";
				}else if(userInfo.getUser().getRole() > 0 && userInfo.getUser().getRole() <= 5){
					Replytype = "teacher_reply_list";
				}else if(userInfo.getUser().getRole() == 6){
					Replytype = "expert_reply_list";
				}else{
					Replytype = "expertprofile_reply";
				}
				MorePublishActivity.start(this,userInfo.getUser().getuId(),2,Replytype);
			}
			break;
		case R.id.ll_userinfo_head_attention:
			if (userInfo != null && userInfo.getUser() != null) {
				// The analytics event is chosen by the role label's text, and any label other than
				// teacher or expert uses the user event. The list opens for the uid from the
				// launch intent.
				if(UIHelper.getRoleLabel(userInfo.getUser()).equals("老师") ){
					AnalyticsUtils.trackEvent(activity, "teacher_followlist");
				}else if(UIHelper.getRoleLabel(userInfo.getUser()).equals("专家")  ){
					AnalyticsUtils.trackEvent(activity, "expert_followlist");
				}else{
					AnalyticsUtils.trackEvent(activity, "user_followlist");
				}
				LogUtils.logDebug("=====", "!!!!!!!!!!!" + uid);
				AttentionListActivity.launch(activity, uid);
			}
			break;
		case R.id.ll_userinfo_head_fans:
			if (userInfo != null && userInfo.getUser() != null) {
				if(UIHelper.getRoleLabel(userInfo.getUser()).equals("老师") ){
					AnalyticsUtils.trackEvent(activity, "teacher_followerlist");
				}else if(UIHelper.getRoleLabel(userInfo.getUser()).equals("专家")  ){
					AnalyticsUtils.trackEvent(activity, "expert_followerlist");
				}else{
					AnalyticsUtils.trackEvent(activity, "user_followerlist");
				}
				FansListActivity.launch(activity, uid);
			}
			break;
		case R.id.but_userinfo_head_attention:
			if (userInfo != null && userInfo.getUser() != null) {
				// The tag set by updateFollowButton is the Integer 1 or 0, so toString gives "1"
				// only while the user is followed. In that case the request tracked as
				// unfollowRequestId starts. Otherwise the request tracked as followRequestId
				// starts, and a follow analytics event is sent.
				if (attentionButton.getTag().toString().equals("1")) {
					unfollowRequestId = ApiService.getUserStatus((Context) activity, getPageName(),
							userInfo.getUser().getuId(), (ResponseListener) null);
				} else {
					followRequestId = ApiService.getUserSummary((Context) activity, getPageName(),
							userInfo.getUser().getuId(), (ResponseListener) null);
					if(UIHelper.getRoleLabel(userInfo.getUser()).equals("老师") ){
						AnalyticsUtils.trackEvent(activity, "teacher_follow");
					}else if(UIHelper.getRoleLabel(userInfo.getUser()).equals("专家")){
						AnalyticsUtils.trackEvent(activity, "expert_follow");
					}else{
						AnalyticsUtils.trackEvent(activity, "user_follow");
					}
				}
			}
			break;
		case R.id.but_userinfo_head_chat:
			if (userInfo != null && userInfo.getUser() != null) {
				// An expert label sends no analytics event. The chat opens with the uid from the
				// intent and the profile's nickname.
				if(UIHelper.getRoleLabel(userInfo.getUser()).equals("老师") ){
					AnalyticsUtils.trackEvent(activity, "teacher_message");
				}else if(UIHelper.getRoleLabel(userInfo.getUser()).equals("专家")  ){

				}else{
					AnalyticsUtils.trackEvent(activity, "user_message");
				}
				ChatActivity.launch(activity, uid, userInfo.getUser().getNickName());
			}
			break;
		}
	}

	/**
	 * Tag 1 marks followed and tag 0 not followed, and the background changes to match.
	 */
	private void updateFollowButton(boolean follow) {
		if (follow) {
			attentionButton.setBackgroundResource(R.drawable.btn_userinfo_already_follow);
			attentionButton.setTag(1);
		} else {
			attentionButton.setBackgroundResource(R.drawable.selector_btn_userinfo_attention);
			attentionButton.setTag(0);
		}
	}

	/**
	 * Only state 1 shows the offline icon; any other value shows the online icon.
	 */
	private void updateOnlineStatus(int expertState) {
		if(expertState == 1){
			headStateView.setBackgroundResource(R.drawable.icon_chat_offline);
		}else{
			headStateView.setBackgroundResource(R.drawable.icon_chat_online);
		}
	}

	@Override
	public <T> void onRequestSuccess(long reqId, JSONObject response, T requestResult) {
		// Runs before the id is matched, so the refresh indicator stops for every reply, including
		// replies no branch below handles.
		listView.onComplete();
		 // Each request kind is matched by its own if, and requestResult is cast to the type that
		 // request returns.
		 if (reqId == userInfoRequestId) {
			ResponseUserInfo resp = (ResponseUserInfo) requestResult;
			 // Only a response whose code is "00000" replaces userInfo. Any other code leaves the
			 // previous profile and views untouched.
			 if (resp.getCode().equals("00000")) {
				userInfo = resp;
				 if (firstLoad) {
					 if(UIHelper.getRoleLabel(userInfo.getUser()).equals("老师") ){
						 AnalyticsUtils.trackEvent(activity, "teacher_page");
					 }else if(UIHelper.getRoleLabel(userInfo.getUser()).equals("专家")  ){
						 AnalyticsUtils.trackEvent(activity, "expert_page");
					 }else{
						 AnalyticsUtils.trackEvent(activity, "user_page");
					 }
					 firstLoad = false;
				 }
				showUserInfo();

				//显示我的资讯
				if (userInfo.getNews().size() > 0 && userInfo.getPublishNewsCount() > 0) {
					informationCountView.setText(String.valueOf(userInfo.getPublishNewsCount()));
					informationLayout.setVisibility(View.VISIBLE);
					UIHelper.showMyInformation(this, informationLayout,
							userInfo.getNews());
					if (userInfo.getPublishNewsCount() <= 3) {
						moreInformationView.setVisibility(View.GONE);
						informationMoreIcon.setVisibility(View.GONE);
					} else {
						moreInformationView.setVisibility(View.VISIBLE);
						informationMoreIcon.setVisibility(View.VISIBLE);
					}
					informationSectionLayout.setVisibility(View.VISIBLE);
				} else {
					informationSectionLayout.setVisibility(View.GONE);
				}

				//显示我的论坛
				if ( userInfo.getPublishPosts() != null && userInfo.getPublishPosts().size() !=0 ) {
					publishCountView.setText(userInfo.getPublishPostCount() + "");
					UIHelper.showMyTopics(this, publishLayout, userInfo.getPublishPosts()
									, userInfo,2);
					if (userInfo.getPublishPostCount() <= 3) {
						morePublishView.setVisibility(View.GONE);
						publishMoreIcon.setVisibility(View.GONE);
					} else {
						morePublishView.setVisibility(View.VISIBLE);
						publishMoreIcon.setVisibility(View.VISIBLE);
					}
					publishSectionLayout.setVisibility(View.VISIBLE);
				} else {
					publishSectionLayout.setVisibility(View.GONE);
				}

				//显示我的回复
				if (userInfo.getReplyPosts() != null && userInfo.getReplyPosts().size()  != 0 ) {
					replyCountView.setText(userInfo.getReplyCount() + "");
					UIHelper.showMyReplies(this, replyLayout,
							userInfo.getReplyPosts(), userInfo,2);
					if (userInfo.getReplyCount() <= 3) {
						moreReplyView.setVisibility(View.GONE);
						replyMoreIcon.setVisibility(View.GONE);
					} else {
						moreReplyView.setVisibility(View.VISIBLE);
						replyMoreIcon.setVisibility(View.VISIBLE);
					}
					replySectionLayout.setVisibility(View.VISIBLE);

				} else {
					replySectionLayout.setVisibility(View.GONE);
				}
			}
		}
		 if (reqId == followRequestId) {
			BaseResponse resp = (BaseResponse) requestResult;
			if (resp.getCode().equals("00000")) {
				showMessage("关注成功");
				// The button updates at once, and the profile is fetched again so the counts
				// refresh. The result tells the caller the user is now followed (check 1) and
				// passes the uid from the profile loaded before following.
				updateFollowButton(true);
				userInfoRequestId = ApiService.getUserInfoById(activity, getPageName(), uid);
				setResult(Activity.RESULT_OK, new Intent().putExtra("check", 1).putExtra("uid",userInfo.getUser().getuId()));
			}
		}
		 if (reqId == unfollowRequestId) {
			BaseResponse resp = (BaseResponse) requestResult;
			if (resp.getCode().equals("00000")) {
				showMessage("取消成功");
				// Mirrors the follow branch, with check 0 in the result.
				updateFollowButton(false);
				userInfoRequestId = ApiService.getUserInfoById(activity, getPageName(), uid);
				setResult(Activity.RESULT_OK, new Intent().putExtra("check", 0).putExtra("uid",userInfo.getUser().getuId()));
			}
		}
	}

	@Override
	public void onRequestError(long reqId, VolleyError error) {
		super.onRequestError(reqId, error);
		// Stops the refresh indicator on failure as well, after the base class has handled the
		// error.
		listView.onComplete();
	}

	/**
	 * Adapter with no rows. With getCount at 0, the list never asks getView for a row.
	 */
	class PlaceholderAdapter extends BaseAdapter {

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

	/**
	 * Static form of the help-button flow for a caller that already holds a profile; userInfo1 and
	 * its user must not be null. It copies name, image, id and role, and adds title and level only
	 * for a non-empty honor and institution only for a non-empty agency name. It then opens
	 * private chat and sends the cancel-appointment call.
	 */
	public static void startPrivateChat(Activity activity, ResponseUserInfo userInfo1) {
		IMUser imUser = new IMUser();
		imUser.setNickName(userInfo1.getUser().getNickName());
		imUser.setImageUrl(userInfo1.getUser().getImageUrl());
		imUser.setuId(userInfo1.getUser().getuId());
		imUser.setRole(userInfo1.getUser().getRole());
		if (userInfo1.getExpertExt() != null) {
			if (userInfo1.getExpertExt().getHonor() != null && !userInfo1.getExpertExt().getHonor().equals("")) {
				imUser.setTitle(userInfo1.getExpertExt().getHonor());
				imUser.setLevel(userInfo1.getExpertExt().getLevel());
			}
			if (userInfo1.getExpertExt().getAgencyName() != null && !userInfo1.getExpertExt().getAgencyName().equals("")) {
				imUser.setInstitution(userInfo1.getExpertExt().getAgencyName());
			}
		}

		// As in the help case, state 0 leaves online unset, state 1 sets it false and any other
		// state sets it true.
		boolean isExpertOfflineState = userInfo1.getExpertState() != 1 ? true : false;
		if (userInfo1.getExpertState() != 0) {
			imUser.setOnline(isExpertOfflineState);
		}
		PrivateChatActivity.start(activity, true, imUser);
		AppointmentApi.cancelExpertAppointment(activity, null, userInfo1.getUser().getuId(),
				null);
	}
}
