/*
 * Edits the signed-in user's profile. initViews picks the family or teacher layout from the
 * AccountManager role and binds shared fields plus role-specific ones from
 * UIHelper.getCurrentUser. The starting values are copied into fields such as sex, cityName,
 * gradeCode and subjectCode. City and avatar results arrive in onActivityResult. The confirm
 * button validates the form and sends those fields with ApiService.updateUserInfo, matching the
 * reply by updateRequestId. Avatar uploads run on their own and are matched by uploadRequestId. A
 * successful profile update saves the returned user into AccountManager and finishes with
 * RESULT_OK.
 */
package com.talrorel.activity.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.talrorel.activity.common.BaseActivity;
import com.talrorel.activity.common.ChooseCityActivity;
import com.talrorel.api.ActivityRequestApi;
import com.talrorel.api.ApiService;
import com.talrorel.application.AppManager;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.entity.User;
import com.talrorel.entity.respose.ResponseUserInfo;
import com.talrorel.image.ImageUtils;
import com.talrorel.school.add.R;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;

import org.json.JSONObject;

public class ModifiUserInfoActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private long updateRequestId;// 校验请求,判断主线程请求是否完成了
    private long uploadRequestId;// 校验请求,判断主线程请求是否完成了
    private View headLayout;
    private TextView cityView;
    /**
     * Package-visible, like teaSubjectView, gradeCode and subjectCode, so other classes in this
     * package can read and set them.
     */
    TextView gradeView;
    TextView teaSubjectView;

    private EditText nickNameEdit;
    private RadioGroup familyRadioGroup;
    private View contentView;
    private String outputPath;// 拍照或者选择图片的本地路径
    private ImageView avatarView;
    /**
     * Kept in step with the radio group by bindFamilyInfo and onCheckedChanged, and sent to the
     * server as a string.
     */
    private int sex = 1; //1 妈妈 0,爸爸
    /**
     * Set from the user at bind time, replaced by the city picker result, and sent with the
     * update.
     */
    private String cityName;
    String gradeCode;
    String subjectCode;
    /**
     * Role from AccountManager. 0 selects the family layout and family checks, and 1 the teacher
     * checks. Any other value gets the teacher layout but skips the grade and subject checks.
     */
    private int userType;
    private User user;
    private PopupWindow gradePopup;

    private String cityCode;

    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, ModifiUserInfoActivity.class);
        // Launches through AppManager with request code 1025.
        AppManager.getInstance().startActivityForResultDefault(activity, intent,
                1025);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews calls setContentView itself, so it must run before any view lookup.
        initViews();
        loadData();
    }

    @Override
    public String getPageName() {
        return ModifiUserInfoActivity.class.getSimpleName();
    }

    @Override
    public void initViews() {
        setTopBarBackground(R.color.bg_top2);
        // When the user is null, both bind methods return at once, so the inflated layout is shown
        // with nothing bound and no click listeners.
        user = UIHelper.getCurrentUser();
        userType = TalroRelApplication.AccountManager.getInstance().getRole();
        if (userType == 0) {
            contentView = LayoutInflater.from(activity).inflate(R.layout.act_modify_familyinfo,null);
            setContentView(contentView);
            bindFamilyInfo(user);
        } else {
            contentView = LayoutInflater.from(activity).inflate(R.layout.act_modify_teacherinfo,null);
            setContentView(contentView);
            bindTeacherInfo(user);
        }

    }

    /**
     * Shared by both layouts, so each layout must contain every id looked up here.
     */
    void bindCommonViews(User user) {
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("编辑资料");
        TextView headText = (TextView) findViewById(R.id.tv_up_head);
        headText.setText("修改头像");
        headLayout = findViewById(R.id.lay_up_head);
        headLayout.setOnClickListener(this);
        avatarView = (ImageView) findViewById(R.id.iv_up_head);
        nickNameEdit = (EditText) findViewById(R.id.et_nick_name);
        cityView = (TextView) findViewById(R.id.tv_city);
        cityView.setOnClickListener(this);
        gradeView = (TextView) findViewById(R.id.tv_grade);
        gradeView.setOnClickListener(this);

        cityName = user.getCityName();
        cityView.setText(cityName);

        // Only the first grade is used. Example: grades {3, 5} give gradeCode "3", and its name
        // from UIHelper.getKindergartenName is shown only if not blank. The avatar load sits
        // inside this check, so a user without grades gets no avatar loaded here.
        if (user.getGrades() != null && user.getGrades().length > 0) {
            gradeCode = String.valueOf(user.getGrades()[0]);
            String kindergartenName = UIHelper.getKindergartenName(activity,gradeCode);
            if (!StringUtils.isBlank(kindergartenName)) {
                gradeView.setText(kindergartenName);
            }
            UIHelper.loadAvatar(new AQuery(activity), avatarView, user.getImageUrl(),userType);
        }
    }

    void bindFamilyInfo(User user) {
        if (user == null) return;
        bindCommonViews(user);
        familyRadioGroup = (RadioGroup) findViewById(R.id.rg_family);
        familyRadioGroup.setOnCheckedChangeListener(this);
        RadioButton mumRadioBt = (RadioButton) findViewById(R.id.rb_mom);
        RadioButton daddyRadiaBt = (RadioButton) findViewById(R.id.rb_dad);
        // Any sex other than 1 checks the dad button and sets sex to 0. Because the listener was
        // attached first, setChecked also runs onCheckedChanged, which sets the same value and
        // logs the status event.
        if (user.getSex() == 1) {
            mumRadioBt.setChecked(true);
            sex = 1;
        } else {
            daddyRadiaBt.setChecked(true);
            sex = 0;
        }
        if (!StringUtils.isBlank(user.getNickName())) {
            nickNameEdit.setText(user.getNickName());
        }
    }


    void bindTeacherInfo(User user) {
        if (user == null) return;
        bindCommonViews(user);
        // 科目
        teaSubjectView = (TextView) findViewById(R.id.tv_tea_subject);
        teaSubjectView.setOnClickListener(this);
        if (user != null) {
            if (!StringUtils.isBlank(user.getNickName())) {
                nickNameEdit.setText(user.getNickName());
            }
            // 科目
            teaSubjectView.setText(user.getSubjectName());
            // subjectCode is what gets submitted; teaSubjectView only shows the name.
            subjectCode = user.getSubjectCode();
        }
    }

    @Override
    protected void loadData() {
    }

    @Override
    public <T> void onRequestSuccess(long requestId, JSONObject response, T t) {
        // The loading indicator is dismissed for every reply, before the id check.
        UIHelper.dismissLoading();
        // Replies to anything other than the latest submitUpdate are ignored.
        if (updateRequestId == requestId) {
            ResponseUserInfo rs = (ResponseUserInfo) t;
            if (rs.getCode().equals("00000")) {
                showMessage("修改成功");
                TalroRelApplication.AccountManager.getInstance().setRole(rs.getUser().getRole());
                TalroRelApplication.AccountManager.getInstance().setUserId(rs.getUser().getuId());
                // The whole reply JSON is stored as the user info, not only the user object.
                TalroRelApplication.AccountManager.getInstance().setUserInfoJson(response.toString());
                Intent intent = new Intent();
                // The caller receives RESULT_OK with fx_info_is_refresh set to true.
                intent.putExtra("fx_info_is_refresh", true);
                setResult(RESULT_OK,intent);
                finish();
            } else {
                showMessage(rs.getDesc());
            }
        }
    }

    @Override
    public void onRequestError(long requestId, VolleyError error) {
        // Not matched by id: any failed request dismisses the loading indicator and shows the
        // network message.
        super.onRequestError(requestId, error);
        UIHelper.dismissLoading();
        showMessage("网络环境不给力，请检查网络");
    }

    /** 文件上传完成后回调 */
    @Override
    public void onUploadError(long requestId, String url) {
        super.onUploadError(requestId, url);
        if (uploadRequestId == requestId) {
            showMessage("网络环境不给力，请检查网络");
        }
    }

    @Override
    public void onUploadSuccess(long requestId, String url) {
        super.onUploadSuccess(requestId, url);
        if (uploadRequestId == requestId) {
            try {
                Gson gs = new Gson();
                // The upload reply arrives as a JSON string in url. Any exception while parsing it
                // or reading its fields, such as a null result, lands in the catch and shows the
                // network message.
                ResponseUserInfo rs = gs.fromJson(url, ResponseUserInfo.class);
                if (rs.getCode().equals("00000")) {
                    showMessage("修改头像成功");
                    // The screen stays open. Because the result is already set, the caller still
                    // gets RESULT_OK if the user leaves after changing only the avatar.
                    setResult(RESULT_OK);
                    // 更新头像,单刷新这一条
                    UIHelper.loadAvatar(new AQuery(activity), avatarView, rs.getUser().getImageUrl(),userType);
                } else {
                    showMessage(rs.getDesc());
                }
            } catch (Exception e) {
                e.printStackTrace();
                showMessage("网络环境不给力，请检查网络");
            }
        }
    }

    /**
     * 校验输入
     */
    boolean registerRequests() {
        // Checks run in order and stop at the first failure, each with its own message: nickname
        // first, then city, then the role-specific fields. A city that is blank or equal to the
        // fixed location-failure text counts as missing. Example: a teacher with a name and city
        // but no subject gets the subject message and false.
        boolean validated = false;
        if (StringUtils.isBlank(nickNameEdit.getText().toString())) {
            showMessage("请输入您的昵称");
        } else if (!StringUtils.isBlank(cityView.getText().toString()) && !cityView.getText().toString().equals("定位失败，点击选择城市")) {
            // teaSubjectView is bound only by bindTeacherInfo, which every non-zero role gets.
            if (userType == 1) {
                if (StringUtils.isBlank(gradeView.getText().toString())) {
                    showMessage("请选择您教学年级");
                } else if(StringUtils.isBlank(teaSubjectView.getText().toString())) {
                    showMessage("请选择您教学科目");
                } else {
                    validated = true;
                }
            } else if (userType == 0){
                if (StringUtils.isBlank(gradeView.getText().toString())) {
                    showMessage("请选择您孩子所在年级");
                } else {
                    validated = true;
                }
            } else {
                validated = true;
            }
        } else {
            showMessage("请输入您所在城市");
        }
        return validated;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // submitUpdate runs only when every check passed.
                if (registerRequests()) {
                    submitUpdate();
                }
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_city:
                AnalyticsUtils.trackEvent(activity, "me_editpage_district");
                // The chosen city comes back under 1024 to onActivityResult.
                AppManager.getInstance().startActivityForResult(this, ChooseCityActivity.class, 1024);
                break;
            case R.id.lay_up_head:
                ImageUtils.showSelectDialog(this, false);
                break;
            case R.id.tv_grade:
                AnalyticsUtils.trackEvent(activity, "me_editpage_grade");
                // Passes the grade text currently shown and a listener that receives this
                // activity.
                UIHelper.showGradePicker(activity,gradePopup,v, (String) gradeView.getText(),new ModifyUserInfoNameListener(this));
                break;
            case R.id.tv_tea_subject:
                AnalyticsUtils.trackEvent(activity, "me_editpage_subject");
                UIHelper.showSubjectPicker(activity,gradePopup,v, (String) teaSubjectView.getText(),new ModifyUserInfoValueListener(this));
                break;
        }
    }

    private void submitUpdate() {
        // Hides the keyboard and shows a loading dialog, which onRequestSuccess or onRequestError
        // dismisses.
        UIHelper.hideSoftInput(this);
        UIHelper.showLoading((Context) this, "提交信息中");
        // sex is sent in string form, so 1 becomes "1".
        updateRequestId = ApiService.updateUserInfo(this,getPageName(),gradeCode,cityName,cityCode,sex+"",nickNameEdit.getText().toString(),subjectCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1024 && resultCode == RESULT_OK && data != null) {
            // substring(1) drops the first character of the picker result, so a one-character
            // result yields an empty city name.
            cityName = data.getStringExtra("result").substring(1);
            cityView.setText(cityName);
        }
        // Codes 100 and 200 are handled the same way: outputPath is kept and uploaded. The new
        // uploadRequestId makes onUploadSuccess ignore replies to earlier uploads.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            outputPath = data.getExtras().getString("outputPath");
            uploadRequestId = ActivityRequestApi.requestWithActivity(this,outputPath);
        }
        if (requestCode == 200 && resultCode == RESULT_OK && data != null) {
            outputPath = data.getExtras().getString("outputPath");
            uploadRequestId = ActivityRequestApi.requestWithActivity(this,outputPath);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_mom:
                AnalyticsUtils.trackEvent(activity, "me_editpage_status");
                // The group's tag holds the same 1 or 0 as the sex field.
                group.setTag(1);
                sex = 1;
                break;
            case R.id.rb_dad:
                AnalyticsUtils.trackEvent(activity, "me_editpage_status");
                group.setTag(0);
                sex = 0;
                break;
        }
    }
}
