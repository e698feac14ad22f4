/*
 * Shows one question with its replies, lets the user add a "same question" vote, post a reply, or
 * open the answer screen. onCreate builds the views and reads the question id from the Intent,
 * then loadQuestion sends the detail request. Each request's id is kept in a field so that
 * onRequestSuccess can tell the three kinds of response apart. Replies live in the replies list
 * behind replyAdapter, and every change to it is followed by notifyDataSetChanged. A
 * pull-to-refresh sets refreshing so that the next detail response replaces the replies instead of
 * appending to them.
 */
package com.talrorel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.talrorel.R;
import com.talrorel.api.QuestionApi;
import com.talrorel.application.AppManager;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.entity.Question;
import com.talrorel.entity.QuestionReply;
import com.talrorel.entity.User;
import com.talrorel.entity.respose.BaseResponse;
import com.talrorel.entity.respose.ResponseQuestionInfo;
import com.talrorel.entity.respose.ResponseQuestionReply;
import com.talrorel.entity.respose.ResponseUserInfo;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.AskersTextHelper;
import com.talrorel.view.pull.RefleshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import com.talrorel.view.SendLayout;

public class QuestionDetailActivity extends BaseActivity implements View.OnClickListener, SendLayout.SendListener {

    AQuery queryHelper;
    private View headerView;
    private TextView questionText;
    private TextView askButton;
    ImageView askersImage;
    private View answerLayout;
    /**
     * Read from the "themeQuestionId" extra in registerNetworkListener; every request in this
     * screen is keyed by it.
     */
    private String themeQuestionId;
    /**
     * Each request id is overwritten by the next request of its kind, so only the newest response
     * of that kind is acted on.
     */
    private long questionRequestId;
    private long sameAskRequestId;
    private long replyRequestId;
    private RefleshListView listView;
    private ReplyAdapter3 replyAdapter;
    boolean refreshing = false;
    List<QuestionReply> replies = new ArrayList<QuestionReply>();
    boolean loaded = false;
    /**
     * Only the value 1 permits asking, replying or answering; a missing extra reads as 0, which
     * blocks them all with a toast.
     */
    private int canInteracts;
    private String answer;
    /**
     * Null until the first successful detail response. The answer button stays hidden until then,
     * because only showQuestion makes it visible.
     */
    private Question question;

    /**
     * Passes the question id and interaction flag as extras and starts the screen with request
     * code 1021. A later same-question vote calls setResult(RESULT_OK), so the caller can see that
     * the counts changed.
     */
    public static void start(Activity activity, String themeQuestionId, int canInteracts) {
        Intent intent = new Intent();
        intent.putExtra("themeQuestionId", themeQuestionId);
        intent.putExtra("canInteracts", canInteracts);
        intent.setClass(activity, QuestionDetailActivity.class);
        AppManager.getInstance().startActivityForResultDefault(activity, intent, 1021);
        AnalyticsUtils.trackEvent(activity, "questiondetail_page");
    }

    /**
     * The button label and state depend on the stored account role: above 0 it shows a disabled
     * count, at 0 it offers an enabled "+" action. Collections.reverse works in place, so the
     * caller's list, including the question entity's own list, changes order too. Only the first
     * three askers of the reversed list go into the text view. With more than three, askersImage
     * becomes visible, and its listener gets the full list. For example, 5 askers show as 3 names
     * plus the image.
     */
    void showAskers(int askingCount, List<User> alsoAskers) {

        if (TalroRelApplication.AccountManager.getSettings().getRole() > 0) {
            askButton.setText("已问" + askingCount);
            askButton.setEnabled(false);
        } else {
            askButton.setText("+同问" + askingCount);
            askButton.setEnabled(true);
        }
        if (alsoAskers != null && alsoAskers.size() > 0) {
            Collections.reverse(alsoAskers);
        }
        if (alsoAskers != null && alsoAskers.size() > 3) {
            new AskersTextHelper(activity, (TextView) findViewById(R.id.txtAlsoAskers), alsoAskers.subList(0, 3));
            askersImage.setVisibility(View.VISIBLE);
        } else {
            new AskersTextHelper(activity, (TextView) findViewById(R.id.txtAlsoAskers), alsoAskers);
            askersImage.setVisibility(View.GONE);
        }

        askersImage.setOnClickListener(new AskersClickListener(this, alsoAskers));
    }

    @Override
    public void onRequestError(long requestId, VolleyError error) {
        // Any failed request clears the loading dialog and ends a pending pull-to-refresh before
        // the base class handles the error.
        UIHelper.dismissLoading();
        listView.onRefreshComplete();
        super.onRequestError(requestId, error);
    }

    @Override
    public <T> void onRequestSuccess(long requestId, JSONObject response, T data) {
        UIHelper.dismissLoading();
        listView.onRefreshComplete();
        if (questionRequestId == requestId) {
            ResponseQuestionInfo questionInfo = (ResponseQuestionInfo) data;
            if (questionInfo.getCode().equals("00000") && questionInfo.getQuestion() != null) {
                question = questionInfo.getQuestion();
                answer = questionInfo.getQuestion().getAnswer();
                showQuestion(questionInfo.getQuestion());
                if (questionInfo.getQuestion().getReplies() != null) {
                    // On a refresh the old replies are dropped first; otherwise the detail replies
                    // are appended to whatever the list already holds.
                    if (refreshing) {
                        replies.clear();
                    }
                    replies.addAll(questionInfo.getQuestion().getReplies());
                    replyAdapter.notifyDataSetChanged();
                }
            }
        }
        if (sameAskRequestId == requestId) {
            BaseResponse baseResponse = (BaseResponse) data;
            if (baseResponse.getCode().equals("00000")) {
                // The current user is rebuilt from the account's stored user-info JSON and
                // appended to a copy of the question's askers. question.getAlsoAskers() itself is
                // not extended.
                User me = new Gson().fromJson(TalroRelApplication.AccountManager.getSettings().getUserInfoJson(), ResponseUserInfo.class).getUser();
                List<User> alsoAskers = new ArrayList<User>();
                if (question.getAlsoAskers() != null) {
                    alsoAskers.addAll(question.getAlsoAskers());
                }
                setResult(Activity.RESULT_OK);
                alsoAskers.add(me);
                // The displayed count is the server's asker total plus one for this vote, e.g. 4
                // becomes 5. question.getAmountAsker() itself is left unchanged.
                showAskers(question.getAmountAsker() + 1, alsoAskers);
                askButton.setEnabled(true);
            } else {
                showToast(baseResponse.getDesc());
            }
        }
        if (replyRequestId == requestId) {
            ResponseQuestionReply responseQuestionReply = (ResponseQuestionReply) data;
            if (responseQuestionReply.getCode().equals("00000")) {
                replies.add(responseQuestionReply.getAnswer());
                replyAdapter.notifyDataSetChanged();
                // Scrolls to the new reply so the user sees what was just posted.
                listView.setSelection(replies.size() - 1);

            }
        }
    }

    void showQuestion(Question question) {
        // The answer entry is hidden for role 0 and shown for any other role.
        answerLayout.setVisibility(TalroRelApplication.AccountManager.getSettings().getRole() == 0 ? View.GONE : View.VISIBLE);
        headerView.setVisibility(View.VISIBLE);
        questionText.setText(question.getContent());
        showAskers(question.getAmountAsker(), question.getAlsoAskers());
    }

    @Override
    public void send(String content) {
        // Posting a reply needs canInteracts equal to 1. The result arrives in onRequestSuccess
        // under replyRequestId.
        if (canInteracts == 1) {
            UIHelper.showLoadingNoMessage(activity);
            replyRequestId = QuestionApi.replyQuestion(activity, this.getPageName(), themeQuestionId, content);
        } else {
            activity.showToast("您不是本班成员，暂时不能互动");
        }
    }

    @Override
    public String getPageName() {
        return QuestionDetailActivity.class.getSimpleName();
    }

    public void registerNetworkListener() {
        findViewById(R.id.back).setOnClickListener(this);
        // The 43dp blank view is added at header index 0 ahead of the question header, giving a
        // spacer at the top of the list.
        View headerHolder = new View(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UIHelper.dpToPx(43.0F));
        headerHolder.setLayoutParams(layoutParams);
        listView = (RefleshListView) findViewById(R.id.listView);
        headerView = LayoutInflater.from(activity).inflate(R.layout.question_detail_header, null);
        // The question header stays hidden until showQuestion fills it with loaded data.
        headerView.setVisibility(View.GONE);

        listView.addHeader(headerHolder, 0);
        listView.addHeaderView(headerView);
        replyAdapter = new ReplyAdapter3(this);
        listView.setAdapter(replyAdapter);
        listView.setOnLoadMoreListener(new ReplyLoadMoreListener(this));
        listView.setOnRefreshListener(new ReplyRefreshListener(this));
        themeQuestionId = getIntent().getStringExtra("themeQuestionId");
        canInteracts = getIntent().getIntExtra("canInteracts", 0);
        questionText = (TextView) findViewById(R.id.txtcontent);

        askButton = (TextView) findViewById(R.id.addOtherQuestion);
        askButton.setOnClickListener(this);
        askersImage = (ImageView) findViewById(R.id.askersImage);
        askersImage.setOnClickListener(this);
        answerLayout = findViewById(R.id.imgAnswer);
        answerLayout.setOnClickListener(this);
        answerLayout.setVisibility(View.GONE);
        // This loading dialog is dismissed by the first response or error of any request.
        UIHelper.showLoadingNoMessage(this);
        queryHelper = new AQuery(activity);
    }

    /**
     * Marks the next detail response as a replacement and resets the inherited page index to 1
     * before asking again.
     */
    public void reload() {
        refreshing = true;
        pageIndex = 1;
        loadQuestion();
    }

    protected void loadQuestion() {
        questionRequestId = QuestionApi.getQuestionDetail(this, this.getPageName(), themeQuestionId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only request code 1024 with RESULT_OK and a serialized "answer" extra. That
        // reply is appended and scrolled into view without reloading the question.
        if (1024 == requestCode && resultCode == RESULT_OK
                && data != null && data.getSerializableExtra("answer") != null) {
            replies.add((QuestionReply) data.getSerializableExtra("answer"));
            replyAdapter.notifyDataSetChanged();
            listView.setSelection(replies.size() - 1);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.addOtherQuestion:
                if (canInteracts == 1) {
                    AnalyticsUtils.trackEvent(this, "questiondetail_sameadd");
                    sameAskRequestId = QuestionApi.addSameQuestion(activity, this.getPageName(), themeQuestionId);
                } else {
                    activity.showToast("您不是本班成员，暂时不能互动");
                }
                break;
            case R.id.imgAnswer:
                if (canInteracts == 1) {
                    AnalyticsUtils.trackEvent(this, "questiondetail_answer");
                    // question is non-null here because imgAnswer is visible only after
                    // showQuestion has run on a loaded question.
                    QuestionAnswerActivity.start(activity, answer, question.getId());
                } else {
                    activity.showToast("您不是本班成员，暂时不能互动");
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_detail);
        // registerNetworkListener must run before loadQuestion, since it reads themeQuestionId,
        // which the request uses.
        registerNetworkListener();
        loadQuestion();
    }

    /** The replies all come with the question, so there is no further page: the load ends at once. */
    static class ReplyLoadMoreListener implements RefleshListView.OnLoadMoreListener {
        final QuestionDetailActivity activity;

        ReplyLoadMoreListener(QuestionDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onLoadMore() {
            activity.listView.onLoadMoreComplete();
        }
    }
}
