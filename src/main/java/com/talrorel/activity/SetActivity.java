/*
 * Settings screen: clicks go through onClick, where password change, cache clearing, version
 * check, feedback and logout each log an EventTracker event before acting. The remind toggle
 * starts from the "remind" preference and reports changes to a RemindToggleListener. Cache
 * clearing shows a loading message, calls b() on the helper built in registerNetworkListener, and
 * posts a ClearCacheTask one second later through the activity's handler.
 */
package com.talrorel.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.talrorel.R;
import com.talrorel.api.AccountApi;
import com.talrorel.application.AppNavigator;
import com.talrorel.storage.preference.PreferenceHelper;
import com.talrorel.utils.AppUtils;
import com.talrorel.utils.EventTracker;
import com.talrorel.utils.UIHelper;
import com.umeng.fb.FeedbackAgent;

public class SetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Stays null until registerNetworkListener runs from onCreate; only the cache branch of
     * onClick uses it.
     */
    com.androidquery.a_2 queryHelper;
    /**
     * The cache branch posts its delayed task on this handler, which is built along with the
     * activity.
     */
    Handler handler = new CacheClearHandler(this);
    private ToggleButton remindToggle;


    @Override
    public String getPageName() {
        return SetActivity.class.getSimpleName();
    }

    public void registerNetworkListener() {
        queryHelper = new com.androidquery.a_2(activity);
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btn1).setOnClickListener(this);
        findViewById(R.id.btn2).setOnClickListener(this);
        findViewById(R.id.btn3).setOnClickListener(this);
        findViewById(R.id.btn4).setOnClickListener(this);
        findViewById(R.id.btn5).setOnClickListener(this);
        findViewById(R.id.btnQuit).setOnClickListener(this);
        remindToggle = (ToggleButton) findViewById(R.id.remindToggle);
        remindToggle.setOnCheckedChangeListener(new RemindToggleListener(this));
        // A stored value of 1 starts the toggle unchecked; any other value keeps the layout's
        // state. The listener is already attached, so if this changes the state the listener hears
        // it too.
        if (PreferenceHelper.getInstance(this).getInt("remind") == 1) {
            remindToggle.setChecked(false);
        }
        TextView versionInfoTx = (TextView) findViewById(R.id.tvVersionInfo);
        // A null version name leaves just the label text.
        versionInfoTx.setText("当前版本: " + (AppUtils.getVersionName() != null ? AppUtils.getVersionName() : ""));
    }

    protected void initData() {

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btn1:
                EventTracker.onEvent(activity, "setting_editpsw");
                AppNavigator.getInstance().startActivity(this, ModifiPasswordActivity.class);
                break;
            case R.id.btn2:
                EventTracker.onEvent(activity, "setting_clearcache");
                UIHelper.showLoadingMessage(activity, "清理缓存中...");
                queryHelper.b();
                // The task runs 1000 ms after the click, after b() has already returned.
                handler.postDelayed(new ClearCacheTask(this), 1000);
                break;
            case R.id.btn3:
                EventTracker.onEvent(activity, "setting_checkversion");
                AccountApi.checkVersion(activity, getPageName(), new VersionCheckCallback(this));
                break;
            case R.id.btn4:
                EventTracker.onEvent(this, "setting_feedback");
                EventTracker.onEvent(activity, "setting_about");
                new FeedbackAgent(this).startFeedbackActivity();
                break;
            case R.id.btnQuit:
                EventTracker.onEvent(activity, "setting_quit");
                // Logging out goes only through LogoutConfirmListener on confirm; the cancel
                // button gets no listener.
                UIHelper.showConfirmDialog(activity, "退出登录", "是否退出登录", "确认", "取消",
                        new LogoutConfirmListener(this), null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        registerNetworkListener();
        initData();
    }

}
