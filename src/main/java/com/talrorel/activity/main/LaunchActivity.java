/*
 * Splash screen: it plays an animation on the image and, when the animation ends, goes to the
 * guide or the main screen based on the stored user id and version code, then finishes. The Back
 * key is swallowed while it runs.
 */
package com.talrorel.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.talrorel.activity.common.BaseActivity;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.preference.SharedPrefsHelper;
import com.talrorel.school.add.R;
import com.talrorel.utils.AppInfoUtils;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;

public class LaunchActivity extends BaseActivity implements Animation.AnimationListener {

    private ImageView splashImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_launch);

        initViews();
    }

    @Override
    public void setTopBarBackground(int res) {

    }

    @Override
    public String getPageName() {
        return LaunchActivity.class.getSimpleName();
    }

    @Override
    public void initViews() {
        splashImage = (ImageView) findViewById(R.id.iv);

        Animation scaleAnim = AnimationUtils.loadAnimation(this, R.anim.launch_ad);
        scaleAnim.setAnimationListener(this);

        splashImage.startAnimation(scaleAnim);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The stored code is read before it is overwritten, so the comparison uses the value from
        // the last launch.
        int oldVersin = SharedPrefsHelper.getInstance(this).getInt("appcode");
        int newVersion = AppInfoUtils.getVersionCode();
        SharedPrefsHelper.getInstance(this).putInt("appcode", newVersion);

        // Example: stored 5 and current 6 after an upgrade gives 5 >= 6, which is false, so the
        // guide shows once. On the next launch 6 >= 6 is true, and a logged-in user goes to main.
        if (!StringUtils.isBlank(TalroRelApplication.AccountManager.getAccount().getUserId()) && oldVersin >= newVersion) {
            if (UIHelper.isXxtSnChannel()) {// 每次都要进引导页
                startActivity(new Intent(this, GuideActivity.class));
            } else {
                MainFramgentActivity.start(this, false, false);
            }
        } else {
            startActivity(new Intent(this, GuideActivity.class));
        }

        // Finishing keeps Back on the next screen from returning to the splash.
        finish();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is not passed to the default handling, so it does nothing during the splash.
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

}
