/*
 * Hosts the app's main screen and routes work to and from its tabs. onCreate puts a MainFramgent
 * in the container, starts sharing, sends the experience-point, upgrade and grade requests, reads
 * the launch flags, acts on any push jump, registers push and starts the push and remind services,
 * then connects IM and registers two receivers that onDestroy unregisters. Results from child
 * screens set per-tab needRefresh flags, and refreshCurrentFragment acts only on the flag of the
 * tab held in currentFragment. Network answers come back through onRequestSuccess, matched against
 * stored request ids. Queued upgrade and grade dialogs come back through onDialogReady.
 */
package com.talrorel.activity.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import cn.sharesdk.framework.ShareSDK;

import com.talrorel.activity.circle.posts.PostDetailActivity;
import com.talrorel.activity.circle.posts.PostListActivity;
import com.talrorel.activity.common.BaseActivity;
import com.talrorel.activity.im.GroupChatActivity;
import com.talrorel.activity.im.PrivateChatActivity;
import com.talrorel.activity.my.NewsListActivity;
import com.talrorel.api.ActivityRequestApi;
import com.talrorel.api.ApiService;
import com.talrorel.application.AppManager;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.entity.IMUser;
import com.talrorel.entity.respose.BaseResponse;
import com.talrorel.entity.respose.ResponseCheckUpgrade;
import com.talrorel.entity.respose.ResponseExpPoint;
import com.talrorel.entity.respose.ResponseInfoIndex;
import com.talrorel.entity.respose.ResponseUpdateGrade;
import com.talrorel.entity.respose.ResponseUserInfo;
import com.talrorel.entity.respose.ResposeDialog;
import com.talrorel.framgent.BaseFragment;
import com.talrorel.framgent.CircleFramgent;
import com.talrorel.framgent.FindFramgent;
import com.talrorel.framgent.HelpFramgent;
import com.talrorel.framgent.MainFramgent;
import com.talrorel.framgent.MyFramgent;
import com.talrorel.receiver.IMConnectionStatusReceiver;
import com.talrorel.receiver.IMMessageReceiver;
import com.talrorel.school.add.R;
import com.talrorel.service.PushService;
import com.talrorel.service.RemindService;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.DialogQueue;
import com.talrorel.utils.IMHelper;
import com.talrorel.utils.LogUtils;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Implementing DialogQueue.DialogCallback routes queued upgrade and grade responses to
 * onDialogReady, which picks the handler by the method number.
 */
public class MainFramgentActivity extends BaseActivity implements DialogQueue.DialogCallback{

    /**
     * onCreate assigns the newest created instance here, so static callers reach whichever
     * instance was created last.
     */
    public static MainFramgentActivity sInstance;

    /**
     * In onActivityResult for request 1028 this is overwritten with the value returned by
     * ApiService.getMsgCount.
     */
    public static long sCurrentUserId;

	/**
	 * 当前fragment
	 */
	public BaseFragment currentFragment;

    /**
     * Each flag marks a tab whose data is stale. refreshCurrentFragment clears a flag only while
     * its tab is current, so a flag set for a hidden tab stays set until a refresh runs with that
     * tab showing.
     */
    public boolean needRefreshMy = false;
    public boolean needRefreshFind = false;
    public boolean needRefreshCircle = false;
    public boolean needRefreshHelp = false;
    public boolean needRefreshHome = false;
    public boolean pendingRefresh = false;

    /**
     * Compared in onRequestSuccess only to log whether the push token submission succeeded.
     */
    long pushTokenRequestId;

	/**
     * tpush
     */
    Message pushMessage = null;
    /**
     * Holds the id from the deleteMessage call in handlePushJump; onRequestSuccess matches it to
     * retry once on failure.
     */
    private long pushCallbackRequestId;
    /**
     * Keeps the message id of the last push jump so the delayed retry can send the same id.
     */
    private String pushMsgId = "";
    private boolean fromXxt = false;
    private boolean fromNq = false;

    public boolean isFromNq() {
        return fromNq;
    }

	/**
	 * The extra keys "fromXXT" and "fromNq" must match the ones onCreate reads back. The launch
	 * goes through AppManager rather than a direct startActivity.
	 */
	public static void start(Activity activity, boolean fromXXT, boolean fromNq) {
		Intent intent = new Intent();
		intent.putExtra("fromXXT", fromXXT);
		intent.putExtra("fromNq", fromNq);
		intent.setClass(activity, MainFramgentActivity.class);
        AppManager.getInstance().startActivityWithIntent(activity, intent);
	}
	/**
	 * Set from the "outputPath" extra of avatar results 100 and 200 and passed on to the upload
	 * request.
	 */
	private String outputPath;
    /**
     * 返回时的刷新标识
     */
    private boolean fxInfoRefresh;

	/**
	 * The steps run in this order: the fragment is placed, data is requested, the launch flags are
	 * read, then any push jump is handled. handlePushJump covers a cold start from a notification;
	 * onNewIntent covers notifications that arrive while this activity already exists.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        sInstance = this;
		setContentView(R.layout.act_mainframgent);
		MainFramgent fragment = new MainFramgent();
		// commit() schedules the transaction, so the fragment is not yet attached when the
		// following lines run.
		getSupportFragmentManager().beginTransaction().replace(R.id.act_mainframgent, fragment).commit();

        // 初始化第三方分享
        ShareSDK.initSDK(this, false);
		initViews();
		loadData();

		if (getIntent().hasExtra("fromXXT")) {
			fromXxt = getIntent().getBooleanExtra("fromXXT", fromXxt);
		}
		if (getIntent().hasExtra("fromNq")) {
            fromNq = getIntent().getBooleanExtra("fromNq", fromNq);
		}
        // By this point the launch flags have been read, but any navigation here happens before
        // push registration and the IM connection.
        handlePushJump();
        setTopBarBackground(R.color.bg_top2);

        initPush();
        IMHelper.getInstance().connect(this);
        // These registrations are paired with the unregisterReceiver calls in onDestroy.
        registerReceiver(imMessageReceiver, IMHelper.createMessageFilter());
        registerReceiver(imConnectionReceiver, IMHelper.createConnectionFilter());
	}

    @Override
    protected void onResume() {
        // Asks the main fragment, through its static instance, to load more each time this
        // activity returns to the foreground; this runs before super.onResume.
        MainFramgent.instance.onLoadMore();
        super.onResume();
    }

    /**
     * The activity is held only through a WeakReference, so a pending message does not keep a
     * destroyed activity in memory; non-null messages have their obj logged under the TPush tag.
     */
    private static class TPushHandler extends Handler{
        WeakReference<MainFramgentActivity> activityRef;

        TPushHandler(MainFramgentActivity activity){
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MainFramgentActivity activity = activityRef.get();
            if (activity == null) {
                new MainFramgentActivity();
            }
            if (msg != null)
                LogUtils.logWarn("TPush", msg.obj.toString());
        }
    }

    private void initPush() {
        XGPushConfig.enableDebug(this, true);
        LogUtils.logWarn("TPush", "获取设备Token");
        // The message is obtained from a fresh TPushHandler, so that handler is the message's
        // target.
        pushMessage = new TPushHandler(this).obtainMessage();
        String token = TalroRelApplication.AccountManager.getSettings().getPushToken();
        LogUtils.logWarn("TPush", token);
        // Registers with the token kept in the account settings; the outcome arrives later in
        // PushRegisterCallback.
        XGPushManager.registerPush(getApplicationContext(), token, new PushRegisterCallback(this));
        Context context = getApplicationContext();
        // The three services are started on the application context, so they are not tied to this
        // activity's context.
        Intent service = new Intent(context, XGPushService.class);
        context.startService(service);
        context.startService(new Intent(context, PushService.class));
        context.startService(new Intent(context, RemindService.class));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent must come first; otherwise handlePushJump would read the extras of the intent
        // that first launched the activity.
        this.setIntent(intent);
        this.handlePushJump();
        super.onNewIntent(intent);
    }

    /**
     * Does nothing unless the intent has a "jump" extra. Removing "jump" stops a second call on
     * the same intent from navigating again. A code of 4 with id "123" and a blank remark opens
     * PostDetailActivity.startFromXxt. Codes with no case, including the -1 default, open nothing,
     * but the event is still tracked and the message is still deleted.
     */
    private void handlePushJump() {
        if (getIntent().hasExtra("jump")) {
            int actionType = getIntent().getIntExtra("jump", -1);
            // The message is used only by case 8, which picks group or private chat from its
            // conversation type.
            io.rong.imlib.model.Message message = getIntent().getParcelableExtra("message");
            String actionId = getIntent().getStringExtra("id");
            String msgId = getIntent().getStringExtra("msgId");
            String actionRemark = getIntent().hasExtra("remark") ? getIntent().getStringExtra("remark") : null;
            getIntent().removeExtra("jump");
            AnalyticsUtils.trackEvent(activity, "pushmsg");
            switch (actionType) {
                case 1:
                    // 消息盒子
                    NewsListActivity.start(activity);
                    break;
                case 4:
                    // 帖子详情
                    if (!StringUtils.isBlank(actionRemark)) {
                        PostDetailActivity.startWithCircleRemark(activity, actionId, null, actionRemark);
                    } else {
                        PostDetailActivity.startFromXxt(activity, actionId, null, false);
                    }
                    break;
                case 5:
                    // 帖子列表
                    PostListActivity.startPostList(activity, actionId, false);
                    break;
                case 6:
                    // The remark goes in as the first text argument and the id as the last.
                    UIHelper.openNewsDetail(activity, actionRemark, 0, actionId);
                    break;
                case 7:
                    UIHelper.openNewsSection(activity, actionId, 1);
                    break;
                case 8:
                    // 跳转聊天(群消息打开群聊)
                    if (message.getConversationType() == io.rong.imlib.model.Conversation.ConversationType.GROUP) {
                        GroupChatActivity.startWithMessage(activity, message);
                    } else {
                        PrivateChatActivity.startWithMessage(activity, message);
                    }
                    break;
                case 9:
                    // 跳转私聊
                    IMUser user = (IMUser) getIntent().getSerializableExtra("imUser");
                    PrivateChatActivity.start(activity, true, user);
                    break;
                case 10:
                    // 课程详情
                    String courseId = getIntent().getStringExtra("courseId");
                    String expertId = getIntent().getStringExtra("expertId");
                    UIHelper.openCourseDetail(activity, courseId, expertId);
                    break;
            }
            // The message is deleted only when a non-blank msgId came with the jump. The returned
            // request id is stored so onRequestSuccess can detect a failure and retry.
            if (!StringUtils.isBlank(msgId)) {
                this.pushMsgId = msgId;
                LogUtils.logWarn("push_jump_msgid", "jump_msgid==" + pushMsgId);
                pushCallbackRequestId = ApiService.deleteMessage(activity, getPageName(), pushMsgId);
            }
        }
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back starts the launcher home screen in a new task, which moves this app behind it. The
		// key is then still passed on to super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent home = new Intent(Intent.ACTION_MAIN);
			home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			home.addCategory(Intent.CATEGORY_HOME);
			startActivity(home);
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Every block tests its request code on its own, with no else-if. Request 1023 with
		// RESULT_OK refreshes the Circle tab, and 1023 with result code 2 refreshes the My tab.
		super.onActivityResult(requestCode, resultCode, intent);
		// 发布话题
		if (requestCode == 1021) {
			needRefreshFind = true;
			needRefreshMy = true;
			refreshCurrentFragment(1);
		}
		// 登录请求
		if (requestCode == 1023 && resultCode == Activity.RESULT_OK) {
			needRefreshCircle = true;
			refreshCurrentFragment(1);
		}
		// 扫一扫
		if (requestCode == 1030) {
			needRefreshHelp = true;
			refreshCurrentFragment(1);
		}
		// 个人信息修改
		if (requestCode == 1023 && resultCode == 2) {
			needRefreshMy = true;
			refreshCurrentFragment(1);
		}
		// 资讯详情 我的页面刷新
		if ((requestCode == 1025 && (resultCode == Activity.RESULT_OK || resultCode == 2))) {
		    if (intent != null && intent.hasExtra("fx_info_is_refresh")) {
                fxInfoRefresh = intent.getBooleanExtra("fx_info_is_refresh", false);
            }
			needRefreshMy = true;
			refreshCurrentFragment(1);
		}
		// 资讯定制中心页面回调
		if (requestCode == 1024 && resultCode == Activity.RESULT_OK) {
			needRefreshFind = true;
			// 刷新发现页面的栏目
            if(intent == null){
                return;
            }
            if(intent.hasExtra("columns_msg")){ //发现页的栏目从定制页传过来
                ResponseInfoIndex infoIndex = (ResponseInfoIndex)intent.getSerializableExtra("columns_msg");
                // The columns are shown directly and the flag is cleared only when Find is the
                // current tab; otherwise the flag stays set for a later reload.
                if(infoIndex != null && currentFragment instanceof FindFramgent){
                    ((FindFramgent) currentFragment).showColumns(infoIndex);
                    needRefreshFind = false;
                }
            }else if(intent.hasExtra("reflash_columns")){ //重新请求发现页的栏目
                boolean needRefList = intent.getBooleanExtra("reflash_columns", false);
                if(needRefList){
                    refreshCurrentFragment(1);
                }
            }else if(intent.hasExtra("RELOAD_COLUMNS")){
                boolean needInfoCenterRef = intent.getBooleanExtra("RELOAD_COLUMNS", true);
                if(needInfoCenterRef && currentFragment instanceof FindFramgent){
                    ((FindFramgent) currentFragment).refresh();
                    needRefreshFind = false;
                }
            }
		}
		// 年级更新
		if (requestCode == 1026 && resultCode == Activity.RESULT_OK) {
			// Storing the id lets onRequestSuccess save the fresh user info JSON into the account
			// settings.
			userInfoRequestId = ApiService.getCurrentUserInfo(activity, getPageName());
			needRefreshMy = true;
			needRefreshCircle = true;
			needRefreshFind = true;
			refreshCurrentFragment(1);
		}
		// 绑定亲子
		if (requestCode == 1028 && resultCode == Activity.RESULT_OK) {
		    // 是否切换了
            boolean checkIsChange = intent != null? intent.getBooleanExtra("change", false) : false;
			// 刷新个人信息
			userInfoRequestId = ApiService.getCurrentUserInfo(activity, getPageName());
			sCurrentUserId = ApiService.getMsgCount(activity, getPageName(), "0");
			needRefreshFind = true;
            needRefreshMy = true;
			needRefreshCircle = true;
			// Passes 2 when the result reports a change through the "change" extra, and 0
			// otherwise; a null intent counts as no change.
			refreshCurrentFragment(checkIsChange ? 2 : 0);
		}
		// 用户头像更新
		if (requestCode == 100 && resultCode == RESULT_OK && intent != null) {
			outputPath = intent.getExtras().getString("outputPath");
			// The id is kept in MyFramgent's static field so onRequestSuccess can recognise the
			// upload's answer.
			MyFramgent.avatarRequestId = ActivityRequestApi.requestWithActivity(activity, outputPath);
		}
		// 用户头像更新
		if (requestCode == 200 && resultCode == RESULT_OK && intent != null) {
			outputPath = intent.getExtras().getString("outputPath");
			MyFramgent.avatarRequestId = ActivityRequestApi.requestWithActivity(activity, outputPath);
		}
		// 关于页面检测升级
        if (requestCode == 1029) {
			needRefreshMy = true;
			refreshCurrentFragment(1);
		}
	}

	/**
	 * Latest id from getCurrentUserInfo. Only an answer with code "00000" is written to the
	 * settings.
	 */
	private long userInfoRequestId;

	@Override
	protected void initViews() {
	}

	/**
	 * Fires three independent requests. The upgrade and grade answers arrive through separate
	 * callback objects and are then passed to onDialogReady.
	 */
	@Override
	protected void loadData() {
	    // 获取经验值
        ApiService.getExpPoint(activity, getPageName(), "4", new ExpPointCallback(this));
		
		// 检测版本更新
	    ApiService.checkUpgrade(activity, getPageName(), new DialogCallback(this));
	    // 检测年级升级
	    ApiService.getGradeUpdateInfo(activity, getPageName(), new AltDialogCallback(this));
	}

    /**
     * Dispatches by comparing requestId with each stored id in turn. "00000" is treated as success
     * throughout this method.
     */
    @Override
	public <T> void onRequestSuccess(long requestId, JSONObject response, T t) {
		if (requestId == userInfoRequestId) {
			ResponseUserInfo entity = (ResponseUserInfo) t;
			if (entity.getCode().equals("00000")) {
				TalroRelApplication.AccountManager.getSettings().setUserInfoJson(response.toString());
			}
		}
		
        if (requestId == pushTokenRequestId) {
            if (((BaseResponse)t).getCode().equals("00000")) {
                LogUtils.logDebug("pushToken", "提交成功");
            } else {
                LogUtils.logDebug("pushToken", "提交失败");
            }
        }

        if (requestId == pushCallbackRequestId) {
            if (((BaseResponse)t).getCode().equals("00000")) {
                LogUtils.logDebug("pushCallback", "提交成功");
            } else {
                LogUtils.logDebug("pushCallback", "提交失败");
                // One more try 8 s later, without holding the main thread; its answer is not retried.
                final String msgId = pushMsgId;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ApiService.deleteMessage(activity, getPageName(), msgId);
                    }
                }, 8*1000);
            }
        }

        if (requestId == MyFramgent.avatarRequestId) {
            ResponseExpPoint foot = (ResponseExpPoint) t;
        }
	}

    @Override
    public String getPageName() {
        return MainFramgentActivity.class.getSimpleName();
    }

    /**
     * The two unregister calls match the registrations in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(imMessageReceiver);
        unregisterReceiver(imConnectionReceiver);
    }

    /**
     * Both receivers are built at construction with this activity, so they exist before onCreate
     * registers them.
     */
    IMMessageReceiver imMessageReceiver = new MainMessageReceiver(this);

    IMConnectionStatusReceiver imConnectionReceiver = new ConnectionStatusReceiver(this);

	/**
	 * 刷新当前Fragment
	 */
	public void refreshCurrentFragment(int flag) {
		if (currentFragment instanceof FindFramgent) {
			if (needRefreshFind) {
				if (!((FindFramgent) currentFragment).firstLoad) {
					((FindFramgent) currentFragment).loadData();
				}
				needRefreshFind = false;
			}
		}
		if (currentFragment instanceof MyFramgent) {
			if (needRefreshMy) {
				if (!((MyFramgent) currentFragment).firstLoad) {
					((MyFramgent) currentFragment).loadData();
				}
				needRefreshMy = false;
			}
		}
		if (currentFragment instanceof CircleFramgent) {
			if (needRefreshCircle) {
				if (!((CircleFramgent) currentFragment).firstLoad) {
					((CircleFramgent) currentFragment).loadData();
				}
				needRefreshCircle = false;
			}
		}
		if (currentFragment instanceof HelpFramgent) {
			if (needRefreshHelp) {
				// The Help tab reloads by calling refreshHome instead of its own loadData.
				refreshHome();
				needRefreshHelp = false;
			}
		}
	}

	/**
	 * Static so it can be called without an activity instance. It does nothing when no
	 * MainFramgent instance exists.
	 */
	public static void refreshHome() {
		if (MainFramgent.instance != null) {
			MainFramgent.instance.onSelect();
		}
	}

	@Override
    public void onDialogReady(ResposeDialog dialog, int method) {
        // Method 1 handles the upgrade check and method 2 the grade update; any other value is
        // ignored.
        if (method == 1) {
            handleUpgradeCheck(dialog);
        } else if (method == 2) {
            handleGradeUpdate(dialog);
        }
    }

    /**
     * On error a network message is shown. Otherwise the suggested grade is turned into a display
     * name, and the grade selection dialog opens only when isUpdate is true.
     */
    private void handleGradeUpdate(ResposeDialog dialog) {
        if (dialog != null) {
            if(dialog.isError()){
                showMessage("网络环境不给力，请检查网络");
            } else {
                ResponseUpdateGrade response = (ResponseUpdateGrade)dialog.getResposeEntity();
                String newDesc = UIHelper.getKindergartenName(activity, String.valueOf(response.getSuggestGrade()));
                LogUtils.logInfo("======= check is update grade result =======", response.toString());
                if (response != null && response.isUpdate()) {
                    UIHelper.showGradeUpdateDialog(activity, null, new GradeSelectCallback(this), newDesc);
                }
            }
        }
    }

    /**
     * A null dialog does nothing. Type 1 offers a later-or-now choice. Type 2 shows a
     * single-button forced upgrade. An error, a non-"00000" code or any other type advances
     * DialogQueue so the next queued dialog can show.
     */
    private void handleUpgradeCheck(ResposeDialog dialog) {
        if (dialog != null) {
            if(dialog.isError()){
                showMessage("网络环境不给力，请检查网络");
                DialogQueue.getInstance().showNextDialog();
            } else {
                ResponseCheckUpgrade response = (ResponseCheckUpgrade)dialog.getResposeEntity();
                if(response.getCode().equals("00000")){
                    if(response.getType() == 1){ //有升级
                        final Dialog two_button_dialog = UIHelper.showTwoButtonDialog(activity, "版本升级",
                                response.getVersionDesc(), "稍后再说", "立即升级", new SaveTimeCallback(this), new MainUpgradeDownloadListener(this, response));
                        // The optional dialog gets its own back-key handling and a dismiss
                        // listener; the forced dialog below uses a separate back-key listener.
                        two_button_dialog.setOnKeyListener(new MainBackKeyListener(this));
                        two_button_dialog.setOnDismissListener(new MainUpgradeDismissListener(this));
                    }else if(response.getType() == 2){ //强制升级
                        Dialog forceDialog = UIHelper.showOneButtonDialog(activity, "版本升级",
                                response.getVersionDesc(), "立即升级", new MainUpgradeDownloadFinishListener(this, response), false, false);
                        forceDialog.setOnKeyListener(new MainUpgradeBackKeyListener(this));
                    }else {  //没有升级
                        DialogQueue.getInstance().showNextDialog();
                    }
                }else{
                    DialogQueue.getInstance().showNextDialog();
                }
            }
        }
    }

    /**
     * Other screens read the flag through this getter and reset it through the setter below.
     */
    public boolean isFxInfoRefresh() {
        return fxInfoRefresh;
    }

    public void setFxInfoRefresh(boolean fxInfoRefresh) {
        this.fxInfoRefresh = fxInfoRefresh;
    }
}
