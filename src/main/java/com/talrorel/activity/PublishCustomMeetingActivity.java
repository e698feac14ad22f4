/*
 * Collects a title, body text, up to six images and an audience for a custom meeting, then passes
 * them as a Theme to PublishTitleMeetingActivity. Images enter through onActivityResult. A camera
 * capture (request 100) goes to ImageRotateActivity (101), and its saved file is appended. A
 * picker list (200) replaces the whole selection, and an edit result (301) swaps or removes one
 * path. The audience count comes back on 102, and any result on 1021 closes this page with
 * RESULT_OK.
 */
package com.talrorel.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrorel.R;
import com.talrorel.activity.circle.adapter.ImageGridAdapter;
import com.talrorel.application.AppManager;
import com.talrorel.entity.Theme;
import com.talrorel.image.ImageUtils;
import com.talrorel.utils.ImagePathEncoder;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.PhotoPickDialog;
import com.talrorel.view.ImageGridView;

import java.io.File;
import java.util.ArrayList;
import com.talrorel.activity.common.ImageRotateActivity;

public class PublishCustomMeetingActivity extends BaseActivity implements View.OnClickListener
{
	private EditText titleEdit, contentEdit;
	private ImageView addImageButton;
	private TextView cancelButton, publishButton, audienceText;
	private LinearLayout cameraLayout, galleryLayout;
	private ImageGridView imageGrid;
	private ImageGridAdapter imageAdapter;
	/**
	 * ImageGridAdapter and PhotoPickDialog receive this list object, so each change here is
	 * followed by notifyDataSetChanged to refresh the grid.
	 */
	private ArrayList<String> imagePaths = new ArrayList<String>();
	private Theme theme = new Theme();
	/**
	 * Static reference to the latest created activity; onCreate sets it and
	 * registerNetworkListener reads it.
	 */
	private static PublishCustomMeetingActivity instance;

	/**
	 * Linear search by equals; the 301 replace branch uses it to find the slot of the old path.
	 */
	private int indexOfPath(String path)
	{
		for (int i = 0; i < this.imagePaths.size(); i++)
		{
			if ((this.imagePaths.get(i)).equals(path))
			{
				return i;
			}
		}
		return 0;
	}

	public static PublishCustomMeetingActivity registerNetworkListener()
	{
		// Returns null until onCreate has run at least once.
		return instance;
	}

	// 打开图片旋转页面
	public void startImageRotate(Uri paramUri)
	{
		if (paramUri != null)
		{
			Intent localIntent = new Intent(this, ImageRotateActivity.class);
			// Passes the capture both as the data Uri and as its file path in "url", together with
			// a "camera" flag; the rotated result returns under request code 101.
			localIntent.setDataAndType(paramUri, "image/jpeg");
			localIntent.putExtra("camera", "camera");
			localIntent.putExtra("url", paramUri.getPath());
			AppManager.getInstance().startActivityForResultDefault(this, localIntent, 101);
		}
	}

	@Override
	public String getPageName()
	{
		return PublishCustomMeetingActivity.class.getSimpleName();
	}

	public void initViews()
	{
		this.contentEdit = findViewById(R.id.content_edit);
		this.titleEdit = findViewById(R.id.title_edit);
		this.publishButton = findViewById(R.id.send_btn);
		this.publishButton.setOnClickListener(this);
		this.imageGrid = findViewById(R.id.imagegrid);
		this.imageAdapter = new ImageGridAdapter(this, imagePaths);
		this.imageGrid.setAdapter(imageAdapter);
		this.cancelButton = findViewById(R.id.cancel_btn);
		this.cancelButton.setOnClickListener(this);
		this.cameraLayout = findViewById(R.id.cameraLayout);
		this.cameraLayout.setOnClickListener(this);
		this.galleryLayout = findViewById(R.id.galleryLayout);
		this.galleryLayout.setOnClickListener(this);
		this.addImageButton = findViewById(R.id.add_btn);
		this.addImageButton.setOnClickListener(this);
		this.audienceText = (TextView) findViewById(R.id.teacher_selection);
		this.audienceText.setOnClickListener(this);
	}

	boolean validateInput()
	{
		// Checks run in order and stop at the first failure, which shakes and focuses the
		// offending field: empty title first, then empty content, then content shorter than 5.
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		if (StringUtils.isEmpty(this.titleEdit.getText().toString()))
		{
			this.titleEdit.startAnimation(shake);
			this.titleEdit.requestFocus();
			showToast("亲.要填写家长会主题哦");
			return false;
		}
		else if (StringUtils.isEmpty(this.contentEdit.getText().toString()))
		{
			this.contentEdit.startAnimation(shake);
			this.contentEdit.requestFocus();
			showToast("亲.不能发布空内容哦");
			return false;
		}
		else
		{
			// text should not be less than 5 characters.
			if (!StringUtils.isEmpty(this.contentEdit.getText().toString()) 
					&& this.contentEdit.getText().toString().length() >= 5)
			{
				return true;
			}
			else
			{
				showToast("亲.发布内容不能少于5个字");
			    return false;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if ((requestCode == 100) && (resultCode == RESULT_OK))
		{
			startImageRotate(ImageUtils.imageUri);
		}
		if ((requestCode == 101) && (resultCode == RESULT_OK) && (data != null))
		{
			String str = data.getStringExtra("fileName");
			// new File never returns null; the exists check drops a result whose file is not on
			// disk.
			File localFile = new File(str);
			if ((localFile != null) && (localFile.exists()))
			{
				this.imagePaths.add(str);
				this.imageGrid.setVisibility(View.VISIBLE);
				this.imageAdapter.notifyDataSetChanged();
			}
		}
		if ((requestCode == 301) && (resultCode == RESULT_OK))
		{
			String[] arrayOfString;
			// Type 1 carries a two-element array [oldPath, newPath], and the new path is put at
			// the old one's index. Type 2 carries a single path, which is removed by value. Other
			// types are ignored.
			int type = data.getIntExtra("type", 0);
			switch (type)
			{
			default:
				break;
			case 1:
				arrayOfString = data.getStringArrayExtra("changPath");
				if ((arrayOfString != null) && (arrayOfString.length > 1))
				{
					int i = indexOfPath(arrayOfString[0]);
					this.imagePaths.remove(i);
					this.imagePaths.add(i, arrayOfString[1]);
					this.imageAdapter.notifyDataSetChanged();
				}
				break;
			case 2:
				String str = data.getStringExtra("changPath");
				if ((str != null) && (str.length() > 1))
				{
					// remove(Object) deletes only the first equal entry and does nothing if the
					// path is absent.
					this.imagePaths.remove(str);
					this.imageAdapter.notifyDataSetChanged();
				}
			}
		}
		if ((requestCode == 200) && (resultCode == RESULT_OK))
		{
			// A list from the picker overwrites the current selection rather than being appended
			// to it.
			ArrayList<String> localArrayList = data.getExtras().getStringArrayList("dataList");
			if (localArrayList != null)
			{
				this.imagePaths.clear();
				this.imagePaths.addAll(localArrayList);
				this.imageGrid.setVisibility(View.VISIBLE);
				this.imageAdapter.notifyDataSetChanged();
			}
		}

		if ((requestCode == 102) && (resultCode == RESULT_OK))
		{
			// For example, conNum 3 shows 已选3人, while 0 or a missing extra restores the default
			// label.
			int members = data.getIntExtra("conNum", 0);
			if (members > 0)
			{
				audienceText.setText("已选" + members + "人");
			}
			else
			{
				audienceText.setText("指定可见用户");
			}
		}

		// Closes regardless of resultCode and always reports RESULT_OK to the caller.
		if (requestCode == 1021)
		{
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.cameraLayout:
			UIHelper.showImagePicker(this,1);
			break;

		case R.id.teacher_selection:
			Intent intent = new Intent(this, SelectContactsActivity.class);
			intent.putExtra("publish", true);
			AppManager.getInstance().startActivityForResultDefault(this, intent, 102);
			break;

		case R.id.cancel_btn:
			UIHelper.hideSoftInput(this);
			finish();
			break;

		case R.id.galleryLayout:
			UIHelper.showImagePicker(this,1);
			break;

		case R.id.add_btn:
			// Six is the cap: with 6 images, a toast is shown and no dialog opens; otherwise the
			// dialog receives the list and the same limit.
			if (this.imagePaths.size() >= 6)
			{
				showToast("亲，最多可以上传6张图哦，您可以点击图片编辑图片");
				return;
			}
			new PhotoPickDialog(this, R.style.dialog, this.imagePaths, 6).show();
			break;

		case R.id.send_btn:
			if (validateInput())
			{
				theme.setTitle(titleEdit.getText().toString());
				theme.setContent(contentEdit.getText().toString());
				theme.setImagesList(imagePaths);
				// Joins encoded paths with commas, so [a, b, c] gives enc(a),enc(b),enc(c).
				// setImages runs on each pass, so the last call holds the full string. With no
				// images, the theme's images value is left as it was.
				if ((imagePaths != null) && (imagePaths.size() > 0))
				{
					StringBuilder localStringBuilder = new StringBuilder();
					for (int i = 0; i < imagePaths.size(); i++)
					{
						if (i < -1 + imagePaths.size())
						{
							localStringBuilder.append(ImagePathEncoder.encode(imagePaths.get(i)));
							localStringBuilder.append(",");
						}
						else
						{
							localStringBuilder.append(ImagePathEncoder.encode(imagePaths.get(i)));
						}
						theme.setImages(localStringBuilder.toString());
					}
				}
				// The "fromXxt" flag from the launching intent is forwarded unchanged.
				PublishTitleMeetingActivity.start2(activity, theme, getIntent().getBooleanExtra("fromXxt", false));
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		instance = this;
		setContentView(R.layout.activity_publish_custom_meeting);
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// 4 is KeyEvent.KEYCODE_BACK. Only non-empty content triggers the confirmation; a title or
		// images alone finish the page at once.
		if (keyCode == 4)
		{
			if (!StringUtils.isEmpty(this.contentEdit.getText().toString()))
			{
				UIHelper.showTwoButtonDialog(activity, "提示", "是否放弃发布？", "确定", "取消",
						new MeetingDiscardListener(this), null);
			}
			else
			{
				finish();
			}
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}
}
