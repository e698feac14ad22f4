/*
 * Profile-completion screen opened after registration, with a parent layout for role 0 and a
 * teacher layout otherwise. initViews takes the user and role from the intent or the account
 * settings, inflates the layout and pre-fills name, city and grade. Picker callbacks and
 * onActivityResult update grade, subject, city and avatar. Confirm runs validateInput and then
 * updateUserInfo; on success onRequestSuccess saves the returned account data, makes sure an IM
 * token is cached (fetching one through RegisterCallback if not) and opens the next screen for the
 * role.
 */
package com.talrorel.activity.regist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.talrorel.activity.circle.ChooseCircleActivity;
import com.talrorel.activity.common.BaseActivity;
import com.talrorel.activity.common.ChooseCityActivity;
import com.talrorel.activity.main.MainFramgentActivity;
import com.talrorel.api.ActivityRequestApi;
import com.talrorel.api.ApiService;
import com.talrorel.api.AppointmentApi;
import com.talrorel.application.AppManager;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.preference.SharedPrefsHelper;
import com.talrorel.connector.ResponseListener;
import com.talrorel.entity.Student;
import com.talrorel.entity.User;
import com.talrorel.entity.respose.BaseResponse;
import com.talrorel.entity.respose.ResponseIMToken;
import com.talrorel.entity.respose.ResponseUserInfo;
import com.talrorel.image.ImageUtils;
import com.talrorel.school.add.R;
import com.talrorel.utils.IMHelper;
import com.talrorel.utils.LogUtils;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;

import org.json.JSONObject;

/**
 * 注册填写用户信息页面
 */
public class RegUserInfoActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private View rootView;

	/**
	 * 照片选择输入框
	 */
	private View headLayout;
	/**
	 * 头像显示
	 */
	private ImageView headImage;
	/**
	 * 昵称输入框
	 */
	private EditText nickNameInput;
	/**
	 * 性别输入框(1代表妈妈，0代表爸爸)
	 */
	private RadioGroup familyGroup;
	/**
	 * 居住城市view
	 */
	private TextView cityView;

	/**
	 * 居住城市
	 */
	private String cityName = "定位失败，点击选择城市";
	private String cityCode;


	/**
	 * 1 means mom and 0 means dad, kept in step with the radio group. It is sent as a string with
	 * every update, including teacher updates, where it keeps this default of 1.
	 */
	private int parentGender = 1;

	/**
	 * 0 selects the parent layout and checks, 1 the teacher checks; after a successful submit it
	 * also picks the next screen.
	 */
	private int role;

	/**
	 * 所在年级编码
	 */
	String gradeCode;
	/**
	 * 所在年级
	 */
	TextView gradeView;
	/**
	 * 老师教的科目名称
	 */
	TextView subjectView;
	/**
	 * 老师教的科目编码
	 */
	String subjectCode;

	private AQuery queryClient;
	/**
	 * 提交用户信息的请求id
	 */
	private long requestId = 0;

	/**
	 * 上传头像的请求id
	 */
	private long uploadRequestId = 0;

	/**
	 * 选择的头像图片路径
	 */
	private String outputPath;

	private User user;

	/**
	 * 年级、科目选择弹窗
	 */
	private PopupWindow popupWindow;

	/**
	 * 上一次按返回键的时间
	 */
	private long lastBackPressTime;

	Message pendingMessage = null;

	/**
	 * Public so RegisterActivity can compare result codes with it; onClick and onActivityResult
	 * here use the literal 1024.
	 */
	public static int requestCodeChooseCity = 1024;

	private long pushTokenRequestId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	@Override
	public String getPageName() {
		return RegUserInfoActivity.class.getSimpleName();
	}

	@Override
	public void initViews() {
		setTopBarBackground(R.color.bg_top2);
		// When present, the xxtuser extra replaces both the user extra and the settings role, so
		// its role decides the layout.
		user = (User) getIntent().getSerializableExtra("user");
		role = TalroRelApplication.AccountManager.getSettings().getRole();

		if (getIntent().hasExtra("xxtuser")) {
			user = (User) getIntent().getSerializableExtra("xxtuser");
			role = user.getRole();
		}

		// Any role other than 0 gets the teacher layout, although validateInput has teacher checks
		// only for exactly 1.
		if (role == 0) {
			rootView = LayoutInflater.from(activity).inflate(R.layout.act_modify_familyinfo, null);
			setContentView(rootView);
			initFamilyViews();
		} else {
			rootView = LayoutInflater.from(activity).inflate(R.layout.act_modify_teacherinfo, null);
			setContentView(rootView);
			initTeacherViews();
		}

		queryClient = new AQuery(activity);
	}


	/**
	 * Wires the views both layouts share. Each init method calls it first, because it assigns
	 * nickNameInput, cityView and gradeView.
	 */
	void registerRequests() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		// Back is hidden, so leaving the screen goes through the double press in onKeyDown.
		findViewById(R.id.btn_back).setVisibility(View.GONE);
		findViewById(R.id.btn_confirm).setOnClickListener(this);

		headLayout = findViewById(R.id.lay_up_head);
		headLayout.setOnClickListener(this);
		headImage = (ImageView) findViewById(R.id.iv_up_head);

		nickNameInput = (EditText) findViewById(R.id.et_nick_name);

		// A saved city replaces the placeholder text; fillUserInfo may replace it again with the
		// user's own city.
		String city = SharedPrefsHelper.getInstance(this).getString("city");
        if (!StringUtils.isBlank(city)) {
            cityName = city;
        }

		cityView = (TextView) findViewById(R.id.tv_city);
        cityView.setText(cityName);
        cityView.setOnClickListener(this);

		gradeView = (TextView) findViewById(R.id.tv_grade);
		gradeView.setOnClickListener(this);
	}

	/**
	 * 初始化家长信息填写页面
	 */
	private void initFamilyViews() {
		registerRequests();
		familyGroup = (RadioGroup) findViewById(R.id.rg_family);
		familyGroup.setOnCheckedChangeListener(this);

		RadioButton momSex = (RadioButton) findViewById(R.id.rb_mom);
		RadioButton dadSex = (RadioButton) findViewById(R.id.rb_dad);

		// Without a user nothing is pre-filled, and parentGender stays at 1.
		if (user != null) {
			fillUserInfo(user);

			// Sex 1 maps to mom; any other value maps to dad.
			if (user.getSex() == 1) {
				momSex.setChecked(true);
				parentGender = 1;
				fillParentName(user, parentGender);
			} else {
				dadSex.setChecked(true);
				parentGender = 0;
				fillParentName(user, parentGender);
			}
		}
	}

	/**
	 * Appends the dad or mom suffix to the user's name, so name X with sex 0 gives X followed by
	 * 爸爸. A blank name leaves the field untouched.
	 */
	void fillParentName(User user, int sex) {

		if (!StringUtils.isBlank(user.getName())) {
			if (sex == 0) {
				nickNameInput.setText(user.getName() + "爸爸");
			} else {
				nickNameInput.setText(user.getName() + "妈妈");
			}
		}

	}

	/**
	 * 初始化老师信息填写页面
	 */
	private void initTeacherViews() {
		registerRequests();
		subjectView = (TextView) findViewById(R.id.tv_tea_subject);
		subjectView.setOnClickListener(this);

		if (user != null) {
			if (!StringUtils.isBlank(user.getName())) {
				nickNameInput.setText(user.getName() + "老师");
			}

			// The subject is copied even when it is blank, and validateInput then rejects the
			// teacher form until a subject is picked.
			subjectView.setText(user.getSubjectName());
			subjectCode = user.getSubjectCode();
			fillUserInfo(user);
		}
	}

	/**
	 * Fills city and grade only when the user has them. Only the first grade is used: grades [3,
	 * 5] set gradeCode to "3". The view changes only if UIHelper finds a non-blank name for that
	 * code.
	 */
	void fillUserInfo(User user) {
		if (!StringUtils.isBlank(user.getCityName())) {
			cityName = user.getCityName();
			cityView.setText(cityName);
		}

		if (user.getGrades() != null && user.getGrades().length > 0) {
			gradeCode = String.valueOf(user.getGrades()[0]);
			String gradeName = UIHelper.getKindergartenName(activity, gradeCode);
			if (!StringUtils.isBlank(gradeName)) {
				gradeView.setText(gradeName);
			}
		}
	}

	@Override
	protected void loadData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_confirm:
				if (validateInput()) {
					UIHelper.hideSoftInput(this);
					UIHelper.showLoading(this, "提交信息中");
					// cityName, not the view text, is sent; every setter here changes both
					// together.
					requestId = ApiService.updateUserInfo(this, getPageName(), gradeCode, cityName, cityCode, "" + parentGender, nickNameInput.getText().toString(), subjectCode);
				}
				break;
			case R.id.tv_city:
				AppManager.getInstance().startActivityForResult(this, ChooseCityActivity.class, 1024);
				break;
			case R.id.lay_up_head:
				ImageUtils.showSelectDialog(RegUserInfoActivity.this, false);
				break;
			case R.id.tv_grade:
				// The picked code and label come back through GradeSelectCallback.
				UIHelper.showGradePicker(activity, popupWindow, v, gradeView.getText().toString(), new GradeSelectCallback(this));
				break;
			case R.id.tv_tea_subject:
				UIHelper.showSubjectPicker(activity, popupWindow, v, subjectView.getText().toString(), new SubjectSelectCallback(this));
				break;
			default:
				break;
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.rb_mom:
				group.setTag(1);
				parentGender = 1;
				break;
			case R.id.rb_dad:
				group.setTag(0);
				parentGender = 0;
				break;
		}
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, showing one message. The order is
	 * nickname, then city (blank or still the placeholder), then grade for parents, or grade and
	 * subject for role 1. Any other role passes once the city check passes.
	 */
	boolean validateInput() {
		boolean validated = false;
		if (StringUtils.isBlank(nickNameInput.getText().toString())) {
			showMessage("请输入您的昵称");
		} else if (StringUtils.isBlank(cityView.getText().toString()) || cityView.getText().toString().equals("定位失败，点击选择城市")) {
			showMessage("请输入您所在城市");
		}
		else if (role == 1) {
			if (StringUtils.isBlank(gradeView.getText().toString())) {
				showMessage("请选择您教学年级");
			}else if (StringUtils.isBlank(subjectView.getText().toString())) {
				showMessage("请选择您教学科目");
			} else {
				validated = true;
			}
		} else if (role == 0) {
			if (StringUtils.isBlank(gradeView.getText().toString())) {
				showMessage("请选择您孩子所在年级");
			}else {
				validated = true;
			}
		} else {
			validated = true;
		}


		return validated;
	}

	@Override
	public <T> void onRequestSuccess(long taskId, JSONObject response, T responseMessage) {
		// Stays true unless an IM token fetch is still running; in that case RegisterCallback
		// hides the loader.
		boolean dismiss = true;
		if (requestId == taskId) {
			ResponseUserInfo userResponse = (ResponseUserInfo) responseMessage;
			// Only the "00000" code takes the success path; any other code shows the server's
			// desc.
			if (userResponse.getCode().equals("00000")) {
				if (userResponse.getUser().getStudent() != null && userResponse.getUser().getStudent().size() > 0) {
					TalroRelApplication.AccountManager.getSettings().setStudentId(((Student) userResponse.getUser().getStudent().get(0)).getsId());
				}

				TalroRelApplication.AccountManager.getSettings().setRole(userResponse.getUser().getRole());

				TalroRelApplication.AccountManager.getSettings().setUserId(userResponse.getUser().getuId());
				TalroRelApplication.AccountManager.getSettings().setAccessToken(TalroRelApplication.AccountManager.getSettings().getToken());

				// The whole response JSON is stored as the cached user info.
				TalroRelApplication.AccountManager.getSettings().setUserInfoJson(response.toString());
				TalroRelApplication.AccountManager.getSettings().setUserInfoJson(TalroRelApplication.AccountManager.getSettings().getUserInfoJson());
				// With no cached IM token, navigation waits for loadImToken; RegisterCallback then
				// caches the token and moves on.
				if (TextUtils.isEmpty(IMHelper.getCachedToken(this))) {
					AppointmentApi.loadImToken(this, getPageName(), new RegisterCallback());
					dismiss = false;
				} else {
					// Role 0 goes to the main screen and other roles to circle selection;
					// RESULT_OK tells the caller as well.
					if (role == 0) {
						AppManager.getInstance().startActivity(this, MainFramgentActivity.class);
					} else {
						ChooseCircleActivity.start(this, true);
					}
					setResult(RESULT_OK);
					finish();
				}

			} else {
				showMessage(userResponse.getDesc());
			}
		}
		// Separate from the update request: after a failed push token upload the code waits 8
		// seconds, submits again and stores the new id, so every failure triggers another try.
		if(taskId == pushTokenRequestId){
			boolean isSuccess = ((BaseResponse) responseMessage).getCode().equals("00000");
			if(isSuccess){
				LogUtils.logDebug("pushToken", "提交成功");
			}else {
				LogUtils.logDebug("pushToken", "提交失败");
				try {
					Thread.sleep(8000);
					pushTokenRequestId = ApiService.uploadPushToken(activity, getPageName(), TalroRelApplication.AccountManager.getSettings().getPushToken());
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		if (dismiss) {
			UIHelper.dismissLoading();
		}
	}

	@Override
	public void onRequestError(long taskId, VolleyError error) {
		// Every request error hides the loader and shows the network message, whichever request
		// failed.
		super.onRequestError(taskId, error);
		UIHelper.dismissLoading();
		showMessage("网络环境不给力，请检查网络");
	}

	@Override
	public void onUploadError(long taskId, String exception) {
		super.onUploadError(taskId, exception);
		if (uploadRequestId == taskId) {
			showMessage("网络环境不给力，请检查网络");
		}
	}

	@Override
	public void onUploadSuccess(long taskId, String responseMessage) {
		super.onUploadSuccess(taskId, responseMessage);
		if (uploadRequestId == taskId) {
			try {
				// The upload reply is a raw string parsed into ResponseUserInfo; a parse failure
				// lands in the catch and shows the network message.
				ResponseUserInfo response = new Gson().fromJson(responseMessage, ResponseUserInfo.class);
				if (response.getCode().equals("00000")) {

					showMessage("上传成功");

					UIHelper.loadAvatar(new AQuery(activity), headImage, response.getUser().getImageUrl(), role);
				} else {
					showMessage(response.getDesc());
				}
			} catch (Exception e) {
				e.printStackTrace();
				showMessage("网络环境不给力，请检查网络");
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// Codes 100 and 200 are handled the same way: both read the outputPath extra and start the
		// avatar upload, whose id the upload callbacks match.
		if (requestCode == 100 && resultCode == RESULT_OK && intent != null) {
			outputPath = intent.getExtras().getString("outputPath");
			uploadRequestId = ActivityRequestApi.requestWithActivity(this, outputPath);
		}
		if (requestCode == 200 && resultCode == RESULT_OK && intent != null) {
			outputPath = intent.getExtras().getString("outputPath");
			uploadRequestId = ActivityRequestApi.requestWithActivity(this, outputPath);
		}

		if (requestCode == 1024 && resultCode == RESULT_OK && intent != null) {
			// The first character of the result string is dropped before it is used as the city
			// name.
			cityName = intent.getStringExtra("result").substring(1);
			cityView.setText(cityName);
		}

	}
	
	/**
	 * Finishes a submit that needed an IM token. It caches the token when the reply is a
	 * ResponseIMToken, then opens the next screen for the role as onRequestSuccess does. On error
	 * the loader hides and the screen stays open, with the account data already saved.
	 */
	private class RegisterCallback implements ResponseListener {
		@Override
		public <T> void onSuccess(JSONObject response, T responseMessage) {

			UIHelper.dismissLoading();

			showMessage("提交信息成功");
			if (responseMessage instanceof ResponseIMToken) {
				IMHelper.cacheToken(RegUserInfoActivity.this, ((ResponseIMToken) responseMessage).getToken());
			}

			if (role == 0) {
				AppManager.getInstance().startActivity(RegUserInfoActivity.this, MainFramgentActivity.class);
			} else {
				ChooseCircleActivity.start(RegUserInfoActivity.this, true);
			}
			setResult(RESULT_OK);
			finish();


		}

		@Override
		public void onError(long taskId, VolleyError error) {
			UIHelper.dismissLoading();

			showMessage("网络不是很通畅哦！");
		}
	}


	/**
	 * 捕获返回事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A first press, or one more than 2000 ms after the last, only warns and records the
            // time. A second press within 2000 ms finishes the screen: presses at t and t+1500
            // close it, while presses at t and t+2500 both warn.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                showMessage("亲.请完善您的信息");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Back is always consumed here, so the default back handling never runs.
            return true;
        }

		return super.onKeyDown(keyCode, event);
	}
}
