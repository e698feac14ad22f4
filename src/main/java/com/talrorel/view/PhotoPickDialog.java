/*
 * Offers two ways to add photos: shoot with the camera or pick from PhotoListActivity. The
 * constructor stores the paths already chosen and a count. onCreate wires both buttons to onClick,
 * which logs an analytics event, starts the chosen flow on the hosting Activity and then dismisses
 * the dialog. The context must be an Activity, because both flows cast it.
 */
package com.talrorel.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.talrorel.activity.common.PhotoListActivity;
import com.talrorel.application.AppManager;
import com.talrorel.preference.SharedPrefsHelper;
import com.talrorel.image.ImageUtils;
import com.talrorel.school.add.R;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.LogUtils;
import com.talrorel.utils.StringUtils;

import java.util.ArrayList;

public class PhotoPickDialog extends Dialog  implements View.OnClickListener{
	private Context context;
	private Button cameraButton,photoButton;
	private ArrayList<String> imageList = new ArrayList<String>();
	private int imageCount ;
    public PhotoPickDialog(Context context, int theme, ArrayList<String> dataList,int imageCount) {
        super(context, theme);
        this.context = context;
        this.imageList=dataList;
        this.imageCount=imageCount;
    }
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_select_img);
        cameraButton = (Button) findViewById(R.id.btn_camera);
        cameraButton.setOnClickListener(this);
        photoButton = (Button) findViewById(R.id.btn_photo);
        photoButton.setOnClickListener(this);
	}
	private void openPhotoList() {
		 Intent intent = new Intent(context, PhotoListActivity.class);
		 Bundle bundle = new Bundle(); 
	     // The current selection and the count travel as extras. The result comes back to the
	     // Activity under request code 200.
	     intent.putStringArrayListExtra("dataList", imageList);   
		 intent.putExtra("imgCount",imageCount);
		
		 intent.putExtras(bundle);
	     AppManager.getInstance().startActivityForResultDefault(((Activity)context), intent, 200);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_camera:
			AnalyticsUtils.trackEvent(context, "publish_upload_shoot");
			//保存当前的imageList
			LogUtils.logDebug("SPUcamera", StringUtils.joinWithDollar(imageList));
			// The selection is saved, joined by dollar signs, under the dataList key before the
			// camera takes over, because startCameraCapture is given no list.
			SharedPrefsHelper.getInstance(context).putString("dataList", StringUtils.joinWithDollar(imageList));
			ImageUtils.startCameraCapture(((Activity)context));
			PhotoPickDialog.this.dismiss();
			break;
		case R.id.btn_photo:
			AnalyticsUtils.trackEvent(context, "publish_upload_choose");
			openPhotoList();
			PhotoPickDialog.this.dismiss();
			break;
		default:
			break;
		}
	}
}
