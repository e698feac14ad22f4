package com.talrorel.activity;

import android.os.Bundle;
import android.view.View;

import com.talrorel.R;
import com.talrorel.application.AppNavigator;
import com.talrorel.application.UserSession;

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

    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rose_user:
                // Role 0 for this option, role 1 for the parent option below.
                UserSession.getInstance().setRole(0);
                AppNavigator.getInstance().launch(this, LoginActivity.class);
                break;
            case R.id.rose_parent:
                UserSession.getInstance().setRole(1);
                AppNavigator.getInstance().launch(this, LoginActivity.class);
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
