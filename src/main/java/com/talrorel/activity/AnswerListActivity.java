/*
 * Lists questions in a paged, pull-to-refresh list ordered by one sort option picked from a popup,
 * and lets role-0 users open PublishAskActivity to ask a new one. initData builds the sort options
 * for the user's role and loads the page at pageIndex, using the selected option's type. Successes
 * and failures go to UIHelper.handleListResult and UIHelper.handleListError, together with the
 * shared questions list, the refreshOnLoad flag and a retry listener. selectedSort indexes
 * sortOptions; the sort popup and a successful post both change it. reloadQuestions restarts from
 * page 1 in replace mode.
 */
package com.talrorel.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.androidquery.AQuery;
import com.talrorel.R;
import com.talrorel.api.ListApi;
import com.talrorel.application.AppManager;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.entity.Question;
import com.talrorel.entity.respose.ResponseQuestionList;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.PopupHelper;
import com.talrorel.view.PopupHelper.PopGravity;
import com.talrorel.view.PopupHelper.PopStyle;
import com.talrorel.view.pull.RefleshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 问题列表页面
 *
 */
public class AnswerListActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Backing list shared with questionAdapter and filled by UIHelper.handleListResult.
	 */
	List<Question>questions=new ArrayList<Question>();
	RefleshListView listView;
	private TextView sortLabel;
	/**
	 * The order depends on role, and selectedSort indexes into it. With the default index 0, role
	 * 0 starts on "最新答疑" (type 1) and other roles start on "最新提问" (type 2).
	 */
	List<SortOption>sortOptions;
	QuestionAdapter questionAdapter;
	View emptyView;
	int selectedSort=0;
	/**
	 * Matched against each callback's request id, so only responses to the latest load are
	 * handled.
	 */
	private long loadRequestId=0;
	AQuery queryHelper;
	
	boolean refreshOnLoad=false;
	
	private void showSortPopup(View anchor) {
		// The sort button's arrow is switched to the up drawable while the popup is open; the
		// dismiss listener receives the same anchor.
		Drawable upArrow = getResources().getDrawable(R.drawable.sx_up);
		((TextView) anchor).setCompoundDrawablesWithIntrinsicBounds(null, null,upArrow, null);

		PopupWindow pw = PopupHelper.createPopup(this, PopStyle.WRAP_CONTENT);
		View sortPopView = LayoutInflater.from(this).inflate(R.layout.popup_sort, null);
		pw.setContentView(sortPopView);
		pw.setAnimationStyle(R.style.PopupSoftAnimation);
		PopupHelper.showPopup(pw, anchor, PopGravity.TOP_CENTER);
		pw.setOnDismissListener(new SortPopupDismissListener(this, anchor));

		ListView sortList = (ListView) sortPopView.findViewById(R.id.sort_list);
		SortAdapter sortAdapter = new SortAdapter(this);
		sortList.setAdapter(sortAdapter);
		sortList.setOnItemClickListener(new SortItemClickListener(this, sortAdapter, anchor, pw));
	}
	
	
	//加载数据
	final void loadQuestions(){
		// This reads sortOptions, so it is valid only after initData has filled it.
		loadRequestId =ListApi.fetchQuestions(activity,getPageName(),pageIndex,pageSize,sortOptions.get(selectedSort).getType());
	}
		
	
	// 排序类型：1 最新答疑，2 最新提问，3 我的提问，4 我的答疑
	void trackSortChange(int selectedSort){
		// The parameter shadows the field of the same name, so the event is chosen by the index
		// passed in. A type outside 1 to 4 tracks nothing.
		if(sortOptions.get(selectedSort).getType()==1){
			AnalyticsUtils.trackEvent(this, "school_expert_drop_newanswer");
		}else if(sortOptions.get(selectedSort).getType()==2){
			AnalyticsUtils.trackEvent(this, "school_expert_drop_newquestion");
		}else if(sortOptions.get(selectedSort).getType()==3){
			AnalyticsUtils.trackEvent(this, "school_expert_drop_myquestion");
		}else if(sortOptions.get(selectedSort).getType()==4){
			AnalyticsUtils.trackEvent(this, "school_expert_drop_myanswer");
		}
	}
	
	
	
	@Override
	public void onRequestError(long requestId, VolleyError error) {
		super.onRequestError(requestId, error);
		if(loadRequestId==requestId){
			// Only a failure of the current load is reported, together with the questions list and
			// a retry listener.
			UIHelper.handleListError(activity, listView, emptyView, new AnswerRetryListener(this),questions,null,0,true);
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T> void onRequestSuccess(long requestId, JSONObject respErrJOB,
			T response) {
		if(loadRequestId==requestId){
			ResponseQuestionList data=(ResponseQuestionList)response;
			// refreshOnLoad is passed through, so the helper decides whether to replace or append
			// the rows in questions.
			UIHelper.handleListResult(activity, listView, emptyView, questionAdapter, data, data.getQuestions(), questions, refreshOnLoad, new AnswerRetryListener(this), getResources().getString(R.string.no_dada),0,true);
		}
	}
	
	// 统计页面id
	@Override
	public String getPageName() {
		return AnswerListActivity.class.getSimpleName();
	}
	
	
	public void registerNetworkListener() {
		listView = (RefleshListView) findViewById(R.id.answer_list);
		sortLabel = (TextView) findViewById(R.id.btn_sort);
		emptyView=findViewById(R.id.emptyView);
		
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_sort).setOnClickListener(this);
		findViewById(R.id.btn_new_ask).setOnClickListener(this);
		// Only role 0 sees the ask button, which matches the options list, where only role 0 gets
		// "我的提问".
		findViewById(R.id.btn_new_ask).setVisibility(
				TalroRelApplication.AccountManager.getSettings().getRole() == 0 ? View.VISIBLE
						: View.GONE);

		// A blank 43dp view is added as the list header at index 0.
		View fixedHeadView = new View(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				UIHelper.dpToPx(43.0F));
		fixedHeadView.setLayoutParams(params);
		listView.addHeader(fixedHeadView, 0);
		questionAdapter=new QuestionAdapter(this);
		listView.setAdapter(questionAdapter);
		listView.setOnLoadMoreListener(new QuestionLoadMoreListener(this));
		listView.setOnRefreshListener(new QuestionRefreshListener(this));
		listView.setOnItemClickListener(new QuestionItemClickListener(this));
		
		UIHelper.showLoadingNoMessage(activity);
	
		queryHelper=new AQuery(activity);
		
	}

	protected void initData() {
		sortOptions=new ArrayList<SortOption>();
		// Role 0 gets types 1, 2, 3; every other role gets types 2, 1, 4 in that order.
		if(TalroRelApplication.AccountManager.getSettings().getRole()==0){
			sortOptions.add(new SortOption(this, "最新答疑", 1));
			sortOptions.add(new SortOption(this, "最新提问", 2));
			sortOptions.add(new SortOption(this, "我的提问", 3));
		}else{
			sortOptions.add(new SortOption(this, "最新提问", 2));
			sortOptions.add(new SortOption(this, "最新答疑", 1));
			sortOptions.add(new SortOption(this, "我的答疑", 4));
		}
		sortLabel.setText(sortOptions.get(selectedSort).getLabel());
		loadQuestions();
	}

	
	public void reloadQuestions(){
		refreshOnLoad = true;
		pageIndex = 1;
		loadQuestions();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 10000 is the request code used when starting PublishAskActivity in onClick. Index 2 is
		// the third option, which for role 0 (the only role that sees the button) is "我的提问" (type
		// 3), so the list reloads showing the user's own questions.
		if(requestCode==10000&&resultCode==RESULT_OK){
			selectedSort=2;
			sortLabel.setText(sortOptions.get(selectedSort).getLabel());
			reloadQuestions();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_sort:
			showSortPopup(v);
			break;
		case R.id.btn_new_ask:
			AnalyticsUtils.trackEvent(this, "school_expert_ask");
			AppManager.getInstance().startActivityForResult(activity,
					PublishAskActivity.class, 10000);
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answer_list);
		// Views must be bound before initData, because initData writes to sortLabel and starts the
		// first request.
		registerNetworkListener();
		initData();
	}


}
