/*
 * First-launch guide showing three pages in a ViewPager with an indicator, plus buttons whose
 * visibility depends on whether an account is stored and on UIHelper's register modes. onCreate
 * calls registerNetworkListener, which builds the pages, sets up the buttons, writes the first-use
 * preference and starts a thread running autoScrollTask. The indicator gets this activity as its
 * GuidePageInterface, and onDestroy clears running. An OK result under 1024 or 1025 closes the
 * guide, and a result under code 1 is parsed by JumpRouter and any URL in it is opened.
 */
package com.talrorel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.example.jumpapp.JumpResult;
import com.example.jumpapp.JumpRouter;
import com.talrorel.application.AppNavigator;
import com.talrorel.application.UserSession;
import com.talrorel.storage.prefs.PreferenceHelper;
import com.talrorel.utils.EventTracker;
import com.talrorel.utils.ResultCallback;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.viewpager.GuidePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity  implements View.OnClickListener, GuidePageInterface {

    private ViewPager pager;

    private List<View> pages;
    private GuidePageIndicator indicator;
    private GuidePagerAdapter pagerAdapter;

    int currentPage = 0;
    // 自动滚动部分
    boolean running = true;
    /**
     * Reset to 0 in onPageSelected whenever a page is selected.
     */
    int autoScrollCount = 0;

    int autoScrollLimit = 4;
    Handler handler = new GuideScrollHandler(this);

    private Runnable autoScrollTask = new GuideAutoScrollTask(this);

    @Override
    public void onPageSelected(int position) {
	// Selecting any page restarts the count and records the page as current.
	autoScrollCount = 0;
	currentPage = position;

    }

    @Override
    public void showProgress(int progress) {
    }

    @Override
    public String getPageName() {
	return GuideActivity.class.getSimpleName();
    }

    public void registerNetworkListener() {

	PreferenceHelper.getInstance(this).save("1", "IsFirstUsed");

	pages = new ArrayList<View>();
	pager = (ViewPager) findViewById(R.id.viewPager);
	indicator = (GuidePageIndicator) findViewById(R.id.pageIndicator);
	View view0 = LayoutInflater.from(this).inflate(R.layout.item_guide_view0, null);
	View view1 = LayoutInflater.from(this).inflate(R.layout.item_guide_view1, null);
	View view2 = LayoutInflater.from(this).inflate(R.layout.item_guide_view2, null);

	// With no stored account, guest register mode shows only the register button, and otherwise
	// create-child, login and register all show. The entry button is hidden and the first-use tip
	// is shown in both cases.
	if (StringUtils.isEmpty(UserSession.getInstance().getAccount())) {

	    if (UIHelper.isGuestRegisterMode()) {
		findViewById(R.id.createChildButton).setVisibility(View.GONE);
		findViewById(R.id.loginButton).setVisibility(View.GONE);
		findViewById(R.id.registerButton).setVisibility(View.VISIBLE);
		UIHelper.showTipView(this, findViewById(R.id.firstUseTipText));

	    } else {
		findViewById(R.id.createChildButton).setVisibility(View.VISIBLE);
		findViewById(R.id.loginButton).setVisibility(View.VISIBLE);
		findViewById(R.id.registerButton).setVisibility(View.VISIBLE);
		UIHelper.showTipView(this, findViewById(R.id.firstUseTipText));
	    }
	    findViewById(R.id.entryButton).setVisibility(View.GONE);

	} else {
	    // With an account, user register mode shows only register plus the tip; otherwise only the
	    // entry button shows.
	    if (UIHelper.isUserRegisterMode()) {
		findViewById(R.id.createChildButton).setVisibility(View.GONE);
		findViewById(R.id.loginButton).setVisibility(View.GONE);
		findViewById(R.id.entryButton).setVisibility(View.GONE);
		findViewById(R.id.registerButton).setVisibility(View.VISIBLE);
		UIHelper.showTipView(this, findViewById(R.id.firstUseTipText));
	    } else {
		findViewById(R.id.createChildButton).setVisibility(View.GONE);
		findViewById(R.id.loginButton).setVisibility(View.GONE);
		findViewById(R.id.registerButton).setVisibility(View.GONE);
		findViewById(R.id.entryButton).setVisibility(View.VISIBLE);
	    }

	}

	// ButtonListener
	findViewById(R.id.createChildButton).setOnClickListener(this);
	findViewById(R.id.loginButton).setOnClickListener(this);
	findViewById(R.id.registerButton).setOnClickListener(this);
	findViewById(R.id.entryButton).setOnClickListener(this);

	pages.add(view0);
	pages.add(view1);
	pages.add(view2);
	// The adapter is set before the indicator is bound to the pager; snapping on the indicator is
	// turned off.
	pagerAdapter = new GuidePagerAdapter(this, pages);
	pager.setAdapter(pagerAdapter);
	pager.setCurrentItem(0);
	indicator.setViewPager(pager);
	indicator.setPageInterface(this);
	indicator.setSnap(false);

	PreferenceHelper.getInstance(this).save("IsFirstUsed", "1");

	// The scroll task runs on its own thread; onDestroy sets running to false.
	new Thread(autoScrollTask).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// An OK result under 1024, or from the login screen opened under 1025, closes the guide.
	if (requestCode == 1024) {
	    if (resultCode == RESULT_OK) {
		finish();
	    }
	}
	if (requestCode == 1025) {
	    if (resultCode == RESULT_OK) {
		finish();
	    }
	}

	if (requestCode == 1) {
	    // The parsed result may be null, and an empty URL is skipped.
	    JumpResult jump = JumpRouter.parse(data);
	    if (jump != null) {
		String url = jump.getUrl();

		if (!StringUtils.isEmpty(url))
		    UIHelper.openLink(activity, url, null, null);
	    }
	}
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.loginButton:
	    EventTracker.onEvent(this, "newcomer_login");
	    Intent intent = new Intent(this, LoginActivity.class);
	    AppNavigator.getInstance().openForResult(this, intent, 1025);
	    break;

	case R.id.createChildButton:
	    // Shows a two-choice dialog, with a separate callback for each choice.
	    UIHelper.showChoiceDialog((Context) activity, (ResultCallback) new GuidePositiveCallback(this), (ResultCallback) new GuideNegativeCallback(this));

	    break;
	case R.id.entryButton:
	    // Opens the main screen without finishing the guide.
	    startActivity(new Intent(this, MainFramgentActivity.class));
	    break;

	case R.id.registerButton:
	    UIHelper.openRegister(this);
	    break;
	}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	this.setContentView(R.layout.activity_guide);

	registerNetworkListener();
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
	running = false;
    }

}
