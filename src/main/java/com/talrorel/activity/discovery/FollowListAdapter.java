/*
 * Binds FollowUser items into user rows that show an avatar, name, signature, follower count, an
 * optional title badge and a follow button whose background reflects isFollowed. Tapping the row
 * opens the user's page through FollowUserClickListener. Tapping the button goes through the inner
 * FollowClickListener, which records an analytics event and calls ApiService with a FollowCallback
 * told whether the user was already followed. Row views are cached in a FollowViewHolder stored in
 * the view's tag.
 */
package com.talrorel.activity.discovery;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.talrorel.activity.common.BaseActivity;
import com.talrorel.api.ApiService;
import com.talrorel.entity.discovery.FollowUser;
import com.talrorel.school.add.R;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class FollowListAdapter extends BaseAdapter {
	/**
	 * Owned by the adapter: replaceUsers copies the given items in, so the caller's list object is
	 * not kept.
	 */
	List<FollowUser> users = new ArrayList<FollowUser>();
	BaseActivity activity;
	private AQuery aq;
	String eventKey = "discover_follow_newissue";
	FollowSelectListener listener;
	int followMode;

	public FollowListAdapter(BaseActivity activity,
			FollowSelectListener listener) {
		this.activity = activity;
		this.listener = listener;
		aq = new AQuery(this.activity);
	}

	public void replaceUsers(List<FollowUser> users) {
		this.users.clear();
		this.users.addAll(users);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FollowViewHolder holder;
		// Children are looked up once per inflated row. titleBackground is captured here, before
		// any expert background can replace it, so it holds the layout's own background.
		if (convertView == null) {
			holder = new FollowViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_discovery_user_list, null);
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.iv_userIcon);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_username);
			holder.followButton = (TextView) convertView
					.findViewById(R.id.tv_att_select);
			holder.signatureView = (TextView) convertView
					.findViewById(R.id.tv_signature);
			holder.countView = (TextView) convertView
					.findViewById(R.id.tv_user_count);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tv_user_title);
			holder.titleBackground = holder.titleView.getBackground();
			convertView.setTag(holder);
		} else {
			holder = (FollowViewHolder) convertView.getTag();
		}
		// Images load through an AQuery bound to this row, with the head icon as the fallback; a
		// null image URL becomes an empty string.
		AQuery viewAq = aq.recycle(convertView);
		FollowUser followUser = users.get(position);
		viewAq.id(holder.avatar)
				.image(UIHelper.getImageUrl(followUser.getImageUrl() == null ? ""
						: followUser.getImageUrl()), true, true, 0,
						R.drawable.icon_head, null, R.anim.listitem_img_in);
		holder.nameView.setText(followUser.getNickName());
		holder.signatureView.setText(followUser.getSignature());
		// A blank title hides the badge. The expert background is applied only for nonzero levels.
		// A recycled view gets its original background back when the level is 0.
		if (!StringUtils.isBlank(followUser.getTitle())) {
			if (followUser.getExpertLevel() != 0) {
				UIHelper.setExpertLevelBackground(
						followUser.getExpertLevel(), holder.titleView);
			} else {
				holder.titleView.setBackgroundDrawable(holder.titleBackground);
			}
			holder.titleView.setVisibility(View.VISIBLE);
			holder.titleView.setText(followUser.getTitle());
		} else {
			holder.titleView.setVisibility(View.GONE);
		}
		holder.countView.setText(followUser.getFriendCount() + "人关注");
		// Both branches set the background, so a recycled row never keeps the previous user's
		// follow state.
		if (followUser.isFollowed()) {
			holder.followButton.setBackgroundResource(R.drawable.btn_att_pressed);
		} else {
			holder.followButton.setBackgroundResource(R.drawable.btn_att_normal);
		}
		// New listeners on each bind hold this row's holder and user, so a tap acts on the user
		// now shown.
		FollowClickListener followClickListener = new FollowClickListener(
				holder, followUser);
		holder.followButton.setOnClickListener(followClickListener);
		convertView.setOnClickListener(new FollowUserClickListener(this, followUser));
		return convertView;
	}

	/**
	 * Handles the follow button for one row; as an inner class it reaches the adapter's activity
	 * for analytics, the page name and the API calls.
	 */
	class FollowClickListener implements OnClickListener {

		FollowViewHolder holder;
		FollowUser user;

		public FollowClickListener(FollowViewHolder holder, FollowUser user) {
			this.holder = holder;
			this.user = user;
		}

		/**
		 * Hands the enclosing adapter to code that holds only this listener, such as the callbacks
		 * created in onClick.
		 */
		FollowListAdapter adapter() {
			return FollowListAdapter.this;
		}

		@Override
		public void onClick(View v) {
			// A null user ignores the tap. A user not yet followed triggers getUserSummary and one
			// already followed triggers getUserStatus, each with a FollowCallback flagged true or
			// false to match.
			if (user != null) {
				AnalyticsUtils.trackEvent(activity, "discover_nofollow_follow");
				if (!user.isFollowed()) {
					ApiService.getUserSummary(activity,
							activity.getPageName(), user.getUid(),
							new FollowCallback(this, true));
				} else {
					ApiService.getUserStatus(activity,
							activity.getPageName(), user.getUid(),
							new FollowCallback(this, false));
				}
			}
		}
	}

	/**
	 * Receives a follow count through onSelected; the adapter keeps the instance passed to its
	 * constructor.
	 */
	public interface FollowSelectListener {
		// 回调函数
		void onSelected(int followCount);
	}

	class FollowViewHolder {
		ImageView avatar;
		TextView nameView;
		TextView titleView;
		Drawable titleBackground;
		TextView followButton;
		TextView signatureView;
		TextView countView;
	}
}
