/*
 * Fills list rows with nearby expert entries and wires the taps on each row. getView binds the
 * cached row views from the LbsUser at that position. It shows or hides the ask button, adds up to
 * three tags, and styles the row by expert level. Each tap listener logs an analytics event and
 * then opens the chat, profile or organization screen. pageType picks the event names and referrer
 * is passed on to the chat screen. The listeners cast the context to BaseActivity, so the adapter
 * must be built with one.
 */
package com.talrorel.activity.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.talrorel.activity.common.BaseActivity;
import com.talrorel.activity.im.PrivateChatActivity;
import com.talrorel.activity.organization.OrganizationActivity;
import com.talrorel.activity.userinfo.UserInfoActivity;
import com.talrorel.api.AppointmentApi;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.entity.IMUser;
import com.talrorel.entity.help.LbsUser;
import com.talrorel.school.add.R;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.utils.StringUtils;
import com.talrorel.view.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class LbsUserAdapter extends BaseAdapter {

	Context context;

	private List<LbsUser> users = new ArrayList<LbsUser>();

	/**
	 * Passed to the chat screen when the ask button is tapped; it stays null until setReferrer is
	 * called.
	 */
	String referrer;

	private AQuery imageLoader;

	/**
	 * A value of 1 selects the "consult_bestexpert_*" event names; any other value selects the
	 * "expertlist_*" names.
	 */
	int pageType;

	/**
	 * Copies the given users into the adapter's own list, so later changes to the caller's list
	 * are not seen until setUsers.
	 */
	public LbsUserAdapter(Context context, List<LbsUser> users, int pageType) {
		this.context = context;
		this.imageLoader = new AQuery(context);
		this.users.addAll(users);
		this.pageType = pageType;
	}

	public void setReferrer(String referrer) {
		this.referrer = referrer;
	}

	/**
	 * Swaps the whole list in place and asks the list view to redraw.
	 */
	public void setUsers(List<LbsUser> users) {
		this.users.clear();
		this.users.addAll(users);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.users.size();
	}

	@Override
	public Object getItem(int position) {
		return this.users.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so an id points to a different user after setUsers
		// changes the order.
		return position;
	}

	class LbsViewHolder {
		CircleImageView headView;
		TextView stateView;
		TextView nameView;
		TextView signatureView;
		TextView experienceView;
		TextView helpView;
		TextView contentView;
		TextView organizationView;
		TextView lbsView;
		LinearLayout tagsLayout;
		LinearLayout teacherCourseLayout;
		RelativeLayout expertDataLayout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LbsViewHolder holder;
		// A new row is inflated only when none is recycled; its child views are looked up once and
		// kept in the holder on the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_help_fra, null);

			holder = new LbsViewHolder();
			holder.headView = (CircleImageView) convertView
					.findViewById(R.id.iv_head);
			holder.stateView = (TextView) convertView
					.findViewById(R.id.tv_state);
			holder.signatureView = (TextView) convertView
					.findViewById(R.id.tv_signature);
			holder.experienceView = (TextView) convertView
					.findViewById(R.id.tv_experience);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.helpView = (TextView) convertView.findViewById(R.id.tv_help);
			holder.tagsLayout = (LinearLayout) convertView
					.findViewById(R.id.lay_tags);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.organizationView = (TextView) convertView
					.findViewById(R.id.tv_organization);
			holder.lbsView = (TextView) convertView.findViewById(R.id.tv_lbs);
			holder.teacherCourseLayout = (LinearLayout) convertView
					.findViewById(R.id.lay_teacher_course);
			holder.expertDataLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_expert_data);
			convertView.setTag(holder);
		} else {
			holder = (LbsViewHolder) convertView.getTag();
		}

		// Binds the shared loader to this row so the head image loads into the reused view.
		AQuery aq = imageLoader.recycle(convertView);
		final LbsUser user = this.users.get(position);

		UIHelper.setExpertLevelBackground(user.getLevel(),
				holder.signatureView);
		holder.experienceView.setTextColor(UIHelper.getExpertLevelColor(
				user.getLevel(), context));
		holder.nameView.setText(user.getUserName());
		// A null image path becomes an empty string. Loading uses the memory and file caches with
		// target width 0, falls back to icon_head, and plays the list item animation.
		aq.id(holder.headView).image(
				UIHelper.getImageUrl(user.getUserImage() == null ? "" : user
						.getUserImage()), true, true, 0, R.drawable.icon_head,
				null, R.anim.listitem_img_in);

		// Shows the school age followed by the years-of-experience suffix, so a school age of 5
		// reads "5年经验".
		holder.experienceView.setText(user.getSchoolAge() + "年经验");

		// The ask button is hidden when the entry has no user id or is the signed-in user's own
		// entry.
		if (StringUtils.isBlank(user.getUserId())
				|| user.getUserId().equals(
						TalroRelApplication.AccountManager.getSettings().getUserId()))
			holder.helpView.setVisibility(View.GONE);
		else
			holder.helpView.setVisibility(View.VISIBLE);
		// A new listener is set on every bind, so a recycled row never keeps the listener of its
		// previous user; the final user is the one at this position.
		holder.helpView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pageType == 1) {
					AnalyticsUtils.trackEvent(context,
							"consult_bestexpert_ask");
				} else {
					AnalyticsUtils.trackEvent(context, "expertlist_ask");
				}
				// Builds the chat target from this list entry, with the role fixed at 7.
				IMUser im = new IMUser();
				im.setNickName(user.getUserName());
				im.setImageUrl(user.getUserImage());
				im.setuId(user.getUserId());
				im.setInstitution(user.getAgencyName());
				im.setOnline(user.isOnline());
				im.setTitle(user.getTitle());
				im.setLevel(user.getLevel());
				im.setRole(7);

				PrivateChatActivity.startWithFrom((BaseActivity) context, true,
						im, referrer);

				AppointmentApi.cancelExpertAppointment(context, null,
						user.getUserId(), null);
			}
		});

		// The tag views are rebuilt from scratch because a recycled row still holds the previous
		// user's tags. At most three are shown, so five tags display only the first three.
		if (user.getTags() != null && user.getTags().length > 0) {

			holder.tagsLayout.removeAllViews();
			int length = user.getTags().length > 3 ? 3 : user.getTags().length;
			for (int i = 0; i < length; i++) {
				View view = LayoutInflater.from(context).inflate(
						R.layout.item_lay_tag, null);
				TextView t = (TextView) view.findViewById(R.id.tv_tag);
				t.setText(user.getTags()[i]);
				holder.tagsLayout.addView(view);
			}
		} else { // 清空tags
			holder.tagsLayout.removeAllViews();
		}

		// Both branches set the button background, text, colour and course layout visibility, so
		// no style from the row's previous user carries over.
		if (UIHelper.isLevelTwo(user.getLevel())) {

			holder.helpView.setBackgroundResource(R.drawable.selector_btn_advisory);
			holder.helpView.setText(R.string.course_advisory);
			holder.helpView.setTextColor(this.context.getResources().getColor(
					R.color.short_title_expert_experience));

			holder.teacherCourseLayout.setVisibility(View.VISIBLE);
			UIHelper.showTeacherCourses((BaseActivity) context,
					holder.teacherCourseLayout, user.getLessons(),
					user.getUserId(), null);
		} else {
			holder.helpView
					.setBackgroundResource(R.drawable.selector_btn_appointment);
			holder.helpView.setText(R.string.towards_ta_help);
			holder.helpView.setTextColor(this.context.getResources().getColor(
					R.color.bg_top3));

			holder.teacherCourseLayout.setVisibility(View.GONE);
		}

		holder.contentView.setText(user.getDescription());
		holder.organizationView.setVisibility(StringUtils.isBlank(user
				.getAgencyName()) ? View.GONE : View.VISIBLE);
		holder.organizationView.setText(user.getAgencyName());

		// When the user is in the current city, the district and street are shown. Otherwise the
		// city and district are shown, joined with no separator.
		if (UIHelper.isCityEquals(context, user.getCity()))
			holder.lbsView.setText(user.getDistrict() + user.getStreet());
		else
			holder.lbsView.setText(user.getCity() + user.getDistrict());
		// The title line is hidden when the title is blank but still gets the text, which may be
		// null.
		holder.signatureView
				.setVisibility(StringUtils.isBlank(user.getTitle()) ? View.GONE
						: View.VISIBLE);
		holder.signatureView.setText(user.getTitle());

		// Shows the online or offline chat icon as the state background.
		holder.stateView
				.setBackgroundResource(user.isOnline() ? R.drawable.icon_chat_online
						: R.drawable.icon_chat_offline);

		// Logs the profile event for the page type, then opens the user's profile for a result.
		holder.headView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pageType == 1) {
					AnalyticsUtils.trackEvent(context,
							"consult_bestexpert_profile");
				} else {
					AnalyticsUtils.trackEvent(context, "expertlist_profile");
				}
				UserInfoActivity.startWithUidForResult((BaseActivity) context,
						user.getUserId(), true);
			}
		});

		// Logs the organization event, then opens the organization by its agency id; the view is
		// tappable even while hidden for a blank name.
		holder.organizationView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pageType == 1) {
					AnalyticsUtils.trackEvent(context,
							"consult_bestexpert_organ");
				} else {
					AnalyticsUtils.trackEvent(context, "expertlist_organ");
				}
				OrganizationActivity.start((BaseActivity) context,
						user.getAgencyId());
			}
		});
		return convertView;
	}
}
