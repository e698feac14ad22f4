/*
 * Builds and publishes a themed parent meeting from a title, a message, start and end times,
 * recipients and up to 10 themes. The draft lives in public static fields, so it survives when
 * this page is finished and recreated through start2 after a theme is picked in
 * PushMeetingActivity. On recreation, initViews restores the text and times and refreshThemeList
 * appends the theme carried in the intent. Publishing validates the form, copies it into a PM
 * inside meeting and runs PublishMeetingTask on a background thread, with PublishHandler handling
 * the outcome. clearPublishState empties the shared draft after a successful publish.
 */
package com.talrorel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrorel.R;
import com.talrorel.application.AppManager;
import com.talrorel.entity.Entity_GroupSet;
import com.talrorel.entity.Meeting;
import com.talrorel.entity.PM;
import com.talrorel.entity.Theme;
import com.talrorel.utils.AppHelper;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.StorageUtils;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * @功能: 发布新的主题家长会-标题页面
 */
public class PublishTitleMeetingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Most recently created page, set in onCreate; start2 finishes it before opening a new one,
	 * and other publish pages reach it through registerNetworkListener to close it.
	 */
	private static PublishTitleMeetingActivity instance;
	
	
	/**
	 * Returns the stored instance, or null before any page has been created; callers check for
	 * null before calling finish on it.
	 */
	public static PublishTitleMeetingActivity registerNetworkListener() {
		return instance;
	}
	
	/**
	 * 启动方法
	 */
	public static void start2(Activity fromContext, Theme theme, boolean fromXxt) {
		if (instance != null)// 保证只有一个实例
		{
			instance.finish();
		}
		// The theme is optional; refreshThemeList appends a theme only when this extra is present,
		// so a null theme reopens the page with the existing draft alone.
		Intent it = new Intent();
		if (theme != null) {
			it.putExtra("theme", theme);
		}
		it.putExtra("fromXxt", fromXxt);
		it.setClass(fromContext, PublishTitleMeetingActivity.class);
			// Started for result with request code 1021; PublishHandler sets RESULT_OK after a
			// successful publish.
			AppManager.getInstance().startActivityForResultDefault(fromContext, it, 1021);
	
	}
	
	@Override
	public String getPageName() {
		return PublishTitleMeetingActivity.class.getSimpleName();
	}
	
	/**
	 * Keeps the upload off the UI thread; the task receives this activity, and PublishHandler
	 * treats what 0 as success and anything else as failure.
	 */
	public void publishMeeting(Meeting meeting) {
		Thread t = new Thread(new PublishMeetingTask(this, meeting));
		t.start();
	}
	
	
	
	
	private View headerView;
	private View footerView;
	private ListView themeListView;
	
	ThemeListAdapter themeAdapter;
	
	/**
	 * Draft title and message, saved before leaving for the theme picker and restored by
	 * initViews; they are static so they outlive this instance.
	 */
	public static 	String meetingTitle;
	public static 	String meetingContent;
	
	
	/**
	 * Shared draft lists: chosen themes, their ids as sent to PushMeetingActivity, every theme
	 * image, and the recipients returned by the contact picker. All are cleared by
	 * clearPublishState here and by resetPublishState in PushMeetingActivity.
	 */
	public static 	List<Theme> selectedThemes = new ArrayList<Theme>();
	public static 	List<String> themeIds = new ArrayList<String>();
	public static 	List<String> imageUrls = new ArrayList<String>();
	
	public static 	List<String> selectedUserIds = new ArrayList<String>();
	
	public static List<Object>selectedUsers=new ArrayList<Object>();
	/**
	 * Group selection passed to and from the contact picker under the key checkedList; it is
	 * rebuilt from selectedUsers before each launch.
	 */
	private Entity_GroupSet checkedGroups=new Entity_GroupSet();
	
	/**
	 * Reused for every publish attempt; fillMeeting overwrites its images and PM each time.
	 */
	private Meeting meeting = new Meeting();
	
	private PopupWindow datePopup;
	
	long pickedTime;
	String shareTitle;
	String iconPath;
	String shareUrl;
	
	
	/**
	 * Recipient summary such as 已选中2位老师; initViews shows it again only while selectedUserIds is
	 * non-empty.
	 */
	public static String selectedSummaryText;
	Handler handler = new PublishHandler(this);

	EditText titleInput;
	private EditText contentInput;
	

	public void initViews() {
		//主题列表
		themeListView = (ListView) findViewById(R.id.pullToRefreshListView);
		//主题列表头部
		headerView = LayoutInflater.from(this).inflate(R.layout.view_header_publish_title, null);
		footerView=LayoutInflater.from(this).inflate(R.layout.view_footer_publish_title, null);
		
		themeListView.addHeaderView(headerView);
		themeListView.addFooterView(footerView);
		
		themeAdapter = new ThemeListAdapter(this);
		
		themeListView.setAdapter(themeAdapter);
		themeListView.setOnItemClickListener(this);
		
		findViewById(R.id.button_edit).setOnClickListener(this);
		findViewById(R.id.addButton).setOnClickListener(this);
		
		findViewById(R.id.button_publish).setOnClickListener(this);
		contentInput = (EditText) findViewById(R.id.editText_content);
		titleInput = (EditText) findViewById(R.id.editText_title);
		if (!StringUtils.isEmpty(meetingTitle)) {
			titleInput.setText(meetingTitle);
		}
		if (!StringUtils.isEmpty(meetingContent)) {
			contentInput.setText(meetingContent);
		}
		findViewById(R.id.button_selectPeople).setOnClickListener(this);
		
        findViewById(R.id.button_selectTime_start).setOnClickListener(this);
        findViewById(R.id.button_selectTime_end).setOnClickListener(this);
		selectedSummaryView=(TextView) findViewById(R.id.text_selectedPeople);
		 
		// Default times come from the current clock. At 14:30, AM_PM is 1, which gives 下午, and
		// HOUR is 2, so the text ends in 下午2:30. HOUR is 0 at noon and at midnight and is shown as
		// 12.
		Calendar c=Calendar.getInstance();
		Date    date=c.getTime();
        String dateformat1=new SimpleDateFormat("MM月dd日  EEEE").format(date);
		
        String AMPM="上午";
        int amValue=c.get(Calendar.AM_PM);
        if(amValue>0){
	    	AMPM="下午";
	    }
		
		
		// Filled only when empty, so a draft restored after the theme picker keeps the times
		// chosen earlier; clearPublishState empties them again.
		if (StringUtils.isEmpty(startTimeText)) {
			startTimeText=dateformat1+AMPM+(c.get(Calendar.HOUR)==0 ? 12 : c.get(Calendar.HOUR)) +":"+c.get(Calendar.MINUTE) ;
			startTimeMillis=c.getTime().getTime();
		}
		// 默认结束时间为两小时后
		c.add(Calendar.HOUR, 2);
		
		// AM/PM is read again after the two-hour shift, so an 11:30 start gives an end of 下午1:30.
		if (StringUtils.isEmpty(endTimeText)) {
		    if(c.get(Calendar.AM_PM)>0){
		    	endTimeText=dateformat1+"下午"+ (c.get(Calendar.HOUR)==0 ? 12 : c.get(Calendar.HOUR)) +":"+c.get(Calendar.MINUTE) ;
		    	endTimeMillis = c.getTime().getTime();
		   }else{
			   endTimeText=dateformat1+"上午"+ (c.get(Calendar.HOUR)==0 ? 12 : c.get(Calendar.HOUR)) +":"+c.get(Calendar.MINUTE) ;
			   endTimeMillis = c.getTime().getTime();
		  }
		}
		
		
		startTimeView=(TextView) findViewById(R.id.text_timeStart);
		endTimeView=(TextView) findViewById(R.id.text_timeEnd);
		
		startTimeView.setText(startTimeText);
		endTimeView.setText(endTimeText);
	    
		
		if (selectedUserIds.size() >0 && !StringUtils.isEmpty(selectedSummaryText)) {
			selectedSummaryView.setText(selectedSummaryText);
		}
	}
	
	/**
	 * Runs after initViews in onCreate and again from onNewIntent. A theme extra is appended to
	 * selectedThemes, so each arrival through start2 adds one theme.
	 */
	void refreshThemeList()
	{
		
		if(getIntent().hasExtra("theme"))
		{
			Theme theme=(Theme) getIntent().getSerializableExtra("theme");
			selectedThemes.add(theme);
			if(theme.getImagesList()!=null&&theme.getImagesList().size()>0)
			{
				// The theme's first image becomes iconPath and all its images join imageUrls,
				// which fillMeeting sends with the meeting; a theme without images uses a bundled
				// logo copied to storage instead.
				iconPath=theme.getImagesList().get(0);
				imageUrls.addAll(theme.getImagesList());
			}else{
				//设置默认模板图片
				try {
					StorageUtils.copyLogoTo(getApplicationContext(), "XXT_ICON.png");
					iconPath=StorageUtils.getStorageDir(false)+"XXT_ICON.png";
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		// Replaces whatever title initViews restored: with exactly one theme its title is used,
		// and with zero or several themes the field is emptied.
		if (selectedThemes.size()==1) {
			titleInput.setText(selectedThemes.get(0).getTitle());
		}else{
			titleInput.setText("");
			
		}
		
		if(selectedThemes.size()<1){
			((TextView) findViewById(R.id.counterView)).setText("添加家长会主题");
		}else{
			((TextView) findViewById(R.id.counterView)).setText("您添加了" + selectedThemes.size() + "个主题");
		}
		
		themeAdapter.notifyDataSetChanged();
	}
	
	
	/**
	 * Copies the form into a new PM: title and message from the inputs, the static start and end
	 * millis, and the shared selectedUserIds and selectedThemes lists. The meeting's images are
	 * imageUrls.
	 */
	void fillMeeting() {
		this.meeting.setImages(imageUrls);
		
		PM pm=new PM();
		pm.setTitle(titleInput.getText().toString());
		pm.setContent(contentInput.getText().toString());
		pm.setEndTime(endTimeMillis);
		pm.setStartTime(startTimeMillis);
		pm.setUids(selectedUserIds);
		pm.setThemes(selectedThemes);
		
		this.meeting.setPm(pm);
	}
	
	/**
	 * Checks run in order and only the first failure is reported: title, message, at least one
	 * theme, then start not after end. Equal times pass; for example, a start and end of 1000 both
	 * pass.
	 */
	boolean validateInput() {
		boolean valid = false;
		if (StringUtils.isEmpty(titleInput.getText().toString())) {
			UIHelper.showShakeWarning(activity, titleInput, "请填写家长会名称");
		} else 
			
			if (StringUtils.isEmpty(contentInput.getText().toString())) {
				UIHelper.showShakeWarning(activity, contentInput, "请填写致家长的话");
			} 
			
			else if (selectedThemes.size() < 1) {
			
			showToast("请添加家长会主题");
			
			}
		
			
			else if (startTimeMillis>endTimeMillis) {
			showToast("结束时间不能小于开始时间");
			
			}else
			{
				valid = true;
			}
		return valid;
	}
	
	/**
	 * Used by both the edit button and the back key. DiscardConfirmListener2 receives this page
	 * for the confirm button, and no listener is given for 取消.
	 */
	void confirmAbandon() {// 是否放弃编辑
		UIHelper.showTwoButtonDialog(activity, "提示", "是否放弃发布？", "确定", "取消",
		new DiscardConfirmListener2(this), null);
	}
	
	/**
	 * Resets the whole shared draft, including the lists owned by PushMeetingActivity. It then
	 * finishes PushMeetingActivity and PublishCustomMeetingActivity if an instance of either is
	 * recorded. PublishHandler calls it after a successful publish.
	 */
	void clearPublishState()
	{
		selectedThemes.clear();
		themeIds.clear();
		imageUrls.clear();
		selectedUserIds.clear();
		selectedUsers.clear();
		
		meetingTitle="";
		meetingContent="";
		startTimeText="";
		endTimeText="";
		startTimeMillis=0;
		endTimeMillis=0;
		
		if(PushMeetingActivity.themes!=null)
		{
			PushMeetingActivity.themes.clear();
		}
		if(PushMeetingActivity.selectedUserIds!=null)
		{
			PushMeetingActivity.selectedUserIds.clear();
		}
		
		if(PushMeetingActivity.registerNetworkListener()!=null)
		{
			PushMeetingActivity.registerNetworkListener().finish();
		}
		if(PublishCustomMeetingActivity.registerNetworkListener()!=null){
			PublishCustomMeetingActivity.registerNetworkListener().finish();
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent intent) {
		
		// Only the contact picker (request 102) is handled here; a cancelled result or a null
		// intent keeps the previous selection.
		if(requestCode==102&&resultCode==RESULT_OK){
			if (intent!=null) {
				//用户ID
				selectedUserIds.clear();
				selectedUsers.clear();
				if (intent.getStringArrayListExtra("uId")!=null) {
					selectedUserIds.addAll(intent.getStringArrayListExtra("uId"));
				}
				if (intent.getSerializableExtra("checkedList")!=null)
				{
					checkedGroups=(Entity_GroupSet) intent.getSerializableExtra("checkedList");
					selectedUsers.addAll(checkedGroups.getUserList());
				}
				// The two counts drive the summary. For example, teacherNum 2 and parentsNum 3
				// give 已选中2位老师3位家长, and two zeros give an empty summary.
				int personTeacherCnt=intent.getIntExtra("teacherNum", 0);
				int personParentCnt=intent.getIntExtra("parentsNum", 0);
			
				if (personTeacherCnt>0
				&& personParentCnt==0) {
					selectedSummaryText = "已选中" + personTeacherCnt + "位老师";
				}
				if (personParentCnt>0&&personTeacherCnt==0) {
					selectedSummaryText = "已选中" + personParentCnt + "位家长";
				}
				if (personParentCnt>0&&personTeacherCnt>0) {
					selectedSummaryText = "已选中" + personTeacherCnt + "位老师"
					+ personParentCnt + "位家长";
				}
				if (personParentCnt==0&&personTeacherCnt==0) {
					selectedSummaryText = "";
				}
				if (!StringUtils.isEmpty(selectedSummaryText)) {
					selectedSummaryView.setText(selectedSummaryText);
				}else{
					selectedSummaryView.setText("");
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	
    /**
     * Start and end of the meeting in epoch milliseconds, with their display texts; they are
     * static so a recreated page keeps them, and initViews supplies the defaults.
     */
    public static long startTimeMillis;
    TextView startTimeView;
    public static String startTimeText;


    public static long endTimeMillis;
    TextView endTimeView;
    public static String endTimeText;
    
	private TextView selectedSummaryView;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Recorded first so start2 and the other publish pages can find and finish this page.
		instance = this;
		setContentView(R.layout.activity_publish_title);
		// initViews must run first because it assigns titleInput, which refreshThemeList writes
		// to.
		initViews();
		onInitData();
		refreshThemeList();
		AppHelper.init();
	}

	protected void onInitData() {
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
			case R.id.button_edit:
				confirmAbandon();
				break;
			case R.id.button_publish:
			// The loading dialog stays until PublishHandler dismisses it; fillMeeting runs only
			// after validation, so meeting holds the checked form.
			if (validateInput()) {
					UIHelper.showLoading(this, "发布中...");
					fillMeeting();
					publishMeeting(this.meeting);
				}
				break;
			case R.id.addButton://添加主题
				// Title and message go to the statics before leaving, because start2 finishes this
				// page and the next instance restores them in initViews.
				meetingTitle=titleInput.getText().toString();
				meetingContent=contentInput.getText().toString();
				// At most 10 themes are allowed; with 10 already selected, the picker is not
				// opened.
				if (selectedThemes.size()>=10) {
					showToast("亲，只能添加10个主题哦");
					return ;
				}
				
				Intent it=new Intent(activity, PushMeetingActivity.class);
				
				// Rebuilt from selectedThemes on every visit so PushMeetingActivity can flag the
				// themes already added.
				themeIds.clear();
				for(int i=0;i<selectedThemes.size();i++)
				{
					themeIds.add(selectedThemes.get(i).getId());
				}
				PushMeetingActivity.start(activity, themeIds);
				break;
			case R.id.button_selectPeople://选择人
				//跳转添加人员界面
				Intent i = new Intent(this, SelectContactsActivity.class);
				i.putExtra("publishM", true);
				
				// The picker receives a copy of selectedUsers inside checkedGroups so it can show
				// the current choice; its answer arrives in onActivityResult under request 102.
				checkedGroups.getUserList().clear();
				checkedGroups.setUserList(new ArrayList<Object>(selectedUsers));
				i.putExtra("checkedList", checkedGroups);
				AppManager.getInstance().startActivityForResultDefault(this, i, 102);

				
				break;
			case R.id.button_selectTime_end:
				AnalyticsUtils.trackEvent(activity, "publish_endingtime");
				// Mode 2 is used for the end time and mode 1 for the start time; both are passed
				// the page's root layout and their own pick listener.
				UIHelper.showDateTimePicker(activity, 2, datePopup,
				findViewById(R.id.publish_meeting_layout), new EndTimePickListener(this));
				break;
			case R.id.button_selectTime_start://选择开始时间
				AnalyticsUtils.trackEvent(activity, "publish_starttime");
				UIHelper.showDateTimePicker(activity, 1, datePopup,
				findViewById(R.id.publish_meeting_layout), new StartTimePickListener(this));
				break;
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean useDefault = true;
		// Back is consumed and the abandon dialog decides what happens; every other key keeps the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			useDefault = false;
			confirmAbandon();
		}
		return useDefault ? super.onKeyDown(keyCode, event) : true;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	
	}
	
	
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes refreshThemeList read the theme in the new intent instead of the first
		// one.
		setIntent(intent);
		refreshThemeList();
		super.onNewIntent(intent);
	}

	/**
	 * The result of PublishMeetingTask: published (what 0), the draft is cleared and the publish
	 * pages close with RESULT_OK; otherwise the page stays for another try.
	 */
	static class PublishHandler extends Handler {
		final PublishTitleMeetingActivity activity;

		PublishHandler(PublishTitleMeetingActivity activity) {
			this.activity = activity;
		}

		/**
		 * Dismisses the loading dialog that the publish button opened, whatever the outcome.
		 */
		@Override
		public void handleMessage(android.os.Message msg) {
			UIHelper.dismissLoading();
			if (msg.what == 0) {
				activity.showToast("发布成功");
				activity.clearPublishState();
				// RESULT_OK goes back to the page that started this one for request 1021.
				activity.setResult(RESULT_OK);
				activity.finish();
			} else {
				activity.showToast("发布失败，请重试");
			}
		}
	}
}
