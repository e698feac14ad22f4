/*
 * Shows a screen for writing a circle post: a title, body text, up to six images, and an option to
 * also post to Sina Weibo and Tencent Weibo. initViews reads the circle id, circle title, user id
 * and postType from the launching intent, then sets hints, screen title, listeners and the emoji
 * panel, and restores the share checkboxes from preferences. Images are kept in imagePaths, one
 * list shared with the grid adapter and the photo-pick dialog, and onActivityResult changes it
 * after camera, rotate, edit and multi-pick results. Publishing runs validateInput, then
 * submitPost, which builds a PublishPost and sends it on a background thread. Emoji taps go into
 * whichever EditText has focus.
 */
package com.talrorel.activity.circle.posts;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.android.volley.VolleyError;
import com.talrorel.activity.circle.adapter.ImageGridAdapter;
import com.talrorel.activity.common.BaseActivity;
import com.talrorel.activity.common.ImageRotateActivity;
import com.talrorel.application.AppManager;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.preference.SharedPrefsHelper;
import com.talrorel.entity.OnEmojiKeyChangeLin;
import com.talrorel.entity.emoji.Emojicon;
import com.talrorel.entity.respose.ResponseCirclePostDetail;
import com.talrorel.framgent.MyFramgent;
import com.talrorel.image.ImageUtils;
import com.talrorel.school.add.R;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.JsonUtils;
import com.talrorel.utils.ShareUtils;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.ImageGridView;
import com.talrorel.view.PhotoPickDialog;
import com.talrorel.view.emojicon.EmojiconEditText;
import com.talrorel.view.emojicon.EmojiconGridFragment;
import com.talrorel.view.emojicon.EmojiconsFragment;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 发布帖子页面
 */
public class PublishPostActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener,
        CompoundButton.OnCheckedChangeListener, EmojiconGridFragment.OnEmojiconClickListener,
        EmojiconsFragment.OnEmojiconBackspaceListener {
    /**
     * Passed to UIHelper.hideKeyboardThenRun when the emoji button is tapped.
     */
    Handler handler = new PublishResultHandler(this);
    /**
     * Upper bound on imagePaths checked before the photo-pick dialog opens; the dialog also
     * receives it.
     */
    private static final int MAXIMAGES = 6;
    int maxContentLength = 1000;
    TextView numberText;
    /**
     * Filled with the current user's name in loadData.
     */
    private String generatedName = "";
    private CheckBox qqCheckBox, sinaCheckBox, helpCheckBox;
    private TextView centerTitleText, backButton, publishButton;
    private TextView circleNameText;
    private LinearLayout layoutGridView;
    private LinearLayout layoutWrite;
    private ImageGridAdapter imageAdapter;
    private ImageView photoImage;
    EmojiconEditText contentEditText;
    private ImageGridView imageGridView;
    /**
     * The same list object goes to ImageGridAdapter and PhotoPickDialog, so changes made here
     * appear in the grid once notifyDataSetChanged is called.
     */
    ArrayList<String> imagePaths = new ArrayList<String>();
    private EmojiconEditText titleEditText;

    String circleId;

    private String circleTitle;// 圈子名称
    private long requestId;

    ResponseCirclePostDetail postDetail;

    private RelativeLayout rootLayout;
    private LinearLayout bottomLayout;
    FrameLayout emojiPanel;
    private Button emojiButton;
    /**
     * Flipped on each emoji-button tap; hideEmojiPanel resets it to false so the next tap opens
     * the panel again.
     */
    private boolean emojiVisible;

    private String userId;

    /**
     * 启动发帖页面，postType 为 1 或 3 时记为分享，其余记为求助
     * 
     * @param activity
     * @param circleId
     * @param userId
     * @param circleTitle
     * @param postType
     */
    public static void launch(Activity activity, String circleId, String userId, String circleTitle, int postType) {
        // Each string extra is added only when it is non-null; a missing extra reads back as null
        // in initViews.
        Intent intent = new Intent();
        if (circleId != null) {
            intent.putExtra("circleId", circleId);
        }
        if (circleTitle != null) {
            intent.putExtra("title", circleTitle);
        }
        if (userId != null) {
            intent.putExtra("userId", userId);
        }
        intent.putExtra("postType", postType);
        // postType 1 or 3 is tracked as a share; any other value, such as 2 or 4, is tracked as a
        // help request.
        if(postType ==1||postType ==3){
        	AnalyticsUtils.trackEvent(activity, "share_issue");
        }else{
        	AnalyticsUtils.trackEvent(activity, "help_issue");
        }
        intent.setClass(activity, PublishPostActivity.class);
        // Request code 1023 lets the caller recognise this screen's result.
        AppManager.getInstance().startActivityForResultDefault(activity, intent, 1023);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_publish_post);
        // ShareSDK is set up before initViews, because registerRequests asks it for the Weibo
        // platforms.
        ShareSDK.initSDK(this,false);
        initViews();
        loadData();
    }

    @Override
    public String getPageName() {
        return PublishPostActivity.class.getSimpleName();
    }

    /***
     * 初始化
     */
    @Override
    public void initViews() {
        circleId = getIntent().getStringExtra("circleId");
        circleTitle = getIntent().getStringExtra("title");
        userId = getIntent().getStringExtra("userId");

        // Defaults to 1, a normal post, when the launcher left postType out.
        postType = getIntent().getIntExtra("postType", 1);
        contentEditText = (EmojiconEditText) findViewById(R.id.et_content);// 内容
        titleEditText = (EmojiconEditText) findViewById(R.id.et_title);// 标题
        centerTitleText = (TextView) findViewById(R.id.centerTitle);// 主标题
        helpCheckBox = (CheckBox) findViewById(R.id.cb_help);// 问专家点击

        // 1 keeps the normal hints, 2 and 4 switch to the ask-an-expert texts, and 3 also shows
        // the help checkbox, which can switch the post to an expert question; any other value
        // leaves the layout defaults.
        if (postType == 1) {// 普通发帖
            titleEditText.setHint(R.string.act_post_publish_title1);
            contentEditText.setHint(R.string.act_post_publish_content1);
        } else if (postType == 2 || postType == 4) {// 问专家
            centerTitleText.setText("问专家");
            titleEditText.setHint(R.string.act_post_publish_title2);
            contentEditText.setHint(R.string.act_post_publish_content2);
            TextView tv = (TextView) findViewById(R.id.centerTitle);
            tv.setHint(R.string.act_post_publish_head);
        } else if (postType == 3) {// 发帖
            centerTitleText.setText("发表");
            titleEditText.setHint(R.string.act_post_publish_title1);
            contentEditText.setHint(R.string.act_post_publish_content1);
            helpCheckBox.setVisibility(View.VISIBLE);
            helpCheckBox.setOnCheckedChangeListener(this);
        }

        circleNameText = (TextView) findViewById(R.id.tv_circle_name);// 发布到的圈子
        circleNameText.setText(circleTitle);
        publishButton = (TextView) findViewById(R.id.rightButton);// 发布按钮
        publishButton.setOnClickListener(this);

        imageGridView = (ImageGridView) findViewById(R.id.publish_grid);
        // The adapter is built over imagePaths itself, not a copy, so later edits to that list
        // feed it.
        imageAdapter = new ImageGridAdapter(this, imagePaths);
        imageGridView.setAdapter(imageAdapter);

        backButton = (TextView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);

        layoutGridView = (LinearLayout) findViewById(R.id.layout_gridview);
        layoutGridView.setOnClickListener(this);
        layoutWrite = (LinearLayout) findViewById(R.id.layout_write);
        layoutWrite.setOnClickListener(this);

        photoImage = (ImageView) findViewById(R.id.iv_img);// 添加照片按钮
        photoImage.setOnClickListener(this);

        numberText = (TextView) findViewById(R.id.tv_num);// 显示数字
        sinaCheckBox = (CheckBox) findViewById(R.id.cb_sina);
        sinaCheckBox.setOnCheckedChangeListener(this);
        qqCheckBox = (CheckBox) findViewById(R.id.cb_qq);

        // emoji 表情处理
        rootLayout = (RelativeLayout) findViewById(R.id.rl_publish_post_root);
        bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom);
        emojiPanel = (FrameLayout) findViewById(R.id.rl_emoji);
        emojiButton = (Button) findViewById(R.id.btn_emoji);
        // 内容和标题的focus事件 监听
        contentEditText.setOnFocusChangeListener(this);
        titleEditText.setOnFocusChangeListener(this);
        // emoji按钮的click事件监听
        emojiButton.setOnClickListener(this);
        emojiPanel.setVisibility(View.GONE);
        // OnEmojiKeyChangeLin gets the root layout and the emoji panel and runs on each global
        // layout of the root.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new OnEmojiKeyChangeLin(rootLayout, emojiPanel));
        contentEditText.setOnClickListener(this);
        titleEditText.setOnClickListener(this);
        // The QQ listener is attached before registerRequests, so restoring a checked state there
        // also runs onCheckedChanged.
        qqCheckBox.setOnCheckedChangeListener(this);

        contentEditText.addTextChangedListener(new ContentLengthWatcher(this));// 内容输入监听

        // Must run after both checkboxes exist and have listeners; it sets their initial checked
        // state.
        registerRequests();
        // Puts an EmojiconsFragment into the emoji container at startup, while the container
        // itself stays hidden.
        showEmojiPanel(false);
    }

    private void showEmojiPanel(boolean showEmojicons) {
        // 添加表情 Fragment
        EmojiconsFragment emojiconsFragment = EmojiconsFragment.newInstance(showEmojicons);
        // replace() swaps out any fragment already in the container instead of stacking another
        // one.
        getSupportFragmentManager().beginTransaction().replace(R.id.rl_emoji, emojiconsFragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The panel starts closed each time the screen comes back to the foreground.
        hideEmojiPanel();
    }

    @Override
    protected void onDestroy() {
    	 // Runs on every destroy, using the same 1-or-3 split as launch to pick the share or help
    	 // event.
    	 if(postType ==1||postType ==3){
         	AnalyticsUtils.trackEvent(activity, "share_cancle");
         }else{
         	AnalyticsUtils.trackEvent(activity, "help_cancle");
         }
        super.onDestroy();
    }

    void registerRequests() {

        Platform spfQQ = ShareSDK.getPlatform(this, TencentWeibo.NAME);
        Platform spfSinna = ShareSDK.getPlatform(this, SinaWeibo.NAME);
        // A box starts checked only if its preference equals 1 and the platform is already
        // authorized; e.g. pref 1 but an invalid Sina token leaves it unchecked. A check here
        // fires onCheckedChanged, which writes 1 again and skips authorizing because the platform
        // is valid.
        if (SharedPrefsHelper.getInstance(this).getInt("setting_publish_post_shareQQ") == 1 && spfQQ.isValid()) {
            qqCheckBox.setChecked(true);
        } else {
            qqCheckBox.setChecked(false);
        }
        if (SharedPrefsHelper.getInstance(this).getInt("setting_publish_post_shareSina") == 1 && spfSinna.isValid()) {
            sinaCheckBox.setChecked(true);
        } else {
            sinaCheckBox.setChecked(false);
        }
    }

    /***
     * 数据调用
     */
    @Override
    protected void loadData() {
        // Gets the current user's name from UIHelper.
        generatedName = UIHelper.getCurrentUserName();
    }

    /***
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // The keyboard is hidden before finish() so it does not stay open over the
                // previous screen.
                UIHelper.hideSoftInput(this);
                AnalyticsUtils.trackEvent(activity,"written_cancle");
                finish();
                break;
            case R.id.rightButton:
                // Nothing is sent unless the title and content checks pass; validateInput shows
                // its own message when one fails.
                if (validateInput()) {
                    AnalyticsUtils.trackEvent(activity,"written_issue");
                    submitPost();
                }
                break;
            case R.id.layout_write:
                // Tapping the writing area or the image area calls toggleSoftInput2 with mode 1.
                UIHelper.toggleSoftInput2(this, 1);
                break;
            case R.id.et_title:
                hideEmojiPanel();
                break;
            case R.id.et_content:
                hideEmojiPanel();
                break;

            case R.id.layout_gridview:
                UIHelper.toggleSoftInput2(this, 1);
                break;
            // 表情按钮
            case R.id.btn_emoji:
                // The flag is flipped after the call, so it records the state just requested, not
                // whether the panel is shown yet.
                if (emojiVisible) {// 隐藏表情面板
                    UIHelper.hideKeyboardThenRun(this, false, emojiPanel, handler);
                    emojiVisible = false;
                } else {
                    // 显示表情面板
                    UIHelper.hideKeyboardThenRun(this, true, emojiPanel, handler);
                    emojiVisible = true;
                }
                break;
            case R.id.iv_img:
                // 选择照片
                if (imagePaths.size() < MAXIMAGES) {
                    AnalyticsUtils.trackEvent(activity,"written_photo");
                    new PhotoPickDialog(this, R.style.dialog, imagePaths, MAXIMAGES).show();
                } else {
                    showMessage("亲，最多可以上传" + MAXIMAGES + "张图哦，您可以点击图片编辑图片");
                }
                break;
            default:
                break;
        }
    }

    private void hideEmojiPanel() {
        // Only hides the container; the fragment stays attached for the next time it is shown.
        emojiPanel.setVisibility(View.GONE);
        emojiVisible = false;
    }

    @Override
    public <T> void onRequestSuccess(long requestId, JSONObject response, T clazz) {

        // Responses for other request ids are ignored, so the loading dialog is dismissed only for
        // this screen's request.
        if (requestId == this.requestId) {
            UIHelper.dismissLoading();

            String code = JsonUtils.optString(response, "code", "");

            String desc = JsonUtils.optString(response, "desc", "");
            // Code "00000" is success: the nickname is marked edited, the current MyFramgent
            // callback refreshes if there is one, and submitPost runs again.
            if (code.equals("00000")) {
                TalroRelApplication.AccountManager.getPrefs().markNicknameEdited();
                showMessage("修改成功");

                if (MyFramgent.currentCallback != null) {
                    MyFramgent.currentCallback.refresh();
                }
                submitPost();
            } else {
                showMessage(desc);
            }

        }
    }

    @Override
    public void onRequestError(long requestId, VolleyError error) {
        super.onRequestError(requestId, error);
        // super handles the error first; the network message is shown only when the id matches
        // this screen's request.
        if (requestId == this.requestId) {
            showMessage("网络环境不给力，请检查网络");
        }
    }

    // 点击回调
    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (button.getId()) {
            // The help box is shown and listened to only for postType 3; checking it sets
            // publishType to 64 and unchecking it sets it back to 8.
            case R.id.cb_help:// 问专家点击事件
            	AnalyticsUtils.trackEvent(activity,"written_appeal");
                if (isChecked) {
                    centerTitleText.setText("问专家");
                    titleEditText.setHint(R.string.act_post_publish_title2);
                    contentEditText.setHint(R.string.act_post_publish_content2);
                    TextView tv = (TextView) findViewById(R.id.centerTitle);
                    tv.setHint(R.string.act_post_publish_head);
                    publishType = 64;
                } else {
                    centerTitleText.setText("发表");
                    titleEditText.setHint(R.string.act_post_publish_title1);
                    contentEditText.setHint(R.string.act_post_publish_content1);
                    publishType = 8;
                }

                break;
            case R.id.cb_qq:
            	AnalyticsUtils.trackEvent(activity,"written_tongbu_qq");
                if (isChecked) {
                    // The preference becomes 1 at once, even while authorization is still pending;
                    // the checkbox goes to the listener.
                    authorizePlatform(ShareSDK.getPlatform(this, TencentWeibo.NAME), qqCheckBox);
                    SharedPrefsHelper.getInstance(this).putInt("setting_publish_post_shareQQ", 1);
                } else {
                    SharedPrefsHelper.getInstance(this).putInt("setting_publish_post_shareQQ", 0);
                }
                break;
            case R.id.cb_sina:
            	AnalyticsUtils.trackEvent(activity,"written_tongbu_sina");
                if (isChecked) {
                    authorizePlatform(ShareSDK.getPlatform(this, SinaWeibo.NAME), sinaCheckBox);
                    SharedPrefsHelper.getInstance(this).putInt("setting_publish_post_shareSina", 1);
                } else {
                    SharedPrefsHelper.getInstance(this).putInt("setting_publish_post_shareSina", 0);
                }
                break;
            default:
                break;
        }
    }

    public void authorizePlatform(Platform platform, CheckBox qqCheckBox) {
        // Authorization starts only when the platform has no valid session; a valid one needs no
        // further action.
        if (platform.isValid() == false) {
            platform.setPlatformActionListener(new ShareResultListener(this, qqCheckBox));
            platform.authorize();

        }

    }

    /**
     * 验证输入
     */
    boolean validateInput() {
        // 动画
        Animation anim = AnimationUtils.loadAnimation(PublishPostActivity.this, R.anim.shake);
        // Checks stop at the first failure: a blank title shakes and focuses the title, then a
        // blank content shakes and focuses the content.
        if (StringUtils.isBlank(titleEditText.getText().toString())) {
            titleEditText.startAnimation(anim);
            titleEditText.requestFocus();
            showMessage("亲.请填写标题");
            return false;
        }
        if (StringUtils.isBlank(contentEditText.getText().toString())) {
            contentEditText.startAnimation(anim);
            contentEditText.requestFocus();
            showMessage("亲.不能发布空内容");
            return false;
        }
        // Content is trimmed before counting, so "  abcd  " gives 4 and is rejected, while "abcde"
        // gives 5 and passes. String.length counts UTF-16 units, so one emoji outside the BMP
        // counts as 2.
        if (StringUtils.isBlank(contentEditText.getText().toString()) || contentEditText.getText().toString().trim().length() < 5) {
            showMessage("亲.发布内容不能少于5个字");
            return false;
        }

        return true;
    }

    void shareToWeibo(ResponseCirclePostDetail postDetail) {
        // Returns without sharing when the detail or its circle post is missing.
        if (postDetail == null || postDetail.getCirclePost() == null) {
            return;
        }
        Platform spfSinna = ShareSDK.getPlatform(this, SinaWeibo.NAME);
        Platform spfQQ = ShareSDK.getPlatform(this, TencentWeibo.NAME);
        // 同步到什么微博
        if (SharedPrefsHelper.getInstance(this).getInt("setting_publish_post_shareSina") == 1 && spfSinna.isValid()) {
            AnalyticsUtils.trackEvent(this,"publish_school_sync_weibo");
            ShareUtils.shareToPlatform(this, SinaWeibo.NAME, true, postDetail.getCirclePost());
        }
        if (SharedPrefsHelper.getInstance(this).getInt("setting_publish_post_shareQQ") == 1 && spfQQ.isValid()) {
            AnalyticsUtils.trackEvent(this,"publish_school_sync_tqq");
            ShareUtils.shareToPlatform(this, TencentWeibo.NAME, true, postDetail.getCirclePost());
        }

    }


    /**
     * 提交帖子到服务器
     */
    public void submitPost() {

        PublishPost post = new PublishPost();
        // Content is sent as typed, while the title is trimmed.
        post.setContent(contentEditText.getText().toString());
        post.setTitle(titleEditText.getText().toString().trim());
        post.setExpertId(userId);
        // postType 2 and 4 always send type 64; any other postType sends publishType, e.g.
        // postType 3 with the help box checked sends 64 and unchecked sends 8.
        if (postType == 2) {// 问专家
            // 问专家（type/64）
            post.setType(64);
        } else if (postType == 4) {// 问专家
            // 问专家（type/64）
            post.setType(64);
        } else {
            post.setType(publishType);
        }
        post.setCircleId(circleId);
        UIHelper.showLoading(activity, "发布中");
        // The loading dialog is shown on the UI thread before PublishPostTask starts on a new
        // thread with this activity and the post.
        new Thread(new PublishPostTask(this, post)).start();
    }

    /**
     * Serializable holder for one post request; the setters just fill the public fields.
     */
    class PublishPost implements Serializable {

        private static final long serialVersionUID = 1L;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setCircleId(String circleId) {
            this.circleId = circleId;
        }

        public void setExpertId(String expertId) {
            this.expertId = expertId;
        }

        public String title;
        public String content;
        public int type;
        public String circleId;
        public String expertId;
    }

    /**
     * Read from the intent in initViews; it picks hints and the post type.
     */
    int postType;
    /**
     * Starts at 8 and changes only through the help checkbox.
     */
    int publishType = 8;

    public void openImageRotate(Uri camera) {

        // A null uri does nothing; otherwise the rotate screen gets the uri as data and its path
        // as "url", and its result returns under code 101.
        if (camera != null) {
            Intent intent = new Intent(this, ImageRotateActivity.class);
            intent.setDataAndType(camera, "image/jpeg");
            intent.putExtra("camera", "camera");
            intent.putExtra("url", camera.getPath());
            AppManager.getInstance().startActivityForResultDefault(this, intent, 101);
        }
    }

    /**
     * Linear search by equals over imagePaths; when no entry matches it returns 0.
     */
    private int indexOfImage(String path) {
        for (int i = 0; i < imagePaths.size(); i++) {
            if (imagePaths.get(i).equals(path)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is a camera result: the captured image at ImageUtils.imageUri goes to the
        // rotate screen.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            openImageRotate(ImageUtils.imageUri);
        }
        // Code 101 brings the rotated file name; it is added only if that file exists, and the
        // grid is then shown.
        if (requestCode == 101 && resultCode == RESULT_OK && data != null) {

            String url = data.getStringExtra("fileName");

            File f = new File(url);
            if (f != null && f.exists()) {
                imagePaths.add(url);

                imageGridView.setVisibility(View.VISIBLE);
                imageAdapter.notifyDataSetChanged();
            }

        }
        // Code 301 is an edit result: type 1 replaces an image and type 2 removes one.
        if (requestCode == 301 && resultCode == RESULT_OK) {
            switch (data.getIntExtra("type", 0)) {
                case 1:
                    String[] changPat = data.getStringArrayExtra("changPath");
                    // changPath holds the old path at index 0 and the new one at index 1; the new
                    // path is inserted at the old index, so order is kept.
                    if (null != changPat && changPat.length > 1) {
                        int position = indexOfImage(changPat[0]);
                        imagePaths.remove(position);
                        imagePaths.add(position, changPat[1]);
                        imageAdapter.notifyDataSetChanged();
                    }
                    break;
                case 2:
                    String changPath = data.getStringExtra("changPath");
                    if (null != changPath && changPath.length() > 1) {

                        // Removes by value, so only the first equal path goes; a path that is not
                        // in the list leaves it unchanged.
                        imagePaths.remove(changPath);

                        imageAdapter.notifyDataSetChanged();
                    }
                    break;

                default:

                    break;
            }

        }
        // Code 200 returns the multi-pick list, which replaces all current paths; a null list
        // keeps the current ones.
        if (requestCode == 200 && resultCode == RESULT_OK) {

            Bundle b = data.getExtras();
            ArrayList<String> list = b.getStringArrayList("dataList");
            if (list != null) {
                imagePaths.clear();
                imagePaths.addAll(list);
                imageGridView.setVisibility(View.VISIBLE);
                imageAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back with both fields blank closes at once; otherwise a confirm dialog asks whether to
        // discard the post.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (StringUtils.isBlank(contentEditText.getText().toString()) && StringUtils.isBlank(titleEditText.getText().toString())) {
                finish();
            } else {

                UIHelper.showTwoButtonDialog(activity, "温馨提示", "是否放弃发布？", "确定", "取消", new PublishFinishCallback(this), null);
            }

            // Returning true means Back is handled here and the default finish does not run.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        // UIHelper looks up the focused EditText, and EmojiconsFragment.backspace deletes in it.
        EditText editView = UIHelper.getFocusedEditText(this, null);
        EmojiconsFragment.backspace(editView);
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EditText editView = UIHelper.getFocusedEditText(this, null);
        EmojiconsFragment.input(editView, emojicon);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // 失去焦点时隐藏表情
        if (!hasFocus) {
            // Losing focus closes the panel and resets emojiVisible.
            hideEmojiPanel();
        }
    }

}
