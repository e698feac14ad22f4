/*
 * Shows a list of users, each row with avatar, nickname, company name, optional signature, an
 * expert title for VIP roles and a follow button styled by the user's followed flag. Rows are
 * recycled through a ViewHolder kept in the view's tag. Each bind rewires a FollowClickListener
 * and a UserItemClickListener to the row's current user. A follow tap sends a request tagged with
 * the page name, and its callback later updates the user, that holder's button and the screen's
 * result.
 */
package com.talrorel.activity.userinfo.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrorel.activity.common.BaseActivity;
import com.talrorel.api.ApiService;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.entity.User;
import com.talrorel.school.add.R;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;

import java.util.List;

public class UserListAdapter extends BaseAdapter {
	/**
	 * The list is held by reference, and getCount reads its size, so it must not be null while the
	 * list is shown.
	 */
	private List<User> users;

	/** The screen: a BaseActivity of the main version or of the older screens (activity/BaseActivity). */
	FragmentActivity activity;

	/** The screen's page name, the tag of its follow requests. */
	private final String pageName;

	private com.androidquery.AQuery queryHelper;

	public UserListAdapter(List<User> users, BaseActivity activity) {
		this(users, activity, activity.getPageName());
	}

	public UserListAdapter(List<User> users, com.talrorel.activity.BaseActivity activity) {
		this(users, activity, activity.getPageName());
	}

	/**
	 * Both public constructors end here with the activity's own page name, so every request the
	 * adapter sends carries the hosting screen's name.
	 */
	private UserListAdapter(List<User> users, FragmentActivity activity, String pageName) {

		this.users = users;
		this.activity = activity;
		this.pageName = pageName;
		queryHelper = new com.androidquery.AQuery(activity);
	}

	/** A short message, as both screens' bases show one. */
	void showMessage(String message) {
		UIHelper.showToast(activity, null, message);
	}

	/** Shows the given users. */
	public void setData(List<User> users) {
		this.users = users;
		notifyDataSetChanged();
	}

	public int getCount() {
		return users.size();
	}

	public Object getItem(int position) {
		return null;
	}

	/**
	 * Row ids are just positions, so they shift whenever setData swaps the list.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		final User user = users.get(position);
		ViewHolder holder = null;
		// On a row's first use the view is inflated and its child views are cached in a holder
		// stored as the tag. Later binds reuse that holder instead of searching the views again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_attention, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_userIcon);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_username);
			holder.followButton = (TextView) convertView.findViewById(R.id.tv_att_select);
			holder.typeLabel = (TextView) convertView.findViewById(R.id.tv_new_type);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UIHelper.loadAvatar(queryHelper, holder.icon, user.getImageUrl(), user.getRole());
		holder.nameView.setText(user.getNickName());
		holder.typeLabel.setText(user.getCompName());
		// Every field is set on each bind, hidden ones included, because a recycled row still
		// shows the previous user's values. A blank signature hides the text view.
		holder.contentView.setVisibility(StringUtils.isBlank(user.getSignature()) ? View.GONE : View.VISIBLE);
		holder.contentView.setText(user.getSignature());

		// The button is hidden on the signed-in user's own row, matched by string equality of the
		// ids.
		if (user.getuId().equals(
				TalroRelApplication.AccountManager.getSettings().getUserId())) {
			holder.followButton.setVisibility(View.GONE);
		} else {
			holder.followButton.setVisibility(View.VISIBLE);

		}

		holder.followButton
				.setBackgroundResource(user.isFollowed() ? R.drawable.selector_btn_attention_yes
						: R.drawable.selector_btn_attention_no);
		holder.followButton.setText(user.isFollowed() ? "已关注" : "+关注");
		holder.followButton.setTextColor(activity.getResources().getColor(
				user.isFollowed() ? R.color.text_gray : R.color.white));
		// A fresh listener per bind ties the button to this position's user and holder, replacing
		// the one left by the row's previous user.
		FollowClickListener followClickListener = new FollowClickListener(holder,
				user);
		holder.followButton.setOnClickListener(followClickListener);
		convertView.setOnClickListener(new UserItemClickListener(UserListAdapter.this,user));

		// Only VIP roles get a title. A nonzero expert level picks its own background, level 0
		// gets the short default shape, and a blank title falls back to a fixed label.
		if (UIHelper.isVipLevel(user.getRole())) {
			if (user.getExpertLevel() != 0) {
				UIHelper.setExpertLevelBackground(user.getExpertLevel(),
						holder.titleView);
			} else {
				holder.titleView
						.setBackgroundResource(R.drawable.shape_bg_zj_short_title);
			}
			holder.titleView.setVisibility(View.VISIBLE);
			holder.titleView
					.setText((StringUtils.isBlank(user.getTitle()) ? "专家"
							: user.getTitle()));
		} else {
			holder.titleView.setVisibility(View.GONE);

		}

		return convertView;
	}

	class ViewHolder {
		ImageView icon;
		TextView nameView;
		TextView followButton;
		TextView typeLabel;
		TextView contentView;
		TextView titleView;

		private ViewHolder() {
		}
	}

	class FollowClickListener implements View.OnClickListener {
		ViewHolder holder;
		User user;
		// 所属的适配器，供请求回调使用
		UserListAdapter outer = UserListAdapter.this;

		public FollowClickListener(ViewHolder holder, User user) {
			this.holder = holder;
			this.user = user;
		}

		@Override
		public void onClick(View v) {
			AnalyticsUtils.trackEvent(activity, "school_bestteahcer_follow");
			if (user.getuId() == TalroRelApplication.AccountManager
					.getSettings().getUserId()) {
				UIHelper.showOneButtonDialog(activity, "温馨提示", "自己不能关注自己",
						"确定", null, true, true);
				return;
			}
			// The current flag decides the call: an unfollowed user gets getUserSummary with
			// FollowRequestCallback, a followed one gets getUserStatus with
			// UnfollowRequestCallback. The flag flips only when that callback sees success.
			if (!user.isFollowed()) { // 关注
				ApiService
						.getUserSummary(activity, pageName, user.getuId(), new FollowRequestCallback(
								FollowClickListener.this));

			} else { // 取消关注
				ApiService
						.getUserStatus(activity, pageName, user.getuId(), new UnfollowRequestCallback(
								FollowClickListener.this));
			}

		}

	}
}
