/*
 * Hosts the main screen: it loads the first fragment, initialises sharing and push registration,
 * refreshes user info, and opens detail screens from push extras or view links. Results from child
 * screens set needRefresh flags keyed by request code. refreshCurrentFragment then reloads the
 * visible fragment when it is not already loading, and clears the matching flag. onRequestSuccess
 * recognises the user-info and push-token replies by their stored request ids. Back needs two
 * presses within 2000 ms to exit, except when the smsxxt extra is set.
 */
package com.talrorel.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;

import cn.sharesdk.framework.ShareSDK;

import com.android.volley.VolleyError;
import com.talrorel.R;
import com.talrorel.activity.circle.GroupTopicListActivity;
import com.talrorel.activity.circle.posts.PostDetailActivity;
import com.talrorel.activity.my.NewsListActivity;
import com.talrorel.api.AccountApi;
import com.talrorel.api.ApiClient;
import com.talrorel.api.QuestionApi;
import com.talrorel.application.AppNavigator;
import com.talrorel.application.UserSession;
import com.talrorel.entity.respose.BaseResponse;
import com.talrorel.entity.respose.ResponseUserInfo;
import com.talrorel.framgent.BaseFragment;
import com.talrorel.framgent.CircleFramgent;
import com.talrorel.framgent.ContactsFramgent;
import com.talrorel.framgent.FindFramgent;
import com.talrorel.framgent.MainFramgent;
import com.talrorel.framgent.MyFramgent;
import com.talrorel.framgent.SchoolFramgent;
import com.talrorel.utils.EventTracker;
import com.talrorel.utils.LogUtils;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.ToastUtils;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

import java.util.List;

import org.json.JSONObject;

/**
 * 首页
 * 
 * 
 */
public class MainFramgentActivity extends BaseActivity {

	/**
	 * Starts at 0, so the first back press always shows the press-again toast.
	 */
	private long lastBackPressTime;

	/**
	 * Id of the latest push-token submission. onRequestSuccess uses it to recognise that reply and
	 * to resubmit after a failure.
	 */
	long pushTokenRequestId;

	private long userInfoRequestId;

	public BaseFragment currentFragment;

	/**
	 * Each flag stays true until refreshCurrentFragment finds the matching fragment type showing.
	 * A refresh asked for a tab that is not visible therefore stays pending.
	 */
	public boolean needRefreshMy = false;
	public boolean needRefreshSchool = false;
	public boolean needRefreshCircle = false;
	public boolean needRefreshFind = false;
	Message handlerMessage = null;
	/**
	 * Set in onCreate to the most recently created instance of this activity.
	 */
	public static MainFramgentActivity instance;

	/**
	 * Id of the question list fetch started after result 1028.
	 */
	public static long fetchId = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_mainfragment);
		e().a().b(R.id.containers, new MainFramgent()).a();
		ShareSDK.initSDK(this, false);
		initLayout();
		loadUserData();
		// handleJumpIntent ends by calling registerNetworkListener, so both push extras and link
		// data are processed here.
		handleJumpIntent();
		XXTLuanch.launching = false;
		showProgress(R.drawable.image_default);
		registerPush();
	}

	private void registerPush() {
		LogUtils.info("TPush", "获取设备Token");
		handlerMessage = (new Handler() {
			@Override
			public void handleMessage(Message msg) {

			}
		}).obtainMessage();

		String uid = UserSession.getInstance().getUid();
		LogUtils.info("TPush", uid);
		// Registers the device under the current user's uid. Both callbacks only log.
		XGPushManager.registerPush(getApplicationContext(), uid,
				new XGIOperateCallback() {
					@Override
					public void onSuccess(Object data, int flag) {
						Log.e("TPush",
								"onSuccess" + "count: " + data + " token:" + flag);
					};

					@Override
					public void onFail(Object data, int errCode, String msg) {
						Log.e("TPush", "onFail" + "token: " + data + " errCode:"
								+ errCode + " msg:" + msg);
					}
				});

		Context context = getApplicationContext();
		// The push service is started explicitly with the application context.
		context.startService(new Intent(context, XGPushService.class));

	}

	private void handleJumpIntent() {
		if (getIntent().hasExtra("jump")) {
			// Missing extras give -1. Any value outside 1 to 5 matches no case, so only the
			// pushmsg event is recorded.
			int jump = getIntent().getIntExtra("jump", -1);
			String id = getIntent().getStringExtra("id");
			String remark = null;
			if (getIntent().hasExtra("remark")) {
				remark = getIntent().getStringExtra("remark");
			}
			// Removing the extra keeps a later call on the same intent from opening the screen
			// again.
			getIntent().removeExtra("jump");
			EventTracker.onEvent(activity, "pushmsg");
			switch (jump) {
			case 1:
				// 跳转到消息列表
				NewsListActivity.start(activity, -1);
				break;
			case 2:
				MeetingDetailActivity.startWithMeetingId(activity, id);
				break;
			case 3:
				CircleDetailActivity.start(activity, id, false);
				break;
			case 4:
				// For jump 4, a non-empty remark chooses the remark variant of the post screen.
				if (!StringUtils.isEmpty(remark)) {
					PostDetailActivity.startWithRemark(activity, id, null, remark);
				} else {
					PostDetailActivity.start(activity, id, null, false);
				}
				break;
			case 5:
				GroupTopicListActivity.start(activity, id, false);
				break;
			}
		}

		// Link handling runs whether or not a jump extra was present.
		registerNetworkListener();
	}

	/**
	 * p is 0 for no school reload, while 1 and other values show the refresh header and reload.
	 * For example, result 1028 without change=true passes 0, so the school flag is cleared with no
	 * reload.
	 */
	public void refreshCurrentFragment(int p) {
		if (currentFragment instanceof SchoolFramgent) {
			if (needRefreshSchool) {
				// While the fragment is loading the reload is skipped, but the flag below is still
				// cleared.
				if (!((SchoolFramgent) currentFragment).isLoading) {
					if (p == 0) {
						// 不刷新
					} else if (p == 1) {
						((SchoolFramgent) currentFragment).topicListView
								.setRefleshHeadVisibility();
						((SchoolFramgent) currentFragment)
								.reloadSelectedSource();

					} else {
						((SchoolFramgent) currentFragment).topicListView
								.setRefleshHeadVisibility();
						((SchoolFramgent) currentFragment)
								.reloadSelectedSource();
					}

				}
				needRefreshSchool = false;
			}
		}
		if (currentFragment instanceof FindFramgent) {
			if (needRefreshSchool) {
				if (!((FindFramgent) currentFragment).isLoading) {
					((FindFramgent) currentFragment).reload();

				}
				needRefreshSchool = false;
			}
		}

		// 我的页面
		if (currentFragment instanceof MyFramgent) {
			if (needRefreshMy) {
				if (!((MyFramgent) currentFragment).isLoading) {
					((MyFramgent) currentFragment).refresh();
				}
				needRefreshMy = false;
			}
		}

		if (currentFragment instanceof CircleFramgent) {
			if (needRefreshCircle) {
				if (!((CircleFramgent) currentFragment).isLoading) {
					((CircleFramgent) currentFragment).refresh();
				}
				needRefreshCircle = false;
			}
		}

	}

	/**
	 * 更新用户数据
	 */
	protected void loadUserData() {
		// The callback compares against userInfoRequestId. Results 1026 and 1028 overwrite that
		// id, so a late reply to this earlier request is then ignored.
		userInfoRequestId = AccountApi.getUserInfo(activity, getPageName(), new ApiClient.RawRequestCallBack() {

			@Override
			public <T> void onRawRequestSuccess(long requestId,
					JSONObject rootData, T responseObj) {
				if (requestId == userInfoRequestId) {
					ResponseUserInfo userinfo = (ResponseUserInfo) responseObj;
					if (userinfo.getCode().equals("00000")) {
						UserSession.getInstance().setUserInfo(rootData.toString());
					}
				}
			}

			@Override
			public void onRawRequestError(long requestId, VolleyError error) {

			}
		});
	}

	protected void initLayout() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The fragment list is used only for request code 1027.
		List<Fragment> fs = e().c();
		// Codes 1021 and 1027 act whatever the result code is; the other codes require RESULT_OK.
		if (requestCode == 1021) {
			needRefreshSchool = true;
			needRefreshMy = true;
			// 刷新当前的fragment
			refreshCurrentFragment(1);
		}
		if (requestCode == 1023 && resultCode == RESULT_OK) {
			needRefreshCircle = true;
			refreshCurrentFragment(1);
		}
		if (requestCode == 1025 && resultCode == RESULT_OK) {
			needRefreshMy = true;
			refreshCurrentFragment(1);
		}
		if (requestCode == 1024 && resultCode == RESULT_OK) {
			needRefreshSchool = true;
			// 刷新当前的fragment
			refreshCurrentFragment(1);
		}
		if (requestCode == 1026 && resultCode == RESULT_OK) {
			// 重新请求数据
			userInfoRequestId = ApiClient.getUserInfo(activity, getPageName());
			needRefreshMy = true;
			needRefreshCircle = true;
			needRefreshSchool = true;
			refreshCurrentFragment(1);
		}
		if (requestCode == 1027) {
			// Every attached ContactsFramgent is asked to request its group chat count again.
			for (Fragment f : fs) {
				if (f instanceof ContactsFramgent) {
					((ContactsFramgent) f).requestGroupChatCount();
				}
			}
		}
		if (requestCode == 1028 && resultCode == RESULT_OK) {
			userInfoRequestId = ApiClient.getUserInfo(activity, getPageName());
			fetchId = QuestionApi.fetchList(activity, getPageName(), "0");
			needRefreshSchool = true;
			needRefreshMy = true;
			needRefreshCircle = true;
			int p = 0;
			// Null data or a missing change extra keeps p at 0.
			if (data != null && data.getBooleanExtra("change", false)) {
				p = 2;
			}
			refreshCurrentFragment(p);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public <T> void onRequestSuccess(long id, JSONObject rootData, T responseObj) {
		// The two ids are checked independently; a reply matching neither is ignored.
		if (id == userInfoRequestId) {
			ResponseUserInfo userinfo = (ResponseUserInfo) responseObj;
			if (userinfo.getCode().equals("00000")) {
				UserSession.getInstance().setUserInfo(rootData.toString());
			}
		}
		if (id == pushTokenRequestId) {
			if (((BaseResponse) responseObj).getCode().equals("00000")) {
				LogUtils.debug("pushToken", "提交成功");
			} else {
				LogUtils.debug("pushToken", "提交失败");
				try {
					// 8 * 1000 ms is an 8 second wait before the stored push token is resubmitted.
					// The new id replaces pushTokenRequestId, so each failed reply triggers
					// another wait and resubmit.
					Thread.sleep(8 * 1000);
					pushTokenRequestId = ApiClient.submitPushToken(activity, getPageName(),
							UserSession.getInstance().getPushToken());
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * 处理通过链接打开时要跳转的页面
	 */
	void registerNetworkListener() {
		// Only ACTION_VIEW intents carrying a data URI are handled. Type "1" opens circle detail
		// and type "2" opens meeting detail, both only with a non-empty topicId; other types are
		// ignored.
		if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
			Uri uri = getIntent().getData();
			if (uri != null) {
				String type = uri.getQueryParameter("type");
				if (!StringUtils.isEmpty(type)) {
					String id = uri.getQueryParameter("topicId");
					if (type.equals("1")) {
						// 圈子
						if (!StringUtils.isEmpty(id)) {
							CircleDetailActivity.start(activity, id, false);
						}
					} else if (type.equals("2")) {
						// 活动
						if (!StringUtils.isEmpty(id)) {
							MeetingDetailActivity.startWithMeetingId(activity,
									id);
						}
					}
				}
			}
		}
	}

	@Override
	public String getPageName() {
		return MainFramgentActivity.class.getSimpleName();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With the smsxxt extra set, a single back press stops ShareSDK, exits the app and
			// still passes the key to super.
			if (getIntent().getBooleanExtra("smsxxt", false)) {
				// 关闭sharesdk
				ShareSDK.stopSDK(this);
				AppNavigator.getInstance().exitApp(this);
				return super.onKeyDown(keyCode, event);
			}

			// Example: with the last press at 10000 ms, a press at 11500 ms is 1500 ms apart,
			// which is not over 2000, so the app exits. A press at 12500 ms instead shows the
			// toast again and resets the time.
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				ToastUtils.show(this, getString(R.string.press_again_to_exit));
				lastBackPressTime = System.currentTimeMillis();
			} else {
				// 关闭sharesdk
				ShareSDK.stopSDK(this);
				AppNavigator.getInstance().exitApp(this);
			}
			// Returning true keeps the default back handling from closing the activity.
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// The new intent is set first so that handleJumpIntent and registerNetworkListener read
		// its extras and data.
		setIntent(intent);
		handleJumpIntent();
		super.onNewIntent(intent);
	}

}
