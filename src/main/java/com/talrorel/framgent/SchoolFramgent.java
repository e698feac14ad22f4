/*
 * Drives a school feed screen that lists topics for a selected source (a class, the same grade,
 * the same school, or followed people) and shows a banner of meeting summaries above the list.
 * loadData shows the cached topic list, then requests user info. A successful reply goes to
 * applyUserInfo, which rebuilds the dropdown of sources and calls loadSelectedTopics. That fires
 * the topic request and, for class entries, the meeting-list request. onRequestSuccess and
 * onRequestError tell the replies apart by comparing request ids, and all of them share
 * statusList, dropdownItems and selectedIndex.
 */
package com.talrorel.framgent;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.talrorel.R;
import com.talrorel.activity.PublishTitleMeetingActivity;
import com.talrorel.activity.PushMeetingActivity;
import com.talrorel.activity.my.AddChildActivity;
import com.talrorel.activity.my.ModifiUserInfoActivity;
import com.talrorel.adapter.StatusListAdapter;
import com.talrorel.requestPackage.ApiClient;
import com.talrorel.api.MeetingApi;
import com.talrorel.api.QuestionApi;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.entity.ClassObj;
import com.talrorel.entity.Status;
import com.talrorel.entity.respose.ResponseGetMeetingList;
import com.talrorel.entity.respose.ResponseGetTopicList;
import com.talrorel.entity.respose.ResponseUserInfo;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.utils.UIHelper.DialogType;
import com.talrorel.utils.UIHelper.FunctionType;
import com.talrorel.view.PopupHelper;
import com.talrorel.view.PopupHelper.PopGravity;
import com.talrorel.view.PopupHelper.PopStyle;
import com.talrorel.view.pull.RefleshListView;
import com.talrorel.view.viewflow.CircleFlowIndicator;
import com.talrorel.view.viewflow.ViewFlow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import com.talrorel.api.ApiService;

public class SchoolFramgent extends BaseFragment implements View.OnClickListener {

	/**
	 * Id of the class-list request sent in loadData; it is static, so other code can read it
	 * without this fragment instance.
	 */
	public static long classListRequestId;
	private View headerView;
	private StatusListAdapter topicAdapter;
	/**
	 * Backing list of the topic adapter; requestTopics reads its last element as the paging
	 * cursor, and onRequestSuccess clears it on refresh and appends to it otherwise.
	 */
	private List<Status> statusList = new ArrayList<Status>();
	private long topicRequestId;
	long userInfoRequestId;
	public RefleshListView topicListView;
	public TextView titleView;
	TextView emptyDescView;
	Button joinClassButton;
	LinearLayout emptyLayout;
	PopupWindow dropdownPopup;
	/**
	 * Sources shown in the title dropdown, rebuilt on each user-info reply; selectedIndex points
	 * into this list, so it must not be empty when topics are loaded or handled.
	 */
	List<DropdownItem> dropdownItems = new ArrayList<DropdownItem>();
	DropdownAdapter dropdownAdapter;
	/**
	 * Position of the current source in dropdownItems; 0 picks the first entry built by
	 * applyUserInfo.
	 */
	int selectedIndex = 0;
	/**
	 * When true, requestTopics loads from the start and onRequestSuccess replaces statusList; when
	 * false, the next page is appended.
	 */
	boolean refreshing = false;
	public TextView emptyHintView;
	View emptyView, remindView;
	/**
	 * Banner sections built from the meeting-list reply, one per done/waiting group and one per
	 * ongoing meeting.
	 */
	List<MeetingSection> meetingItems = new ArrayList<>();
	ResponseGetMeetingList meetingList;
	private View meetingContainer;
	private ViewFlow bannerFlow;
	private BannerAdapter bannerAdapter;
	private CircleFlowIndicator flowIndicator;
	private long meetingListRequestId;
	private View rootView;
	private View loadingTipLayout;
	private int xxtFlag;//在线家长会标识
	private ResponseUserInfo userInfo;
	private int userRole;
	/**
	 * Rebuilds the dropdown from a user-info reply, updates the title, empty layout and publish
	 * button, then reloads topics; the account role from settings picks the branch, so role 2 and
	 * role 3 never reach the class-list handling below.
	 */
	private void applyUserInfo(ResponseUserInfo info) {
        // Cleared first so that a repeated user-info reply does not add the same entries twice.
        dropdownItems.clear();
        if (TalroRelApplication.AccountManager.getSettings().getRole() == 2) {
            // The grade key is 1-based: a grade value of 3 reads the third string of the grade
            // array, which is split on underscores, and its third part becomes the first dropdown
            // entry.
            String[] GradeNames = activity.getResources().getStringArray(R.array.grade_items);
            int gradeKey = info.getUser().getGrades()[0];
            String gradeName = GradeNames[gradeKey - 1];
            String[] items = gradeName.split("_");
            dropdownItems.add (new DropdownItem(this, 2, items[2]));
            dropdownItems.add (new DropdownItem(this, 3, "同校"));
            dropdownItems.add (new DropdownItem(this, 1, "我关注的人"));
            dropdownItems.add (new DropdownItem(this, 4, "查找"));

            titleView.setText(dropdownItems.get(selectedIndex).getName());
            Drawable arrowDrawable = getResources().getDrawable(R.drawable.arrow_down);
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
            titleView.setClickable(true);
			// Kept in step with the role each time the dropdown is rebuilt, because the no-class
			// path below hides the button.
			rootView.findViewById(R.id.publishButton).setVisibility(TalroRelApplication.AccountManager.getSettings().getRole() == 0 ? View.GONE: View.VISIBLE);
            loadSelectedTopics ();
            return;
        } else if (TalroRelApplication.AccountManager.getSettings().getRole() == 3) {

            dropdownItems.add (new DropdownItem(this, 3, info.getUser().getSchool().getName()));
            dropdownItems.add (new DropdownItem(this, 1, "我关注的人"));
            dropdownItems.add (new DropdownItem(this, 4, "查找"));

            titleView.setText(dropdownItems.get(selectedIndex).getName());
            Drawable arrowDrawable = getResources().getDrawable(R.drawable.arrow_down);
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
            titleView.setClickable(true);
			rootView.findViewById(R.id.publishButton).setVisibility(TalroRelApplication.AccountManager.getSettings().getRole() == 0 ? View.GONE: View.VISIBLE);
            loadSelectedTopics ();
            return;
        }
		// Guards the class handling below; a reply without a user stops here and leaves the
		// dropdown empty.
		if (info == null || info.getUser() == null) {
			return;
		}
		// No joined, pending or failed class: the list is replaced by the empty layout with a join
		// prompt, and no topics are requested.
		if (info.getUser().getClassObj() == null && info.getUser().getClassNew() == null && info.getUser().getClassFail() == null) {
			UIHelper.removeLoadingView(activity, rootView, topicListView);
			// With the online parent-meeting flag set, the join button is hidden and the text only
			// announces that feature; otherwise the wording depends on the user's role.
			if(xxtFlag == 1){
				titleView.setText("在线家长会");
				emptyDescView.setText("即将推出【在线家长会】，足不出户，即可召开和参加家长会，让家长会开得更简单，敬请期待~");
				joinClassButton.setVisibility(View.GONE);
				titleView.setVisibility(View.VISIBLE);
			}else{
				titleView.setText("校园");
				titleView.setVisibility(View.VISIBLE);
				if (info.getUser().getRole() == 0) {
					emptyDescView.setText("【班级】由孩子同班的老师和家长组成，加入以后您可以关注孩子的学习情况，并且获得班级通讯录。");
					joinClassButton.setText("加入我的孩子班级");
				} else {
					emptyDescView.setText("【班级】由同班的老师和学生家长组成，加入后您可以在这里向家长发布信息和分享心得，并且获得班级家长通讯录和同校老师通讯录。");
					joinClassButton.setText("加入我的班级");
				}
			}
			titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			titleView.setClickable(false);
			emptyLayout.setVisibility(View.VISIBLE);
			topicListView.setVisibility(View.GONE);
			rootView.findViewById(R.id.publishButton).setVisibility(View.GONE);
			// Stored for the join button click: role 0 opens the add-child screen, any other role
			// opens the profile edit screen.
			this.userRole = info.getUser().getRole();
			return;
		} else {
			emptyLayout.setVisibility(View.GONE);
		}
        // Receives the id of the first class found, scanning joined classes, then new ones, then
        // failed ones. Example: no joined classes and new classes A and B give A.
        String selectedClassId = "";
        if (info.getUser().getClassObj() != null && info.getUser().getClassObj().size() > 0) {
            for (ClassObj obj : info.getUser().getClassObj()) {
                if (StringUtils.isEmpty(selectedClassId)) {
                    selectedClassId = obj.getId();
                }
                // The number after the type marks the list the class came from: 0 for joined, 1 or
                // 3 for new classes by isActive, 2 for failed. onRequestSuccess branches on this
                // value to choose the hint it shows.
                DropdownItem class1 = new DropdownItem(this, 0, 0, obj.getId(), obj.getName());
                dropdownItems.add (class1);
            }
        }
        if (info.getUser().getClassNew() != null && info.getUser().getClassNew().size() > 0) {
            for (ClassObj obj : info.getUser().getClassNew()) {
                if (StringUtils.isEmpty(selectedClassId)) {
                    selectedClassId = obj.getId();
                }
                DropdownItem class1 = null;
                if (obj.getIsActive() == 0) {
                    class1 = new DropdownItem(this, 0, 1, obj.getId(), obj.getName());
                }
                else if (obj.getIsActive() == 1) {
                    class1 = new DropdownItem(this, 0, 3, obj.getId(), obj.getName());
                }
                dropdownItems.add (class1);
            }
        }
        if (info.getUser().getClassFail() != null && info.getUser().getClassFail().size() > 0) {
            for (ClassObj obj : info.getUser().getClassFail()) {
                if (StringUtils.isEmpty(selectedClassId)) {
                    selectedClassId = obj.getId();
                }
                DropdownItem class1 = new DropdownItem(this, 0, 2, obj.getId(), obj.getName());
                dropdownItems.add (class1);
            }
        }
        // The same-grade entry carries the first class id found above, so its topic request is
        // tied to that class.
        dropdownItems.add (new DropdownItem(this, 2, 2, selectedClassId, "同年级"));
        dropdownItems.add (new DropdownItem(this, 3, "同校"));
        dropdownItems.add (new DropdownItem(this, 1, "我关注的人"));

        // Class entries come first, so with selectedIndex 0 the title shows the first class name.
        titleView.setText(dropdownItems.get(selectedIndex).getName());
        Drawable arrowDrawable = getResources().getDrawable(R.drawable.arrow_down);
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
        titleView.setClickable(true);
        titleView.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.publishButton).setVisibility(TalroRelApplication.AccountManager.getSettings().getRole() == 0 ? View.GONE: View.VISIBLE);
        loadSelectedTopics ();
	}
	/**
	 * Opens the source picker under the title, with the arrow swapped while it is open. Rows are
	 * tapped through DropdownItemClickListener, and dismissal goes to DropdownDismissListener,
	 * both given the title view.
	 */
	private void showDropdownPopup(View view) {
        Drawable drawable = getResources().getDrawable (R.drawable.arrow_hide);
        TextView textView = (TextView)view;
        textView.setCompoundDrawablesWithIntrinsicBounds (null, null, drawable, null);

        dropdownPopup = PopupHelper.createPopup(activity, PopStyle.WRAP_CONTENT);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dropdown_content1_popup, null);

        View listContainerView = contentView.findViewById(R.id.listContainerView);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listContainerView.getLayoutParams();
        // The list height is fixed to 60 dp per row for two or three entries; other counts keep
        // the height the layout gives.
        if (dropdownItems.size() == 2) {
            params.height = UIHelper.dpToPx(120);
            listContainerView.requestLayout();
        }
        if (dropdownItems.size() == 3) {
            params.height = UIHelper.dpToPx(180);
            listContainerView.requestLayout();
        }

        dropdownPopup.setContentView(contentView);
        dropdownPopup.setAnimationStyle(R.style.PopupAnimation);
        PopupHelper.showPopup (dropdownPopup, view, PopGravity.TOP_CENTER);
        dropdownPopup.setOnDismissListener(new DropdownDismissListener(this, view));
        ListView listView = (ListView) contentView.findViewById(R.id.list);
        // A new adapter over the same dropdownItems list; onRequestSuccess calls
        // notifyDataSetChanged on it after a class loads.
        dropdownAdapter = new DropdownAdapter(this, dropdownItems);
        listView.setAdapter(dropdownAdapter);
        // 绑定点击事件
        listView.setOnItemClickListener(new DropdownItemClickListener(this, view));
    }
	/**
	 * Needs rootView from onCreateView. It reads the flag for the online parent meeting from the
	 * saved user-info JSON and wires the list, header, banner and buttons. The meeting container,
	 * remind view, empty views and loading tip all start hidden until replies arrive.
	 */
	@Override
	public void initView() {
		userInfo=new Gson().fromJson(TalroRelApplication.AccountManager.getSettings().getUserInfoJson(), ResponseUserInfo.class);
		xxtFlag = userInfo.getUser().getIsXXT();
		topicListView = (RefleshListView)rootView.findViewById(R.id.listView);
		titleView = (TextView)rootView.findViewById(R.id.titleView);
		titleView.setOnClickListener(this);
		topicAdapter = new StatusListAdapter(statusList, activity, this);
		// A blank view 48 dp high, added as the first header so the list starts below the title
		// bar.
		View view = new View(activity);
		view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UIHelper.dpToPx(48)));
		topicListView.addHeader(view, 0);

		headerView = LayoutInflater.from(activity).inflate(R.layout.fragment_school_header, null);
		headerView.findViewById(R.id.remindView).setOnClickListener(this);
		meetingContainer = headerView.findViewById(R.id.meetingContainer);
		meetingContainer.setVisibility(View.GONE);
		remindView = headerView.findViewById(R.id.remindView);
		remindView.setVisibility(View.GONE);

		// The header with banner, remind view and loading tip scrolls with the topics, above the
		// adapter rows.
		topicListView.addHeaderView(headerView);
		topicListView.setAdapter(topicAdapter);
		topicListView.setOnRefreshListener(new TopicRefreshListener(this));
		topicListView.setOnLoadMoreListener(new TopicLoadMoreListener(this));
		emptyView = rootView.findViewById(R.id.emptyView);
		emptyView.setVisibility(View.GONE);
		emptyHintView = (TextView)rootView.findViewById(R.id.hintView);
		rootView.findViewById(R.id.startButton).setOnClickListener(new StartButtonClickListener(this));
		rootView.findViewById(R.id.publishButton).setVisibility(TalroRelApplication.AccountManager.getSettings().getRole() == 0 ? View.GONE: View.VISIBLE);
		rootView.findViewById(R.id.publishButton).setOnClickListener(this);
		rootView.findViewById(2131166131).setOnClickListener(new ActionClickListener(this, 0));
		bannerFlow = (ViewFlow)headerView.findViewById(R.id.bannerFlow);
		flowIndicator = (CircleFlowIndicator)headerView.findViewById(R.id.flowIndicator);
		loadingTipLayout = headerView.findViewById(R.id.loadingTipLayout);
		ImageView imageView = (ImageView)headerView.findViewById(R.id.tipIconView);
		// The tip image fills the screen height minus 96 dp and the status bar, so the loading tip
		// takes up the visible area under the bars.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
		params.height = UIHelper.getScreenHeight(activity) - UIHelper.dpToPx(96) - UIHelper.getStatusBarHeight(activity);
		imageView.requestLayout();
		emptyLayout = (LinearLayout)rootView.findViewById(R.id.emptyLayout);
		joinClassButton = (Button)rootView.findViewById(R.id.joinClassButton);
		emptyDescView = (TextView)rootView.findViewById(R.id.emptyDescView);
		joinClassButton.setOnClickListener(this);
		emptyLayout.setVisibility(View.GONE);
		loadingTipLayout.setVisibility(View.GONE);
	}

	/**
	 * Shows the topic list saved by the last successful refresh at once, or a loading placeholder
	 * when none is saved. It then requests user info, whose reply builds the dropdown and loads
	 * live topics, and also requests the class list.
	 */
	@Override
	public void loadData() {
        emptyLayout.setVisibility(View.GONE);

        ResponseUserInfo rui = new Gson().fromJson(TalroRelApplication.AccountManager.getSettings().getUserInfoJson(), ResponseUserInfo.class);
        ResponseGetTopicList status = new Gson().fromJson(TalroRelApplication.AccountManager.getSettings().getTopicListJson(), ResponseGetTopicList.class);
        // The cached list replaces statusList, so the first refresh reply later clears and refills
        // this same list.
        if (status != null && status.getStatus() != null) {
            statusList = status.getStatus();
            topicAdapter.setData(statusList);
        } else {
            UIHelper.showStatePlaceholder(DialogType.LOADING, activity, rootView , topicListView);
        }

        userInfoRequestId = ApiService.getCurrentUserInfo(activity, getPageName());
        classListRequestId = QuestionApi.requestClassList(activity, getPageName(), "0");
	}

	@Override
	public String getPageName() {
		return SchoolFramgent.class.getSimpleName();
	}

    /**
     * Sets refresh mode and requests the first page for the selected source. Only class entries
     * (type 0) also fetch meetings; other sources hide the meeting banner and remind view right
     * away.
     */
    public void loadSelectedTopics() {
        refreshing = true;
        requestTopics ();
        if (dropdownItems.get(selectedIndex).getType() == 0) {
            meetingListRequestId = MeetingApi.requestMeetingList(activity, getPageName(), dropdownItems.get(selectedIndex).getClassId());
        }
        else {
            remindView.setVisibility(View.GONE);
            meetingContainer.setVisibility(View.GONE);
        }
    }
    /**
     * Asks again for user info, whose reply rebuilds the dropdown and reloads topics, and
     * refreshes meetings for a selected class.
     */
    public void reloadSelectedSource() {
        userInfoRequestId = ApiService.getCurrentUserInfo(activity, getPageName());
        // Stops before get(selectedIndex), which would throw on an empty list, for example before
        // the first user-info reply arrives.
        if (dropdownItems.size() == 0) {
            return;
        }
        if (dropdownItems.get(selectedIndex).getType() == 0) {
            meetingListRequestId = MeetingApi.requestMeetingList(activity, getPageName(), dropdownItems.get(selectedIndex).getClassId());
        }
    }
    /**
     * Empties the static selections and text of the two meeting-publishing screens and zeroes
     * their times, so the meeting flow started from the remind view opens blank.
     */
    void clearPublishCache () {
        if (PushMeetingActivity.selectedUserIds != null) {
            PushMeetingActivity.selectedUserIds.clear();
        }
        if (PushMeetingActivity.themes != null) {
            PushMeetingActivity.themes.clear();
        }
        if (PublishTitleMeetingActivity.selectedThemes != null) {
            PublishTitleMeetingActivity.selectedThemes.clear();
        }
        if (PublishTitleMeetingActivity.themeIds != null) {
            PublishTitleMeetingActivity.themeIds.clear();
        }
        if (PublishTitleMeetingActivity.imageUrls != null) {
            PublishTitleMeetingActivity.imageUrls.clear();
        }
        if (PublishTitleMeetingActivity.selectedUsers != null) {
            PublishTitleMeetingActivity.selectedUsers.clear();
        }
        if (PublishTitleMeetingActivity.selectedUserIds != null) {
            PublishTitleMeetingActivity.selectedUserIds.clear();
        }
        PublishTitleMeetingActivity.meetingTitle = "";
        PublishTitleMeetingActivity.meetingContent = "";
        PublishTitleMeetingActivity.startTimeText = "";
        PublishTitleMeetingActivity.endTimeText = "";
        PublishTitleMeetingActivity.startTimeMillis = 0;
        PublishTitleMeetingActivity.endTimeMillis = 0;

    }

    /**
     * Keeps the inflated root, because initView and the reply handlers find their child views
     * through rootView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        rootView = inflater.inflate(2130903146, null);
        return rootView;
    }

    /**
     * Builds the paging cursor from the last loaded topic. A refresh sends neither time nor id and
     * gets the first page; a load-more sends the last topic's update time and id. Example: a last
     * topic with id 42 and time t requests the page after t and 42.
     */
    public void requestTopics() {
        String updateTime = null;
        String lastUpdateTime = statusList.size() > 0 ? statusList.get(statusList.size() - 1).getUpdateTime() : null;
        String lastId = statusList.size() > 0 ? statusList.get(statusList.size() - 1).getId() : null;
        // 刷新时从头加载，否则从最后一条之后继续加载
        if (refreshing) {
            lastId = null;
        } else {
            updateTime = lastUpdateTime;
        }
        // With no sources built yet, no request is sent and topicRequestId keeps its old value.
        if (dropdownItems.size() > 0) {
            topicRequestId = QuestionApi.requestTopicList(activity, getPageName(), updateTime, lastId,
                    dropdownItems.get(selectedIndex).getType(), pageSize, dropdownItems.get(selectedIndex).getClassId());
        }
    }

    /**
     * Dispatches a failed request by id; one reply may match more than one check if ids coincide,
     * since all three are tested.
     */
    @Override
    public void onRequestError(long requestId, VolleyError error) {
        super.onRequestError(requestId, error);
        // A user-info failure shows only a message when topics are already listed. It shows an
        // error placeholder with retry only while the join-class layout is hidden.
        if (requestId == userInfoRequestId) {
            if (statusList.size() > 0) {
                activity.showMessage(getResources().getString(R.string.tip_service_error));
            } else if (emptyLayout.getVisibility() == View.GONE) {
                UIHelper.showFunctionPlaceholder(FunctionType.ERRO, activity, rootView, topicListView, null, new RetryClickListener(this), 0, true);
            }
        }
        if (requestId == topicRequestId) {
            UIHelper.handleListError(activity, topicListView, rootView, new RetryClickListener(this), statusList, null, 0, true);
        }
        // A meeting-list failure hides the banner, ends the pull-to-refresh state and re-enables
        // load-more, as a topic reply would.
        if (meetingListRequestId == requestId) {
            remindView.setVisibility(View.GONE);
            meetingContainer.setVisibility(View.GONE);
            topicListView.onRefreshComplete();
            topicListView.setLoadMoreable(true);
            UIHelper.dismissLoading();
            showToast(getResources().getString(R.string.tip_service_error));
        }
    }

    /**
     * Dispatches a successful reply by request id to the topic, user-info or meeting handling;
     * each cast assumes the data type that matches that request.
     */
    @Override
    public <T> void onRequestSuccess(long requestId, JSONObject response, final T data) {
        if (requestId == topicRequestId) {
            topicListView.onRefreshComplete();
            topicListView.setLoadMoreable(true);
            topicListView.setVisibility(View.VISIBLE);
            UIHelper.removeLoadingView(activity, rootView, topicListView);
            ResponseGetTopicList topicStatus = (ResponseGetTopicList) data;
            DropdownItem dropdownItem = dropdownItems.get(selectedIndex);
            // On refresh the page replaces the list; otherwise it is appended after the topics
            // already shown.
            if (refreshing) {
                statusList.clear();
            }
            if (topicStatus.getStatus() != null) {
                statusList.addAll(topicStatus.getStatus());
            }
            emptyView.setVisibility(View.GONE);
            loadingTipLayout.setVisibility(View.GONE);

            // Only a refresh with success code is saved, and that saved JSON is what loadData
            // shows on the next start.
            if (refreshing && topicStatus.getCode().equals("00000")) {
                TalroRelApplication.AccountManager.getSettings().saveTopicListJson(response.toString());
            }
            // Class entries choose their hint from the value set in applyUserInfo: 0 is a normal
            // class, 1 a new inactive one, 2 a failed one, 3 an active new one still pending.
            if (dropdownItem.getType() == 0) {
                if (dropdownItem.getStatus() == 0) {
                    loadingTipLayout.setVisibility(View.GONE);
                    if (statusList == null || statusList.size() == 0) {
                        if (TalroRelApplication.AccountManager.getSettings().getRole() != 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            emptyHintView.setText("班级静悄悄,快来发布吧！");
                            emptyView.setOnClickListener(new ActionClickListener(this, 2));
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                    } else if (statusList.size() > 1 && statusList.get(0).getSource() == 3) {
                        if (TalroRelApplication.AccountManager.getSettings().getRole() != 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            emptyHintView.setText("班级静悄悄,快来发布吧！");
                            emptyView.setOnClickListener(new ActionClickListener(this, 2));
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                    }
                } else if (dropdownItem.getStatus() == 1) {
                    statusList.clear();
					if(xxtFlag == 1){
						if(userInfo.getUser().getSchool()==null){
							titleView.setText("在线家长会");
						}
						titleView.setCompoundDrawablesWithIntrinsicBounds (null, null, null, null);
						titleView.setClickable(false);
						emptyDescView.setText("即将推出【在线家长会】，足不出户，即可召开和参加家长会，让家长会开得更简单，敬请期待~");
						joinClassButton.setVisibility(View.GONE);
						emptyLayout.setVisibility(View.VISIBLE);
						topicListView.setVisibility(View.GONE);
						rootView.findViewById(R.id.publishButton).setVisibility(View.GONE);
						titleView.setVisibility(View.VISIBLE);
					}else{
						loadingTipLayout.setVisibility(View.VISIBLE);
						emptyView.setVisibility(View.GONE);
					}
                } else if (dropdownItem.getStatus() == 2) {
                    loadingTipLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyHintView.setText("身份验证失败，点此重新验证");
                    emptyHintView.setOnClickListener(new ActionClickListener(this, 1));
                } else if (dropdownItem.getStatus() == 3) {
                    loadingTipLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyHintView.setText("身份验证中，请等待。审核结果请留意新消息");
                    emptyHintView.setOnClickListener(null);
                }
                // The class topic list is saved only for the first dropdown entry on a successful
                // refresh.
                if (topicStatus.getCode().equals("00000") && selectedIndex == 0 && refreshing) {
                    TalroRelApplication.AccountManager.getSettings().saveClassTopicList(topicStatus.toString());
                }
                // Marks the class as loaded and refreshes the open dropdown, if any, so the marker
                // is shown there.
                dropdownItems.get(selectedIndex).setLoaded (true);
                if (dropdownAdapter != null) {
                    dropdownAdapter.notifyDataSetChanged();
                }
            } else {
                emptyView.setVisibility(View.GONE);
            }
            topicAdapter.notifyDataSetChanged();
        }
        // Only a success code saves the reply and rebuilds the dropdown; any other code falls back
        // to a message or a no-data placeholder, depending on whether topics are shown.
        if (requestId == userInfoRequestId) {
            ResponseUserInfo user = (ResponseUserInfo) data;
            if (user.getCode().equals("00000")) {
                TalroRelApplication.AccountManager.getSettings().setUserInfoJson(response.toString());
                applyUserInfo ((ResponseUserInfo) data);
            } else {
                if (statusList.size() > 0) {
                    activity.showMessage(getResources().getString(R.string.tip_service_error));
                } else {
                    UIHelper.showFunctionPlaceholder(FunctionType.NO_DATA, activity, rootView, topicListView, null, new RetryClickListener(this), 0, true);
                }
            }
        }
        // Rebuilds the banner from the three meeting lists, or hides it and the remind view when
        // all three are empty or the code is not a success.
        if (meetingListRequestId == requestId) {
            UIHelper.dismissLoading();
            ResponseGetMeetingList response1 = (ResponseGetMeetingList)data;
            if (response1.getCode().equals("00000")) {
                meetingItems.clear();
                meetingList = response1;
                List<Status> processingMeetings = response1.getPMStatus();
                List<Status> doneMeetings = response1.getHisPMStatus();
                List<Status> waitingMeetings = response1.getWillPMStatus();
                if (StringUtils.isListEmpty(doneMeetings) && StringUtils.isListEmpty(processingMeetings)
                        && StringUtils.isListEmpty(response1.getWillPMStatus())) {
                    remindView.setVisibility(View.GONE);
                    meetingContainer.setVisibility(View.GONE);
                }
                else {
                    // Example: 2 done, 1 ongoing and 3 waiting meetings give three sections: a
                    // done count of 2 (type 0), the ongoing meeting (type 1) and a waiting count
                    // of 3 (type 2).
                    if (doneMeetings != null && doneMeetings.size() > 0) {
                        MeetingSection section = new MeetingSection(this);
                        section.setCount (doneMeetings.size());
                        section.setType(0);
                        meetingItems.add(section);
                    }
                    if (processingMeetings != null && processingMeetings.size() > 0) {
                        for (Status meeting : processingMeetings) {
                            MeetingSection section = new MeetingSection(this);
                            section.setStatus (meeting);
                            section.setType(1);
                            meetingItems.add(section);
                        }
                    }
                    if (!StringUtils.isListEmpty(waitingMeetings)) {
                        MeetingSection section = new MeetingSection(this);
                        section.setCount (waitingMeetings.size());
                        section.setType(2);
                        meetingItems.add(section);
                    }
                    // The remind view is shown only for non-zero roles when the reply reports
                    // unread items.
                    if (TalroRelApplication.AccountManager.getSettings().getRole() != 0 && response1.isExistsUnread()) {
                        remindView.setVisibility(View.VISIBLE);
                    }
                    else {
                        remindView.setVisibility(View.GONE);
                    }
                    meetingContainer.setVisibility(View.VISIBLE);
                    // A new adapter each time, with the side buffer matching the section count;
                    // the banner starts at position 1000 and then moves on by itself.
                    bannerAdapter = new BannerAdapter(this);
                    bannerFlow.setmSideBuffer(meetingItems.size());
                    bannerFlow.setAdapter(bannerAdapter);
                    bannerFlow.setFlowIndicator(flowIndicator);
                    bannerFlow.setTimeSpan(4000);
                    bannerFlow.setSelection(1000);
                    bannerFlow.startAutoFlow();
                }
            }
            else {
                remindView.setVisibility(View.GONE);
                meetingContainer.setVisibility(View.GONE);
                showToast(getResources().getString(R.string.tip_service_error));
            }
        }
    }

	/**
	 * Opens the full-width publish menu under the given view; its two rows and two touch areas
	 * each get a listener holding the popup so it can be closed.
	 */
	void showMoreMenu(View view) {
		PopupWindow popupWindow = PopupHelper.createPopup(activity, PopStyle.MATCH_PARENT);
		View containerView = LayoutInflater.from(activity).inflate(R.layout.school_menu_dropdown_popup, null);
		// The divider follows the remind view, so it is only shown while that view is visible.
		containerView.findViewById(R.id.dividerView1).setVisibility(
				remindView.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
		popupWindow.setContentView(containerView);
		PopupHelper.showPopup(popupWindow, view, PopGravity.TOP);
		containerView.findViewById(2131166107).setOnClickListener(new MeetingMenuClickListener(this, popupWindow));
		containerView.findViewById(2131166109).setOnClickListener(new TopicMenuClickListener(this, popupWindow));
		containerView.findViewById(2131166110).setOnTouchListener(new MenuBottomTouchListener(this, popupWindow));
		containerView.findViewById(2131166106).setOnTouchListener(new MenuTopTouchListener(this, popupWindow));
	}

	/**
	 * Handles the title, publish, remind and join buttons; clicks from any other view do nothing.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.titleView:
			AnalyticsUtils.trackEvent(activity, "circle_droplist_allfollow");
			showDropdownPopup(view);
			break;
		// The publish menu opens only when the verify status is 1; otherwise a toast says there is
		// no approved class yet.
		case R.id.publishButton:
			if (UIHelper.getVerifyStatus() == 1) {
                showMoreMenu(view);
			} else {
				showToast("您暂时没有审核通过的班级");
			}
			break;
		// Clears the publish caches before opening the meeting screen and then hides the remind
		// view; nothing happens unless the verify status is 1.
		case R.id.remindView:
			if (UIHelper.getVerifyStatus() == 1) {
                AnalyticsUtils.trackEvent(activity, "circle_remind");
                clearPublishCache();
                PushMeetingActivity.start(activity, null);
                remindView.setVisibility(View.GONE);
			}
			break;
        case R.id.joinClassButton:
            if (userRole == 0) {
                AddChildActivity.launch (activity);
            }
            else {
                ModifiUserInfoActivity.start(activity);
            }
            break;
        default:
			break;
		}
	}
}
