/*
 * A form for adding a child: the user picks a school, picks a class, enters the head teacher's
 * mobile number and the child's name, then submits. Picking a school sets schoolId and schoolType.
 * The class popup and the submit checks both depend on these two values. Submit sends
 * ApiClient.addChild and keeps the returned id. onRequestSuccess acts only on a response with that
 * id, and on code "00000" it returns RESULT_OK to the screen that started it through launch.
 */
package com.talrorel.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talrorel.R;
import com.talrorel.activity.BaseActivity;
import com.talrorel.activity.ChooseContactsActivity;
import com.talrorel.application.AppManager;
import com.talrorel.requestPackage.ApiClient;
import com.talrorel.entity.School;
import com.talrorel.entity.respose.ResponseModifiAddChild;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import com.talrorel.activity.common.ChooseSchoolActivity;

public class AddChildActivity extends BaseActivity implements View.OnClickListener{	
	/**
	 * Id of the latest addChild call; responses to any other request are passed to super and
	 * otherwise ignored here.
	 */
	private long requestId;
	/**
	 * The inflated layout, kept so it can serve as the anchor view for the class popup.
	 */
	private View rootView;
	private EditText nameEdit; 				//姓名
	private EditText teacherPhoneEdit;		//班主任手机号
	private TextView schoolView;				//学校
	private TextView classView;				//班级
	private TextView contactsView;			//从通讯录添加
	private Button submitButton;
	
	private PopupWindow popupWindow;
	/**
	 * Empty until the school picker returns a School; while empty, submit stops at "请选择学校".
	 */
	private String schoolId = "";
	/**
	 * Empty means no class chosen, and submit stops at "请选择班级"; grade and index are sent to the
	 * server as given.
	 */
	String grade = "";
	String index = "";
	/**
	 * "-1" (initial) or "" means no school type is known, and the class popup is refused;
	 * otherwise School.getType() is handed to UIHelper.showClassPopup.
	 */
	private String schoolType = "-1";			//学校类型
	
	@Override
	public String getPageName() {
		// Returns null, so ApiClient.addChild in onClick receives a null page name.
		return null;
	}

	/**
	 * Binds the form views and sends all their clicks to onClick. It must run after setContentView
	 * in onCreate, because findViewById needs the layout to be set first.
	 */
	protected void registerNetworkListener() {
		nameEdit = (EditText) findViewById(R.id.name_edit);
		teacherPhoneEdit = (EditText) findViewById(R.id.teacher_phone_edit);
		schoolView = (TextView) findViewById(R.id.school_view);
		classView = (TextView) findViewById(R.id.class_view);
		contactsView = (TextView) findViewById(R.id.contacts_view);
		submitButton = (Button) findViewById(R.id.submit_btn);
		
		findViewById(R.id.back_iv).setOnClickListener(this);
		schoolView.setOnClickListener(this);
		classView.setOnClickListener(this);
		contactsView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		
		// The teacher app hides the "add from contacts" entry, so only other builds can fill the
		// phone number from contacts.
		if(UIHelper.isTeacherApp()) {
			findViewById(R.id.contacts_view).setVisibility(View.GONE);
		}
	}

	protected void initData() {
	}

	/**
	 * Starts this screen with request code 1026, so the caller receives RESULT_OK in its
	 * onActivityResult after a successful add.
	 */
	public static void launch(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, AddChildActivity.class);
		AppManager.getInstance().startActivityForResultDefault(activity, intent, 1026);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_iv: 			//返回
				this.finish();
				break;
			case R.id.school_view: 		//选择学校
				AppManager.getInstance().startActivityForResult(activity, ChooseSchoolActivity.class, 1024);
				break;
			case R.id.class_view: 		//班级
				// The class list depends on the school type, so a class cannot be chosen before a
				// school; the listener gets this activity and the tapped view.
				if (schoolType.equals("") || schoolType.equals("-1"))
					showToast("请先选择学校");
				else 
					UIHelper.showClassPopup(activity, popupWindow, rootView, schoolType, new PopupClickListener(this, v));
				break;
			case R.id.contacts_view:  	//从通讯录添加
				ChooseContactsActivity.start(activity);
				break;
			case R.id.submit_btn: 		//选择填写完成
				// Checks run in a fixed order and the first failure shows its toast and stops.
				// Example: with a school and class chosen but phone "123",
				// StringUtils.isMobileNumber fails and "请输入正确的班主任手机号" is shown before the name is
				// checked.
				if (schoolId.equals(""))
					showToast("请选择学校");
				else if (grade.equals(""))
					showToast("请选择班级");
				else if (teacherPhoneEdit.getText().toString().equals(""))
					showToast("请输入班主任手机号");
				else if (!StringUtils.isMobileNumber(teacherPhoneEdit.getText().toString()))
					showToast("请输入正确的班主任手机号");
				else if (nameEdit.getText().toString().equals(""))
					showToast("请输入孩子姓名");
				else {
					Map<String, String> params = new HashMap<String, String>();
					params.put("schoolId", schoolId);
					params.put("name", nameEdit.getText().toString());
					params.put("grade", grade);
					params.put("index", index);
					params.put("teacherPhone", teacherPhoneEdit.getText().toString());
					// The loading dialog is dismissed in onRequestSuccess when the response id
					// matches requestId.
					UIHelper.showLoadingNoMessage(activity);
					requestId = ApiClient.addChild(activity, getPageName(), params);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public <T> void onRequestSuccess(long requestId, JSONObject requestParams, T data) {
		super.onRequestSuccess(requestId, requestParams, data);
		// Only the response to this screen's own addChild request is handled.
		if (requestId == this.requestId) {
			UIHelper.dismissLoading();
			
			ResponseModifiAddChild response = (ResponseModifiAddChild) data;
			// "00000" marks success. Any other code shows the server's desc and leaves the form
			// open for another try.
			if (response.getCode().equals("00000")) {
				showToast("添加成功");
				setResult(RESULT_OK);
				finish();
			} else {
				showToast(response.getDesc());
			}
		}		
	}
	
	@Override
	public void onRequestError(long requestId, VolleyError error) {
		super.onRequestError(requestId, error);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Inflated with no parent and kept in rootView, which is also the popup anchor.
		rootView = LayoutInflater.from(activity).inflate(R.layout.activity_addchild_new, null);
		setContentView(rootView);
		
		registerNetworkListener();
		
		initData();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1024 is the code used when opening ChooseSchoolActivity; a result without a "school"
		// extra changes nothing.
		if (requestCode == 1024 && resultCode == RESULT_OK) {
			if (data != null) {
				School school = (School) data.getSerializableExtra("school");
				if (school != null) {
					schoolType = school.getType();
					schoolId = school.getId();
					// The label is rewritten only when the name differs. The id and type are
					// updated either way.
					if (!school.getName().equals(schoolView.getText().toString())) {
						schoolView.setText(school.getName());
					}
				}
			}
		}
		// A request-101 result carries a "result" string in its extras, and that string replaces
		// the teacher phone text.
		if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
			Bundle bundle = data.getExtras();
			String text = bundle.getString("result");
			teacherPhoneEdit.setText(text);
		}
	}

}
