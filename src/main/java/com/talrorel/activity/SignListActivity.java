/*
 * Shows the users of the PM passed in the intent, split into a signed and an unsigned group that
 * the user switches between with two tab views. The signed group is copied once from the PM's
 * sign-in users at startup, while the unsigned group is fetched through RequestSender and replaced
 * on each matching successful response. updateView copies the chosen group into displayedUsers,
 * notifies the adapter, and sets the tab bar, count text and footer. onCreate must call
 * registerNetworkListener before loadData, because loadData reads meeting and the request
 * callbacks use listView.
 */
package com.talrorel.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talrorel.R;
import com.talrorel.application.AppManager;
import com.talrorel.preference.SharedPrefsHelper;
import com.talrorel.api.RequestSender;
import com.talrorel.entity.PM;
import com.talrorel.entity.User;
import com.talrorel.entity.respose.ResponseUserList;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.pull.RefleshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 签到列表
 */
public class SignListActivity extends BaseActivity implements View.OnClickListener {
	private SignListAdapter adapter;
	private RefleshListView listView;
	private View headerView,footerView;
	private TextView titleView;
	PM meeting;
	/**
	 * The PM goes under "pm" and the initial tab under "SIGN"; registerNetworkListener reads both
	 * back, and a missing "SIGN" falls back to the signed tab.
	 */
	public static void start(Activity activity,PM meeting,boolean sign) {
		Intent intent = new Intent();
		intent.putExtra("pm", meeting);
		intent.putExtra("SIGN",sign);
		intent.setClass(activity, SignListActivity.class);
		AppManager.getInstance().startActivityWithIntent(activity, intent);
	}
	/**
	 * signedUsers is filled once at startup and unsignedUsers is refilled on each successful
	 * fetch; displayedUsers only ever holds a copy of one of the two.
	 */
	private List<User> signedUsers = new ArrayList<User>();
	private List<User> unsignedUsers = new ArrayList<User>();
	List<User> displayedUsers = new ArrayList<User>();
	boolean showSigned = true;
	@Override
	public void onRequestError(long reqeustId, VolleyError error) {
		super.onRequestError(reqeustId, error);
		UIHelper.dismissLoading();
		listView.onRefreshComplete();
	}
	com.androidquery.AQuery aq;
	/**
	 * Holds the id returned by the latest requestUnsignedUsers call; if the list is refreshed
	 * twice, the earlier response no longer matches and is ignored.
	 */
	private long requestId;
	int firstSignFlag;
	@Override
	public <T> void onRequestSuccess(long reqeustId, JSONObject jsonObject,
			T result) {
		// Runs before the id check, so the spinners stop even for a response this screen does not
		// use.
		UIHelper.dismissLoading();
		listView.onRefreshComplete();
		if (requestId == reqeustId) {
			// roles 2 and 3 do not get the header shown
			if(meeting.getUser().getRole()!=2&&meeting.getUser().getRole()!=3){
				headerView.setVisibility(View.VISIBLE);
			}else{
				headerView.findViewById(R.id.loading_empty_iv).setVisibility(View.GONE);
			}
			// The cast assumes a matching request always yields a ResponseUserList.
			ResponseUserList response = (ResponseUserList) result;
			if (response.getCode().equals("00000")) {
				// An empty user list from the server clears the previous unsigned list.
				unsignedUsers.clear();
				if(response.getUser().size()>0){
					unsignedUsers.addAll(response.getUser());
				}
				// Redraws the current tab, so while the signed tab is showing, the new unsigned
				// list is only stored until the user switches.
				updateView(showSigned);
			}
		}
	}
	
	void showPopup(View v) {
		View view =LayoutInflater.from(this).inflate(R.layout.sign_popup, null);
		PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(false);
		pop.showAsDropDown(v, -35, -10);
	}
	
	/**
	 * For example, with 3 signed users the signed tab shows the toggle layout, the text "共3人签到",
	 * the footer and those 3 rows; with 0 unsigned users the unsigned tab hides the footer and
	 * shows "共0人未签到".
	 */
	void updateView(boolean showSigned) {
		TextView countView = (TextView) findViewById(R.id.empty_tv);
		if (showSigned) {
			findViewById(R.id.sign_toggle_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.loading_empty_ll).setVisibility(View.GONE);
			countView.setText("共" + signedUsers.size() + "人签到");
			if(signedUsers.size()>0){
				footerView.setVisibility(View.VISIBLE);
			}else{
				footerView.setVisibility(View.GONE);
			}
			// Clearing and refilling keeps displayedUsers as the same list object and replaces
			// only its contents before the adapter is notified.
			displayedUsers.clear();
			displayedUsers.addAll(signedUsers);
			adapter.notifyDataSetChanged();
		} else {

			findViewById(R.id.sign_toggle_layout).setVisibility(View.GONE);
			findViewById(R.id.loading_empty_ll).setVisibility(View.VISIBLE);
			if(unsignedUsers.size()>0){
				footerView.setVisibility(View.VISIBLE);
			}else{
				footerView.setVisibility(View.GONE);
			}
			countView.setText("共" + unsignedUsers.size() + "人未签到");
			displayedUsers.clear();
			displayedUsers.addAll(unsignedUsers);
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	public String getPageName() {
		return SignListActivity.class.getSimpleName();
	}
	/**
	 * Does the view setup despite its name: it reads the extras, builds the header, footer and
	 * adapter, shows the loading dialog and attaches the refresh listener. It must follow
	 * setContentView because it uses findViewById.
	 */
	public void registerNetworkListener() {
		aq=new com.androidquery.AQuery(activity);
		// The stored value is read before 1 is written, so firstSignFlag keeps whatever was saved
		// before this visit.
		firstSignFlag=SharedPrefsHelper.getInstance(this).getInt("first_sign_list");	
		SharedPrefsHelper.getInstance(this).putInt("first_sign_list", 1);
		meeting = (PM) getIntent().getSerializableExtra("pm");
		showSigned = getIntent().getBooleanExtra("SIGN", true);
		signedUsers.addAll(meeting.getSignInUsers());
		findViewById(R.id.go_back).setOnClickListener(this);
		listView = (RefleshListView) findViewById(R.id.sign_list);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(showSigned ? "签到" : "未签到");
		// spacer below the title bar
		View view = new View(this);
		view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UIHelper.dpToPx(43.0F)));
		listView.addHeader(view, 0);
		headerView = LayoutInflater.from(this).inflate(R.layout.sign_list_header, null);
		footerView = LayoutInflater.from(this).inflate(R.layout.pull_footer_white, null);
		// The header stays hidden until onRequestSuccess shows it for roles other than 2 and 3.
		headerView.setVisibility(View.GONE);
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);
		findViewById(R.id.sign_checked_tv).setOnClickListener(this);
		findViewById(R.id.sign_unchecked_tv).setOnClickListener(this);
		adapter = new SignListAdapter(this);
		listView.setAdapter(adapter);
		// This dialog is dismissed by onRequestSuccess or onRequestError.
		UIHelper.showLoadingNoMessage(this);
		listView.setOnRefreshListener(new RefreshListener(this));
	}
	protected void loadData() {
		requestId = RequestSender.requestUnsignedUsers(this,getPageName(),meeting.getId());
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_back:
			finish();
			break;
		case R.id.sign_checked_tv: {
			showSigned = true;
			updateView(showSigned);
			AnalyticsUtils.trackEvent(activity, "meeting_checklist");
			break;
		}
		case R.id.sign_unchecked_tv: {
			showSigned = false;
			AnalyticsUtils.trackEvent(activity, "meeting_unchecklist");
			updateView(showSigned);
			break;
		}
		default:
			break;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_empty_list);
		registerNetworkListener();
		loadData();
	}

	/** Pull-to-refresh: the unsigned people again. */
	static class RefreshListener implements RefleshListView.OnRefreshListener {
		/**
		 * Keeps the activity so each pull calls loadData, which replaces requestId with the new
		 * request's id.
		 */
		final SignListActivity activity;

		RefreshListener(SignListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onRefresh() {
			activity.loadData();
		}
	}
}
