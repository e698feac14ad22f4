/*
 * Full-screen preview of one image given by URL. start passes the URL as the "url" extra, and
 * initViews fetches it as a Bitmap through AQuery. The download button saves the bitmap under that
 * URL, and onDestroy detaches and recycles it.
 */
package com.talrorel.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.talrorel.application.AppManager;
import com.talrorel.school.add.R;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.photoview.PhotoView;

/**
 * 图片预览页
 */
public class ImageLookActivity extends BaseActivity implements View.OnClickListener {
    /** 查看图片 */
    public PhotoView photoView;
    /** 返回 */
    public TextView backButton;
    /** 下载 */
    public TextView downloadButton;
    /** 资源路径 */
    private String imageUrl;
    /**
     * Null on a new instance. onDestroy recycles it when it is set, and the download button passes
     * it to saveBitmapToFile as it stands.
     */
    public Bitmap bitmap;

    public static void start(Activity activity, String url) {
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.setClass(activity, ImageLookActivity.class);
        AppManager.getInstance().startActivityWithIntent(activity, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_image_look);
        initViews();
        // This runs after super.onCreate has set the default top bar, so the preview gets a black
        // bar instead.
        setTopBarBackground(R.color.black);
    }

    @Override
    protected void initViews() {
        photoView = (PhotoView) findViewById(R.id.pic);

        downloadButton = (TextView) findViewById(R.id.btn_download);
        downloadButton.setOnClickListener(this);
        backButton = (TextView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);

        Intent intent = getIntent();
        if (intent.hasExtra("url")) {
            imageUrl = intent.getStringExtra("url");

            // A new activity always has a null bitmap here, so the fetch runs once per created
            // screen, with ImageLookLoadCallback built on this activity.
            if (bitmap == null)
                new AQuery(activity).ajax(imageUrl, Bitmap.class,
                        new ImageLookLoadCallback(this));
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            finish();
            break;
            case R.id.btn_download:
                    UIHelper.saveBitmapToFile(activity, bitmap, imageUrl);
                break;
        default:
            break;
        }
    }

    @Override
    protected void onDestroy() {
        // The view drops its drawable before the bitmap is recycled, so it never draws a recycled
        // bitmap.
        photoView.setImageDrawable(null);
        super.onDestroy();
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    public String getPageName() {
        return ImageLookActivity.class.getSimpleName();
    }
}
