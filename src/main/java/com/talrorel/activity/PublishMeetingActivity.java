/*
 * Collects a parent-meeting theme, a body text and up to six local images, then publishes them as
 * a topic and can share the result to two microblog platforms. Pressing send validates the input,
 * then uploads the images one at a time. Each upload success or error callback advances
 * uploadIndex and starts the next upload. Once every path has been tried, publishTopic sends the
 * collected server image records. onActivityResult merges pictures returned by other screens into
 * imagePaths, which the grid adapter renders, and the share preferences in SharedPrefsHelper drive
 * both the checkboxes and the sharing done after publishing.
 */
package com.talrorel.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.talrorel.R;
import com.talrorel.activity.circle.adapter.ImageGridAdapter;
import com.talrorel.application.AppManager;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.preference.SharedPrefsHelper;
import com.talrorel.api.ImageUploadRequester;
import com.talrorel.api.TopicPublishRequester;
import com.talrorel.entity.Image;
import com.talrorel.entity.respose.ResponseGetTopic;
import com.talrorel.entity.respose.ResponseUpImage;
import com.talrorel.image.ImageUtils;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.ShareUtils;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.PhotoPickDialog;
import com.talrorel.view.ImageGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import com.talrorel.activity.common.ImageRotateActivity;
import com.talrorel.activity.circle.posts.ShareResultListener;

public class PublishMeetingActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private TextView submitButton;
	private EditText contentEdit;
	private TextView contactsText;
	private TextView cancelButton;
	// 选择照片
	private LinearLayout photoLayout;
	// 本地相册
	private LinearLayout galleryLayout;
	private ImageView addImageButton;
	// 显示照片
	private ArrayList<String> imagePaths = new ArrayList<String>();
	private ImageGridAdapter imageAdapter;
	private ImageGridView imageGrid;
	private CheckBox qqCheckBox;
	private CheckBox sinaCheckBox;
	private SharedPrefsHelper settings;
	/**
	 * Position in imagePaths of the upload in flight; it is reset to 0 before a send, after the
	 * topic reply and after any request error.
	 */
	private int uploadIndex;
	/**
	 * Id of the pending topic publish, compared in onRequestSuccess so that replies to other
	 * requests are ignored there.
	 */
	private long topicRequestId = 0;
	/**
	 * Id returned by the most recent ImageUploadRequester call.
	 */
	private long uploadRequestId = 0;
	// 保存上传成功的图片
	private List<Image> uploadedImages = new ArrayList<Image>();
	/**
	 * Filled in step with uploadedImages: both lists get an entry only when an upload reply
	 * succeeds, so a failed upload leaves no gap in either list.
	 */
	private List<Image> uploadedSmallImages = new ArrayList<Image>();
	private EditText themeEdit;

	/**
	 * Binds every view, wires the click and check listeners, attaches the adapter to imagePaths
	 * and finally syncs the share checkboxes. It must run after setContentView because it relies
	 * on findViewById.
	 */
	public void registerNetworkListener() {
		settings = SharedPrefsHelper.getInstance(this);
		contentEdit = (EditText) findViewById(R.id.publish_content);
		themeEdit = (EditText) findViewById(R.id.publish_school_theme);
		submitButton = (TextView) findViewById(R.id.title_send);
		submitButton.setOnClickListener(this);
		imageGrid = (ImageGridView) findViewById(R.id.publish_gridview);
		imageAdapter = new ImageGridAdapter(this, imagePaths);
		imageGrid.setAdapter(imageAdapter);
		cancelButton = (TextView) findViewById(R.id.title_back);
		cancelButton.setOnClickListener(this);
		photoLayout = (LinearLayout) findViewById(R.id.publish_camera);
		photoLayout.setOnClickListener(this);
		galleryLayout = (LinearLayout) findViewById(R.id.publish_photo);
		galleryLayout.setOnClickListener(this);
		addImageButton = (ImageView) findViewById(R.id.publish_bottom_add_image);
		addImageButton.setOnClickListener(this);
		contactsText = (TextView) findViewById(R.id.publish_seclect_user);
		contactsText.setOnClickListener(this);
		sinaCheckBox = (CheckBox) findViewById(R.id.sina_weibo_check);
		sinaCheckBox.setOnCheckedChangeListener(this);
		qqCheckBox = (CheckBox) findViewById(R.id.tencent_weibo_check);
		qqCheckBox.setOnCheckedChangeListener(this);
		// The listeners are already attached, so a box turned on here fires onCheckedChanged. That
		// handler only rewrites the same preference value and skips authorization, because the
		// platform is already valid.
		syncShareCheckBoxes();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_meeting);
		// The SDK is initialised before the views are bound because syncShareCheckBoxes calls
		// ShareSDK.getPlatform.
		ShareSDK.initSDK(this, false);
		registerNetworkListener();
	}

	/**
	 * A box is checked only when its saved preference equals 1 and its platform reports a valid
	 * authorization. A stored 1 with a lapsed authorization shows as unchecked, and the preference
	 * itself is left unchanged.
	 */
	void syncShareCheckBoxes() {
		Platform qqPlatform = ShareSDK.getPlatform(this, TencentWeibo.NAME);
		Platform sinaPlatform = ShareSDK.getPlatform(this, SinaWeibo.NAME);
		if (SharedPrefsHelper.getInstance(this).getInt("setting_public_meeting_shareQQ") == 1) {
			if (qqPlatform.isValid()) {
				qqCheckBox.setChecked(true);
			} else {
				qqCheckBox.setChecked(false);
			}
		} else {
			qqCheckBox.setChecked(false);
		}
		if (SharedPrefsHelper.getInstance(this).getInt("setting_public_meeting_shareSina") == 1) {
			if (sinaPlatform.isValid()) {
				sinaCheckBox.setChecked(true);
			} else {
				sinaCheckBox.setChecked(false);
			}
		} else {
			sinaCheckBox.setChecked(false);
		}
	}

	/**
	 * Checks the theme first and then the content, showing one message for the first failure
	 * found. The theme branch sets no return value and falls through to the final return false.
	 */
	boolean validateInput() {
		Animation shake = AnimationUtils.loadAnimation(this,
				R.anim.myanim_shake_x);
		if (StringUtils.isEmpty(themeEdit.getText().toString())) {
			themeEdit.startAnimation(shake);
			themeEdit.requestFocus();
			showToast("亲.要填写家长会主题哦");
		} else if (StringUtils.isEmpty(contentEdit.getText().toString())) {
			contentEdit.startAnimation(shake);
			contentEdit.requestFocus();
			showToast("亲.不能发布空内容哦");
			return false;
		} else if (StringUtils.isEmpty(contentEdit.getText().toString())
				|| contentEdit.getText().toString().length() < 5) {
			showToast("亲.发布内容不能少于5个字");
			return false;
		} else {
			return true;
		}
		return false;
	}
	/**
	 * 查询相同图片路径的索引，找不到时返回0
	 */
	private int indexOfPath(String path) {
		for (int i = 0; i < imagePaths.size(); i++) {
			if (imagePaths.get(i).equals(path)) {
				return i;
			}
		}
		// Because the fallback is 0, a caller that replaces by this index acts on the first image
		// when the path is not in the list.
		return 0;
	}

	/**
	 * 当程序退出，后在进来
	 */
	private void restoreDataList() {
		if (imagePaths != null && imagePaths.size() > 0) {
			settings.putString("dataList", "");
		} else {
			String str = settings.getString("dataList");
			if (str != null && !"".equals(str)) {
				// The escape is needed because split takes a regular expression, and a bare $
				// would match the end of the input.
				String[] array = str.split("\\$");
				imagePaths.clear();
				for (String filePath : array) {
					imagePaths.add(filePath);
				}
			}
		}
	}

	/**
	 * 处理结果
	 */
	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		File file = null;
		// -1 is Activity.RESULT_OK. A code-100 result carries no path of its own: the image Uri is
		// read from ImageUtils.imageUri and passed to the editor, whose reply comes back under
		// code 101.
		if (requestCode == 100 && resultCode == -1) {
			openImageEditor(ImageUtils.imageUri);
		}
		// 相册显示
		if (requestCode == 101 && resultCode == -1) {
			// Runs first so that, when the list is empty, paths saved in preferences are reloaded
			// before the returned file is appended.
			restoreDataList();
			if (data != null) {
				String fileName = data.getStringExtra("fileName");
				file = new File(fileName);
				// The file is added only if it exists on disk. The stored list is cleared
				// afterwards in either case.
				if (file != null && file.exists()) {
					imagePaths.add(fileName);
					imageGrid.setVisibility(View.VISIBLE);
					imageAdapter.notifyDataSetChanged();
				}
			}

			settings.putString("dataList", "");
		}
		// 编辑后返回
		if (requestCode == 301 && resultCode == -1) {
			switch (data.getIntExtra("type", 0)) {
			case 1:
				// 替换图片
				String chagePath[] = (String[]) data
						.getStringArrayExtra("changPath");
				if (chagePath != null && chagePath.length > 1) {
					// Reusing the old path's position keeps the grid order, so [a,b,c] with [b,x]
					// becomes [a,x,c].
					int index = indexOfPath(chagePath[0]);
					imagePaths.remove(index);
					imagePaths.add(index, chagePath[1]);
					imageAdapter.notifyDataSetChanged();
				}
				break;
			case 2:
				String path = (String) data.getStringExtra("changPath");
				if (path != null && path.length() > 1) {
					// This remove(Object) call drops the first equal string, not an index.
					imagePaths.remove(path);
					imageAdapter.notifyDataSetChanged();
				}
				break;
			}
		}
		// 批量图片选择
		if (requestCode == 200 && resultCode == -1) {
			ArrayList<String> selectList = data.getExtras().getStringArrayList(
					"dataList");
			if (selectList != null) {
				imagePaths.clear();
				imagePaths.addAll(selectList);
				imageGrid.setVisibility(View.VISIBLE);
				imageAdapter.notifyDataSetChanged();
			}
		}
		// 查阅联系人返回
		if (requestCode == 102 && resultCode == -1) {
			int cun = 0;
			cun = data.getIntExtra("conNum", cun);
			if (cun > 0) {
				contactsText.setText("已选" + cun + "人");
			} else {
				contactsText.setText("指定可见用户");
			}
		}
	}

	/**
	 * Passes the Uri both as the intent data and as a file path under "url", and starts the rotate
	 * screen under code 101, so its reply goes through the 101 branch of onActivityResult. A null
	 * Uri does nothing.
	 */
	public void openImageEditor(Uri uri) {
		if (uri != null) {
			Intent intent = new Intent(this, ImageRotateActivity.class);
			intent.setDataAndType(uri, "image/jpeg");
			intent.putExtra("camera", "camera");
			intent.putExtra("url", uri.getPath());
			AppManager.getInstance()
					.startActivityForResultDefault(this, intent, 101);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			UIHelper.hideSoftInput(this);
			finish();
			break;
		case R.id.publish_seclect_user:
			Intent intent = new Intent(this, SelectContactsActivity.class);
			intent.putExtra("publish", true);
			AppManager.getInstance()
					.startActivityForResultDefault(this, intent, 102);
			break;
		case R.id.publish_photo:
			UIHelper.showImagePicker(this, 1);// 相册
			break;
		case R.id.publish_camera:
			UIHelper.showImagePicker(this, 1);// 相機
			break;
		case R.id.title_send:
			AnalyticsUtils.trackEvent(this, "publish_school_submit");
			if (validateInput()) {
				UIHelper.showLoading((Context) this, "正在发布");
				// The counter and both result lists are reset before the chain starts, so a second
				// tap after a failure begins again from the first image.
				uploadIndex = 0;
				uploadedSmallImages.clear();
				uploadedImages.clear();
				uploadNextImage();
			}
			break;
		case R.id.publish_bottom_add_image:
			// Six is the limit checked here, and the same number is passed to PhotoPickDialog as
			// its limit.
			if (imagePaths.size() >= 6) {
				showToast("亲，最多可以上传6张图哦，您可以点击图片编辑图片");
			} else {
				PhotoPickDialog dialog = new PhotoPickDialog(this,
						R.style.my_dialog_style, imagePaths, 6);
				dialog.show();
			}
			break;
		}
	}

	/**
	 * Starts the upload chain at imagePaths[uploadIndex]. With no images, it publishes the topic
	 * straight away.
	 */
	void uploadNextImage() {
		if (imagePaths.size() > 0) {
			uploadRequestId = ImageUploadRequester.uploadImage(this,
					TalroRelApplication.AccountManager.getSettings().getUserId(), "2", imagePaths.get(uploadIndex));
		} else {
			publishTopic();
		}
	}

	/**
	 * Sends the content and theme together with the images that uploaded successfully; any image
	 * whose upload failed is simply absent. The reply reaches onRequestSuccess and is matched by
	 * topicRequestId.
	 */
	void publishTopic() {
		topicRequestId = TopicPublishRequester.publishTopic(this, getPageName(),
				contentEdit.getText().toString(), uploadedImages,
				uploadedSmallImages, null, null, TalroRelApplication.AccountManager.getSettings().getUserId(),
				String.valueOf(1), themeEdit.getText().toString(), null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key. Non-empty content asks for confirmation through
		// DiscardConfirmListener; otherwise the screen closes. Only the content field is checked,
		// not the theme.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!StringUtils.isEmpty(contentEdit.getText().toString())) {
				DiscardConfirmListener listener = new DiscardConfirmListener(
						this);
				UIHelper.showTwoButtonDialog(activity, "提示", "是否放弃发布？", "确定", "取消",
						listener, null);
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public <T> void onRequestSuccess(long requestId, JSONObject jsonResult,
			T result) {
		// Upload replies arrive through onUploadSuccess and onUploadError, so only the topic reply
		// is handled here. The state is reset before the code is checked, so a later send starts
		// clean.
		if (topicRequestId == requestId) {
			uploadIndex = 0;
			uploadedImages.clear();
			uploadedSmallImages.clear();
			UIHelper.dismissLoading();
			ResponseGetTopic rap = (ResponseGetTopic) result;
			// On success the result is set to OK. Each platform then shares the server's status
			// object only when its preference is 1 and it is still authorized.
			if (rap.getCode().equals("00000")) {
				UIHelper.hideSoftInput(this);
				setResult(-1);
				showToast("发布成功");
				Platform plat = null;
				plat = ShareSDK.getPlatform(this, SinaWeibo.NAME);
				Platform tencentPlat = ShareSDK.getPlatform(this,
						TencentWeibo.NAME);
				if (SharedPrefsHelper.getInstance(this).getInt(
						"setting_public_meeting_shareSina") == 1) {
					if (plat.isValid()) {
						AnalyticsUtils.trackEvent(this, "publish_school_sync_weibo");
						// 分享到微博
						ShareUtils.shareToPlatform(this,
								SinaWeibo.NAME, true, rap.getStatus());
					}
				}
				if (SharedPrefsHelper.getInstance(this).getInt("setting_public_meeting_shareQQ") == 1) {
					if (tencentPlat.isValid()) {
						AnalyticsUtils.trackEvent(this, "publish_school_sync_tqq");
						ShareUtils.shareToPlatform(this,
								TencentWeibo.NAME, true, rap.getStatus());
					}
				}
				finish();
			} else {
				showToast("网络环境不给力，请检查网络");
			}
		}
	}

	@Override
	public void onUploadError(long requestId, String cause) {
		super.onUploadError(requestId, cause);
		// A failed upload is skipped, not retried: the index advances just as in onUploadSuccess.
		// With three images and the second one failing, the topic is published with two.
		uploadIndex += 1;
		if (uploadIndex == imagePaths.size()) {
			publishTopic();
		} else {
			uploadRequestId = ImageUploadRequester.uploadImage(this,
					TalroRelApplication.AccountManager.getSettings().getUserId(), "2", imagePaths.get(uploadIndex));
		}
	}

	@Override
	public void onUploadSuccess(long requestId, String data) {
		super.onUploadSuccess(requestId, data);
		ResponseUpImage responseRegisiter = new Gson().fromJson(data,
				ResponseUpImage.class);
		// A non-success code shows the server's description and drops that image, but the chain
		// still goes on to the next path.
		if (responseRegisiter.getCode().equals("00000")) {
			uploadedImages.add(responseRegisiter.getImage());
			uploadedSmallImages.add(responseRegisiter.getSmallImage());
		} else {
			showToast(responseRegisiter.getDesc());
		}
		uploadIndex += 1;
		if (uploadIndex == imagePaths.size()) {
			publishTopic();
		} else {
			uploadRequestId = ImageUploadRequester.uploadImage(this,
					TalroRelApplication.AccountManager.getSettings().getUserId(), "2", imagePaths.get(uploadIndex));
		}
	}

	/**
	 * Checking a box starts authorization if the platform is not yet valid and stores 1 at once;
	 * unchecking stores 0. ShareResultListener is handed the checkbox that triggered it.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Platform platTw;
		Platform platSina;
		switch (buttonView.getId()) {
		case R.id.tencent_weibo_check:
			AnalyticsUtils.trackEvent(activity, "publish_sync_tqq");
			if (isChecked) {
				platTw = ShareSDK.getPlatform(this, TencentWeibo.NAME);
				authorizePlatform(platTw, qqCheckBox);
				SharedPrefsHelper.getInstance(this).putInt("setting_public_meeting_shareQQ",
						1);
			} else {
				SharedPrefsHelper.getInstance(this).putInt("setting_public_meeting_shareQQ",
						0);
			}
			break;
		case R.id.sina_weibo_check:
			AnalyticsUtils.trackEvent(activity, "publish_sync_weibo");
			if (isChecked) {
				platSina = ShareSDK.getPlatform(this, SinaWeibo.NAME);
				authorizePlatform(platSina, sinaCheckBox);
				SharedPrefsHelper.getInstance(this).putInt("setting_public_meeting_shareSina",
						1);
			} else {
				SharedPrefsHelper.getInstance(this).putInt("setting_public_meeting_shareSina",
						0);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Does nothing for a platform that is already authorized. Otherwise it registers the listener
	 * before calling authorize, so the callback is in place when the flow finishes.
	 */
	public void authorizePlatform(Platform platform, CheckBox currentChoose) {
		if (!platform.isValid()) {
			platform.setPlatformActionListener(new ShareResultListener(this,
					currentChoose));
			platform.authorize();
		}
	}

	@Override
	public String getPageName() {
		return null;
	}

	@Override
	public void onRequestError(long requestId, VolleyError error) {
		// The requestId is not compared here, so any failed request resets the upload state and
		// hides the loading indicator.
		super.onRequestError(requestId, error);
		this.uploadIndex = 0;
		uploadedImages.clear();
		uploadedSmallImages.clear();
		UIHelper.dismissLoading();
		showToast("网络环境不给力，请检查网络");
	}
}
