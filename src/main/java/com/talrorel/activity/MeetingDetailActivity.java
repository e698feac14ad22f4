/*
 * Shows one meeting or one of its themes, with the meeting info, theme text, a question section
 * and a paged list of replies, and lets the user reply, sign in, vote on questions and share. The
 * screen opens either from a meeting id or from a theme plus its meeting. reload then fetches the
 * meeting or theme detail, and refreshViews picks one of three display modes that decide which
 * header sections are visible. More replies are fetched only from the list's pull-to-refresh and
 * load-more listeners, paged by the time of the last loaded reply. Every response comes back
 * through onRequestSuccess or onRequestError and is matched by the stored request ids. onCreate
 * must run registerNetworkListener first, because it finds the views and reads the current user
 * that every other method uses.
 */
package com.talrorel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.android.volley.VolleyError;
import com.androidquery.AQuery;
import com.talrorel.R;
import com.talrorel.api.MeetingApi;
import com.talrorel.api.QuestionApi;
import com.talrorel.application.AppManager;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.entity.PM;
import com.talrorel.entity.Theme;
import com.talrorel.entity.ThemeQuestion;
import com.talrorel.entity.ThemeReply;
import com.talrorel.entity.User;
import com.talrorel.entity.respose.ResponseGetMeetDetail;
import com.talrorel.entity.respose.ResponseGetTheme;
import com.talrorel.entity.respose.ResponseThemeReplyList;
import com.talrorel.entity.respose.ResponseUserInfo;
import com.talrorel.framgent.SchoolFramgent;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.ShareUtils;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.AskersTextHelper;
import com.talrorel.view.RichTextLoader;
import com.talrorel.view.SendLayout;
import com.talrorel.view.pull.RefleshListView;
import com.talrorel.view.pull.RefleshListView.OnLoadMoreListener;
import com.talrorel.view.pull.RefleshListView.OnRefreshListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import com.talrorel.activity.userinfo.UserInfoActivity;

/**
 * The activity is the click listener for the header and top-bar buttons and the send listener for
 * the reply bar; its Handler subclass is static and holds only a weak reference to it.
 */
@SuppressLint("HandlerLeak")
public class MeetingDetailActivity extends BaseActivity implements OnClickListener, SendLayout.SendListener {

	// meeting detail
	RefleshListView replyListView;
	/**
	 * Stays hidden until refreshViews shows it, which happens only when the meeting has themes
	 * other than a list of several and getCanInteracts() is nonzero.
	 */
	SendLayout sendLayout;
	EditText sendEditText;
	private LinearLayout questionLayout;
	ReplyAdapter2 replyAdapter;
	
	/**
	 * Comes from the "pm" intent extra or is replaced by a detail response; refreshViews and the
	 * sign-in code read it directly, so it must be set before any response is rendered.
	 */
	PM meeting;
	User currentUser;
	/**
	 * Comes from the "theme" extra in theme entry and is replaced by the theme response; in
	 * meeting entry refreshViews sets it to the meeting's only theme. Replies are sent and paged
	 * against its id.
	 */
	Theme theme;
	private String meetingId;
	
	/**
	 * The ids returned by the API calls let the shared callbacks tell which request a response
	 * belongs to; issuing a new request of the same kind overwrites the id, so a late response to
	 * the older one matches no branch.
	 */
	private long detailRequestId;
	private long replyRequestId;
	private long themeRequestId;
	
	/**
	 * If the intent carries both "pmId" and "theme", the theme check runs second and leaves this
	 * at 1.
	 */
	private int entryMode = 0; //0. meeting 1. theme
	private int displayMode = 0; //0. meeting with one theme 1. meeting with two or more theme 2 theme
	private int questionIndex = 0; // index of the next question to add
	
	/**
	 * Set by the pull listeners: true makes loadReplies start from time 0 and makes the success
	 * handler clear the list before adding the page.
	 */
	boolean isRefresh = false;
	/**
	 * Checked together with the other read conditions before the delayed read mark is scheduled.
	 */
	boolean readScheduled = false;
	Handler delayHandler = new ReadDelayHandler(this);
	/**
	 * Flipped by the theme detail button; because showThemeInfo reads it on every render, the
	 * chosen state survives a refresh.
	 */
	boolean hideSignButton = false;
	
	/**
	 * Marks the meeting read when its delayed message fires; the weak reference keeps a queued
	 * message from holding the activity.
	 */
	static class ReadDelayHandler extends Handler
    {
    	WeakReference<MeetingDetailActivity> ref;
    	ReadDelayHandler(MeetingDetailActivity activity)
    	{
    		ref = new WeakReference<MeetingDetailActivity>(activity);
    	}
    	
    	@Override
        public void handleMessage(Message msg) {
    		MeetingDetailActivity obj = ref.get();
    		// If the activity has already been collected, the message is dropped without a
    		// request.
    		if(obj!=null)
    		{
    			// The message content is ignored; any message marks the meeting currently held by
    			// the activity as read.
    			MeetingApi.markRead(obj.activity, obj.getPageName(), obj.meeting.getId());
    			
    		}
    	}
    }
	
	/**
	 * Opens the screen in theme mode. Request code 1021 is the one onActivityResult reloads on, so
	 * a nested screen that finishes with RESULT_OK refreshes its caller.
	 */
	public static void startWithTheme(Activity activity, Theme theme, PM pm){
		Intent intent = new Intent();
		if (theme!=null) {
			intent.putExtra("theme", theme);
		}
		AnalyticsUtils.trackEvent(activity, "meeting_themedetail");
		intent.putExtra("pm", pm);
		intent.setClass(activity, MeetingDetailActivity.class);
		AppManager.getInstance().startActivityForResultDefault(activity, intent, 1021);
	}
	
	public static void startWithMeetingId(Activity activity, String meetingId){
		Intent intent = new Intent();
		// An empty id is not put, so onCreate keeps meetingId null and requestMeetingDetail sends
		// nothing.
		if (!StringUtils.isEmpty(meetingId)) {
			intent.putExtra("pmId", meetingId);
		}
		intent.setClass(activity, MeetingDetailActivity.class);
		AppManager.getInstance().startActivityForResultDefault(activity, intent, 1021);
	}
	
	/**
	 * Appends the question at questionIndex and advances the index; callers invoke it three times
	 * per batch. With five questions the first batch shows indices 0 to 2, and a tap on "more"
	 * adds 3 and 4, then the third call finds no question left and hides "more".
	 */
	private void addQuestionItem(LinearLayout questionLayout){
		// The "more" link is looked up in questionSection, not in the container passed in.
		TextView showMore = (TextView) questionSection.findViewById(R.id.questions_section_more);
		if (questionIndex < theme.getQuestions().size()) {
			
			final ThemeQuestion question = theme.getQuestions().get(questionIndex);
			View questionView = LayoutInflater.from(activity).inflate(R.layout.item_question_2, null);
			Button questionCount = (Button) questionView.findViewById(R.id.questions_section_count);
			TextView questionIndexField = (TextView) questionView.findViewById(R.id.questions_section_index);
			TextView questionContent = (TextView) questionView.findViewById(R.id.questions_section_question);
			
			ImageView nextQuestion = (ImageView) questionView.findViewById(R.id.questions_section_dot);
			
			questionContent.setText(question.getContent());
			
			// Role 0 sees a "same question" label with the asker count; any other role sees a
			// plain asked count.
			if (currentUser.getRole()!=0) {
				questionCount.setText("已问" + question.getAmountAsker());
			}else {
				questionCount.setText("+同问 "+ question.getAmountAsker());
			}
			
			// The connecting dot is hidden only on the last question.
			nextQuestion.setVisibility(questionIndex == theme.getQuestions().size()-1 ? View.GONE : View.VISIBLE);
			
			questionLayout.addView(questionView);
			
			// The first three positions use drawables with empty text; later ones show a 1-based
			// number, so index 3 shows "4".
			if (questionIndex == 0) {
				questionIndexField.setBackgroundResource(R.drawable.question_1);
				questionIndexField.setText("");
			}else if (questionIndex == 1) {
				questionIndexField.setBackgroundResource(R.drawable.question_2);
				questionIndexField.setText("");
			}else if (questionIndex == 2) {
				questionIndexField.setBackgroundResource(R.drawable.question_3);
				questionIndexField.setText("");
			} else {
				questionIndexField.setBackgroundDrawable(null);
				questionIndexField.setText(String.valueOf(questionIndex+1));
			}
			
			// The index advances before the listeners are attached; they capture the final
			// question object, not the index.
			questionIndex++;
			
			questionView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					QuestionListActivity.start(MeetingDetailActivity.this, question);
				}
			});
			
			questionCount.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// A question already voted on ignores the tap; otherwise a loading dialog is
					// shown before the vote call.
					if (!question.isVoted()) {
						UIHelper.showLoadingNoMessage(activity);
						QuestionApi.addSameQuestion(activity, getPageName(), question.getId());
					}
				}
			});
		}else {
			showMore.setVisibility(View.GONE);
		}
		
		// Also hides "more" when the item just added was the last one, so no empty tap is needed.
		if (questionIndex == theme.getQuestions().size()) {
			showMore.setVisibility(View.GONE);
		}
	}
	
	private View questionSection;
	
	/**
	 * The parameter shadows the theme field. The container is cleared and questionIndex reset on
	 * each call, so a repeated refreshViews redraws from the first question without duplicates.
	 */
	private void showThemeSection(final Theme theme, boolean isVisible){
		
		if (isVisible) {
			if (theme == null) {
				questionSection.setVisibility(View.GONE);
			}else {
				
				questionSection.setVisibility(View.VISIBLE);
				
				TextView questionCount = (TextView) questionSection.findViewById(R.id.questions_section_message);
				TextView replyCount = (TextView) questionSection.findViewById(R.id.questions_section_button);
				TextView questionMore = (TextView) questionSection.findViewById(R.id.questions_section_more);
				TextView questionStatement = (TextView) questionSection.findViewById(R.id.questions_section_statement);
				
				// The statement text depends on role only when the theme has no questions;
				// otherwise it is hidden for both.
				if (currentUser.getRole()!=0) {
					if (theme.getQuestions() == null || theme.getQuestions().size()<=0) {
						questionStatement.setVisibility(View.VISIBLE);
						questionStatement.setText("暂时没有留言");
					}else {
						questionStatement.setVisibility(View.GONE);
					}
				}else {
					if (theme.getQuestions() == null || theme.getQuestions().size()<=0) {
						questionStatement.setVisibility(View.VISIBLE);
						questionStatement.setText("有问题，马上提");
					}else {
						questionStatement.setVisibility(View.GONE);
					}
				}
				
				final LinearLayout questionContainer = (LinearLayout) findViewById(R.id.questions_section_container);
				
				// The button that opens the full question list is shown only to role 0.
				replyCount.setVisibility(currentUser.getRole() == 0 ? View.VISIBLE : View.GONE);
				questionContainer.removeAllViews();
				questionIndex = 0;
				
				if (theme.getQuestions() != null && theme.getQuestions().size()>0) {
					questionCount.setText(String.valueOf(theme.getQuestions().size()));
					// Always true at this point, since the index was just reset to 0 and the list
					// is non-empty.
					if (questionIndex < theme.getQuestions().size()) {
						questionMore.setVisibility(View.VISIBLE);
						addQuestionItem(questionContainer);
						addQuestionItem(questionContainer);
						addQuestionItem(questionContainer);
						
						// The listener is replaced on every render; each tap adds up to three more
						// questions.
						findViewById(R.id.questions_section_more).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								addQuestionItem(questionContainer);
								addQuestionItem(questionContainer);
								addQuestionItem(questionContainer);
							}
						});
						
					}else {
						questionMore.setVisibility(View.GONE);
					}
				}else {
					questionMore.setVisibility(View.GONE);
				}
				
				replyCount.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						QuestionListActivity.start(MeetingDetailActivity.this, theme);
					}
				});
			}
		}else {
			questionSection.setVisibility(View.GONE);
		}
	}
	
	private View headerView;
	private View meetingInfoView;
	private View themeInfoView;
	private View themeListView;
	
	/**
	 * Fills the meeting header from meeting and ends with the sign-in block; when hidden or
	 * meeting is null only the container is hidden.
	 */
	private void showMeetingInfo(boolean isVisible){
		if (isVisible && meeting != null) {
			meetingInfoView.setVisibility(View.VISIBLE);
			ImageView profileView = (ImageView) findViewById(R.id.profile_view);
			profileView.setOnClickListener(this);
			TextView userLayout = (TextView) findViewById(R.id.meeting_name);
			TextView meetingInfo = (TextView) findViewById(R.id.message);
			TextView meetingTitle = (TextView) findViewById(R.id.meeting_topic_name);
			TextView meetingStatus = (TextView) findViewById(R.id.meeting_status);
			TextView classInfo = (TextView) findViewById(R.id.class_info);
			TextView roleView = (TextView) findViewById(R.id.role);
			TextView uRole = (TextView) findViewById(R.id.meeting_user_role);
			roleView.setVisibility(View.GONE);
			findViewById(R.id.meeting_sign_section).setOnClickListener(this);
			// This overrides the GONE that bindListeners sets, showing sharing only when the
			// meeting allows interaction.
			findViewById(R.id.btn_share).setVisibility(meeting.getCanInteracts() == 0 ? View.GONE : View.VISIBLE);
			meetingTitle.setText(meeting.getTitle());
			// Only status values 1, 2 and 4 set a label; any other value leaves the text as the
			// layout had it.
			if (meeting.getCurStatus() == 1) {
				meetingStatus.setText("未开始");
			}else if (meeting.getCurStatus() == 2) {
				meetingStatus.setText("进行中");
			}else if (meeting.getCurStatus() == 4) {
				meetingStatus.setText("已结束"); // 结束
			}
			
			if (meeting.getUser() != null) {
				roleView.setText(UIHelper.getRoleLabel(meeting.getUser()));
				UIHelper.loadAvatar(aq, profileView, meeting.getUser().getImageUrl(), 1);
				userLayout.setText(UIHelper.getDisplayName(meeting.getUser()));
				classInfo.setText(UIHelper.getClassInfo(meeting.getUser()));
				uRole.setText(UIHelper.getRoleLabel(meeting.getUser()));
			}
			
			new RichTextLoader(activity, meeting.getContent(), meetingInfo);
			showSignInInfo();
		}else {
			meetingInfoView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Reads meeting.getStatusStr() as well as theme, so meeting must be set whenever this section
	 * is shown.
	 */
	private void showThemeInfo(boolean isVisible){
		if (isVisible && theme != null) {
			themeInfoView.setVisibility(View.VISIBLE);
			TextView topicTitle = (TextView) findViewById(R.id.topic_title);
			TextView questionText = (TextView) findViewById(R.id.questions_section_question);
			TextView topicStatus = (TextView) findViewById(R.id.topic_status);
			
			Button detailButton = (Button) findViewById(R.id.topic_detail_button);
			LinearLayout imagesLayout = (LinearLayout) findViewById(R.id.meeting_topic_images_section);
			final View questionRightSide = findViewById(R.id.topic_status_layout);
			
			
			// Net result of these steps: the status layout is hidden while hideSignButton is true,
			// and otherwise only when the meeting's status string is empty.
			questionRightSide.setVisibility(hideSignButton ? View.GONE : View.VISIBLE);
			if (!hideSignButton) {
				questionRightSide.setVisibility(StringUtils.isEmpty(meeting.getStatusStr()) ? View.GONE : View.VISIBLE);
			}else {
				questionRightSide.setVisibility(View.GONE);
			}
			// The theme title appears only in theme mode (2).
			topicTitle.setVisibility(displayMode == 2 ? View.VISIBLE : View.GONE);
			topicTitle.setText(theme.getTitle());
			questionText.setText(theme.getContent());
			topicStatus.setText(meeting.getStatusStr());
			
			UIHelper.showImageList(activity, getPageName(), imagesLayout,theme.getImage(),aq);
			
			detailButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Toggling shows or hides the status layout directly, without re-rendering the
					// rest of the section.
					hideSignButton = !hideSignButton;
					questionRightSide.setVisibility(hideSignButton ? View.GONE : View.VISIBLE);
				}
			});
		}else {
			themeInfoView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Rebuilds one row per theme from scratch; tapping a row opens another instance of this screen
	 * in theme mode for that theme with the same meeting.
	 */
	private void showThemeList(boolean isVisible){
		if (isVisible && meeting != null && meeting.getThemes()!=null && meeting.getThemes().size()>0) {
			
			LinearLayout themeLayout = (LinearLayout) themeListView;
			themeLayout.removeAllViews();
			themeListView.setVisibility(View.VISIBLE);
			
			for (int i = 0; i < meeting.getThemes().size(); i++) {
				final Theme theme = meeting.getThemes().get(i);
				View listView = LayoutInflater.from(activity).inflate(R.layout.item_meeting_list, null);
				TextView title = (TextView) listView.findViewById(R.id.listview_meeting_title);
				TextView content = (TextView) listView.findViewById(R.id.listview_meeting_content);
				TextView count = (TextView) listView.findViewById(R.id.listview_meeting_count);
				ImageView thumb = (ImageView) listView.findViewById(R.id.listview_meeting_thumb);
				
				content.setText(theme.getContent());
				// Titles carry a 1-based position, e.g. the second theme reads "2.Title".
				title.setText((i+1) + "." + theme.getTitle());
				count.setVisibility(theme.getAmountNewReply()>0 ?View.VISIBLE : View.GONE);
				count.setText(String.valueOf(theme.getAmountNewReply()));
				
				// Only the first small image is used; without one the thumbnail is hidden.
				if (theme.getSmallImage() != null && theme.getSmallImage().size()>0) {
					UIHelper.loadImage(aq, thumb, theme.getSmallImage().get(0).getUrl());
				}else {
					thumb.setVisibility(View.GONE);
				}
				themeLayout.addView(listView);
				
				listView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						MeetingDetailActivity.startWithTheme(activity, theme, meeting);
					}
				});
			}
		}else {
			themeListView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Must run after registerNetworkListener, since sendLayout and replyListView are assigned
	 * there.
	 */
	private void bindListeners(){
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_share).setOnClickListener(this);
		findViewById(R.id.meeting_reply_sign).setOnClickListener(this);
		findViewById(R.id.btn_share).setVisibility(View.GONE);
		
		sendLayout.setOnSentListener(this);
		replyListView.setOnLoadMoreListener(new OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				// Load-more continues from the last loaded reply, while refresh below asks again
				// from time 0.
				isRefresh =false;
				loadReplies();
			}
		});
		
		replyListView.setOnRefreshListener(new OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				isRefresh =true;
				loadReplies();
			}
		});
	}
	
	/**
	 * The returned id is kept so onRequestSuccess can route the ResponseGetMeetDetail back to
	 * refreshViews.
	 */
	private void requestMeetingDetail(){
		if (!StringUtils.isEmpty(meetingId)) {
			detailRequestId = MeetingApi.getMeetingDetail(activity, getPageName(), meetingId);
		}
	}
	
	private void requestThemeDetail(){
		if (theme!=null) {
			themeRequestId = MeetingApi.getThemeDetail(activity, getPageName(), theme.getId());
		}
	}
	
	/**
	 * Central render step after a detail or theme response. A meeting with three themes gets mode
	 * 1: meeting info and theme list shown, theme info, questions, send bar and replies hidden,
	 * load-more off. With exactly one theme it gets mode 0 and that theme becomes the current one.
	 */
	private void refreshViews(){
		// These two fields are assigned only here, so the reply callbacks depend on refreshViews
		// having run first.
		replyCountView = (TextView) findViewById(R.id.meeting_reply_count);
		emptyReplyView = (TextView) findViewById(R.id.meeting_reply_empty);
		TextView tvTitle = (TextView) findViewById(R.id.top_bar_title);
		
		replyCountView.setVisibility(View.GONE);
		emptyReplyView.setVisibility(View.GONE);
		headerView.setVisibility(View.VISIBLE);
		
		if (entryMode == 1) {
			displayMode = 2;
		}else {
			if (meeting.getThemes() != null && meeting.getThemes().size()>0) {
				if (meeting.getThemes().size()>1) {
					displayMode = 1;
				}else {
					displayMode = 0;
					theme = meeting.getThemes().get(0);
				}
			}else {
				displayMode = 0;
			}
		}
		
		if (displayMode == 1) {
			replyListView.setLoadMoreable(false);
		}
		
		// The bar is hidden in mode 1, and otherwise whenever the meeting does not allow
		// interaction.
		sendLayout.setVisibility(displayMode == 1 ? View.GONE : meeting.getCanInteracts() == 0 ? View.GONE : View.VISIBLE);
		tvTitle.setText(displayMode == 2 ? "主题详情" : "详情");
		
		// Mode 0 shows meeting info, theme info and questions; mode 1 shows meeting info and the
		// theme list; mode 2 shows theme info and questions.
		showMeetingInfo(displayMode!=2);
		showThemeInfo(displayMode!=1);
		showThemeList(displayMode==1);
		showThemeSection(theme,displayMode == 1 ? false : true);
		
		// The list is rebuilt from the replies embedded in the theme, so a reload replaces any
		// pages loaded earlier.
		replies.clear();
		
		if (displayMode == 0 || displayMode == 2) {
			replyCountView.setVisibility(View.VISIBLE);
			if (theme != null && theme.getReplies()!=null) {
				emptyReplyView.setVisibility(View.GONE);
				// Here the count comes from the meeting's total, while a loaded reply page later
				// replaces it with the number of replies held.
				replyCountView.setText("家长讨论区"+meeting.getAmountReplyMsg());
				replies.addAll(theme.getReplies());
			}else {
				emptyReplyView.setVisibility(View.VISIBLE);
			}
		}
		
		replyAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Role 0 sees the section when anyone has signed in or when interaction is allowed; other
	 * roles see it only when someone has signed in.
	 */
	private void showSignInInfo(){
		
		TextView signInAvatars = (TextView) findViewById(R.id.meeting_checked_avatars);
		TextView signInCount = (TextView) findViewById(R.id.meeting_checked_in);
		TextView signInStatus = (TextView) findViewById(R.id.meeting_checked_status);
		ImageView signInImage = (ImageView) findViewById(R.id.meeting_checked_imageview);
		
		findViewById(R.id.meeting_reply_sign).setOnClickListener(this);
		View signInListView = findViewById(R.id.meeting_sign_section);
		
		if (currentUser.getRole() == 0) {
			if (meeting.getSignInUsers()!=null && meeting.getSignInUsers().size()>0) {
				signInListView.setVisibility(View.VISIBLE);
			}else {
				signInListView.setVisibility(meeting.getCanInteracts() == 1 ? View.VISIBLE : View.GONE);
			}
		}else {
			signInListView.setVisibility(meeting.getSignInUsers().size() > 0 ? View.VISIBLE : View.GONE);
		}
		
		String status = meeting.getIsSignIn() == 1 ? "已签到" : "签到";
		// A role above 0 always gets the signed-in label; role 0 gets it only after signing in.
		String role = currentUser.getRole() > 0 ?  "已签到" : status;
		
		// The label is followed by the sign-in count, e.g. the plain sign-in label with 5 users
		// becomes that label plus "5".
		signInStatus.setText(role + String.valueOf(meeting.getSignInUsers().size()));
		
		if (currentUser.getRole()==0) {
			if (meeting.getIsSignIn() == 1) {
				signInImage.setImageResource(R.drawable.sign_check_box_pressed);
			}else {
				signInImage.setImageResource(R.drawable.sign_check_box_normal);
			}
		}else {
			signInImage.setImageResource(R.drawable.sign_check_box_pressed);
		}
		
		// Avatars show at most the first three users, and the "and N signed in" text appears only
		// above three: with 5 users, three avatars plus a count of 5.
		if (meeting.getSignInUsers().size()>0) {
			findViewById(R.id.meeting_sign_section).setVisibility(View.VISIBLE);
			signInAvatars.setVisibility(View.VISIBLE);
			signInCount.setVisibility(View.VISIBLE);
			signInCount.setText("等" + meeting.getSignInUsers().size() + "人已签到");
			signInCount.setVisibility(meeting.getSignInUsers().size() > 3 ?  View.VISIBLE : View.GONE);
			List<User> users = meeting.getSignInUsers().size() > 3 ? meeting.getSignInUsers().subList(0, 3) : meeting.getSignInUsers();
			new AskersTextHelper(activity, signInAvatars, users);
		}else {
			signInAvatars.setVisibility(View.GONE);
			signInCount.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onRequestError(long requestId, VolleyError error) {
		super.onRequestError(requestId, error);
		// Only detail and theme failures close the loading dialog. A reply failure resets the
		// header text and ends the refresh.
		if (requestId == detailRequestId) {
			UIHelper.dismissLoading();
			replyListView.onRefreshComplete();
			showToast(getString(R.string.default_networkerror));
		}else if (requestId == replyRequestId) {
			replyListView.onRefreshComplete();
			replyCountView.setText("家长讨论区");
			showToast("网络环境不给力，请检查网络");
		}else if (requestId == themeRequestId) {
			UIHelper.dismissLoading();
			showToast("网络环境不给力，请检查网络");
		}
	}
	
	/**
	 * onRefreshComplete runs for every response, including ones whose id matches no branch.
	 */
	@Override
	public <T> void onRequestSuccess(final long requestId,final JSONObject actionResult, T obj) {
		
		replyListView.onRefreshComplete();
		
		// A delayed read mark is scheduled only when the meeting allows interaction, is unread,
		// belongs to another user, the current user has not signed in and no mark is already
		// scheduled.
		if (requestId == replyRequestId) {
			if (meeting.getCanInteracts() == 1) {
				if (meeting.getIsRead()==0) {
					if (!meeting.getUser().getuId().equals(TalroRelApplication.AccountManager.getSettings().getUserId())) {
						if (meeting.getIsSignIn() == 0 && !readScheduled) {
							// The 2000 ms message is handled by ReadDelayHandler; if the activity
							// is gone by then, nothing is sent.
							delayHandler.sendEmptyMessageDelayed(0, 2000);
						}
					}
				}
			}
			
			ResponseThemeReplyList response = (ResponseThemeReplyList) obj;
			// Replies are applied only for code "00000"; any other code resets the header and
			// shows the network toast.
			if (response.getCode().equals("00000")) {
				
				if (isRefresh) {
					replies.clear();
				}

				// pageIndex counts successful pages, while the next request's position comes from
				// the last reply's time in loadReplies.
				pageIndex++;
				replies.addAll(response.getReplies());
				replyAdapter.notifyDataSetChanged();
				emptyReplyView.setVisibility(replies.size()>0 ? View.GONE : View.VISIBLE);
				// After paging, the header counts the replies held locally rather than the
				// meeting's total.
				replyCountView.setText("家长讨论区"+replies.size());
				
			}else {
				replyCountView.setText("家长讨论区");
				showToast("网络环境不给力，请检查网络");
			}
		}
		
		if (requestId == detailRequestId) {
			UIHelper.dismissLoading();
			ResponseGetMeetDetail response = (ResponseGetMeetDetail) obj;
			// "00000" replaces the meeting and re-renders; "20150" shows a one-button dialog whose
			// confirm closes the screen; other codes only dismiss the loading dialog.
			if (response.getCode().equals("00000")) {
				meeting = response.getPm();
				refreshViews();
			}else if (response.getCode().equals("20150")) {
				UIHelper.showOneButtonDialog(activity, "提示", "原家长会已被屏蔽或删除", "确定", new UIHelper.ConfirmCallback() {
					@Override
					public void onConfirm() {
						MeetingDetailActivity.this.finish();
					}
				}, true, true);
			}
		}
		
		if (requestId == themeRequestId) {
			UIHelper.dismissLoading();
			ResponseGetTheme response = (ResponseGetTheme) obj;
			// Only "00000" applies the theme; refreshViews then renders it in mode 2.
			if (response.getCode().equals("00000")) {
				theme = response.getTheme();
				refreshViews();
			}
		}
	}
	
	TextView replyCountView;
	private TextView emptyReplyView;
	/**
	 * Filled by refreshViews from the theme and by each successful reply page, after which the
	 * adapter is notified.
	 */
	List<ThemeReply> replies = new ArrayList<ThemeReply>();
	
	@Override
	public void send(String message) {
		
		AnalyticsUtils.trackEvent(activity, "meeting_reply");
		
		// Apart from the analytics event, sending does nothing without a current theme, which is
		// the case in mode 1, where the send bar is hidden.
		if (theme == null) {
			return;
		}
		UIHelper.showLoadingNoMessage(activity);
		MeetingApi.sendReply(activity, getPageName(), theme.getId(), message, new QuestionApi.IReplyAction() {
			@Override
			public void onReplySuccess() {
				// On success the input is cleared and the whole screen reloads, which refills the
				// replies from the fresh detail.
				sendLayout.setEtNull();
				replyListView.setRefleshHeadVisibility();
				reload();
			}
		});
		// The hint is reset right after the call is issued, without waiting for the result.
		sendLayout.setHintString("我要发言，参与家长会讨论");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back: //返回
			UIHelper.hideSoftInput(activity);
			finish();
			break;
		case R.id.profile_view:{
			UserInfoActivity.startWithUid(activity, meeting.getUser().getuId());
			break;
		}
		case R.id.meeting_sign_section: {
			AnalyticsUtils.trackEvent(activity, "meeting_unchecklist");
			SignListActivity.start(this, meeting, true);
			break;
		}
		// Sign-in is sent only for role 0 on an interactive meeting that is not yet signed; a
		// non-interactive meeting shows a toast, and other cases ignore the tap. The call passes
		// SchoolFramgent's simple name as the page name.
		case R.id.meeting_reply_sign:{
			if (meeting != null) {
				if (meeting.getCanInteracts() == 1) {
					if (currentUser.getRole() == 0) {
						if (meeting.getIsSignIn() == 0) {
							AnalyticsUtils.trackEvent(this, "meeting_checkin");
							UIHelper.showLoadingNoMessage(activity);
							QuestionApi.signIn(activity, SchoolFramgent.class.getSimpleName(), meeting.getId(), new QuestionApi.IReplyAction() {
								@Override
								public void onReplySuccess() {
									// The local meeting is updated without a reload.
									markSignedIn();
								}
							});
						}
					}
				}else {
					activity.showToast("您不是本班成员，暂时不能互动");
				}
			}
			break;
		}
		case R.id.btn_share: {
			if (meeting != null) {
				UIHelper.hideSoftInput(activity);
				// The share mode value 3 is passed to ShareUtils as it stands.
				ShareUtils.showSharePopup(activity, activity.findViewById(R.id.shared_view), meeting, 3);
			}
			break;
		}
		default:
			break;
		}
	}
	
	/**
	 * Order matters: the extras set the entry mode and data, registerNetworkListener finds views
	 * and the user, bindListeners wires them, and loadData starts the first request.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meeting_detail);
		
		AnalyticsUtils.trackEvent(this, "topic_page");
		
		if (getIntent().hasExtra("pmId")) {
			entryMode = 0;
			meetingId = getIntent().getStringExtra("pmId");
		}
		
		if (getIntent().hasExtra("theme")) {
			entryMode = 1;
			theme = (Theme) getIntent().getSerializableExtra("theme");
		}
		
		// The meeting extra is read in any entry mode; theme mode relies on it for status and
		// sign-in data.
		if (getIntent().hasExtra("pm")) {
			meeting = (PM) getIntent().getSerializableExtra("pm");
		}
		
		// Initialises the share library before the share popup can be opened.
		ShareSDK.initSDK(this,false);
		registerNetworkListener();
		bindListeners();
		loadData();
		
		AnalyticsUtils.trackEvent(activity, "meeting_page");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	AQuery aq;
	/**
	 * Sets up AQuery, the reply list with a 48 dp blank footer and a hidden header, looks up the
	 * header views and the send bar, and loads the current user.
	 */
	public void registerNetworkListener(){
		aq = new AQuery(this);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, UIHelper.dpToPx(48.0F));
		View view = new View(this);
		view.setLayoutParams(params);
		
		// The current user is parsed with Gson from the user info JSON kept in the account
		// settings.
		ResponseUserInfo responseUserInfo = new com.google.gson.Gson().fromJson(TalroRelApplication.AccountManager.getSettings().getUserInfoJson(), ResponseUserInfo.class);
		replyListView = (RefleshListView) findViewById(R.id.pullToRefreshListView2);
		
		replyListView.addFooter(view);
		
		headerView = LayoutInflater.from(this).inflate(R.layout.item_themedetail_header, null);
		// The header stays hidden until refreshViews shows it once data has arrived.
		headerView.setVisibility(View.GONE);
		
		replyListView.addHeaderView(headerView);
		replyAdapter = new ReplyAdapter2(this);
		replyListView.setAdapter(replyAdapter);
		
		questionLayout = (LinearLayout) headerView.findViewById(R.id.meeting_topic_images_section);
		sendLayout = (SendLayout) findViewById(R.id.send_message_layout);
		sendEditText = (EditText) sendLayout.findViewById(R.id.edit_send_message);
		meetingInfoView = (View) findViewById(R.id.meeting_info_layout);
		themeInfoView = (View) findViewById(R.id.meeting_theme_layout);
		themeListView = (View) findViewById(R.id.meeting_theme_list_layout);
		
		questionSection =  findViewById(R.id.questions_section);
		
		// The send bar starts hidden; refreshViews decides its visibility.
		sendLayout.setVisibility(View.GONE);
		sendLayout.setSendString("发言");
		sendLayout.setHintString("我要发言，参与家长会讨论");
		
		currentUser = responseUserInfo.getUser();
	}
	
	/**
	 * The loading dialog opened here is dismissed by the detail or theme response handler.
	 */
	protected  void loadData() {
		UIHelper.showLoadingNoMessage(activity);
		reload();
	}
	
	@Override
	public String getPageName() {
		return MeetingDetailActivity.class.getSimpleName();
	}
	
	/**
	 * Meeting entry refetches the meeting detail and theme entry the theme detail; either response
	 * ends in refreshViews.
	 */
	public void reload() {
		if (entryMode==0) {
			requestMeetingDetail();
		}else {
			requestThemeDetail();
		}
	}
	
	/**
	 * Pages replies by time: with replies held, the request starts at the last reply's time; on
	 * refresh or an empty list it starts at 0. Without a theme it only ends the refresh animation.
	 */
	public void loadReplies() {
		if (theme == null) {
			replyListView.onRefreshComplete();
			return;
		}
		long time = 0;
		if(replies.size()>0){
			time = replies.get(replies.size()-1).getTime();
		}
		if (isRefresh) {
			time = 0;
		}
		replyRequestId = MeetingApi.getReplies(activity, getPageName(), theme.getId(), time, pageSize);
	}
	
	/**
	 * The guard keeps the user from being added twice; inserting at position 0 puts the current
	 * user first among the shown avatars.
	 */
	void markSignedIn() {
		if (meeting.getIsSignIn()==0) {
			meeting.setIsSignIn(1);
			meeting.getSignInUsers().add(0, currentUser);
			showSignInInfo();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1024 reloads whatever the result; 1021, the code both start methods use,
		// reloads only on RESULT_OK.
		if(requestCode == 1024) {
			replyListView.setRefleshHeadVisibility();
			reload();
		}
		if (requestCode == 1021 && resultCode == RESULT_OK) {
			replyListView.setRefleshHeadVisibility();
			reload();
		}
	}
}
