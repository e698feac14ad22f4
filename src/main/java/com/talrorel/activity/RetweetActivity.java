/*
 * Lets the user forward a topic with a comment of their own. start copies the topic's thumbnail
 * URL, author display name, content and id into Intent extras. registerNetworkListener reads them
 * back to show a "forwarded from" label, the original text and the image, so the extras written in
 * start and the keys read here must match. Publishing checks the comment input, and the back
 * button hides the keyboard before closing.
 */
package com.talrorel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.talrorel.R;
import com.talrorel.application.AppManager;
import com.talrorel.entity.Image;
import com.talrorel.entity.Topic;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;

public class RetweetActivity extends BaseActivity implements View.OnClickListener {

    private TextView forwardView;
    private TextView contentView;
    private EditText contentInput;
    private AQuery imageQuery;
    private ImageView headView;
    private String topicId;
    private String content;
    private String headUrl;
    private String userName;

    public static void start(Activity activity,Topic topic) {
        // Only plain strings are passed, not the Topic itself, so the receiving screen works from
        // copies of these fields.
        Intent intent = new Intent(activity,RetweetActivity.class);
        // The topic's first small image is preferred as the thumbnail; without images the author's
        // avatar is used. An empty image list also falls back to the avatar.
        if(topic.getSmallImage() != null && !topic.getSmallImage().isEmpty()){
            intent.putExtra("head", ((Image) topic.getSmallImage().get(0)).getUrl());
        }else{
            intent.putExtra("head", topic.getUser().getImageUrl());
        }
        intent.putExtra("name", UIHelper.getDisplayName(topic.getUser()));
        intent.putExtra("content", topic.getContent());
        intent.putExtra("id", topic.getId());
        AppManager.getInstance().startActivityWithIntent(activity,intent);
    }

    @Override
    public String getPageName() {
        return RetweetActivity.class.getSimpleName();
    }

    public void registerNetworkListener() {
        contentInput = (EditText) findViewById(R.id.txtContent);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.btnPublish).setOnClickListener(this);
        topicId = getIntent().getStringExtra("id");
        headUrl = getIntent().getStringExtra("head");
        userName = getIntent().getStringExtra("name");
        content = getIntent().getStringExtra("content");
        headView = (ImageView) findViewById(R.id.publisherhead);
        forwardView = (TextView) findViewById(R.id.txt_forward);
        contentView = (TextView) findViewById(R.id.txtcontent);
        // The label is a fixed prefix followed by the author's display name from the "name" extra.
        forwardView.setText("转自//" + userName);
        contentView.setText(content);
        imageQuery = new AQuery(activity);
        // The image URL may be the topic's first small image or the author's avatar, depending on
        // what start found.
        UIHelper.loadAvatar(imageQuery, headView, headUrl, 1);
    }

    /**
     * Returns false when the input is empty, as judged by StringUtils.isEmpty. In that case it
     * also shakes the field, focuses it and shows a toast; any non-empty text returns true.
     */
    boolean checkContent() {
        boolean ok = true;
        Animation shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake);
        if (StringUtils.isEmpty(contentInput.getText().toString())) {
            contentInput.startAnimation(shakeAnim);
            contentInput.requestFocus();
            showToast("亲.说说你的心得哦");
            ok = false;
        }
        return ok;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnPublish:
                checkContent();
                break;
            case R.id.back:
                // Hides the soft keyboard before finishing, so it does not stay open over the
                // previous screen.
                UIHelper.hideSoftInput(this);
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retweet);
        registerNetworkListener();
    }

}
