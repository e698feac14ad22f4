/*
 * Shows a button that calls ImageUtils.showSelectDialog and an ImageView that displays an image
 * file named in a returned result. onActivityResult decodes the file at the "outputPath" extra of
 * any non-null result intent, whatever its request or result code, and puts the bitmap in the
 * view.
 */
package com.talrorel.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.talrorel.R;
import com.talrorel.image.ImageUtils;

public class SelectPhoneActivity extends BaseActivity implements View.OnClickListener {
    private Button pickPhotoButton;
    private ImageView photoView;

    protected void initData() {

    }


    @Override
    public String getPageName() {
        return SelectPhoneActivity.class.getSimpleName();
    }

    public void registerNetworkListener() {
        pickPhotoButton = (Button) findViewById(R.id.btnPickPhoto);
        photoView = (ImageView) findViewById(R.id.imageView);
        pickPhotoButton.setOnClickListener(this);
        findViewById(R.id.btnBack).setOnClickListener(this);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("======requestCode====" + requestCode + "===resultCode====" + resultCode);
        // Only a null intent is skipped; the request and result codes are printed but never
        // checked.
        if (data != null) {
            String outputPath = data.getExtras().getString("outputPath");
            System.out.println("====OUTPUT_PATH====" + outputPath);
            // decodeFile is given no options, so the image is read at its full size.
            photoView.setImageBitmap(BitmapFactory.decodeFile(outputPath));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnPickPhoto:
                ImageUtils.showSelectDialog(this, false);
                break;
            case R.id.btnBack:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which would otherwise make it
        // throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_select_phone);
        registerNetworkListener();
        initData();
    }

}
