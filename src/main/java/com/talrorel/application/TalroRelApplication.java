/*
 * Application entry point that keeps itself in a static field and sets up logo copy, messaging,
 * image loading, feedback sync and network limits. It also takes one location fix at start-up.
 * LocationReceiver writes the fix into the public latitude and longitude fields and into shared
 * preferences, then stops the client; startLocation restarts it for another fix. AccountManager
 * hands out lazily built stores for user prefs, read circles and cached dynamics, each created
 * with the application instance, so they work only after onCreate has run.
 */
package com.talrorel.application;

import android.app.Application;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.BitmapAjaxCallback;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.talrorel.preference.DynamicsCache;
import com.talrorel.preference.ReadCircleStore;
import com.talrorel.preference.SharedPrefsHelper;
import com.talrorel.preference.UserPrefs;
import com.talrorel.utils.IMHelper;
import com.talrorel.utils.LogUtils;
import com.talrorel.utils.StorageUtils;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;

public class TalroRelApplication extends Application {

    private static TalroRelApplication instance;

    public static TalroRelApplication getInstance() {
        return instance;
    }

    public LocationClient locationClient = null;
    /**
     * It is an inner class instance, so it can write this application's fields and preferences.
     */
    public LocationReceiver locationListener = new LocationReceiver();
    /**
     * Both coordinates stay 0 until the first location callback with a non-null location.
     */
    public double longitude = 0;
    public double latitude = 0;

    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                String city = location.getCity();
                // A blank city keeps the previously stored one, while the coordinates are always
                // overwritten.
                if (!StringUtils.isBlank(city)) {
                    SharedPrefsHelper.getInstance(TalroRelApplication.this).putString("city", city);
                }

                latitude = location.getLatitude();
                longitude = location.getLongitude();

                // Coordinates are stored as strings; for example, a latitude of 31.23 becomes
                // "31.23".
                SharedPrefsHelper.getInstance(TalroRelApplication.this).putString("latitude",
                        latitude + "");
                SharedPrefsHelper.getInstance(TalroRelApplication.this).putString("longitude",
                        longitude + "");
                // Stopping after the first fix matches the scan span of 0 set in initLocation;
                // startLocation must be called for a fresh fix.
                locationClient.stop();

                LogUtils.logError("定位............", "latitude" + location.getLatitude()
                        + "longitude" + location.getLongitude());

            }
        }
    }

    @Override
    public void onCreate() {

        super.onCreate();
        // Set first, because the LocationClient and AccountManager getters below read
        // getInstance().
        instance = this;
        try {
            // A failed copy is only printed, so start-up continues without the logo file.
            StorageUtils.copyLogoTo(getApplicationContext(), "XXT_ICON.png");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // ************* IMHelper Code start *****************/
        IMHelper.getInstance().init(this);
        // Fresco and the messaging listeners are set up only in the main process, while IMHelper
        // init runs in every process.
        if (UIHelper.isMainProcess(this)) {
            Fresco.initialize(this);
            IMHelper.registerListeners();
        }
        // ************* IMHelper Code end. *****************/

        locationClient = new LocationClient(getInstance());
        locationClient.registerLocationListener(locationListener);
        // Options are set before start, so the first request already uses them.
        initLocation();
        locationClient.start();
        //友盟反馈
        com.umeng.fb.FeedbackAgent agent = new com.umeng.fb.FeedbackAgent(this);
        agent.sync();

        // androidquery 全局参数
        AjaxCallback.setNetworkLimit(20);
        BitmapAjaxCallback.setPixelLimit(360000);
        BitmapAjaxCallback.setCacheLimit(100);
        BitmapAjaxCallback.setIconCacheLimit(150);
        BitmapAjaxCallback.setMaxPixelLimit(5000000);
        // The timeout is 30000 ms, or 30 seconds per request, and the network limit caps
        // concurrent network threads at 20.
        AjaxCallback.setTimeout(30000);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 高精度定位模式
        option.setCoorType("bd09ll");// 返回百度经纬度坐标系
        option.setOpenGps(true);
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
        option.setScanSpan(0);// 0 表示仅定位一次
        option.setIgnoreKillProcess(false);
        locationClient.setLocOption(option);
    }

    public void startLocation() {
        locationClient.start();

    }


    //永久性的数据都以AccountManager统一管理
    public static class AccountManager {
        private static UserPrefs userPrefs;
        private static ReadCircleStore readCircleStore;
        private static DynamicsCache dynamicsCache;

        public static ReadCircleStore getPrefs() {
            if (readCircleStore == null) {
                readCircleStore = new ReadCircleStore(TalroRelApplication.getInstance());
            }
            return readCircleStore;
        }

        public static UserPrefs getSettings() {
            if (userPrefs == null) {
                userPrefs = new UserPrefs(TalroRelApplication.getInstance());
            }
            return userPrefs;
        }

        /**
         * getInstance and getAccount are aliases that return the same UserPrefs object as
         * getSettings.
         */
        public static UserPrefs getInstance() {
            return getSettings();
        }

        public static UserPrefs getAccount() {
            return getSettings();
        }

        public static DynamicsCache getCache() {
            if (dynamicsCache == null) {
                dynamicsCache = new DynamicsCache(TalroRelApplication.getInstance());
            }
            return dynamicsCache;
        }

        /**
         * Goes through the lazy getter, so it works even if getSettings has never been called.
         */
        public static void setFlag(boolean flag) {
            getSettings().clearSession(flag);
        }

    }
}
