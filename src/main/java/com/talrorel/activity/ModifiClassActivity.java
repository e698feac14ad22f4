/*
 * Adds a class for a school, or edits one, and verifies the user's parent or teacher role through
 * the class teacher's phone number. start passes the class (null when adding), the school and
 * isLast, and opens the screen with request code 1003. initData fills the form and decides whether
 * delete is shown. Submit sends modifyClass and the confirmed delete sends deleteClass. The two
 * stored request ids tell the callbacks which response arrived. A success sets RESULT_OK before
 * finishing, so the caller can refresh.
 */
package com.talrorel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talrorel.R;
import com.talrorel.requestPackage.ApiClient;
import com.talrorel.application.AppManager;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.entity.ClassObj;
import com.talrorel.entity.School;
import com.talrorel.entity.respose.BaseResponse;
import com.talrorel.entity.respose.ResponseModifiAddClass;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 添加/修改班级界面
 * 
 */
public class ModifiClassActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 学校部分
	 */
	private TextView schoolView;
	private School school;
	/**
	 * Copied from the school extra; it stays null when no school was passed.
	 */
	private String schoolId;

	// 年级部分
	private TextView gradeView;
	/**
	 * A 1-based grade number as text, taken from classObj or from the picked popup row.
	 */
	String grade;
	private PopupWindow popupWindow;
	/**
	 * 页面根布局，弹出年级列表时使用
	 */
	private View contentView;

	// 班级编号
	String index;

	// 老师号码
	private EditText phoneInput;

	/** 空为添加班级 ，否则为修改班级 */
	ClassObj classObj;

	private TextView titleView;

	private TextView hintView;

	private Button deleteButton;

	private long requestId;
	/**
	 * Empty means add mode; it is sent as "id" only when non-empty, and a successful submit
	 * overwrites it with the id the server returns.
	 */
	private String classId = "";
	/**
	 * Stays "-1" until a school extra supplies its type; it is passed to the grade popup.
	 */
	private String schoolType = "-1";
	// 0 为家长身份
	private int identityType;

	private boolean isLast;
	/**
	 * Kept apart from requestId so the callbacks can tell a delete response from a submit
	 * response.
	 */
	long deleteRequestId;

	@Override
	public String getPageName() {
		return ModifiClassActivity.class.getSimpleName();
	}

	public void registerNetworkListener() {

		findViewById(R.id.btn_back).setOnClickListener(this);// 返回
		findViewById(R.id.btn_submit).setOnClickListener(this);// 点击提交
		findViewById(R.id.img_contacts).setOnClickListener(this);// 选择联系人图标
		deleteButton = (Button) findViewById(R.id.btn_delete);
		schoolView = (TextView) findViewById(R.id.text_school);
		gradeView = (TextView) findViewById(R.id.text_grade_name);
		titleView = (TextView) findViewById(R.id.txt_title);
		hintView = (TextView) findViewById(R.id.text_hint);
		phoneInput = (EditText) findViewById(R.id.edit_phone);
		gradeView.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		
		// In the teacher app the contact-picker icon is hidden.
		if (UIHelper.isTeacherApp()) {
			findViewById(R.id.img_contacts).setVisibility(View.GONE);		
		}
	
	}

	public static void start(Activity activity, ClassObj obj, School school,
			boolean isLast) {
		Intent intent = new Intent();
		intent.setClass(activity, ModifiClassActivity.class);
		intent.putExtra("classObj", obj);
		intent.putExtra("school", school);
		intent.putExtra("isLast", isLast);
		AppManager.getInstance().startActivityForResultDefault(activity, intent, 1003);
	}

	protected void initData() {
		identityType = TalroRelApplication.AccountManager.getSettings().getRole();
		hintView.setText(identityType == 0 ? "验证您在班级中的家长身份"
				: "验证您在班级中的老师身份");
		classObj = (ClassObj) getIntent().getSerializableExtra("classObj");
		isLast = getIntent().getBooleanExtra("isLast", false);
		// Delete is never shown to a parent (role 0). A teacher sees it only when editing an
		// existing class that is not the last one.
		if (identityType == 0) {
			deleteButton.setVisibility(View.GONE);
		} else {
			if (isLast) {
				deleteButton.setVisibility(View.GONE);
			} else {
				deleteButton.setVisibility(classObj == null ? View.GONE
						: View.VISIBLE);
			}
		}
		school = (School) getIntent().getSerializableExtra("school");
		if (null != school) {
			schoolView.setText(school.getName());
			schoolId = school.getId();
			schoolType = school.getType();
		}
		if (null != classObj) {
			// In add mode, grade is filled only from the popup and index stays null.
			grade = String.valueOf(classObj.getGrade());
			index = String.valueOf(classObj.getIndex());
			gradeView.setText(classObj.getName());
			phoneInput.setText(classObj.getTeacherPhone());
			titleView.setText("修改班级");
			classId = classObj.getId();
		} else {
			titleView.setText("添加班级");
		}
	}

	/**
	 * 提交信息
	 */
	private void submit() {
		// validate
		if (schoolView.equals("学校") || StringUtils.isEmpty(schoolView.getText().toString())) {
			UIHelper.showShakeWarning(activity,schoolView, "请选择学校");
			return;
		}

		if (gradeView.equals("班级") || StringUtils.isEmpty(gradeView.getText().toString())) {
			UIHelper.showShakeWarning(activity,gradeView, "请选择班级");
			return;
		}

		String tel = phoneInput.getText().toString();
		if (!StringUtils.isMobileNumber(tel)) {
			UIHelper.showShakeWarning(activity,phoneInput, "请输入正确的手机号码");
			return;
		}

		// In add mode the map carries no "id", and index is null unless an edited class supplied
		// it.
		Map<String, String> classV = new HashMap<String, String>();
		if (!StringUtils.isEmpty(classId))
			classV.put("id", classId);
		
		classV.put("schoolId", schoolId);
		classV.put("grade", grade);
		classV.put("index", index);
		classV.put("teacherPhone", phoneInput.getText().toString());
		/** 开始发送请求 **/
		UIHelper.showLoadingNoMessage(activity);
		requestId = ApiClient.modifyClass(activity, getPageName(), classV);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// The picked phone number comes back in the extras under "result" and replaces the typed
		// number.
		case 101:
			if (resultCode == RESULT_OK) {// 手机号码
				if (data == null) {
					return;
				}
				Bundle bundle = data.getExtras();
				String result = bundle.getString("result");
				phoneInput.setText(result);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_grade_name:
			UIHelper.showClassPopup(activity, popupWindow, contentView, schoolType,
					new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							if (null != popupWindow && popupWindow.isShowing()) {
								popupWindow.dismiss();
							}
							gradeView
									.setText(((String) parent.getItemAtPosition(position)));
							// The row position becomes a 1-based grade, so the third row gives
							// grade "3".
							grade = (position + 1) + "";
						}
					});
			break;

		case R.id.btn_submit:
			submit();
			break;
		case R.id.btn_delete:
			UIHelper.showTwoButtonDialog(activity, "提示", "是否删除班级", "取消", "确定", null,
					new OperateListener() {

						@Override
						public void callBack(boolean isCancel) {
							// The dialog reports isCancel false only for the confirm button, which
							// starts the delete.
							if (!isCancel) {
								UIHelper.showLoadingNoMessage(activity);
								deleteRequestId = ApiClient.deleteClass(activity,
										getPageName(), classId);
							}
						}
					});
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.img_contacts:
			// 选择联系人
			ChooseContactsActivity.start(activity);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The root view is inflated by hand and kept in contentView so the grade popup has a view
		// to attach to.
		contentView = LayoutInflater.from(activity).inflate(
				R.layout.activity_modifi_class, null);
		setContentView(contentView);
		registerNetworkListener();
		initData();
	}

	@Override
	public void onRequestError(long requestId2, VolleyError error) {
		super.onRequestError(requestId2, error);
		// The two ids are checked separately, and any other id is left to the base class.
		if (requestId == requestId2) {
			UIHelper.dismissLoading();
			showToast("网络环境不给力，请检查网络");
		}
		if (deleteRequestId == requestId2) {
			UIHelper.dismissLoading();
			showToast("网络环境不给力，请检查网络");
		}
	}

	@Override
	public <T> void onRequestSuccess(long requestId2, JSONObject response,
			T data) {
		if (requestId == requestId2) {
			UIHelper.dismissLoading();
			ResponseModifiAddClass result = (ResponseModifiAddClass) data;
			if (result.getCode().equals("00000")) {
				// 激活中 0，成功 1，失败 2
				int flag = result.getFlag();
				classId = result.getClassObjId();
				// RESULT_OK is set before the flag is read, so it is set even when verification
				// fails with flag 2. Flags 0 and 1 close the screen; flag 2 keeps it open so the
				// user can correct the details. For teachers each message starts with the class
				// name.
				setResult(RESULT_OK);
				switch (flag) {
				case 0:
					showToast(identityType == 0 ? "班级激活中，请稍候"
							: gradeView.getText().toString() + "激活中，请稍候");
					finish();
					break;
				case 1:

					showToast(identityType == 0 ? "班级验证成功"
							: gradeView.getText().toString() + "班级验证成功");
					finish();
					break;

				case 2:
					showToast(identityType == 0 ? "验证失败，请重新填写班级验证信息"
							: gradeView.getText().toString()
									+ "验证失败，请重新填写班级验证信息");
					break;

				default:
					break;
				}

			} else {
				showToast(result.getDesc());
			}

		}

		if (deleteRequestId == requestId2) {
			UIHelper.dismissLoading();
			BaseResponse result = (BaseResponse) data;
			// The screen closes with RESULT_OK only when the code is "00000"; otherwise it stays
			// open and shows a failure toast.
			if (result.getCode().equals("00000")) {
				showToast(identityType == 0 ? "删除成功"
						: gradeView.getText().toString() + "删除成功");
				setResult(RESULT_OK);
				finish();
			} else {
				showToast(identityType == 0 ? "删除失败"
						: gradeView.getText().toString() + "删除失败");
			}

		}
	}

}
