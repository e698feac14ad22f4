/*
 * Binds DiscoveryDynamics items into feed rows. getView fills a new or recycled row's cached views
 * with the user, action, time, badges and post text, then bindAttachments and bindImages rebuild
 * the attachment buttons and the image strip. Every clickable part gets a fresh listener from this
 * package that holds the adapter and the row's item, and those listeners read the adapter's
 * context, response and eventKey. Call setFollowMode and setResponse before rows are shown or
 * tapped, because binding reads followMode and attachment taps read response.
 */
package com.talrorel.activity.discovery;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.talrorel.entity.DiscoveryDynamics;
import com.talrorel.entity.circle.Entity_PostDetailResources;
import com.talrorel.entity.respose.ResponseDisDynamicsList;
import com.talrorel.school.add.R;
import com.talrorel.utils.DateUtils;
import com.talrorel.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class DynamicsAdapter extends BaseAdapter {
	/**
	 * Also read by the click listeners, which cast it to BaseActivity, so it must be an activity.
	 */
	Context context;
	List<DiscoveryDynamics> dynamics = new ArrayList<DiscoveryDynamics>();
	private AQuery aq;
	/**
	 * Supplies the attachment download base URL to AttachmentClickListener and stays null until
	 * setResponse is called.
	 */
	ResponseDisDynamicsList response;
	/**
	 * A value of 1 selects the follow-feed analytics keys and description text; any other value
	 * gets the grade-feed ones.
	 */
	private int followMode;
	/**
	 * getView rewrites this on each bind and PostClickListener reads it at tap time, so a tap
	 * reports the key set by the most recent bind.
	 */
	String eventKey = "discover_follow_newissue";

	/**
	 * Keeps the caller's list by reference, so replaceDynamics later clears and refills that same
	 * list.
	 */
	public DynamicsAdapter(Context context, List<DiscoveryDynamics> dynamics) {
		this.context = context;
		this.dynamics = dynamics;
		aq = new AQuery(this.context);
	}

	public void setResponse(ResponseDisDynamicsList response) {
		this.response = response;
	}

	public void setFollowMode(int followMode) {
		this.followMode = followMode;
	}

	/**
	 * Never pass the list the adapter already holds: clear runs first, so addAll would then add
	 * nothing and the list would end up empty.
	 */
	public void replaceDynamics(List<DiscoveryDynamics> dynamics) {
		this.dynamics.clear();
		this.dynamics.addAll(dynamics);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dynamics.size();
	}

	@Override
	public Object getItem(int position) {
		return dynamics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The child lookups run once per inflated row and are kept in a ViewHolder in the view's
		// tag, so recycled rows skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_discovery_attention, null);
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.iv_userIcon);
			holder.actionIcon = (ImageView) convertView
					.findViewById(R.id.iv_icon_action);
			holder.statusIcon = (ImageView) convertView
					.findViewById(R.id.iv_icon_status);
			holder.groupIcon = (ImageView) convertView
					.findViewById(R.id.group_help);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_user_name);
			holder.actionView = (TextView) convertView
					.findViewById(R.id.tv_action);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);

			holder.descView = (TextView) convertView
					.findViewById(R.id.tv_user_description);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tv_post_title);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.tv_publish_content);
			holder.circleView = (TextView) convertView
					.findViewById(R.id.tv_circle_name);
			holder.lookCountView = (TextView) convertView
					.findViewById(R.id.tv_vhpd_looknumber);
			holder.replyCountView = (TextView) convertView
					.findViewById(R.id.tv_vhpd_replynumber);
			holder.imagesLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_images);
			holder.bottomLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_vhpd_down);
			holder.imageScroll = (HorizontalScrollView) convertView
					.findViewById(R.id.hs_images);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Binds an AQuery to this row so image loads target its views. Images are cached in memory
		// and on file, fall back to the given drawable and fade in with the list animation.
		AQuery viewAq = aq.recycle(convertView);
		final DiscoveryDynamics disDynamics = dynamics.get(position);
		viewAq.id(holder.avatar)
				.image(UIHelper.getImageUrl(disDynamics.getUsrIcn() == null ? ""
						: disDynamics.getUsrIcn()), true, true, 0,
						R.drawable.icon_head, null, R.anim.listitem_img_in);
		// Listeners are recreated on every bind so they carry this row's item rather than the one
		// a recycled view showed before.
		holder.avatar.setOnClickListener(new UserClickListener(this, disDynamics));
		holder.circleView.setOnClickListener(new CircleClickListener(this,
				disDynamics));
		// Types 0 to 4 choose the action text and icon, and any other value leaves both as the
		// recycled row last showed them. For types 0, 1 and 4 the event key changes only in follow
		// mode; otherwise it keeps its last value.
		if (disDynamics.getDnmTyp() == 0) {
			if (this.followMode == 1) {
				this.eventKey = "discover_follow_newissue";
			}
			holder.actionView.setText("发表了话题");
			holder.actionIcon
					.setImageResource(R.drawable.icon_discovery_attention_publish);
		} else if (disDynamics.getDnmTyp() == 1) {
			holder.actionView.setText("发表了回复");
			if (this.followMode == 1) {
				this.eventKey = "discover_follow_newreply";
			}
			holder.actionIcon
					.setImageResource(R.drawable.icon_discovery_attention_reply);
		} else if (disDynamics.getDnmTyp() == 2) {
			holder.actionView.setText("赞了话题");
			if (this.followMode == 1) {
				this.eventKey = "discover_follow_issue";
			} else {
				this.eventKey = "discover_grade_issue";
			}
			holder.actionIcon
					.setImageResource(R.drawable.icon_discovery_attention_praise);
		} else if (disDynamics.getDnmTyp() == 3) {
			holder.actionView.setText("赞了回复");
			if (this.followMode == 1) {
				this.eventKey = "discover_follow_reply";
			} else {
				this.eventKey = "discover_grade_reply";
			}
			holder.actionIcon
					.setImageResource(R.drawable.icon_discovery_attention_praise);
		} else if (disDynamics.getDnmTyp() == 4) {
			holder.actionView.setText("回复了回复");
			if (this.followMode == 1) {
				this.eventKey = "discover_follow_newreply";
			}
			holder.actionIcon
					.setImageResource(R.drawable.icon_discovery_attention_reply);
		}
		// When more than one user praised, the label shows the first user plus a count, and the
		// post count wins when both counts exceed 1. Example: a 7-char name with a post count of 3
		// keeps its first 5 chars, then "...", then the count 3 inside the fixed suffix text. A
		// 4-char name is kept whole.
		if (disDynamics.getPraisePostNum() > 1
				|| disDynamics.getPraiseReplyNum() > 1) {
			String name = disDynamics.getNm();
			if (disDynamics.getPraisePostNum() > 1) {
				// Builds the label in a local, so binding the same item again shows the same
				// text and the entity keeps its own name.
				if (disDynamics.getNm().length() >= 6)
					name = disDynamics.getNm().substring(0, 5)
							+ "..." + "等"
							+ disDynamics.getPraisePostNum() + "人";
				else
					name = disDynamics.getNm() + "等"
							+ disDynamics.getPraisePostNum() + "人";
			} else if (disDynamics.getPraiseReplyNum() > 1) {

				if (disDynamics.getNm().length() >= 6)
					name = disDynamics.getNm().substring(0, 5)
							+ "..." + "等"
							+ disDynamics.getPraiseReplyNum() + "人";
				else
					name = disDynamics.getNm() + "等"
							+ disDynamics.getPraiseReplyNum() + "人";
			}
			holder.nameView.setText(name);
			if (this.followMode == 1) {
				holder.descView.setText("我关注的人");
			} else {
				holder.descView.setText("同年级用户");
			}
		} else {
			// Unlike the grouped case, the shortened name is written back to the entity. A 12-char
			// name becomes its first 8 chars plus "..." (11 chars), and a later bind shortens it
			// again to the same 11 chars.
			if (disDynamics.getNm().length() > 9) {
				disDynamics.setNm(disDynamics.getNm().substring(0, 8) + "...");
			}
			holder.nameView.setText(disDynamics.getNm());
			holder.descView.setText(disDynamics.getUsrTtl());
		}
		holder.timeView.setText(DateUtils.formatDate(Long.valueOf(disDynamics.getT())));

		// Hidden first because the view may be recycled. Bit 0x2 of the type shows the essence
		// badge and takes precedence over bit 0x100, the hot badge.
		holder.statusIcon.setVisibility(View.GONE);
		if ((disDynamics.getTyp() & 2) > 0) {
			holder.statusIcon.setVisibility(View.VISIBLE);
			holder.statusIcon
					.setImageResource(R.drawable.icon_circle_posts_essence);
		} else if ((disDynamics.getTyp() & 0x100) > 0) {
			holder.statusIcon.setVisibility(View.VISIBLE);
			holder.statusIcon.setImageResource(R.drawable.icon_circle_posts_hot);
		}
		// Bit 0x40 is independent of the badge bits and toggles the group icon.
		if ((disDynamics.getTyp() & 0x40) > 0) {
			holder.groupIcon.setVisibility(View.VISIBLE);
		} else {
			holder.groupIcon.setVisibility(View.GONE);
		}
		holder.titleView.setText(disDynamics.getTtl());
		holder.circleView.setText("来自" + disDynamics.getFrm());
		holder.lookCountView.setText("" + disDynamics.getVwCnt());
		holder.replyCountView.setText("" + disDynamics.getRplCnt());
		holder.contentView.setText(disDynamics.getCtt());
		// Both helpers reset their containers before adding views, so a recycled row drops the
		// previous item's buttons and images.
		bindAttachments(disDynamics, holder.bottomLayout);
		bindImages(disDynamics, holder.imagesLayout, holder.imageScroll, viewAq);
		convertView.setOnClickListener(new PostClickListener(this, disDynamics));
		return convertView;
	}

	/**
	 * Rebuilds the horizontal image strip for one row, starting hidden and empty. A video item
	 * shows only its cover image, and only when one exists. Without a video, one image is scaled
	 * to the screen and several images become square thumbnails.
	 */
	private void bindImages(final DiscoveryDynamics disDynamics,
			LinearLayout imageLayout, HorizontalScrollView imageScroll,
			AQuery viewAq) {
		imageScroll.setVisibility(View.GONE);
		imageLayout.removeAllViews();
		if (disDynamics.isHasVideo()) {
			if (disDynamics.getVideoImage() != null) {
				imageScroll.setVisibility(View.VISIBLE);
				ImageView moreImageView = new ImageView(context);
				int height = disDynamics.getVideoImage().getHeight();
				int width = disDynamics.getVideoImage().getWidth();
				// Scales the image to the screen width less 20dp, then divides by 1.5. Example: on
				// a 1080 px screen where 20dp is 60 px, an 800x600 cover gives a ratio of 1.275
				// and a 680x510 view; both sides use the same ratio, so FIT_XY keeps the aspect.
				double ratio = ((double) (UIHelper.getScreenWidth(context) - UIHelper
						.dpToPx(20.0F))) / width;
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				layoutParams.height = (int) (height * ratio / 1.5);
				layoutParams.width = (int) (width * ratio / 1.5);
				moreImageView.setLayoutParams(layoutParams);
				moreImageView.requestLayout();
				moreImageView.setScaleType(ScaleType.FIT_XY);
				moreImageView
						.setBackgroundResource(R.drawable.bg_default_color);
				viewAq.id(moreImageView)
						.image(UIHelper.getImageUrl(disDynamics.getVideoImage() == null ? ""
								: disDynamics.getVideoImage().getUrl()), true,
								true, 0, R.drawable.bg_default_color, null,
								R.anim.listitem_img_in);
				imageLayout.addView(moreImageView);
				moreImageView.setOnClickListener(new VideoClickListener(this,
						disDynamics));
			}
		} else {
			// getImage must return a list, not null, because its size is read whenever there is no
			// video.
			if (disDynamics.getImage().size() > 0) {
				imageScroll.setVisibility(View.VISIBLE);
				// A single image opens the full-screen viewer, while each of several thumbnails
				// opens the pager at its own index.
				if (disDynamics.getImage().size() == 1) {
					ImageView moreImageView = new ImageView(context);
					int height = disDynamics.getImage().get(0).getHeight();
					int width = disDynamics.getImage().get(0).getWidth();
					double ratio = ((double) (UIHelper.getScreenWidth(context) - UIHelper
							.dpToPx(20.0F))) / width;
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					layoutParams.height = (int) (height * ratio / 1.5);
					layoutParams.width = (int) (width * ratio / 1.5);
					moreImageView.setLayoutParams(layoutParams);
					moreImageView.requestLayout();
					moreImageView.setScaleType(ScaleType.FIT_XY);
					moreImageView
							.setBackgroundResource(R.drawable.bg_default_color);
					viewAq.id(moreImageView)
							.image(UIHelper
									.getImageUrl(disDynamics.getImage().get(0) == null ? ""
											: disDynamics.getImage().get(0)
													.getUrl()), true, true, 0,
									R.drawable.bg_default_color, null,
									R.anim.listitem_img_in);
					imageLayout.addView(moreImageView);
					moreImageView
							.setOnClickListener(new ImageClickListener(this,
									disDynamics));
				} else {
					for (int idx = 0; idx < disDynamics.getImage().size(); idx++) {
						ImageView moreImageView = new ImageView(context);
						// Three equal squares fit across the screen less 65dp. Example: on a 1080
						// px screen where 65dp is 195 px, each side is 295 px, and further images
						// scroll. The margin of 4 is in raw pixels.
						int width = (UIHelper.getScreenWidth(context) - UIHelper
								.dpToPx(65.0F)) / 3;
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT);
						layoutParams.width = width;
						layoutParams.height = width;
						layoutParams.rightMargin = 4;
						moreImageView.setLayoutParams(layoutParams);
						moreImageView.requestLayout();
						moreImageView.setScaleType(ScaleType.CENTER_CROP);
						moreImageView
								.setBackgroundResource(R.drawable.bg_default_color);
						viewAq.id(moreImageView)
								.image(UIHelper
										.getImageUrl(disDynamics.getImage().get(idx) == null ? ""
												: disDynamics.getImage()
														.get(idx).getUrl()),
										true, true, 0,
										R.drawable.bg_default_color, null,
										R.anim.listitem_img_in);
						imageLayout.addView(moreImageView);
						moreImageView.setOnClickListener(new ImageItemClickListener(this, disDynamics, idx));
					}
				}
			} else {
				imageScroll.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Replaces the row's bottom bar with one button per attachment. Each attachment's url, file
	 * name, download name and file type is copied into a new resource list that all the row's
	 * buttons share.
	 */
	private void bindAttachments(DiscoveryDynamics disDynamics,
			LinearLayout bottomLayout) {
		bottomLayout.setVisibility(View.GONE);
		if (disDynamics.getAttachement().size() > 0) {
			bottomLayout.setVisibility(View.VISIBLE);
			final ArrayList attachementList = new ArrayList();
			for (int j = 0; j < disDynamics.getAttachement().size(); j++) {
				Entity_PostDetailResources resource = new Entity_PostDetailResources();
				resource.setUrl(disDynamics.getAttachement().get(j).getUrl());
				resource.setFileName(disDynamics.getAttachement().get(j)
						.getFileName());
				resource.setDownLoadName(disDynamics.getAttachement().get(j)
						.getDownLoadName());
				resource.setFileType(disDynamics.getAttachement().get(j)
						.getFileType());
				attachementList.add(resource);
			}
			// 附件
			Button[] fileButtons = new Button[attachementList.size()];
			// Cleared before adding, because a recycled row may still hold another item's buttons.
			bottomLayout.removeAllViews();
			for (int m = 0; m < attachementList.size(); m++) {
				fileButtons[m] = new Button(context);
				// Only buttons after the first get explicit MATCH_PARENT width and WRAP_CONTENT
				// height; the first takes the default params from addView.
				if (m > 0) {
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					fileButtons[m].setLayoutParams(layoutParams);
				}
				fileButtons[m].setText(((Entity_PostDetailResources) attachementList
						.get(m)).getFileName());
				// The tag is this button's index into attachementList, which
				// AttachmentClickListener uses to pick the file.
				fileButtons[m].setTag(m);
				fileButtons[m].setTextColor(Color.WHITE);
				// File types 0 to 3 pick a per-format background and types 4 and 5 share one; any
				// other type keeps the default button background.
				switch (((Entity_PostDetailResources) attachementList.get(m))
						.getFileType()) {
				case 0:
					fileButtons[m]
							.setBackgroundResource(R.drawable.selector_btn_vhpd_word);
					break;
				case 1:
					fileButtons[m]
							.setBackgroundResource(R.drawable.selector_btn_vhpd_pdf);
					break;
				case 2:
					fileButtons[m]
							.setBackgroundResource(R.drawable.selector_btn_vhpd_excel);
					break;
				case 3:
					fileButtons[m]
							.setBackgroundResource(R.drawable.selector_btn_vhpd_ppt);
					break;
				case 4:
				case 5:
					fileButtons[m]
							.setBackgroundResource(R.drawable.selector_btn_vhpd_compression);
					break;
				default:
					break;
				}
				fileButtons[m].setOnClickListener(new AttachmentClickListener(
						this, attachementList, disDynamics));
				bottomLayout.addView(fileButtons[m]);
			}

		} else {
			bottomLayout.removeAllViews();
		}
	}

	/**
	 * Caches a row's child views in the row's tag so getView can skip the lookups when the row is
	 * reused.
	 */
	class ViewHolder {
		ImageView avatar;
		ImageView actionIcon;
		ImageView statusIcon;
		ImageView groupIcon;
		TextView nameView;
		TextView actionView;
		TextView timeView;
		TextView descView;
		TextView titleView;
		TextView contentView;
		TextView circleView;
		TextView lookCountView;
		TextView replyCountView;
		LinearLayout imagesLayout;
		LinearLayout bottomLayout;
		HorizontalScrollView imageScroll;
	}
}
