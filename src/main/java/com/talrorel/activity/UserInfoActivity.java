/*
 * Shows another user's profile. onCreate sets the layout, registerNetworkListener wires the header
 * and click handlers, and loadData sends a user-info request. RequestSender returns an id for each
 * request, and onRequestSuccess matches replies to user-info, child-info, follow and unfollow
 * requests by those stored ids. A successful user-info reply is kept in response and user, which
 * the bind methods, onClick and the contact popup then read, so most handlers depend on that reply
 * having arrived. Role 0 profiles fill the student-style header and trigger a child-info request;
 * other roles fill the other header and show the follow button.
 */
package com.talrorel.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.androidquery.AQuery;
import com.talrorel.R;
import com.talrorel.adapter.StatusListAdapter;
import com.talrorel.application.AppNavigator;
import com.talrorel.application.UserSession;
import com.talrorel.request.RequestSender;
import com.talrorel.entity.Status;
import com.talrorel.entity.Student;
import com.talrorel.entity.User;
import com.talrorel.entity.respose.BaseResponse;
import com.talrorel.entity.respose.ResponseGetChildInfo;
import com.talrorel.entity.respose.ResponseUserInfo;
import com.talrorel.utils.EventTracker;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.PopupHelper;
import com.talrorel.view.PopupHelper.PopGravity;
import com.talrorel.view.PopupHelper.PopStyle;
import com.talrorel.view.pull.RefleshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own OnClickListener, so every view registered with setOnClickListener(this) goes
 * through the single onClick switch, which is keyed on view id.
 */
public class UserInfoActivity extends BaseActivity implements
		View.OnClickListener {

	private RefleshListView listView;
	private View headerView;

	private AQuery imageQuery;

	private ImageView sexIcon;
	private ImageView roleBadge;
	private ImageView badgeIcon;
	private ImageView avatarView;


	private TextView nameText;
	private TextView infoText;
	private TextView remarkText;
	private TextView meetingSectionTitle;
	private TextView shareSectionTitle;
	private TextView pmCountText;
	private TextView shareCountText;
	private TextView followButton;

	/**
	 * Latest user-info reply. It is assigned before its code is checked, so a reply whose code is
	 * not "00000" still replaces the previous one.
	 */
	private ResponseUserInfo response;
	private StatusListAdapter statusAdapter;
	private List<Status> statusList = new ArrayList<Status>();

	/**
	 * Ids returned by RequestSender. onRequestSuccess compares each incoming requestId against
	 * these fields, which hold 0 until their request is sent.
	 */
	private long userInfoRequestId;
	private long followRequestId;
	private long unfollowRequestId;
	private long childInfoRequestId;

	/**
	 * Profile owner from the latest successful reply. It is null before that reply, which is why
	 * the call and message buttons check it.
	 */
	private User user;
	private String uid;

	/**
	 * Reused popup reference. showContactPopup builds a new one only when none exists or the
	 * current one is not showing.
	 */
	PopupWindow actionPopup;

	/**
	 * An empty uid launches nothing, and so does the session's own uid. Otherwise the screen is
	 * started for result with request code 1001, so the caller can receive the check and uid
	 * extras set after a follow or unfollow.
	 */
	public static void start(Activity activity, String uid) {
		Intent intent = new Intent(activity, UserInfoActivity.class);

		if (StringUtils.isEmpty(uid) == false) {
			if (uid.equals(UserSession.getInstance().getUid())) {
				return;
			}
			intent.putExtra("uid", uid);
			AppNavigator.getInstance().startActivityForResult(activity, intent,
					1001);
		}
	}

	private void handleChildInfo(ResponseGetChildInfo response) {
	}

	/**
	 * Makes the page-view tracking event in onRequestSuccess fire once per activity instance, not
	 * again on each reload.
	 */
	private boolean firstLoad = true;

	/**
	 * Sets header visibility from the reply, then hands off to the student or teacher binder.
	 * bShareInfo is passed through unchanged.
	 */
	private void bindUserInfo(boolean bShareInfo) {
		if (response != null) {
			findViewById(R.id.contact_friend_button).setVisibility(
					response.getCanCalled() == 1 ? View.VISIBLE : View.GONE);

			// Runs after the canCalled check, so the global contact switch overrides the per-user
			// flag and hides the button either way.
			if (UIHelper.isContactDisabled()) {
				findViewById(R.id.contact_friend_button).setVisibility(View.GONE);
			}
			followButton.setVisibility(response.getUser().getRole() == 0 ? View.GONE
					: View.VISIBLE);
			// user was set from response.getUser() just before this call, so this role check and
			// the follow-button check read the same object. Role 0 hides student_area and shows
			// other_area; every other role swaps them.
			if (user.getRole() == 0) {
				findViewById(R.id.student_area).setVisibility(View.GONE);
				findViewById(R.id.other_area).setVisibility(View.VISIBLE);
				if (response != null) {
					bindStudentInfo(bShareInfo);
				}
			} else {
				findViewById(R.id.student_area).setVisibility(View.VISIBLE);
				findViewById(R.id.other_area).setVisibility(View.GONE);
				if (response != null) {
					bindTeacherInfo(bShareInfo);
				}

				// Only an isFollow value of 1 counts as followed; any other value shows the follow
				// state.
				if (response.getIsFollow() == 1) {
					updateFollowButton(1);
				} else {
					updateFollowButton(0);
				}
			}
		}
	}

	/**
	 * Fills the header for role-0 users. It hides share_layout, sets the meeting title, and shows
	 * the first student's parents either as follow counts or as invite labels.
	 */
	private void bindStudentInfo(boolean bShareInfo) {
		TextView fatherFollowInfoTxt = (TextView) findViewById(R.id.father_follow_info);
		TextView motherFollowInfoTxt = (TextView) findViewById(R.id.mother_follow_info);
		RelativeLayout student_info_Layout = (RelativeLayout) headerView
				.findViewById(R.id.student_info);
		findViewById(R.id.share_layout).setVisibility(View.GONE);
		meetingSectionTitle.setText("参加的家长会");

		remarkText.setVisibility(View.GONE);
		if (response != null && response.getUser() != null
				&& response.getUser().getStudent() != null) {

			String name = UIHelper.getDisplayName(response.getUser());

			UIHelper.getRoleName(response.getUser());

			String garden = response.getUser().getCityName();
			// Null grades and an empty grades array both give "". Otherwise the first grade's name
			// is used; grades {3} gives getGradeName(activity, "3").
			String grade = response.getUser().getGrades() == null ? "" :
					response.getUser().getGrades().length > 0 ? UIHelper
							.getGradeName(activity, response.getUser().getGrades()[0] + "")
							: "";
			// Joins city, grade and role title with two spaces. An empty grade leaves four spaces
			// between city and title.
			String info = garden + "  " + grade + "  " + UIHelper.getRoleTitle(response.getUser());

			if (response.getUser().getStudent() == null) {
				student_info_Layout.setVisibility(View.GONE);
			} else {
				// Only the first student in the list is shown. This local named user shadows the
				// field of the same name.
				Student user = response.getUser().getStudent().get(0);
				student_info_Layout.setVisibility(View.VISIBLE);

				// A missing parent shows an invite label instead of that parent's follow count.
				if (user.getFather() != null) {
					fatherFollowInfoTxt.setText("爸爸关注" + user.getFather().getFollowed());
				} else {
					fatherFollowInfoTxt.setText("邀请爸爸");
				}

				if (user.getMother() != null) {
					motherFollowInfoTxt.setText("妈妈关注" + user.getMother().getFollowed());
				} else {
					motherFollowInfoTxt.setText("邀请妈妈");
				}
			}

			nameText.setText(name);
			infoText.setText(info);

			// A sex value of 0 selects the first drawable; any other value selects the second.
			this.sexIcon.setBackgroundResource(response.getUser().getSex() == 0 ? 2130837764
					: 2130837809);
			UIHelper.loadImage(imageQuery, avatarView, response.getUser().getImageUrl());
		}

		// These counts sit outside the null checks above, so they are written even when the user
		// or student data is absent.
		pmCountText.setText(String.valueOf(response.getPMCount()));
		shareCountText.setText(String.valueOf(response.getShareCount()));
	}

	/**
	 * Fills the header for non-zero roles. It sets the section titles, the role label, the name,
	 * remark, counts and avatar.
	 */
	private void bindTeacherInfo(boolean bShareInfo) {
		TextView followingCountTxt = (TextView) findViewById(R.id.following_count);

		TextView followersCountTxt = (TextView) findViewById(R.id.followers_count);

		TextView roleName = (TextView) findViewById(R.id.member_role_Name);
		UIHelper.showRole(roleName, response.getUser().getRole());

		meetingSectionTitle.setText("发布家长会");
		shareSectionTitle.setText("发布的分享");

		if (response != null) {
			if (response.getUser() != null) {
				followButton.setVisibility(View.VISIBLE);
				// onRequestSuccess hides roleBadge before binding, so the badge appears only for
				// role 6 and does not stay visible after a reload for another role.
				if (response.getUser().getRole() == 6) {
					roleBadge.setVisibility(View.VISIBLE);
				}
				String name = UIHelper.getDisplayName(response.getUser());
				response.getUser().getCompName();
				String garden = response.getUser().getCityName();
				String subjectName = response.getUser().getSubjectName();
				String grade = (response.getUser().getGrades() == null ? ""
						: response.getUser().getGrades().length > 0 ? UIHelper
								.getGradeName(activity, response.getUser().getGrades()[0]
										+ "") : "");

				UIHelper.showRole(roleName, response.getUser().getRole());

				String info = "";

				// Role 6 shows the city alone. Other roles show city, grade and subject separated
				// by two spaces, with the role title appended directly to the subject and no
				// separator.
				if (response.getUser().getRole() == 6) {
					info = garden;
				} else {
					info = garden + "  " + grade + "  " + subjectName
							+ UIHelper.getRoleTitle(response.getUser());
				}
                infoText.setText(info);
				
				nameText.setText(name);
				remarkText.setText(response.getUser().getRemark());

				this.sexIcon
						.setBackgroundResource(response.getUser().getSex() == 0 ? 2130837764
								: 2130837809);
				// Prepends the follow and fans labels to the raw counts; a getFans() of 12 gives
				// the fans label followed by "12".
				followingCountTxt.setText("关注"
						+ String.valueOf(response.getUser().getFollowed()));
				followersCountTxt.setText("粉丝"
						+ String.valueOf(response.getUser().getFans()));
				
				UIHelper.loadImage(imageQuery, avatarView, response.getUser()
						.getImageUrl());
			}

			// onRequestSuccess passes true for every non-zero role, so teacher-style profiles get
			// their meeting and share counts here.
			if (bShareInfo) {
				
				pmCountText.setText(String.valueOf(response.getPMCount()));
				shareCountText.setText(String.valueOf(response
						.getShareCount()));
			}
		}
	}

	/**
	 * The tag stores Integer 1 or 0. onClick compares its toString() with "1" to choose unfollow
	 * or follow, so the tag and the text must change together.
	 */
	void updateFollowButton(int isFollow) {
		if (isFollow == 1) {
			followButton.setText("取消关注");
			followButton.setTextColor(getResources().getColor(2131230803));
			followButton.setTag(1);
		} else {
			followButton.setText("+关注");
			followButton.setTextColor(getResources().getColor(2131230802));
			followButton.setTag(0);
		}
	}

	/**
	 * Clears the refresh and loading indicators for any failed request, whichever id it belongs
	 * to.
	 */
	@Override
	public void onRequestError(long operateCode, VolleyError error) {
		super.onRequestError(operateCode, error);
		listView.onRefreshComplete();
		UIHelper.dismissLoading();
	}

	/**
	 * Clears the indicators first. The checks below are separate ifs, not else-ifs, and each
	 * compares requestId with one stored id.
	 */
	@Override
	public <T> void onRequestSuccess(long requestId, JSONObject rawJson, T data) {
		listView.onRefreshComplete();
		UIHelper.dismissLoading();
		if (requestId == userInfoRequestId) {
			response = (ResponseUserInfo) data;
			// "00000" is treated as success. Any other code leaves the views as they were,
			// although response has already been replaced.
			if (response.getCode().equals("00000")) {
				user = response.getUser();

				// roleBadge is first looked up here, not during setup, so it is null until the
				// first successful reply; bindTeacherInfo relies on this order.
				roleBadge = (ImageView) headerView
						.findViewById(2131166144);
				roleBadge.setVisibility(View.GONE);

				if (firstLoad) {
					if (UIHelper.getRoleTitle(user).equals("老师")) {
						EventTracker.trackEvent(activity, "teacher_page");
					} else if (UIHelper.getRoleTitle(user).equals("专家")) {
						EventTracker.trackEvent(activity, "expert_page");
					} else {
						EventTracker.trackEvent(activity, "user_page");
					}

					firstLoad = false;
				}

				// Non-zero roles bind with share counts. Role 0 binds without them and then
				// requests child info for the first student's sId.
				if (user.getRole() != 0) {
					bindUserInfo(true);
				} else {
					bindUserInfo(false);
					if (user.getStudent() != null) {
						Student child = user.getStudent().get(0);
						childInfoRequestId = RequestSender.requestChildInfo(activity,
								getPageName(), child.getsId());
					}
				}
			}
		}

		// A successful child-info reply is handed to handleChildInfo.
		if (requestId == childInfoRequestId) {
			ResponseGetChildInfo response = (ResponseGetChildInfo) data;
			if (response.getCode().equals("00000")) {
				handleChildInfo(response);
			}
		}

		if (requestId == followRequestId) {
			BaseResponse response = (BaseResponse) data;
			if (response.getCode().equals("00000")) {
				showToast("关注成功");
				updateFollowButton(1);
				// The result carries check 1 and the profile uid, so the launching activity can
				// learn the new follow state and whose it is. A later setResult replaces it.
				setResult(Activity.RESULT_OK,
						new Intent().putExtra("check", 1).putExtra("uid",
								user.getuId()));
			}
		}

		if (requestId == unfollowRequestId) {
			BaseResponse response = (BaseResponse) data;
			if (response.getCode().equals("00000")) {
				showToast("取消成功");
				updateFollowButton(0);
				// After an unfollow, check becomes 0. This replaces any earlier follow result if
				// both happen in one visit.
				setResult(Activity.RESULT_OK,
						new Intent().putExtra("check", 0).putExtra("uid",
								user.getuId()));
			}
		}
	}

	/**
	 * ACTION_CALL dials the number directly rather than opening the dialer, which on Android needs
	 * the CALL_PHONE permission.
	 */
	void callPhone(String phoneString) {
		Intent mIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ phoneString));
		startActivity(mIntent);
	}

	/**
	 * requestCode 0 selects the call labels and any other value selects the private-message
	 * labels. The same code is passed to each ContactClickListener, which receives the target to
	 * contact.
	 */
	public void showContactPopup(final int requestCode) {
		if (actionPopup == null || !actionPopup.isShowing()) {
			actionPopup = PopupHelper.createPopup(activity, PopStyle.MATCH_PARENT);
			View contentView = LayoutInflater.from(activity).inflate(
					2130903136, null);
			TextView sendPM = (TextView) contentView
					.findViewById(R.id.user_action_send_pm);

			TextView sendPMForDad = (TextView) contentView
					.findViewById(R.id.user_action_send_pm_for_dad);
			final View myline1 = (View) contentView
					.findViewById(R.id.blue_line1);
			// The divider starts hidden and is shown only when two entries are filled, that is,
			// when both parents exist.
			myline1.setVisibility(View.GONE);

			// For role 0 the targets are the first student's parents. When both exist, two entries
			// are filled; when only one exists, just the first entry is used.
			if (user.getRole() == 0) {
				Student student = (Student) user.getStudent().get(0);

				if (student != null) {
					if (requestCode == 0) {
						if (student.getFather()!=null&&student.getMother()!=null) {
							myline1.setVisibility(View.VISIBLE);
							sendPM.setText("联系爸爸");
							sendPMForDad.setText("联系妈妈");
							sendPM.setOnClickListener(new ContactClickListener(this, requestCode, student.getFather()));
							sendPMForDad.setOnClickListener(new ContactClickListener(this, requestCode, student.getMother()));
						}else if(student.getFather()!=null&&student.getMother()==null) {
							sendPM.setText("联系爸爸");
							myline1.setVisibility(View.GONE);
							sendPM.setOnClickListener(new ContactClickListener(this, requestCode, student.getFather()));
						}else if(student.getFather()==null&&student.getMother()!=null) {
							sendPM.setText("联系妈妈");
							myline1.setVisibility(View.GONE);
							sendPM.setOnClickListener(new ContactClickListener(this, requestCode, student.getMother()));
						}
					} else {
						if (student.getFather()!=null&&student.getMother()!=null) {
							myline1.setVisibility(View.VISIBLE);
							sendPM.setText("发私信给爸爸");
							sendPMForDad.setText("发私信给妈妈");
							sendPM.setOnClickListener(new ContactClickListener(this, requestCode, student.getFather()));
							sendPMForDad.setOnClickListener(new ContactClickListener(this, requestCode, student.getMother()));
						}else if(student.getFather()!=null&&student.getMother()==null) {
							sendPM.setText("发私信给爸爸");
							myline1.setVisibility(View.GONE);
							sendPM.setOnClickListener(new ContactClickListener(this, requestCode, student.getFather()));
						}else if(student.getFather()==null&&student.getMother()!=null) {
							sendPM.setText("发私信给妈妈");
							myline1.setVisibility(View.GONE);
							sendPM.setOnClickListener(new ContactClickListener(this, requestCode, student.getMother()));
						}
					}
				}else {
					findViewById(R.id.student_info).setVisibility(View.GONE);
				}
			} else if (user.getRole() == 1) {
				if (requestCode == 0) {
					sendPM.setText("联系老师");
				} else {
					sendPM.setText("发私信给老师");
				}
				sendPM.setOnClickListener(new ContactClickListener(this, requestCode, user));
			} else if (user.getRole() == 2) {
				if (requestCode == 0) {
					sendPM.setText("联系级长");
				} else {
					sendPM.setText("发私信给级长");
				}
				sendPM.setOnClickListener(new ContactClickListener(this, requestCode, user));
			} else if (user.getRole() == 3) {
				if (requestCode == 0) {
					sendPM.setText("联系校长");
				} else {
					sendPM.setText("发私信给校长");
				}
				sendPM.setOnClickListener(new ContactClickListener(this, requestCode, user));
			} else if (user.getRole() == 4) {
				if (requestCode == 0) {
					sendPM.setText("联系辅导员");
				} else {
					sendPM.setText("发私信给辅导员");
				}
				sendPM.setOnClickListener(new ContactClickListener(this, requestCode, user));
			} else if (user.getRole() == 5) {
				if (requestCode == 0) {
					sendPM.setText("联系班主任");
				} else {
					sendPM.setText("发私信给班主任");
				}
				sendPM.setOnClickListener(new ContactClickListener(this, requestCode, user));
			}
			

			// The content is set before the popup is shown, anchored at the top of title_layout.
			// The cancel and touch handlers are attached to the same content view afterwards.
			actionPopup.setContentView(contentView);
			PopupHelper.showPopup(actionPopup, findViewById(R.id.title_layout),
					PopGravity.TOP);

			contentView.findViewById(R.id.share_layout_popupcancelbtn)
					.setOnClickListener(new PopupCancelListener(this));

			contentView
					.findViewById(R.id.share_layout_popup_bottomlayout)
					.setOnTouchListener(new PopupTouchListener(this));
		}
	}

	/**
	 * Passed as the page tag to every RequestSender call in this class.
	 */
	@Override
	public String getPageName() {
		return UserInfoActivity.class.getSimpleName();
	}

	
	/**
	 * Reads the uid extra and wires views and listeners. It must run after setContentView and
	 * before loadData, because loadData reads uid.
	 */
	public void registerNetworkListener() {
		imageQuery = new AQuery(activity);

		uid = getIntent().getStringExtra("uid");

		listView = (RefleshListView) findViewById(R.id.listview);

		headerView = LayoutInflater.from(this).inflate(
				2130903285, null);

		// spacer placed above the list header
		View spacer = new View(this);
		// The 48dp height is converted to pixels with dip2px before being used as the spacer's
		// layout height.
		spacer.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, UIHelper.dip2px(48.0f)));
		listView.addTopView(spacer, 0);
		listView.addHeaderView(headerView);
		listView.setOnRefreshListener(new UserRefreshListener(this));

		headerView.findViewById(R.id.invite_me_button).setOnClickListener(this);
		// The invite button stays visible only when the shown uid is the session's own.
		if (uid.equals(UserSession.getInstance().getUid()) == false) {
			headerView.findViewById(R.id.invite_me_button).setVisibility(
					View.GONE);
		}

		statusAdapter = new StatusListAdapter(statusList, this);
		listView.setAdapter(statusAdapter);

		nameText = (TextView) headerView.findViewById(R.id.name_text);
		infoText = (TextView) headerView.findViewById(R.id.info_text);
		remarkText = (TextView) headerView.findViewById(R.id.remark_text);

		sexIcon = (ImageView) headerView.findViewById(R.id.sex_icon);
		avatarView = (ImageView) headerView
				.findViewById(R.id.avatar_image);

		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.button_right).setOnClickListener(this);

		findViewById(R.id.followings_layout).setOnClickListener(this);
		findViewById(R.id.followers_layout).setOnClickListener(this);

		findViewById(R.id.me_SendIMMessage_Iv).setOnClickListener(this);
		// The message icon and contact button start hidden; bindUserInfo may reveal the contact
		// button once the reply arrives.
		findViewById(R.id.me_SendIMMessage_Iv).setVisibility(View.GONE);
		findViewById(R.id.contact_friend_button).setVisibility(View.GONE);

		findViewById(R.id.button_call).setOnClickListener(this);
		findViewById(R.id.button_message).setOnClickListener(this);

		// The loading indicator is shown here and again in loadData; onRequestSuccess and
		// onRequestError dismiss it.
		UIHelper.showLoading(activity);

		meetingSectionTitle = (TextView) findViewById(R.id.meeting_section_title);
		shareSectionTitle = (TextView) findViewById(R.id.share_section_title);
		pmCountText = (TextView) findViewById(2131166167);
		badgeIcon = (ImageView) headerView
				.findViewById(2131166166);
		badgeIcon.setVisibility(View.GONE);

		shareCountText = (TextView) findViewById(2131166170);

		// followButton has no tag until updateFollowButton sets one in bindUserInfo.
		followButton = (TextView) findViewById(R.id.button_follow);
		followButton.setOnClickListener(this);

		findViewById(R.id.parent_meeting_layout).setOnClickListener(this);
		findViewById(R.id.share_layout).setOnClickListener(this);
	}
	
	/**
	 * An empty uid sends no request. Otherwise the returned id is stored so the reply can be
	 * recognised.
	 */
	protected void loadData() {
		if (StringUtils.isEmpty(uid) == false) {
			UIHelper.showLoading(activity);
			userInfoRequestId = RequestSender.requestUserInfo(activity,
					getPageName(), uid);
		}
	}
	
	/**
	 * Re-sends the user-info request. firstLoad keeps the page-view event from repeating.
	 */
	public void reload() {
		loadData();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.button_follow:
			// A tag of "1" means already followed, so the tap unfollows. Tracking events are sent
			// only for follows of the teacher or expert role titles.
			if (followButton.getTag().toString().equals("1")) {
				unfollowRequestId = RequestSender.unfollowUser(
						activity, getPageName(), user.getuId(), null);
			} else {
				followRequestId = RequestSender.followUser(
						activity, getPageName(), user.getuId(), null);
				
				if (UIHelper.getRoleTitle(user).equals("老师")) {
					EventTracker.trackEvent(activity, "teacher_follow");
				} else if (UIHelper.getRoleTitle(user).equals("专家")) {
					EventTracker.trackEvent(activity, "expert_follow");
				}
			}
			break;

		// The tracking event is chosen by role title, then the list of accounts this user follows
		// is opened.
		case R.id.followings_layout:
			if (UIHelper.getRoleTitle(user).equals("老师")) {
				EventTracker.trackEvent(activity, "teacher_followlist");
			} else if (UIHelper.getRoleTitle(user).equals("专家")) {
				EventTracker.trackEvent(activity, "expert_followlist");
			} else {
				EventTracker.trackEvent(activity, "user_followlist");
			}
			AttentionListActivity.start(activity, user.getuId());
			break;
		case R.id.followers_layout:
			if (UIHelper.getRoleTitle(user).equals("老师")) {
				EventTracker.trackEvent(activity, "teacher_followerlist");
			} else if (UIHelper.getRoleTitle(user).equals("专家")) {
				EventTracker.trackEvent(activity, "expert_followerlist");
			}
			FansListActivity.start(activity, user.getuId());
			break;
		case R.id.button_call:
			if (this.user != null) {
				if (UIHelper.getRoleTitle(user).equals("老师")) {
					EventTracker.trackEvent(activity, "teacher_call");
				} else if (!UIHelper.getRoleTitle(user).equals("专家")) {
					EventTracker.trackEvent(activity, "user_call");
				}
				showContactPopup(0);
			}
			break;
		case R.id.button_message:
			if (this.user != null) {
				if (UIHelper.getRoleTitle(user).equals("老师")) {
					EventTracker.trackEvent(activity, "teacher_message");
				} else if (!UIHelper.getRoleTitle(user).equals("专家")) {
					EventTracker.trackEvent(activity, "user_message");
				}

				showContactPopup(1);
			}
			break;

		case R.id.father_follow_icon:
			if (UIHelper.getRoleTitle(user).equals("老师")) {
				EventTracker.trackEvent(activity, "teacher_followlist");
			} else if (UIHelper.getRoleTitle(user).equals("专家")) {
				EventTracker.trackEvent(activity, "expert_followlist");
			} else {
				EventTracker.trackEvent(activity, "user_followlist");
			}
			// Each link in the chain is checked before reading the first student's father, because
			// any of them can be missing.
			if (response != null &&
					response.getUser() != null &&
					response.getUser().getStudent() != null &&
					response.getUser().getStudent().get(0).getFather() != null) {
				AttentionListActivity.start(activity, response.getUser()
						.getStudent().get(0).getFather().getuId());
			}
			break;
		case R.id.mother_follow_icon:
			if (UIHelper.getRoleTitle(user).equals("老师")) {
				EventTracker.trackEvent(activity, "teacher_followlist");
			} else if (UIHelper.getRoleTitle(user).equals("专家")) {
				EventTracker.trackEvent(activity, "expert_followlist");
			} else {
				EventTracker.trackEvent(activity, "user_followlist");
			}
			if (response != null &&
					response.getUser() != null &&
					response.getUser().getStudent() != null &&
					response.getUser().getStudent().get(0).getMother() != null) {
				AttentionListActivity.start(activity, response.getUser()
						.getStudent().get(0).getMother().getuId());
			}
			break;
		case R.id.parent_meeting_layout:
			// Parses the count back from the text the bind methods wrote. A value of "3" opens the
			// list, while "0" does nothing.
			if (Integer.valueOf(pmCountText.getText().toString()).intValue() > 0) {
				if (UIHelper.getRoleTitle(user).equals("老师")) {
					EventTracker.trackEvent(activity, "teacher_teachermeeting");
				} else {
					UIHelper.getRoleTitle(user).equals("专家");
				}

				UserMeetListActivity.start(activity, user);
			}
			break;
		case R.id.share_layout:
			// As with meetings, the share count text is parsed and the list opens only for a
			// positive count.
			if (Integer.valueOf(shareCountText.getText().toString()).intValue() > 0) {
				if (UIHelper.getRoleTitle(user).equals("老师")) {
					EventTracker.trackEvent(activity, "teacher_topic");
				} else {
					UIHelper.getRoleTitle(user).equals("专家");
				}

				UserShareListActivity.start(activity, user.getuId(), "0");
			}
			break;
		case R.id.invite_me_button:
			EventTracker.trackEvent(activity, "addressbook_invite_page");
			// Starts the invite screen with a fixed invitation message and a null third argument.
			InviteClassActivity.startInvite(activity, "我正在【校园+】。在这里有您" +
					"专属的家长圈子，让您对孩子的爱触手可及。", null);
			break;
		default:
			break;
		}
	}

	/**
	 * The order matters: layout first, then view wiring that reads uid, then the request that uses
	 * it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903121);
		registerNetworkListener();
		loadData();
	}
	
}
