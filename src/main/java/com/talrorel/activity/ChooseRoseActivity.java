/*
 * Lets the user pick one of two roles, stores the choice in the account settings and then opens
 * the login screen.
 */
package com.talrorel.activity;

import android.os.Bundle;
import android.view.View;

import com.talrorel.R;
import com.talrorel.application.AppManager;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.activity.regist.LoginActivity;

/**
 * 选择身份页
 *
 */
public class ChooseRoseActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public String getPageName() {
        return ChooseRoseActivity.class.getSimpleName();
    }

    public void registerNetworkListener() {
        findViewById(R.id.rose_user).setOnClickListener(this);
        findViewById(R.id.rose_parent).setOnClickListener(this);
    }

    /**
     * Nothing is loaded here, but onCreate still calls it after the listeners are set.
     */
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rose_user:
                // Role 0 is stored for the rose_user button and role 1 for rose_parent. In both
                // branches the role is stored before the login screen opens.
                TalroRelApplication.AccountManager.getSettings().setRole(0);
                AppManager.getInstance().startActivity(this, LoginActivity.class);
                break;
            case R.id.rose_parent:
                TalroRelApplication.AccountManager.getSettings().setRole(1);
                AppManager.getInstance().startActivity(this, LoginActivity.class);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_rose);
        registerNetworkListener();
        loadData();
    }
}
