/*
 * Shows a list of teachers under a blank 43dp header, with pull-to-refresh and item taps handled
 * by helper listeners. onCreate wires the list first, then loadData fills teachers with three
 * names built in code.
 */
package com.talrorel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.talrorel.R;
import com.talrorel.entity.User;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.pull.RefleshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择老师
 *
 */
public class ChooseTeacherActivity extends BaseActivity implements View.OnClickListener {

    RefleshListView listView;
    TeacherAdapter adapter;

    List<User> teachers = new ArrayList<User>();

    @Override
    public String getPageName() {
        return ChooseTeacherActivity.class.getSimpleName();
    }

    public void registerNetworkListener() {

        listView = (RefleshListView) findViewById(R.id.teacher_list);


        findViewById(R.id.common_title_back).setOnClickListener(this);

        // 列表顶部 43dp 高的占位头部
        View headerView = new View(this);
        headerView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, UIHelper.dpToPx(43.0F)));

        // The blank header takes position 0, above every teacher row.
        listView.addHeader(headerView, 0);
        adapter = new TeacherAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new TeacherRefreshListener(this));
        listView.setOnItemClickListener(new TeacherItemClickListener(this));
    }

    /**
     * Adds three User objects that carry only a name. It appends on each run, so a second call
     * would repeat them.
     */
    protected void loadData() {

        User user1 = new User();
        user1.setName("张三");
        User user2 = new User();
        user2.setName("李四");
        User user3 = new User();
        user3.setName("王五");
        teachers.add(user1);
        teachers.add(user2);
        teachers.add(user3);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_back:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_view);
        // The adapter is created before teachers is filled, because loadData runs after
        // registerNetworkListener.
        registerNetworkListener();
        loadData();
    }

}
