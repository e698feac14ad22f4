/*
 * Shows one question above a paged, pull-to-refresh list of its replies, and for users whose role
 * is not 0 it also shows a box for posting a reply. start puts the question text and id into the
 * intent. onCreate binds the views, then initData reads the intent and requests the page at
 * pageIndex. onRequestSuccess and onRequestError tell a page load from a reply post by matching
 * the request id against loadRequestId or sendRequestId. The refreshOnLoad flag decides whether
 * the next successful page replaces the list or is appended to it.
 */
package com.talrorel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.androidquery.AQuery;
import com.talrorel.R;
import com.talrorel.api.ListApi;
import com.talrorel.application.AppManager;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.entity.QuestionReply;
import com.talrorel.entity.respose.BaseResponse;
import com.talrorel.entity.respose.ResponseQuestionReplyList;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.SendLayout;
import com.talrorel.view.pull.RefleshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 回答问题详情
 */
public class AnswerDetailActivity extends BaseActivity implements View.OnClickListener,SendLayout.SendListener{

	
	private String questionText;
	private String questionId;
	private RefleshListView listView;
	private ReplyAdapter replyAdapter;
	/**
	 * Reply rows shown by the list; onRequestSuccess adds to it and then calls
	 * notifyDataSetChanged.
	 */
	List<QuestionReply>replies=new ArrayList<QuestionReply>();
	/**
	 * Holds only the id of the latest load, so a callback for an earlier load whose id was
	 * overwritten matches neither branch and is ignored.
	 */
	private long loadRequestId;
	private long sendRequestId;
	private View loadingView;
	private SendLayout sendLayout;
	/**
	 * True after reloadReplies (the page replaces the rows); false after a load-more (the page is
	 * appended).
	 */
	boolean refreshOnLoad = false;
	/**
	 * 启动页面入口
	 * @param activity
	 * @param content
	 * @param id
	 */
	public static void start(Activity activity,String content,String id){
		// The extra keys "content" and "id" must match the ones initData reads.
		Intent intent=new Intent();
		intent.putExtra("content", content);
		intent.putExtra("id", id);
		intent.setClass(activity, AnswerDetailActivity.class);
		AppManager.getInstance().startActivityWithIntent(activity,intent);
	}
	
	final void loadReplies(){
		// pageIndex only advances on a successful, non-empty page, so after a failure or an empty
		// page the next call asks for the same page again.
		loadRequestId=ListApi.fetchReplies(activity, getPageName(), pageIndex, pageSize, questionId);
	}

	@Override
	public void onRequestError(long requestId, VolleyError error) {
		super.onRequestError(requestId, error);
		// A failed page load stops both pull indicators and removes the loading view, but leaves
		// the rows and pageIndex as they were.
		if(loadRequestId==requestId){
			listView.onRefreshComplete();
			listView.onLoadMoreComplete();
			UIHelper.removeLoadingView(activity, loadingView, listView);
		}else if(sendRequestId==requestId){
			UIHelper.dismissLoading();
			showToast("网络环境不给力，请检查网络");
		}
	}
	@SuppressWarnings("unchecked")
	@Override
	public <T> void onRequestSuccess(long requestId, JSONObject respErrJOB,
			T response) {
		if(loadRequestId==requestId){
			ResponseQuestionReplyList data =(ResponseQuestionReplyList)response;
			listView.onRefreshComplete();
			listView.onLoadMoreComplete();
			UIHelper.dismissLoading();
			UIHelper.removeLoadingView(activity, loadingView, listView);
			// Only code "00000" counts as success; with any other code the indicators are already
			// stopped and the list stays as it was.
			if (data.getCode().equals("00000")) {
				// An empty page changes nothing, so a refresh that returns no replies keeps the
				// old rows on screen.
				if (data.getReplys().size() > 0) {
					// Example: page 1 arrives with 10 replies, so pageIndex becomes 2 and the next
					// load-more asks for page 2.
					pageIndex++;
					if (refreshOnLoad) {
						// The rows are cleared only once new data has arrived, so the list is not
						// blank while a refresh is in flight.
						replies.clear();
					}
					replies.addAll(data.getReplys());
					replyAdapter.notifyDataSetChanged();
				}
			}
		}else if(sendRequestId==requestId){
			UIHelper.dismissLoading();
			BaseResponse base = (BaseResponse) response;
			if (base.getCode().equals("00000")) {
				sendLayout.setEtNull();
				AnalyticsUtils.trackEvent(this, "school_expert_answer");
				showToast("答疑成功");
				// After a successful post the replies reload from page 1 in replace mode, so the
				// new reply appears in the list.
				reloadReplies();
			} else {
				showToast("网络环境不给力，请检查网络");
			}
		}
	}

	@Override
	public void send(String content) {
		// Both callback branches for sendRequestId dismiss this loading dialog.
		UIHelper.showLoadingNoMessage(activity);
		sendRequestId = ListApi.postReply(activity, getPageName(), questionId, content);
	}
	
	// 统计页面id
	@Override
	public String getPageName() {
		return AnswerDetailActivity.class.getSimpleName();
	}
	
	/**
	 * This is a separate public method; BaseActivity's private method of the same name is not
	 * overridden and still runs from onResume. This one only binds views and listeners.
	 */
	public void registerNetworkListener() {
		listView = (RefleshListView) findViewById(R.id.answer_list);
		loadingView = findViewById(R.id.loadingView);
		sendLayout = (SendLayout) findViewById(R.id.sendLayout);
		sendLayout.setOnSentListener(this);
		// 学生端，没有发表见解
		sendLayout.setVisibility(TalroRelApplication.AccountManager.getSettings().getRole()==0?View.GONE:View.VISIBLE);
		findViewById(R.id.btn_back).setOnClickListener(this);
		// A blank 43dp view is added as the list header at index 0, ahead of the question header
		// inflated below.
		View fixedHeadView = new View(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				UIHelper.dpToPx(43.0F));
		fixedHeadView.setLayoutParams(params);
		listView.addHeader(fixedHeadView, 0);
		View header=LayoutInflater.from(this).inflate(R.layout.item_answer_question, null);
		listView.addHeaderView(header);
		replyAdapter = new ReplyAdapter(this);
		listView.setAdapter(replyAdapter);
		listView.setOnLoadMoreListener(new LoadMoreListener(this));
		listView.setOnRefreshListener(new RefreshListener(this));
		UIHelper.showLoadingNoMessage(activity);
		queryHelper=new AQuery(activity);
	}

	protected void initData() {
		questionText=getIntent().getStringExtra("content");
		questionId=getIntent().getStringExtra("id");
		TextView tv=(TextView) findViewById(R.id.tv_question_content);
		tv.setText("问："+questionText);
		loadReplies();
	}
	AQuery queryHelper;
	
	public void reloadReplies(){
		refreshOnLoad = true;
		pageIndex = 1;
		loadReplies();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answer_detail);
		AnalyticsUtils.trackEvent(this, "school_expert_questiondetail");
		// The views and the adapter must exist before initData sends the first request, because
		// the callbacks use listView and replyAdapter.
		registerNetworkListener();
		initData();
	}

	/** Loads the next page of answers and appends it. */
	static class LoadMoreListener implements RefleshListView.OnLoadMoreListener {
		final AnswerDetailActivity activity;

		LoadMoreListener(AnswerDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onLoadMore() {
			// Switches to append mode before loading the current pageIndex.
			activity.refreshOnLoad = false;
			activity.loadReplies();
		}
	}

	/** A pull on the answers loads them again from their first page. */
	static class RefreshListener implements RefleshListView.OnRefreshListener {
		final AnswerDetailActivity activity;

		RefreshListener(AnswerDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onRefresh() {
			activity.reloadReplies();
		}
	}
}
