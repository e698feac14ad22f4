package com.talrorel.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 升级对话框"立即安装":打开系统安装界面安装已下载的apk
 */
final class InstallApkAction implements UIHelper.ConfirmCallback {
    final File apkFile;
    final Activity activity;

    InstallApkAction(File apkFile, Activity activity) {
        this.apkFile = apkFile;
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
