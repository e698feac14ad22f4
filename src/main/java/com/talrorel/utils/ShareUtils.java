/*
 * Builds and launches shares of circle posts, circles, post details, shared-info entries or plain
 * objects. showSharePopup shows a panel of platform buttons. ShareClickListener logs an analytics
 * event for the tapped button, then either calls shareToPlatform or writes an SMS through sendSms.
 * shareToPlatform turns the item into a title, text, link and image for each platform, records its
 * kind in shareKind, and hands everything to OnekeyShare with a ShareCallback. That callback reads
 * shareKind and the one-shot shareListener when the share ends.
 */
package com.talrorel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.config.AppConfig;
import com.talrorel.entity.ShareInfoEntity;
import com.talrorel.entity.circle.CircleIntro;
import com.talrorel.entity.circle.CirclePost;
import com.talrorel.entity.circle.CirclePostDetail;
import com.talrorel.entity.respose.ResponseGetPostDetail;
import com.talrorel.entity.respose.ResponseUserInfo;
import com.talrorel.school.add.R;
import com.talrorel.view.PopupHelper;

public class ShareUtils {

	/**
	 * Kind of the last share prepared by shareToPlatform: 1 for other objects, 2 for posts and
	 * shared-info entries, 3 for circles. The CirclePostDetail branch leaves it as it was.
	 * ShareCallback sends it with the experience-point request.
	 */
	static int shareKind = 0;

	/**
	 * Evaluated once when the class loads. Whether the xxt pageType parameter is included
	 * therefore depends on UIHelper.isXxtUser() at that moment, not at share time. The circle ID
	 * is appended right after "circleId=".
	 */
	public static final String circleUrl = UIHelper.isXxtUser() ? AppConfig.getShareUrl() + "/circle/index.html?pageType=xxt&circleId="
			: AppConfig.getShareUrl() + "/circle/index.html?circleId=";
	/**
	 * Same loading rule as circleUrl; callers append the post ID, then "&circleId=" and the circle
	 * ID.
	 */
	public static final String postUrl = UIHelper.isXxtUser() ? AppConfig.getShareUrl() + "/circle/post-details.html?pageType=xxt&postId="
			: AppConfig.getShareUrl() + "/circle/post-details.html?postId=";
	public static final String tsUrl = AppConfig.getShareUrl() + "/ts/";
	/**
	 * Link used by the fallback branch of shareToPlatform instead of a content page.
	 */
	public static final String appDownloadUrl = AppConfig.getShareUrl() + "/app_download.html";

	/**
	 * Source of the most recently opened share popup, written by showSharePopup.
	 */
	private static int shareSource = -1;

	/** 显示分享弹框 */
	public static void showSharePopup(Activity activity, View v, Object item, int source) {
		PopupWindow popupWindow = PopupHelper.createPopup(activity, PopupHelper.PopStyle.MATCH_PARENT);
		View view = LayoutInflater.from(activity).inflate(R.layout.act_share, null);
		popupWindow.setContentView(view);
		PopupHelper.showPopup(popupWindow, v, PopupHelper.PopGravity.TOP);

		// 分享弹框内点击事件
		ShareClickListener listener = new ShareClickListener(activity, popupWindow, item, source);
		// One listener serves the five platform rows and the close button, and tells them apart by
		// view ID.
		view.findViewById(R.id.lay_weixin).setOnClickListener(listener);
		view.findViewById(R.id.lay_qq).setOnClickListener(listener);
		view.findViewById(R.id.lay_weixinfri).setOnClickListener(listener);
		view.findViewById(R.id.lay_sina).setOnClickListener(listener);
		view.findViewById(R.id.lay_message).setOnClickListener(listener);
		// share_dis has no case in onClick, so tapping it only dismisses the popup.
		view.findViewById(R.id.share_dis).setOnClickListener(listener);

		// 点击弹框外，弹框消失
		View touch = view.findViewById(R.id.view_touch);
		shareSource = source;
		// Any touch on the area around the panel closes the popup.
		touch.setOnTouchListener(new PopupDismissListener2(popupWindow));
	}

	/** 分享弹框内点击事件 */
	public static class ShareClickListener implements View.OnClickListener {

		/**
		 * Runtime class of the item picks the share content; the item goes unchanged to
		 * shareToPlatform.
		 */
		private Object item;
		private Activity activity;
		private PopupWindow popup;
		/**
		 * Picks the analytics event family: 3 is meeting, -1 is content, 1 is circle, and any
		 * other value is topic.
		 */
		private int source;

		public ShareClickListener(Activity activity, PopupWindow popup, Object item, int source) {
			this.item = item;
			this.activity = activity;
			this.popup = popup;
			this.source = source;
		}

		/**
		 * Dismisses the popup first, so it closes even for views with no case. For each platform
		 * it logs an event chosen by source, then shares the item in non-silent mode. For example,
		 * source 2 on the QQ row logs "topic_share_qq".
		 */
		@Override
		public void onClick(View v) {
			// 关闭弹框
			popup.dismiss();
			
			switch (v.getId()) {
			case R.id.lay_weixin:
				// 微信
				if (source == 3) {
					AnalyticsUtils.trackEvent(activity, "meeting_share_weixin");
				} else if (source == -1) {
					AnalyticsUtils.trackEvent(activity, "content_share_wechat");
				}
				else {
					AnalyticsUtils.trackEvent(activity, source == 1 ? "circle_share_weixin" : "topic_share_weixin");
				}
				shareToPlatform(activity, Wechat.NAME, false, item);
				break;
			case R.id.lay_weixinfri:
				// 朋友圈
				if (source == 3) {
					AnalyticsUtils.trackEvent(activity, "meeting_share_wxcircle");
				} else if (source == -1) {
					AnalyticsUtils.trackEvent(activity, "content_share_frdcircle");
				}
				else {
					AnalyticsUtils.trackEvent(activity, source == 1 ? "circle_share_wxcircle" : "topic_share_wxcircle");
				}
				shareToPlatform(activity, WechatMoments.NAME, false, item);
				break;
			case R.id.lay_qq:
				// QQ好友
				if (source == 3) {
					AnalyticsUtils.trackEvent(activity, "meeting_share_qq");
				} else if (source == -1) {
					AnalyticsUtils.trackEvent(activity, "content_share_qq");
				}
				else {
					AnalyticsUtils.trackEvent(activity, source == 1 ? "circle_share_qq" : "topic_share_qq");
				}
				shareToPlatform(activity, QQ.NAME, false, item);
				break;
			case R.id.lay_sina:
				// 新浪微博
				if (source == 3) {
					AnalyticsUtils.trackEvent(activity, "meeting_share_weibo");
				} else if (source == -1) {
					AnalyticsUtils.trackEvent(activity, "content_share_weibo");
				}
				else {
					AnalyticsUtils.trackEvent(activity, source == 1 ? "circle_share_weibo" : "topic_share_weibo");
				}
				shareToPlatform(activity, SinaWeibo.NAME, false, item);
				break;
			case R.id.lay_message: {
				// 短信
				if (source == 3) {
					AnalyticsUtils.trackEvent(activity, "meeting_share_txt");
				} else if (source == -1) {
					AnalyticsUtils.trackEvent(activity, "content_share_msg");
				}
				else {
					AnalyticsUtils.trackEvent(activity, source == 1 ? "circle_share_txt" : "topic_share_txt");
				}
				// SMS text and link are built by item type, like the other shares. An item of any
				// other type leaves both empty, so the message holds only the fixed suffix.
				String url = "";
				String smsContent = "";
				if (item instanceof CirclePostDetail) {
					CirclePostDetail postDetail = (CirclePostDetail) item;
					url = postUrl + postDetail.getId() + "&circleId=" + postDetail.getCircleId();
					smsContent = "推荐一个话题：" + postDetail.getTitle();
				} else if (item instanceof CirclePost) {
					CirclePost circlePost = (CirclePost) item;
					url = postUrl + circlePost.getCirclePostId() + "&circleId=" + circlePost.getCircleId();
					smsContent = "推荐一个话题：" + circlePost.getTitle();
				} else if (item instanceof CircleIntro) {
					CircleIntro circleIntro = (CircleIntro) item;
					url = circleUrl + circleIntro.getCircleId();
					smsContent = "推荐一个家长圈子【" + circleIntro.getCircleName() + "】" + circleIntro.getDesc();
				} else if (item instanceof ResponseGetPostDetail) {
					ResponseGetPostDetail post = (ResponseGetPostDetail) item;
					// The link carries the current user's ID. The role label comes from the user
					// info JSON in the account settings, parsed with Gson.
					url = postUrl + post.getCirclePost().getCirclePostId() + "&userId=" + TalroRelApplication.AccountManager.getSettings().getUserId() + "&circleId="
							+ post.getCirclePost().getCircleId();
					String json = TalroRelApplication.AccountManager.getSettings().getUserInfoJson();
					Gson gson = new Gson();
					ResponseUserInfo userInfo = gson.fromJson(json, ResponseUserInfo.class);
					smsContent = "孩子，这是" + UIHelper.getRoleLabel(userInfo.getUser()) + "在【校园家】上找到的《" + post.getCirclePost().getTitle() + "》，可能对你有帮助！";
				} else if (item instanceof ShareInfoEntity) {
					ShareInfoEntity shareInfo = (ShareInfoEntity) item;
					url = shareInfo.getShareURL();
					smsContent = "推荐一个话题：" + shareInfo.getTitle();
				}

				// A text of 120 characters keeps its first 50, then the suffix and link. A text of
				// 99 characters is kept whole before the suffix.
				if (smsContent.length() >= 100) {
					smsContent = smsContent.substring(0, 50) + "...（分享自校园家）" + url;
				} else {
					smsContent = smsContent + "...（分享自校园家）" + url;
				}
				// Opens the SMS composer directly, without OnekeyShare, so no ShareCallback runs
				// and shareKind is not used.
				sendSms(activity, smsContent);
			}
				break;
			default:
				break;
			}
		}
	}

	/** 分享到不同的平台 */
	public static void shareToPlatform(final Context context, String platformName, boolean isSilent, Object obj) {
		// Defaults are no image, no link, no text and a fixed app title; the branch for obj's
		// runtime class overwrites what it needs.
		String icon = "";
		String url = "";
		String text = "";
		String title = "校园家，让你的爱触手可及";

		// Branches are tested in order. Anything unmatched, including a String or null, falls to
		// the last branch.
		if (obj instanceof CirclePostDetail) {
			CirclePostDetail postDetail = (CirclePostDetail) obj;
			title = postDetail.getTitle();
			url = postUrl + postDetail.getId() + "&circleId=" + postDetail.getCircleId();
			// Weibo platforms get the link inside the text. A title of 150 characters becomes its
			// first 135 plus "..." and the link; a title under 140 gets a fixed prefix before it.
			if (platformName.equals(SinaWeibo.NAME) || platformName.equals(TencentWeibo.NAME)) {
				text = postDetail.getTitle();
				if (text.length() >= 140) {
					text = text.substring(0, 135) + "...";
					text += url;
				} else {
					text = "我在校园家发表了一个的话题：" + text + url;
				}
			} else {
				// Other platforms get the body with bracket tags such as "[b]" and "[/b]",
				// "<br/>", "&nbsp;", spaces and newlines removed, then cut to 100 characters.
				text = postDetail.getContent().replaceAll("\\[\\/?[^\\[\\]]+?\\]", "");
				text = text.replaceAll("<br\\/>", "");
				text = text.replaceAll("&nbsp;", "");
				text = text.replaceAll(" ", "");
				text = text.replaceAll("\n", "");
				if (text.length() > 100) {
					text = text.substring(0, 100);
				}
			}
			// The first attached image becomes the share image. Without one, the logo under the
			// base URL is used for every platform.
			if (postDetail.getImage() != null && postDetail.getImage().size() > 0) {
				icon = AppConfig.getBaseUrl() + "/" + postDetail.getImage().get(0).getUrl();
			} else {
				if (platformName.equals(QQ.NAME) || platformName.equals(WechatMoments.NAME) || platformName.equals(Wechat.NAME)) {
					icon = AppConfig.getBaseUrl() + "/image/icon/icon_logo.png";
				} else {
					icon = AppConfig.getBaseUrl() + "/image/icon/icon_logo.png";
				}
			}
		} else if (obj instanceof CirclePost) {
			// Same text rules as CirclePostDetail, but this branch sets kind 2.
			shareKind = 2;

			CirclePost circlePost = (CirclePost) obj;
			title = circlePost.getTitle();
			url = postUrl + circlePost.getCirclePostId() + "&circleId=" + circlePost.getCircleId();
			if (platformName.equals(SinaWeibo.NAME) || platformName.equals(TencentWeibo.NAME)) {
				text = circlePost.getTitle();
				if (text.length() >= 140) {
					text = text.substring(0, 135) + "...";
					text += url;
				} else {
					text = "推荐一个话题：" + text + url;
				}
			} else {
				// The body is converted from HTML to plain text before the same cleaning.
				text = Html.fromHtml(circlePost.getContent()).toString();
				text = text.replaceAll("\\[\\/?[^\\[\\]]+?\\]", "");
				text = text.replaceAll("<br\\/>", "");
				text = text.replaceAll("&nbsp;", "");
				text = text.replaceAll(" ", "");
				text = text.replaceAll("\n", "");
				if (text.length() > 100) {
					text = text.substring(0, 100);
				}
			}

			// Images are used only for posts without video. A video post uses its cover when that
			// URL is non-empty, otherwise the logo.
			if (circlePost.getImages() != null && circlePost.getImages().size() > 0 && !circlePost.isHasVideo()) {
				icon = AppConfig.getBaseUrl() + "/" + circlePost.getImages().get(0).getUrl();
			} else if (circlePost.getVideoImage() != null && !circlePost.getVideoImage().getUrl().equals("")) {
				icon = AppConfig.getBaseUrl() + "/" + circlePost.getVideoImage().getUrl();
			} else {
				if (platformName.equals(QQ.NAME) || platformName.equals(WechatMoments.NAME) || platformName.equals(Wechat.NAME)) {
					icon = AppConfig.getBaseUrl() + "/image/icon/icon_logo.png";
				} else {
					icon = AppConfig.getBaseUrl() + "/image/icon/icon_logo.png";
				}
			}
		}
		// 分享圈子
		else if (obj instanceof CircleIntro) {
			// Circles take kind 3; the link is circleUrl plus the circle ID.
			shareKind = 3;

			CircleIntro circleIntro = (CircleIntro) obj;
			title = circleIntro.getCircleName();
			url = circleUrl + circleIntro.getCircleId();
			String desc = circleIntro.getDesc();
			// On WechatMoments the title becomes "【name】description".
			if (platformName.equals(WechatMoments.NAME)) {
				title = "【" + circleIntro.getCircleName() + "】" + circleIntro.getDesc();
			}
			// Weibo text is a fixed prefix plus name and description, truncated at 140 like posts;
			// the link is always appended.
			if (platformName.equals(SinaWeibo.NAME) || platformName.equals(TencentWeibo.NAME)) {
				text = "推荐一个家长圈子【" + circleIntro.getCircleName() + "】：" + circleIntro.getDesc();
				if (text.length() >= 140) {
					text = text.substring(0, 135) + "...";
					text += url;
				} else {
					text += url;
				}
			} else {
				// The circle description is cleaned and cut to 100 characters, like post bodies.
				text = desc.replaceAll("\\[\\/?[^\\[\\]]+?\\]", "");
				text = text.replaceAll("<br\\/>", "");
				text = text.replaceAll("&nbsp;", "");
				text = text.replaceAll(" ", "");
				text = text.replaceAll("\n", "");
				if (text.length() > 100) {
					text = text.substring(0, 100);
				}
			}

			// Uses the circle image whenever one is present, otherwise the logo.
			if (circleIntro.getImage() != null) {
				icon = AppConfig.getBaseUrl() + "/" + circleIntro.getImage().getUrl();
			} else {
				if (platformName.equals(QQ.NAME) || platformName.equals(WechatMoments.NAME) || platformName.equals(Wechat.NAME)) {
					icon = AppConfig.getBaseUrl() + "/image/icon/icon_logo.png";
				} else {
					icon = AppConfig.getBaseUrl() + "/image/icon/icon_logo.png";
				}
			}
		} else if (obj instanceof ResponseGetPostDetail) {
			// Post detail response: kind 2, and the link carries the current user's ID, as in the
			// SMS link.
			shareKind = 2;

			ResponseGetPostDetail post = (ResponseGetPostDetail) obj;
			url = postUrl + post.getCirclePost().getCirclePostId() + "&userId=" + TalroRelApplication.AccountManager.getSettings().getUserId() + "&circleId="
					+ post.getCirclePost().getCircleId();
			String json = TalroRelApplication.AccountManager.getSettings().getUserInfoJson();
			Gson gson = new Gson();
			ResponseUserInfo userInfo = gson.fromJson(json, ResponseUserInfo.class);
			// The message names the sender's role and the post title. It is built the same way for
			// every platform before the platform rules apply.
			text = "孩子，这是" + UIHelper.getRoleLabel(userInfo.getUser()) + "在【校园家】上找到的《" + post.getCirclePost().getTitle() + "》，可能对你有帮助！";
			// Only Wechat, WechatMoments and QQ get the title wrapped in 《》; other platforms keep
			// the default title.
			if (platformName.equals(WechatMoments.NAME) || platformName.equals(Wechat.NAME) || platformName.equals(QQ.NAME)) {
				title = "《" + post.getCirclePost().getTitle() + "》";
			}
			if (platformName.equals(SinaWeibo.NAME) || platformName.equals(TencentWeibo.NAME)) {
				text = "孩子，这是" + UIHelper.getRoleLabel(userInfo.getUser()) + "在【校园家】上找到的《" + post.getCirclePost().getTitle() + "》，可能对你有帮助！";
				if (text.length() >= 140) {
					text = text.substring(0, 135) + "...";
					text += url;
				} else {
					text += url;
				}
			} else {
				// Non-Weibo platforms get the message cleaned, which also drops its spaces, and
				// capped at 100 characters. The link is passed separately.
				text = text.replaceAll("\\[\\/?[^\\[\\]]+?\\]", "");
				text = text.replaceAll("<br\\/>", "");
				text = text.replaceAll("&nbsp;", "");
				text = text.replaceAll(" ", "");
				text = text.replaceAll("\n", "");
				if (text.length() > 100) {
					text = text.substring(0, 100);
				}
			}

			// Always the logo, whatever the platform.
			if (platformName.equals(QQ.NAME) || platformName.equals(WechatMoments.NAME) || platformName.equals(Wechat.NAME)) {
				icon = AppConfig.getBaseUrl() + "/image/icon/icon_logo.png";
			} else {
				icon = AppConfig.getBaseUrl() + "/image/icon/icon_logo.png";
			}

		} else if (obj instanceof ShareInfoEntity) {
			// Shared-info entries take kind 2, and their link and image come from the entry
			// itself.
			shareKind = 2;

			ShareInfoEntity shareInfo = (ShareInfoEntity) obj;
			title = shareInfo.getTitle();
			url = shareInfo.getShareURL();
			if (platformName.equals(SinaWeibo.NAME) || platformName.equals(TencentWeibo.NAME)) {
				text = shareInfo.getTitle();
				if (text.length() >= 140) {
					text = text.substring(0, 135) + "...";
					text += url;
				} else {
					text += url;
				}
			} else {
				// stripMarkup applies the same cleaning the other branches do inline.
				text = stripMarkup(shareInfo.getContent());
				if (text.length() > 100) {
					text = text.substring(0, 100);
				}
			}

			// A non-empty image URL from the entry is used as it is, without the base URL.
			if (!TextUtils.isEmpty(shareInfo.getImageURL())) {
				icon = shareInfo.getImageURL();
			} else {
				icon = AppConfig.getBaseUrl() + "/image/icon/icon_logo.png";
			}
		} else{
			// Any other object takes kind 1; its string form becomes the text, so null gives
			// "null".
			shareKind = 1;

			text = obj + "";
			// Weibo platforms get the download link inside the text.
			if(platformName.equals(SinaWeibo.NAME) || platformName.equals(TencentWeibo.NAME)){
				text += appDownloadUrl;
				icon = AppConfig.getBaseUrl() + "/image/icon/icon_logo.png";
			}
			// Wechat, WechatMoments and QQ get the download link as the share link, and every
			// other platform gets none. Only these three and the Weibo platforms get the logo.
			if( platformName.equals(QQ.NAME) || platformName.equals(WechatMoments.NAME) || platformName.equals(Wechat.NAME)){
				icon = AppConfig.getBaseUrl() + "/image/icon/icon_logo.png";
				url = appDownloadUrl;
			}else{
				url = "";
			}
		}

		// Hands every prepared field to OnekeyShare, even the empty ones.
		OnekeyShare oks = new OnekeyShare();
		// 朋友圈中分享的内容
		if (platformName.equals(WechatMoments.NAME)) {
			// On WechatMoments, shared-info entries and non-String objects use the text as title.
			// A String keeps the fixed default title, because its branch never sets one.
			if (obj instanceof CirclePostDetail || obj instanceof CirclePost || obj instanceof ResponseGetPostDetail || obj instanceof CircleIntro
					|| obj instanceof String) {
				oks.setTitle(title);
			} else {
				oks.setTitle(text);
			}
		} else {
			oks.setTitle(title);
		}
		// 标题的超链接
		oks.setTitleUrl(url);
		// text是分享文本
		oks.setText(text);
		// The image is passed by URL only; the local path stays empty.
		oks.setImagePath("");
		oks.setImageUrl(icon);
		oks.setUrl(url);
		// 是否直接分享（true则直接分享）
		oks.setSilent(isSilent);
		// ShareCallback reads shareKind and shareListener when this share ends, so both must be
		// set before it finishes.
		oks.setCallback(new ShareCallback(context));
		if (platformName != null) {
			oks.setPlatform(platformName);
		}
		// Starts the share; the result arrives later through ShareCallback.
		oks.show(context);
	}

	/** 分享短信 */
	public static void sendSms(Context context, String smsContent) {
		// "smsto:" with no number opens the composer with no recipient, and the "sms_body" extra
		// fills in the text. startActivity throws ActivityNotFoundException if no app handles
		// ACTION_SENDTO.
		Uri smsToUri = Uri.parse("smsto:");
		Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		intent.putExtra("sms_body", smsContent);
		context.startActivity(intent);
	}
	
	/**
	 * Removes bracket tags, "<br/>", "&nbsp;", every space and every newline. For example,
	 * "[b]Hi[/b] all<br/>" gives "Hiall". A null content throws.
	 */
	private static String stripMarkup(String content) {
		String text = content;
		text = text.replaceAll("\\[\\/?[^\\[\\]]+?\\]", "");
		text = text.replaceAll("<br\\/>", "");
		text = text.replaceAll("&nbsp;", "");
		text = text.replaceAll(" ", "");
		text = text.replaceAll("\n", "");
		return text;
	}

	/** Told, beside the share callback, how the next share ends (the older topic screen). */
	static PlatformActionListener shareListener;

	/**
	 * Sets the listener for the next share's completion or error only, replacing any earlier one.
	 * ShareCallback clears it once used; a cancelled share leaves it set.
	 */
	public static void setShareListener(PlatformActionListener listener) {
		shareListener = listener;
	}
}
