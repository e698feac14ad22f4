/*
 * Holds the profile of an agency as a serializable value object: its name, image, slogan,
 * introduction, background image, counters, and preview lists of news items and experts. Each
 * field is read and written only through a plain getter and setter pair, with no validation or
 * derived values, and toString prints every field.
 */
package com.talrorel.entity;

import com.talrorel.entity.discovery.Information;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Strings start empty and counters start at zero, so a freshly constructed instance returns no
 * nulls until a setter is handed one.
 */
public class Organization implements Serializable {
	private String agencyName = "";
	private String imageUrl = "";
	private String slogan = "";//口号
	private String profile = "";//简介
	private String background = "";//背景图
	private int newsCount = 0;	//资讯数
	private int schoolCount = 0;//学校数
	private int followed = 0;//关注别人
	private int fans = 0;//被人关注
	/**
	 * The lists are created eagerly. setNews and setExperts store the given reference rather than
	 * a copy, and the getters return the live list, so a caller that adds to it changes this
	 * object.
	 */
	private List<Information> news = new ArrayList<Information>(); //资讯列表预览
	private List<ExpertExt> experts = new ArrayList<ExpertExt>();         //专家列表预览
	private String agencyId = "";

	public String getAgencyId() {
		return agencyId;
	}

	public String getSlogan() {
		return slogan;
	}

	public String getProfile() {
		return profile;
	}

	public int getNewsCount() {
		return newsCount;
	}

	public List<Information> getNews() {
		return news;
	}

	public List<ExpertExt> getExperts() {
		return experts;
	}

	public void setAgencyId(String agencyId) {
		this.agencyId = agencyId;
	}

	public void setSlogan(String slogan) {
		this.slogan = slogan;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public void setNewsCount(int newsCount) {
		this.newsCount = newsCount;
	}

	public void setNews(List<Information> news) {
		this.news = news;
	}

	public void setExperts(List<ExpertExt> experts) {
		this.experts = experts;
	}

	public String getAgencyName() {
		return agencyName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setAgencyName(String agencyName) {
		this.agencyName = agencyName;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public void setSchoolCount(int schoolCount) {
		this.schoolCount = schoolCount;
	}

	public int getSchoolCount() {
		return schoolCount;
	}

	public void setFollowed(int followed) {
		this.followed = followed;
	}

	public void setFans(int fans) {
		this.fans = fans;
	}
	
	public int getFans() {
		return fans;
	}

	public int getFollowed() {
		return followed;
	}

	/**
	 * Renders every field, with agencyId last, and prints both preview lists through their
	 * elements' own toString.
	 */
	@Override
	public String toString() {
		return "Organization{" +
				"agencyName='" + agencyName + '\'' +
				", imageUrl='" + imageUrl + '\'' +
				", slogan='" + slogan + '\'' +
				", profile='" + profile + '\'' +
				", background='" + background + '\'' +
				", newsCount=" + newsCount +
				", schoolCount=" + schoolCount +
				", followed=" + followed +
				", fans=" + fans +
				", news=" + news +
				", experts=" + experts +
				", agencyId='" + agencyId + '\'' +
				'}';
	}
}
