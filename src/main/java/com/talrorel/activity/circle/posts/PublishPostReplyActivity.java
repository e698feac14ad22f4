/*
 * Screen for writing a reply to a circle post. It collects text, an optional image and an
 * anonymity choice, then uploads them on a background thread. The start helpers put the post,
 * parent and circle ids into the intent, initViews reads them back and wires the views, and
 * submitReply turns them into a PublishPost for PostReplyUploadTask. ReplyResultHandler, held in
 * replyHandler, treats message 0 as success and 1 as failure, and also shows or hides the emoji
 * panel. ReplyContentWatcher reads countText, contentEdit and maxLength to cap the text length.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.androidquery.AQuery;
import com.talrorel.activity.common.BaseActivity;
import com.talrorel.activity.common.ImageRotateActivity;
import com.talrorel.application.AppManager;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.entity.OnEmojiKeyChangeLin;
import com.talrorel.entity.emoji.Emojicon;
import com.talrorel.framgent.MyFramgent;
import com.talrorel.image.ImageUtils;
import com.talrorel.school.add.R;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.JsonUtils;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.PhotoPickDialog;
import com.talrorel.view.emojicon.EmojiconEditText;
import com.talrorel.view.emojicon.EmojiconGridFragment;
import com.talrorel.view.emojicon.EmojiconsFragment;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class PublishPostReplyActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, EmojiconGridFragment.OnEmojiconClickListener, EmojiconsFragment.OnEmojiconBackspaceListener {

    EmojiconEditText contentEdit;
    private ImageView imageView;
    private TextView submitButton,backButton;
    TextView countText;
    private long requestId;
    private CheckBox anonymousBox;
    private RelativeLayout rootLayout;

    FrameLayout emojiLayout;

    /**
     * Paths of the image to upload. The camera route appends to this list, while the picker route
     * replaces it with its first entry.
     */
    ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Read from the "authorRole" extra and -1 when absent; only startReplyWithRole puts that
     * extra.
     */
    private int authorRole = -1;

    private String replyType;

    private Button emojiButton;
    /**
     * Tracks whether emojiLayout is shown. onResume, a tap on the text field and the emoji button
     * keep it in step with the layout's visibility.
     */
    private boolean emojiShown;
    /**
     * Sent back to the caller as "reply_index" by ReplyResultHandler on success.
     */
    protected int replyIndex;


    private static String CIRCLE_ID_KEY = "circleId";

    /**
     * Starts this screen for a result with request code 1023. It passes the replied-to user's name
     * and reply_type, which initViews needs to build the hint.
     */
    public static void startReply(Activity activity,String userName,String circlePostId,String parentId,String circleId,String replyType) {
        Intent intent = new Intent();
        intent.putExtra("reply_type",replyType);
        intent.putExtra("luanch_circle_post_id",circlePostId);
        intent.putExtra("luanch_user_name",userName);
        intent.putExtra("luanch_circle_post_parent_id",parentId);
        intent.putExtra(CIRCLE_ID_KEY,circleId);
        intent.setClass(activity,PublishPostReplyActivity.class);
        AppManager.getInstance().startActivityForResultDefault(activity, intent,1023);
    }

    private String userName;

    private String circlePostId;
    private String circleId;
    private String parentId;

    /**
     * Works like startReply but passes authorRole and no user name or reply type, so initViews
     * sets no hint.
     */
    public static void startReplyWithRole(Activity activity,int authorRole,String circlePostId,String parentId,String circleId) {
        Intent intent = new Intent();
        intent.putExtra("luanch_circle_post_id",circlePostId);
        intent.putExtra("authorRole",authorRole);
        intent.putExtra("luanch_circle_post_parent_id",parentId);
        intent.putExtra(CIRCLE_ID_KEY,circleId);
        intent.setClass(activity,PublishPostReplyActivity.class);
        AppManager.getInstance().startActivityForResultDefault(activity, intent, 1023);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_publish_post_reply);
        initViews();
        loadData();
    }

    @Override
    public String getPageName() {
        return PublishPostReplyActivity.class.getSimpleName();
    }

    /**
     * Each resume hides the emoji panel and clears emojiShown, so the next press of the emoji
     * button shows it again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        emojiLayout.setVisibility(View.GONE);
        emojiShown = false;
    }

    @Override
    public void initViews() {
        // The extras are read before the views are wired because the hint below and submitReply
        // depend on them. A missing string extra comes back null.
        replyType = getIntent().getStringExtra("reply_type");
        userName = getIntent().getStringExtra("luanch_user_name");
        circlePostId = getIntent().getStringExtra("luanch_circle_post_id");
        parentId = getIntent().getStringExtra("luanch_circle_post_parent_id");
        circleId = getIntent().getStringExtra(CIRCLE_ID_KEY);
        authorRole = getIntent().getIntExtra("authorRole",-1);

        contentEdit = (EmojiconEditText) findViewById(R.id.et_content);
        submitButton = (TextView) findViewById(R.id.rightButton);
        submitButton.setOnClickListener(this);
        backButton = (TextView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);

        imageView = (ImageView) findViewById(R.id.iv_img);
        imageView.setOnClickListener(this);

        countText = (TextView) findViewById(R.id.tv_num);
        anonymousBox = (CheckBox) findViewById(R.id.cb_anonymous);
        anonymousBox.setOnCheckedChangeListener(this);
        // When a user name is given, reply_type must be a decimal integer string, because
        // Integer.parseInt throws otherwise. The cursor is then moved to the end of any existing
        // text.
        if(!StringUtils.isBlank(userName))
        {
            contentEdit.setHint("回复"+ UIHelper.formatTeacherTitle(userName,Integer.parseInt(replyType)) + ":");
            contentEdit.setSelection(contentEdit.getText().toString().length());
        }
        rootLayout = (RelativeLayout)findViewById(R.id.rl_publish_post_root);
        emojiLayout = (FrameLayout) findViewById(R.id.rl_emoji);

        emojiButton = (Button) findViewById(R.id.btn_emoji);
        emojiButton.setOnClickListener(this);
        emojiLayout.setVisibility(View.GONE);
        contentEdit.setOnClickListener(this);
        // OnEmojiKeyChangeLin gets the root and emoji layouts and is called on every global layout
        // change of the root.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new OnEmojiKeyChangeLin(rootLayout,emojiLayout));
        // ReplyContentWatcher updates countText and trims any text beyond maxLength.
        contentEdit.addTextChangedListener(new ReplyContentWatcher(this));
        // Puts an EmojiconsFragment built with false into rl_emoji at start-up, so the panel has
        // content before it is first shown.
        showEmojiPanel(false);
    }

    private void showEmojiPanel(boolean isShow){
        getSupportFragmentManager().beginTransaction().replace(R.id.rl_emoji, EmojiconsFragment.newInstance(isShow)).commit();
    }

    @Override
    protected void loadData() {
        // Stores the current user name in tempId.
        tempId = UIHelper.getCurrentUserName();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                UIHelper.hideSoftInput(PublishPostReplyActivity.this);
                AnalyticsUtils.trackEvent(activity, "reply_cancle");
                finish();
                break;
            case R.id.rightButton:
                if (validateInput()) {
                    AnalyticsUtils.trackEvent(activity, "reply_issue");
                    submitReply();
                }
                break;
            case R.id.layout_write:
                UIHelper.toggleSoftInput2(this, 1);
                break;
            case R.id.et_content:
                emojiLayout.setVisibility(View.GONE);
                emojiShown = false;
                break;
            case R.id.btn_emoji:
                // The emoji button toggles the panel: if it is shown, false is passed to hide it,
                // otherwise true is passed to show it, and emojiShown flips to match. replyHandler
                // is passed along, and its cases 128 and 256 set emojiLayout visible or gone.
                if (emojiShown){
                    UIHelper.hideKeyboardThenRun(PublishPostReplyActivity.this,false,emojiLayout,replyHandler);
                    emojiShown = false;
                }else{
                    UIHelper.hideKeyboardThenRun(PublishPostReplyActivity.this,true,emojiLayout,replyHandler);
                    emojiShown = true;
                }
                break;
            case R.id.iv_img: {
                AnalyticsUtils.trackEvent(activity, "reply_photo");
                PhotoPickDialog photoPickDialog = new PhotoPickDialog(this, R.style.dialog,new ArrayList<String>(),1);
                photoPickDialog.show();
                break;
            }
            default:
                break;
        }

    }

    /**
     * Checking the anonymous box sets anonymousType to TYPE_ANONYMOUS (4), and unchecking it sets
     * TYPE_PUBLIC (8). submitReply copies this value into the post's type.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.cb_anonymous:
                if (b) {
                    anonymousType = PublishPost.TYPE_ANONYMOUS;
                } else {
                    anonymousType = PublishPost.TYPE_PUBLIC;
                }
                break;
            default:
                break;
        }
    }


    /**
     * Upper bound on the reply length. ReplyContentWatcher enforces it, not validateInput.
     */
    int maxLength = 1000;
    /**
     * Rejects only blank content. It shakes and focuses the text field, shows a message and
     * returns false.
     */
    boolean validateInput() {
        boolean result = true;
        Animation animation = AnimationUtils.loadAnimation(this, com.talrorel.school.add.R.anim.shake);
        if (StringUtils.isBlank(contentEdit.getText().toString())) {
            contentEdit.startAnimation(animation);
            contentEdit.requestFocus();
            showMessage("亲.不能发布空内容哦");
            result = false;
        }
        return result;
    }

    @Override
    public <T> void onRequestSuccess(long requestId, JSONObject response, T data) {
        super.onRequestSuccess(requestId, response, data);
        // Only a response to the request whose id is stored in requestId is handled here; the base
        // class has already seen every response.
        if (requestId == this.requestId) {
            UIHelper.dismissLoading();
            String code = JsonUtils.optString(response, "code", "");
            String desc = JsonUtils.optString(response, "desc", "");
            // On code "00000" the nickname is marked as edited, the current MyFramgent callback is
            // refreshed if one is set, a message is shown and submitReply starts the upload. Any
            // other code shows the response's desc instead.
            if (code.equals("00000")) {
                TalroRelApplication.AccountManager.getPrefs().markNicknameEdited();
                if(MyFramgent.currentCallback!=null) {
                    MyFramgent.currentCallback.refresh();
                }
                showMessage("修改成功");
                submitReply();
            } else {
                showMessage(desc);
            }
        }
    }

    @Override
    public void onRequestError(long requestId, VolleyError error) {
        super.onRequestError(requestId, error);
    }

    /**
     * Reply payload handed to PostReplyUploadTask. parentId stays null unless a non-blank parent
     * id was passed.
     */
    class PublishPost implements Serializable {
        public String circlePostId;

        public void setCircleId(String circleId) {
            this.circleId = circleId;
        }

        public String circleId;

        /**
         * Values for type: 8 for a public reply and 4 for an anonymous one.
         */
        public static final int TYPE_PUBLIC = 8;
        public static final int TYPE_ANONYMOUS = 4;
        public String parentId;
        public String content;
        public int type;

        public void setCirclePostId(String circlePostId) {
            this.circlePostId = circlePostId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "PublishPost{" +
                    "circlePostId='" + circlePostId + '\'' +
                    ", parentId='" + parentId + '\'' +
                    ", content='" + content + '\'' +
                    ", type=" + type +
                    ", circleId=" + circleId +
                    '}';
        }
    }

    /**
     * Builds the payload from the current text, the anonymity choice and the intent ids. It then
     * shows the loading dialog and starts PostReplyUploadTask on a new thread so the main thread
     * stays free. ReplyResultHandler dismisses the loading dialog on message 0 or 1.
     */
    public void submitReply() {
        PublishPost publishPost = new PublishPost();
        publishPost.setContent(contentEdit.getText().toString());
        publishPost.setType(anonymousType);
        publishPost.setCirclePostId(circlePostId);
        publishPost.setCircleId(circleId);
        if (!StringUtils.isBlank(parentId)) {
            publishPost.setParentId(parentId);
        }
        UIHelper.showLoading(activity, "回复中");
        Thread uploadTask = new Thread(new PostReplyUploadTask(this,publishPost));
        uploadTask.start();
    }

    /**
     * Created together with the activity, so its messages are handled on the main thread.
     */
    Handler replyHandler = new ReplyResultHandler(this);
	/**
	 * Credit points that ReplyResultHandler shows after a successful reply; the default is 0.
	 */
	int addPoint;


    /**
     * Starts as public, which matches an unchecked anonymous box.
     */
    private int anonymousType = PublishPost.TYPE_PUBLIC;
    private String tempId = "";

    /**
     * Opens ImageRotateActivity for the given image with request code 101. A null uri does
     * nothing.
     */
    public void openImageRotate(Uri uri) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent(this, ImageRotateActivity.class);

        intent.setDataAndType(uri, "image/jpeg");
        intent.putExtra("camera", "camera");
        intent.putExtra("url", uri.getPath());
        AppManager.getInstance().startActivityForResultDefault(this, intent, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 with RESULT_OK passes ImageUtils.imageUri on to the rotation screen.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            openImageRotate(ImageUtils.imageUri);
        }
        // Code 101 adds the rotated file named by the "fileName" extra only if that file exists,
        // and shows it in imageView.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            String imagePath = data.getStringExtra("fileName");
            File file = new File(imagePath);
            if (file != null && file.exists()) {
                imagePaths.add(imagePath);
                new AQuery(activity).id(imageView).image(new File(imagePath), 0);
            }
        }
        // Code 200 reads "dataList". A null list leaves the current images as they are, and an
        // empty list clears them and shows nothing new. For example, a list of three paths keeps
        // only the first.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            ArrayList<String> list = bundle.getStringArrayList("dataList");
            if(list==null){
                return;
            }
            imagePaths.clear();
            if(list!=null&&list.size()!=0) {
                imagePaths.add(list.get(0));
                new AQuery(activity).id(imageView).image(new File(list.get(0)), 0);
            }

        }
    }
    /**
     * Back with any non-blank text asks for confirmation in a two-button dialog whose confirm
     * action is PublishReplyFinishCallback. With blank text the screen finishes at once. The key
     * is consumed in both cases.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!StringUtils.isBlank(contentEdit.getText().toString())) {
                UIHelper.showTwoButtonDialog(activity, "温馨提示", "是否放弃回复？", "确定", "取消",
                        new PublishReplyFinishCallback(this), null);
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        EmojiconsFragment.backspace(getFocusedEditText());
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input(getFocusedEditText(), emojicon);
    }

    /**
     * Returns the focused view cast to EditText, or null when nothing has focus. The emoji
     * callbacks pass this value on, so focus must be on an EditText when they fire.
     */
    public EditText getFocusedEditText(){
        return (getCurrentFocus() == null) ? null : (EditText)getCurrentFocus();
    }

}
