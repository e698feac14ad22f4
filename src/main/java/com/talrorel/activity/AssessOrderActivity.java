/*
 * Shows whether the user has booked an assessment and, if not, a form to book one with a mobile
 * number. onCreate binds the views, shows a loading placeholder and requests the status. The
 * status response chooses between the booking form and the booked view. Submitting a valid mobile
 * number sends a booking request, and its success switches to the booked view. Each callback
 * compares the request id with statusRequestId and bookRequestId to know which request answered.
 */
package com.talrorel.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talrorel.R;
import com.talrorel.api.ListApi;
import com.talrorel.entity.respose.BaseResponse;
import com.talrorel.entity.respose.ResponseGetAssessmentStatus;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.utils.UIHelper.DialogType;

import org.json.JSONObject;

public class AssessOrderActivity extends BaseActivity implements android.view.View.OnClickListener{
	private View loadingView;
	private View bookFormView;
	private View bookedView;
	private EditText phoneInput;
	private TextView statusText;
	
	/**
	 * The two ids route callbacks; the checks are separate ifs, not else-if.
	 */
	private long bookRequestId;
	private long statusRequestId;
	
	@Override
	public void onRequestError(long requestId, VolleyError error) {
		super.onRequestError(requestId, error);
		if(requestId==statusRequestId){
			// A failed status request replaces the loading placeholder with the no-network state.
			UIHelper.showStatePlaceholder(DialogType.NO_NET_WORK, activity, loadingView, null);
		}
		if(requestId==bookRequestId){
			UIHelper.dismissLoading();
			showToast("网络环境不给力，请检查网络");
		}
	}
	@Override
	public<T> void onRequestSuccess(long requestId, JSONObject respErrJOB,
			T response) {
		if(requestId==statusRequestId){
			UIHelper.removeLoadingView(activity, loadingView, null);
			ResponseGetAssessmentStatus data=(ResponseGetAssessmentStatus)response;
			if(data.getCode().equals("00000")){
				// A booked value of 0 shows the form; any other value shows the booked view with
				// the count written into tv_counts.
				if(data.getBooked()==0){
					bookFormView.setVisibility(View.VISIBLE);
					bookedView.setVisibility(View.GONE);
				}else{
					bookFormView.setVisibility(View.GONE);
					bookedView.setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.tv_counts)).setText(String.valueOf(data.getCount()));
				}
			}else{
				// A code other than "00000" shows the same no-network placeholder as a transport
				// failure.
				UIHelper.showStatePlaceholder(DialogType.NO_NET_WORK, activity,
						loadingView, null);
			}
		}
		if(requestId==bookRequestId){
			UIHelper.dismissLoading();
			BaseResponse base = (BaseResponse)response;
			if (base.getCode().equals("00000")) {
				// On a successful booking the status text and views change, but tv_counts is not
				// updated.
				statusText.setText("恭喜您成功预约！");
				bookFormView.setVisibility(View.GONE);
				bookedView.setVisibility(View.VISIBLE);
			}else{
				showToast("网络环境不给力，请检查网络");
			}
		}
	}
	//统计页面id
	@Override
	public String getPageName() {
		return AssessOrderActivity.class.getSimpleName();
	}
	/**
	 * This is not an override of BaseActivity's private method of the same name; it only binds
	 * views and shows the loading placeholder.
	 */
	public void registerNetworkListener(){
		phoneInput=(EditText)findViewById(R.id.et_phone);
		UIHelper.requestEditFocus(phoneInput);
		loadingView=findViewById(R.id.assess_loading_view);
		bookFormView=findViewById(R.id.bookForm);
		bookedView=findViewById(R.id.bookedView);
		statusText=(TextView)findViewById(R.id.tv_status);
		
		UIHelper.showStatePlaceholder(DialogType.LOADING, activity, loadingView, null);
		
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
	}
	protected void loadStatus(){
		//加载数据
		statusRequestId=ListApi.fetchAssessmentStatus(activity, getPageName(), null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_submit:
			// Only input accepted by StringUtils.isMobileNumber sends a request; anything else
			// shakes a warning and sends nothing.
			if(StringUtils.isMobileNumber(phoneInput.getText().toString())){
				UIHelper.showLoadingNoMessage(activity);
				bookRequestId=ListApi.bookAssessment(activity, getPageName(), null, phoneInput.getText().toString());
			}else{
				UIHelper.showShakeWarning(activity,loadingView,"请输入手机号码");	
			}
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature to be called before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_assess_order);
		registerNetworkListener();
		// The views are bound first because the status callback uses them.
		loadStatus();
	}
}
