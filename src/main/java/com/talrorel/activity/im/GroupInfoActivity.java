/*
 * Shows one group's name, member count and member heads, and lets the user mute the group. The
 * group id comes in the start intent; initViews reads it and wires the mute box and the member
 * grid, then loadData asks the server for the group. onRequestSuccess fills the shared members
 * list that MemberAdapter draws from and refreshes the grid. Toggling mute stores the flag through
 * IMHelper and sets result 10100 with is_blocked for the caller. Tapping the member count opens
 * the member list, but only once the group has loaded.
 */
package com.talrorel.activity.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.androidquery.AQuery;
import com.talrorel.activity.common.BaseActivity;
import com.talrorel.application.AppManager;
import com.talrorel.entity.im.GroupInfo;
import com.talrorel.entity.im.GroupMember;
import com.talrorel.entity.respose.GroupInfoResponse;
import com.talrorel.requestPackage.ApiClient;
import com.talrorel.school.add.R;
import com.talrorel.utils.IMHelper;
import com.talrorel.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 群资料：群名、成员数和成员头像，消息免打扰
 */
public class GroupInfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Group id from the start intent; read in initViews, before loadData sends it.
	 */
	private String groupId;
	/**
	 * Null until the first good response; onClick checks it before opening the member list.
	 */
	private GroupInfo groupInfo;
	/**
	 * Id of the pending group request, so replies to other requests of this page are ignored.
	 */
	private long requestId;
	/**
	 * Backing list of MemberAdapter; it is cleared and refilled in place on each response, so the
	 * adapter keeps the same reference.
	 */
	private List<GroupMember> members = new ArrayList<GroupMember>();
	private MemberAdapter adapter;

	public static void start(Activity activity, String groupId) {
		Intent intent = new Intent(activity, GroupInfoActivity.class);
		intent.putExtra("groupId", groupId);
		// the group chat reads the result of request 10000 (10100: muted or not)
		AppManager.getInstance().startActivityForResultDefault(activity, intent, 10000);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_group_info);
		initViews();
		loadData();
	}

	@Override
	public String getPageName() {
		return GroupInfoActivity.class.getSimpleName();
	}

	@Override
	protected void initViews() {
		groupId = getIntent().getStringExtra("groupId");
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.tv_group_member_number).setOnClickListener(this);
		CheckBox doNotPush = (CheckBox) findViewById(R.id.cb_do_not_push);
		// The stored state is set before the listener is attached, so showing it neither writes it
		// back nor sets a result.
		doNotPush.setChecked(IMHelper.isGroupBlocked(activity, groupId));
		doNotPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				IMHelper.setGroupBlocked(activity, groupId, checked);
				// Each toggle replaces the result, so the caller sees only the last state: on then
				// off gives is_blocked false.
				setResult(10100, new Intent().putExtra("is_blocked", checked));
			}
		});
		// Created here, before loadData, because the response handler calls notifyDataSetChanged
		// on it.
		adapter = new MemberAdapter();
		((GridView) findViewById(R.id.gv_group_member)).setAdapter(adapter);
	}

	@Override
	protected void loadData() {
		UIHelper.showLoadingNoMessage(activity);
		requestId = ApiClient.getGroupInfo(activity, getPageName(), groupId, null);
	}

	@Override
	public <T> void onRequestSuccess(long id, JSONObject json, T result) {
		if (id == requestId) {
			UIHelper.dismissLoading();
			GroupInfoResponse response = (GroupInfoResponse) result;
			// Only code "00000" with a group counts as success; anything else shows the server's
			// desc.
			if (response.getCode().equals("00000") && response.getGroup() != null) {
				groupInfo = response.getGroup();
				((TextView) findViewById(R.id.tv_group_name)).setText(groupInfo.getGroupName());
				members.clear();
				// A group without a member list shows "群成员(0)" and an empty grid.
				if (groupInfo.getMembers() != null) {
					members.addAll(groupInfo.getMembers());
				}
				((TextView) findViewById(R.id.tv_group_member_number)).setText("群成员(" + members.size() + ")");
				adapter.notifyDataSetChanged();
			} else {
				showMessage(response.getDesc());
			}
		}
	}

	@Override
	public void onRequestError(long id, VolleyError error) {
		if (id == requestId) {
			UIHelper.dismissLoading();
			showMessage("网络环境不给力，请检查网络");
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		} else if (v.getId() == R.id.tv_group_member_number && groupInfo != null) {
			IMGroupUserListActivity.start(activity, groupInfo);
		}
	}

	class MemberAdapter extends BaseAdapter {
		private AQuery aQuery = new AQuery(activity);

		@Override
		public int getCount() {
			return members.size();
		}

		@Override
		public Object getItem(int position) {
			return members.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				// Inflated only when no recycled row is passed in; reused rows are refilled below.
				view = LayoutInflater.from(activity).inflate(R.layout.item_group_member, null);
			}
			GroupMember member = members.get(position);
			((TextView) view.findViewById(R.id.tv_name)).setText(member.getNickName());
			// recycle binds AQuery to this row, so a reused row loads its new member's head. A
			// missing head URL is passed as "", and the default head is the fallback.
			aQuery.recycle(view).id((ImageView) view.findViewById(R.id.iv_head)).image(
					UIHelper.getImageUrl(member.getHeadImage() == null ? "" : member.getHeadImage()),
					true, true, 0, R.drawable.icon_tea_head_default, null, 0);
			return view;
		}
	}
}
