/*
 * Reads facts about the running package and prepares a storage folder, all through the application
 * instance returned by TalroRelApplication.getInstance(). The version name, version code and
 * manifest meta-data lookups each ask the PackageManager about this package itself. When a lookup
 * fails they fall back to null, 0 or "" respectively. The storage path uses external storage when
 * it is mounted and creates the folder on first use.
 */
package com.talrorel.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.talrorel.application.TalroRelApplication;

import java.io.File;

public class AppInfoUtils {

    public static String getStoragePath() {
        String storagePath = "";
        // Only MEDIA_MOUNTED counts as usable; any other state, such as read-only or removed,
        // takes the internal fallback path.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            storagePath = Environment.getExternalStorageDirectory() + "/talroRel/";
        } else {
            storagePath = "/data/data/com.talrorel/talroRel/";
        }
        File storageFile = new File(storagePath);
        // mkdir creates only the last folder, and the same path string is returned whether or not
        // that call succeeded.
        if (!storageFile.exists()) {
            storageFile.mkdir();
        }
        return storagePath;
    }

    public static String getVersionName() {
        try {
            PackageInfo pinfo = TalroRelApplication.getInstance().getPackageManager().getPackageInfo(
                    TalroRelApplication.getInstance().getPackageName(), 0);
            return pinfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static int getVersionCode() {
        int appVersion = 0;
        try {
            PackageInfo pinfo = TalroRelApplication.getInstance().getPackageManager().getPackageInfo(
                    TalroRelApplication.getInstance().getPackageName(), 0);
            appVersion = pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersion;
    }

    public static Object getMetaData(String name) {
        // The "" default survives only a failed lookup; a key absent from the bundle yields
        // Bundle.get's null instead.
        Object value = "";
        try {
            PackageManager pm = TalroRelApplication.getInstance().getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(TalroRelApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
            value = ai.metaData.get(name);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

}
