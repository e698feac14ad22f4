/*
 * Composes a text topic with up to six images and publishes it, optionally sharing it to Sina
 * Weibo and Tencent Weibo through ShareSDK. Paths from the camera, the album, the photo picker and
 * the rotate screen all end up in imagePaths, which the grid adapter shows. Submitting validates
 * the text, resets the upload state and runs TopicSubmitTask on a new thread. PublishHandler
 * either publishes at once or uploads the first path, and each upload callback advances
 * uploadIndex until every path has been tried. publishTopic then sends the text with the collected
 * image pairs, and onRequestSuccess shares the topic and closes the screen.
 */
package com.talrorel.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.talrorel.activity.circle.adapter.ImageGridAdapter;
import com.talrorel.application.AppManager;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.entity.Image;
import com.talrorel.entity.Topic;
import com.talrorel.entity.respose.ResponseGetTopic;
import com.talrorel.entity.respose.ResponseUpImage;
import com.talrorel.image.ImageUtils;
import com.talrorel.api.ImageUploadRequester;
import com.talrorel.api.TopicPublishRequester;
import com.talrorel.preference.SharedPrefsHelper;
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
import com.talrorel.R;
import com.talrorel.activity.circle.posts.ShareResultListener;

/**
 * 发表话题
 */
public class PublishActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private EditText contentEdit;
	private TextView audienceText;
	private LinearLayout albumLayout;
	private LinearLayout cameraLayout;
	private ImageGridView imageGrid;
	private ImageGridAdapter imageAdapter;
	private TextView submitButton;
	private ImageView addImageButton;
	private CheckBox sinaCheck;
	private CheckBox qqCheck;
	private TextView cancelButton;
	private SharedPrefsHelper prefs;
	/**
	 * Index into imagePaths of the upload in progress; once it equals imagePaths.size() every path
	 * has been tried.
	 */
	private int uploadIndex;
	ArrayList<String> imagePaths = new ArrayList<String>();
	/**
	 * Id of the publish request; onRequestSuccess ignores replies carrying any other id.
	 */
	private long topicRequestId = 0;
	private long uploadRequestId = 0;
	/**
	 * Filled in pairs by accepted uploads only, so the same index in fullImages and smallImages
	 * refers to the same picture.
	 */
	private List<Image> fullImages = new ArrayList<Image>();
	private List<Image> smallImages = new ArrayList<Image>();
	ResponseGetTopic topicResponse;

	/**
	 * 返回出现该内容的位置
	 * 
	 * @param content
	 *            寻找的内容
	 * @return 位置
	 */
	private int indexOfPath(String content) {
		// Stays 0 when nothing matches, so a missing path gives the same result as one at the
		// front; only the first match counts.
		int result = 0;
		for (int i = 0; i < imagePaths.size(); i++) {
			if (imagePaths.get(i).equals(content)) {
				result = i;
				break;
			}
		}

		return result;
	}

	private void restoreImagePaths() {
		// With an empty list the paths are reloaded from the preference "dataList", joined by "$";
		// for example "a.jpg$b.jpg" gives two entries. With a non-empty list the preference is
		// cleared instead.
		if (imagePaths == null || imagePaths.size() <= 0) {
			String data = prefs.getString("dataList");
			if (data != null && !"".equals(data)) {
				// The dollar sign is escaped because split takes a regular expression.
				String[] items = data.split("\\$");
				imagePaths.clear();
				for (String item : items) {
					imagePaths.add(item);
				}
			}
		} else {
			prefs.putString("dataList", "");
		}
	}

	/******************************************************************************
	 *************************************BEGIN HANDLER****************************
	 ******************************************************************************/

	Handler handler = new PublishHandler(this);

	/******************************************************************************
	 *************************************END HANDLER******************************
	 ******************************************************************************/

	/******************************************************************************
	 *************************************BEGIN REQUEST CALLBACK*******************
	 ******************************************************************************/

    @Override
    public void onRequestError(long requestId, VolleyError error) {
        super.onRequestError(requestId, error);
        // Resets upload progress and collected images so the next submission starts from the first
        // path.
        uploadIndex = 0;
        fullImages.clear();
        smallImages.clear();
        UIHelper.dismissLoading();
        showToast("网络环境不给力，请检查网络");
    }

    @Override
	public void onUploadSuccess(long requestId, String responseText) {
		super.onUploadSuccess(requestId, responseText);
		Gson gson = new Gson();
		ResponseUpImage response = gson.fromJson(responseText,
				ResponseUpImage.class);
		// "00000" is the accepted code; a refused upload still moves the index on but adds no
		// image.
		if (response.getCode().equals("00000")) {
			this.fullImages.add(response.getImage());
			this.smallImages.add(response.getSmallImage());
		} else {
			showToast(response.getDesc());
		}
		// Example with three paths: after the third callback uploadIndex is 3, equal to the size,
		// so the topic is published; before that the path at the new index is uploaded.
		uploadIndex++;
		if (uploadIndex == this.imagePaths.size()) {
			publishTopic();
		} else {
			uploadRequestId = ImageUploadRequester.uploadImage(this,
					TalroRelApplication.AccountManager.getSettings().getUserId(), String.valueOf(2),
					this.imagePaths.get(uploadIndex));
		}
	}

	@Override
	public <T> void onRequestSuccess(long requestId, JSONObject response,
			T data) {

		// Only the reply to the publish request is handled; state is reset whatever the code says.
		if (this.topicRequestId == requestId) {
			this.uploadIndex = 0;
			this.fullImages.clear();
			this.smallImages.clear();

			UIHelper.dismissLoading();
			topicResponse = (ResponseGetTopic) data;
			if (topicResponse.getCode().equals("00000")) {
				// Sharing happens before finish, and RESULT_OK tells the caller that a topic was
				// published.
				shareToPlatforms(topicResponse);
				UIHelper.hideSoftInput(this);
				setResult(RESULT_OK);
				showToast("分享成功");
				finish();
			} else {
				showToast("网络环境不给力，请检查网络");
			}
		}
	}

	@Override
	public void onUploadError(long requestId, String responseText) {
		super.onUploadError(requestId, responseText);
		// The failed image is skipped; after the last one the topic is published with the images
		// that went up, as on a refused upload.
		uploadIndex++;
		// 继续上传下一张图片
		if (uploadIndex != this.imagePaths.size()) {
			uploadRequestId = ImageUploadRequester.uploadImage(this,
					TalroRelApplication.AccountManager.getSettings().getUserId(), "2",
					this.imagePaths.get(uploadIndex));
		} else {
			publishTopic();
		}
	}

	/******************************************************************************
	 *************************************END REQUEST CALLBACK*********************
	 ******************************************************************************/

	public void openImageRotate(Uri uri) {
		// A null uri does nothing; the result of the rotate screen comes back with request code
		// 101.
		if (uri != null) {
			Intent intent = new Intent(PublishActivity.this,
					ImageRotateActivity.class);
			intent.setDataAndType(uri, "image/jpeg");
			intent.putExtra("camera", "camera");
			intent.putExtra("url", uri.getPath());
			AppManager.getInstance().startActivityForResultDefault(PublishActivity.this, intent, 101);
		}
	}

	public void authorizePlatform(Platform platform, final CheckBox checkBox) {
		// An already authorized platform is left as it is; otherwise ShareResultListener receives
		// the checkbox for the authorization result.
		if (!platform.isValid()) {
			platform.setPlatformActionListener(new ShareResultListener(this, checkBox));
			platform.authorize();
		}
	}

	public void submitTopic(final Topic topic) {
		// TopicSubmitTask runs on its own thread, not on the UI thread.
		new Thread(new TopicSubmitTask(this, topic)).start();
	}

	/*********************** delegate callback methods *************/

	@Override
	public String getPageName() {
		return PublishActivity.class.getSimpleName();
	}

	public void initViews() {
		prefs = SharedPrefsHelper.getInstance(this);
		contentEdit = (EditText) findViewById(R.id.publish_topic_content);
		audienceText = (TextView) findViewById(R.id.publish_topic_visibility);
		audienceText.setOnClickListener(this);
		imageGrid = (ImageGridView) findViewById(R.id.publish_topic_images);
		imageAdapter = new ImageGridAdapter(this, imagePaths);
		imageGrid.setAdapter(imageAdapter);
		cancelButton = (TextView) findViewById(2131165241);
		cancelButton.setOnClickListener(this);
		cameraLayout = (LinearLayout) findViewById(R.id.publish_pic_method_camera);
		cameraLayout.setOnClickListener(this);
		albumLayout = (LinearLayout) findViewById(R.id.publish_pic_method_album);
		albumLayout.setOnClickListener(this);
		addImageButton = (ImageView) findViewById(R.id.publish_head_addpic_btn);
		addImageButton.setOnClickListener(this);
		submitButton = (TextView) findViewById(R.id.publish_head_confirm_btn);
		submitButton.setOnClickListener(this);
		sinaCheck = (CheckBox) findViewById(R.id.publish_head_share_weibo_check);
		sinaCheck.setOnCheckedChangeListener(this);
		qqCheck = (CheckBox) findViewById(R.id.publish_head_share_tqq_check);
		qqCheck.setOnCheckedChangeListener(this);
		// Runs after the listeners are attached, so any state change it makes goes through
		// onCheckedChanged, which writes the preference again and logs an event.
		updateShareChecks();

		// 处理其他应用分享的文本

		if (Intent.ACTION_SEND.equals(getIntent().getAction())) {
			// Text shared from another app with ACTION_SEND and type text/plain prefills the
			// content box.
			if (getIntent().getType() != null
					&& "text/plain".equals(getIntent().getType())) {
				if (getIntent().getStringExtra(Intent.EXTRA_TEXT) != null) {
					contentEdit.setText(getIntent().getStringExtra(
							Intent.EXTRA_TEXT));
				}
			}
		}

	}

	void publishTopic() {
		// Sends the current text and whatever image pairs were collected; the returned id is kept
		// so onRequestSuccess can recognise the reply.
		topicRequestId = TopicPublishRequester.publishTopic(this, getPageName(),
				this.contentEdit.getText().toString(), this.fullImages,
				this.smallImages, null, null, TalroRelApplication.AccountManager.getSettings().getUserId(),
				String.valueOf(0), null, null);
	}

	void shareToPlatforms(ResponseGetTopic response) {
		// Each platform is shared to only when its preference flag is 1 and the platform is
		// authorized.
		if (response != null && response.getTopic() != null) {
			Platform sinaPlatform = ShareSDK.getPlatform(this,
					SinaWeibo.NAME);
			Platform qqPlatform = ShareSDK
					.getPlatform(this, TencentWeibo.NAME);
			if (SharedPrefsHelper.getInstance(this).getInt(
					"setting_public_shareSina") == 1
					&& sinaPlatform.isValid()) {
				AnalyticsUtils.trackEvent(this, "publish_school_sync_weibo");
				ShareUtils.shareToPlatform(this,
						SinaWeibo.NAME, true, response.getTopic());
			}
			if (SharedPrefsHelper.getInstance(this).getInt(
					"setting_public_shareQQ") == 1
					&& qqPlatform.isValid()) {
				AnalyticsUtils.trackEvent(this, "publish_school_sync_tqq");
				ShareUtils.shareToPlatform(this, TencentWeibo.NAME,
						true, response.getTopic());
			}
		}
	}

	void updateShareChecks() {
		Platform qqPlatform = ShareSDK.getPlatform(this,
				TencentWeibo.NAME);
		Platform sinaPlatform = ShareSDK.getPlatform(this, SinaWeibo.NAME);
		// A checkbox is checked only when its stored flag is 1 and the platform is authorized, so
		// a flag of 1 without authorization shows as unchecked.
		if (SharedPrefsHelper.getInstance(this).getInt("setting_public_shareQQ") == 1
				&& qqPlatform.isValid()) {
			qqCheck.setChecked(true);
		} else {
			qqCheck.setChecked(false);
		}

		if (SharedPrefsHelper.getInstance(this).getInt(
				"setting_public_shareSina") == 1
				&& sinaPlatform.isValid()) {
			sinaCheck.setChecked(true);
		} else {
			sinaCheck.setChecked(false);
		}

	}

	boolean validateContent() {
		boolean result = false;
		Animation shake = AnimationUtils.loadAnimation(this, 2130968588);
		// Empty text shakes the box and takes focus; for example "abcd" (4 characters) is refused
		// with a message, while "abcde" passes.
		if (StringUtils.isEmpty(this.contentEdit.getText().toString())) {
			this.contentEdit.startAnimation(shake);
			this.contentEdit.requestFocus();
			showToast("亲.不能分享空内容哦");
		} else if (!StringUtils.isEmpty(this.contentEdit.getText().toString())
				&& this.contentEdit.getText().toString().length() >= 5) {
			result = true;
		} else {
			showToast("亲.分享内容不能少于5个字");
		}

		return result;
	}

	/*********************** delegate callback methods *************/

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent resultIntent) {
		super.onActivityResult(requestCode, resultCode, resultIntent);

		// A camera result (request 100) opens the rotate screen on ImageUtils.imageUri, whose
		// result comes back as request 101.
		if ((100 == requestCode) && (RESULT_OK == resultCode)) {
			openImageRotate(ImageUtils.imageUri);
		}
		if ((101 == requestCode) && (RESULT_OK == resultCode)) {
			// Restores the saved paths first when the list is empty, adds the returned file only
			// if it exists, then clears the saved preference.
			restoreImagePaths();
			if (resultIntent != null) {
				String imgPath = resultIntent.getStringExtra("fileName");
				File file = new File(imgPath);
				if ((file != null) && (file.exists())) {
					imagePaths.add(imgPath);
					imageGrid.setVisibility(View.VISIBLE);
					imageAdapter.notifyDataSetChanged();
				}
			}
			prefs.putString("dataList", "");
		} else if ((301 == requestCode) && (RESULT_OK == resultCode)) {
			// Type 1 returns [old, new]; for paths [x, a] and ["a", "a_r"], index 1 is replaced to
			// give [x, a_r]. Type 2 removes one path by value.
			int type = resultIntent.getIntExtra("type", 0);
			switch (type) {
			case 1:// 旋转
				String[] resultPaths = resultIntent
						.getStringArrayExtra("changPath");
				if (resultPaths != null && resultPaths.length > 1) {
					int index = indexOfPath(resultPaths[0]);
					imagePaths.remove(index);
					imagePaths.add(index, resultPaths[1]);
					imageAdapter.notifyDataSetChanged();
				}

				break;
			case 2:// 删除
				String path = resultIntent.getStringExtra("changPath");
				if (path != null && path.length() > 1) {
					imagePaths.remove(path);
					imageAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		} else if ((200 == requestCode) && (RESULT_OK == resultCode)) {
			// The list returned by PhotoListActivity replaces all current paths.
			ArrayList<String> paths = resultIntent.getExtras()
					.getStringArrayList("dataList");
			if (paths != null) {
				imagePaths.clear();
				imagePaths.addAll(paths);
				imageGrid.setVisibility(View.VISIBLE);
				imageAdapter.notifyDataSetChanged();
			}
		} else if (102 == requestCode && RESULT_OK == resultCode) {
			// The audience label shows the number of chosen users, or the default text when none
			// were chosen.
			int conNum = resultIntent.getIntExtra("conNum", 0);
			if (conNum > 0) {
				audienceText.setText("已选" + conNum + "人");
			} else {
				audienceText.setText("指定可见用户");
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean checkId) {
		switch (buttonView.getId()) {
		case R.id.publish_head_share_tqq_check:
			AnalyticsUtils.trackEvent(activity,
					"publish_sync_tqq");
			// Checking starts authorization if needed and stores the flag as 1 at once, without
			// waiting for the authorization result.
			if (checkId) {
				authorizePlatform(ShareSDK.getPlatform(this,
						TencentWeibo.NAME), this.qqCheck);
				SharedPrefsHelper.getInstance(this).putInt(
						"setting_public_shareQQ", 1);
			} else {
				SharedPrefsHelper.getInstance(this).putInt(
						"setting_public_shareQQ", 0);
			}
			break;
		case R.id.publish_head_share_weibo_check:
			AnalyticsUtils.trackEvent(activity,
					"publish_sync_weibo");
			if (checkId) {
				authorizePlatform(ShareSDK.getPlatform(this,
						SinaWeibo.NAME), this.sinaCheck);
				SharedPrefsHelper.getInstance(this).putInt(
						"setting_public_shareSina", 1);
			} else {
				SharedPrefsHelper.getInstance(this).putInt(
						"setting_public_shareSina", 0);
			}
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case 2131165241:
			UIHelper.hideSoftInput(this);
			finish();
			break;
		case R.id.publish_head_addpic_btn:
			// Six images is the limit; the dialog receives the current paths and the same limit.
			if (imagePaths.size() >= 6) {
				showToast("亲，最多可以上传6张图哦，您可以点击图片编辑图片");
			} else
				new PhotoPickDialog(this, 2131558443, imagePaths, 6)
						.show();
			break;
		case R.id.publish_head_confirm_btn:
			AnalyticsUtils.trackEvent(this,
					"publish_school_submit");
			if (validateContent()) {
				UIHelper.showLoading(this, "正在分享");
				// Upload progress and collected images are reset so a new submission starts from
				// the first path.
				uploadIndex = 0;
				smallImages.clear();
				fullImages.clear();
				Topic topic = new Topic();
				topic.setContent(contentEdit.getText().toString());
				submitTopic(topic);
			}

			break;
		case R.id.publish_pic_method_album:
			UIHelper.showImagePicker(this, 1);
			break;
		case R.id.publish_pic_method_camera:
			ImageUtils.startCameraCapture(this);
			break;
		case R.id.publish_topic_visibility:
			Intent intent = new Intent(this, SelectContactsActivity.class);
			intent.putExtra("publish", true);
			AppManager.getInstance().startActivityForResultDefault(this, intent, 102);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AnalyticsUtils.trackEvent(activity,
				"publish_topiccustom");
		setContentView(2130903092);
		// ShareSDK is initialised before initViews, which looks up platforms through it in
		// updateShareChecks.
		ShareSDK.initSDK(this, false);
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Non-empty text asks for confirmation through DiscardPublishListener, empty text
			// closes at once, and the back key is consumed in both cases.
			if (!StringUtils.isEmpty(contentEdit.getText()
					.toString())) {
				UIHelper.showTwoButtonDialog(activity, "提示",
						"是否放弃分享？", "确定", "取消", new DiscardPublishListener(this),
						null);
			} else {
				finish();
			}
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}

		return result;
	}

	/** Publishes the topic (what 0), or first uploads its images one after another (what 1). */
	static class PublishHandler extends Handler {
		/**
		 * Holds the activity so messages can call publishTopic or start the upload chain on its
		 * fields.
		 */
		final PublishActivity activity;

		PublishHandler(PublishActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				activity.publishTopic();
			} else {
				// Starts the chain at index 0; onUploadSuccess and onUploadError continue from
				// there, which matches the reset of uploadIndex on confirm.
				activity.uploadRequestId = ImageUploadRequester.uploadImage(activity,
						TalroRelApplication.AccountManager.getSettings().getUserId(), "2", activity.imagePaths.get(0));
			}
		}
	}
}
