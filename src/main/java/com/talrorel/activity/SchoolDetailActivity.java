/*
 * Shows the details of a school passed in through the Intent: name, indented description and an
 * optional image. The image is scaled to the full screen width. onCreate reads the School extra
 * before calling registerNetworkListener, which fills the views from it or hides the whole
 * overview when the extra is missing.
 */
package com.talrorel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.talrorel.R;
import com.talrorel.application.AppManager;
import com.talrorel.entity.School;
import com.talrorel.utils.UIHelper;

public class SchoolDetailActivity extends BaseActivity implements View.OnClickListener {

    private School school;
    private AQuery imageQuery;


    /**
     * The School goes through the Intent as a Serializable extra under "school", which onCreate
     * reads back.
     */
    public static void start(Activity activity, School school) {
        Intent intent = new Intent();
        intent.putExtra("school", school);
        intent.setClass(activity, SchoolDetailActivity.class);
        AppManager.getInstance().startActivityWithIntent(activity, intent);
    }


    @Override
    public String getPageName() {
        return SchoolDetailActivity.class.getSimpleName();
    }

    public void registerNetworkListener() {
        findViewById(R.id.back).setOnClickListener(this);
        imageQuery = new AQuery(activity);
        // school is null when the extra was absent; then the overview section is hidden and only
        // the back button is wired.
        if (school != null) {
            ImageView imageView = (ImageView) findViewById(R.id.imgSchool);
            TextView titleView = (TextView) findViewById(R.id.txtTitle);
            TextView titleInnerView = (TextView) findViewById(R.id.txtSchoolName);
            TextView contentView = (TextView) findViewById(R.id.txtSchoolDesc);
            titleView.setText(school.getName());
            titleInnerView.setText(school.getName());
            // The five leading spaces indent the first line of the description.
            contentView.setText("     " + school.getDesc());
            if (school.getImage() != null && school.getImage().length > 0) {
                imageView.setVisibility(View.VISIBLE);
                int screenWidth = UIHelper.getScreenWidth(activity);
                // scale the image height to the screen width
                int imageHeight = (int) (school.getImage()[0].getHeight() * ((double) screenWidth / school.getImage()[0].getWidth()));
                RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                imgParams.height = imageHeight;
                // requestLayout applies the new height, since only the existing params object was
                // changed.
                imageView.requestLayout();
                UIHelper.loadImage(imageQuery, imageView, school.getImage()[0].getUrl());
            } else {
                imageView.setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.layoutOverView).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_detail);
        // This must happen before registerNetworkListener, which reads the school field.
        school = (School) getIntent().getSerializableExtra("school");
        registerNetworkListener();
    }

}
