/*
 * Screen listing meeting-theme questions as plain text rows, each showing the content followed by
 * how many people asked it. The caller picks the source through one of the two start methods. A
 * theme extra supplies the title and all of its questions, while a question extra supplies just
 * that one. When neither extra is present the list is empty, and only the back button reacts to
 * taps.
 */
package com.talrorel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talrorel.R;
import com.talrorel.application.AppManager;
import com.talrorel.entity.Theme;
import com.talrorel.entity.ThemeQuestion;

import java.util.ArrayList;
import java.util.List;

/**
 * The parents' questions on a meeting theme, each with how many asked it; opened with the theme
 * (all its questions) or with one question.
 */
public class QuestionListActivity extends BaseActivity {

	/**
	 * The extra is read back with getSerializableExtra under the same key in onCreate, so key and
	 * type must match there.
	 */
	public static void start(Activity activity, Theme theme) {
		Intent intent = new Intent(activity, QuestionListActivity.class);
		intent.putExtra("theme", theme);
		AppManager.getInstance().startActivityWithIntent(activity, intent);
	}

	public static void start(Activity activity, ThemeQuestion question) {
		Intent intent = new Intent(activity, QuestionListActivity.class);
		intent.putExtra("question", question);
		AppManager.getInstance().startActivityWithIntent(activity, intent);
	}

	@Override
	public String getPageName() {
		return QuestionListActivity.class.getSimpleName();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_list);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		List<ThemeQuestion> questions = new ArrayList<ThemeQuestion>();
		Theme theme = (Theme) getIntent().getSerializableExtra("theme");
		// The theme wins when both extras are present, and a theme whose questions are null shows
		// an empty list.
		if (theme != null) {
			((TextView) findViewById(R.id.title)).setText(theme.getTitle());
			if (theme.getQuestions() != null) {
				questions.addAll(theme.getQuestions());
			}
		} else if (getIntent().hasExtra("question")) {
			questions.add((ThemeQuestion) getIntent().getSerializableExtra("question"));
		}
		List<String> rows = new ArrayList<String>();
		for (ThemeQuestion question : questions) {
			rows.add(question.getContent() + "  (" + question.getAmountAsker() + "人问)");
		}
		((ListView) findViewById(R.id.list)).setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}
}
