/*
 * Carries one post as a mutable bean: scalar fields start as empty strings, false or zero, while
 * every list field stays null until its setter runs. Each getter and setter reads or replaces
 * exactly one field, with no checks and no copying, so the caller's list reference is stored as
 * is. The counters amountQuestion, amountReply and amountNewReply are not derived from the sizes
 * of questions or replies, so whoever fills the object sets counts and lists separately. The
 * questions list holds ThemeQuestion children, and ResponseGetSubjectList returns a list of these
 * objects.
 */
package com.talrorel.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 帖子
 * questions[一对多ThemeQuestion关联],[replies,amountReply]
 * 
 */
public class Theme implements Serializable {
	/**
	 * Fixed serialization version; change it only when older serialized copies should stop being
	 * readable.
	 */
	private static final long serialVersionUID = 1L;

	private String id = "";

	private String title = "";

	private String content = "";

	/**
	 * Plain string form of the images, kept apart from imagesList; nothing in this class converts
	 * one into the other.
	 */
	private String images = "";

	private List<String> imagesList;// 显示在图片上面

	private boolean added = false;// 题目是否为自己提交

	private List<Image> smallImage;

	private List<Image> image;

	private List<ThemeQuestion> questions;

	private int amountQuestion = 0;

	private List<ThemeReply> replies;

	private int amountReply = 0;

	private int amountNewReply = 0;// 新话题:表示未有其它人[本人除外]回复过的该问题

	private String pmId = "";

	private String articleId = "";

	/**
	 * Starts at 0; the class attaches no unit to this number, so its meaning comes from whoever
	 * sets it.
	 */
	private long time = 0;

	public int getAmountNewReply() {
		return amountNewReply;
	}

	public int getAmountQuestion() {
		return amountQuestion;
	}

	public int getAmountReply() {
		return amountReply;
	}

	public String getArticleId() {
		return articleId;
	}

	public String getContent() {
		return content;
	}

	public String getId() {
		return id;
	}

	public List<Image> getImage() {
		return image;
	}

	public String getImages() {
		return images;
	}

	public List<String> getImagesList() {
		return imagesList;
	}

	public String getPmId() {
		return pmId;
	}

	public List<ThemeQuestion> getQuestions() {
		return questions;
	}

	public List<ThemeReply> getReplies() {
		return replies;
	}

	public List<Image> getSmallImage() {
		return smallImage;
	}

	public long getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public boolean isAdded() {
		return added;
	}

	public void setAdded(boolean added) {
		this.added = added;
	}

	public void setAmountNewReply(int amountNewReply) {
		this.amountNewReply = amountNewReply;
	}

	public void setAmountQuestion(int amountQuestion) {
		this.amountQuestion = amountQuestion;
	}

	public void setAmountReply(int amountReply) {
		this.amountReply = amountReply;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImage(List<Image> image) {
		this.image = image;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public void setImagesList(List<String> imagesList) {
		this.imagesList = imagesList;
	}

	public void setPmId(String pmId) {
		this.pmId = pmId;
	}

	public void setQuestions(List<ThemeQuestion> questions) {
		this.questions = questions;
	}

	public void setReplies(List<ThemeReply> replies) {
		this.replies = replies;
	}

	public void setSmallImage(List<Image> smallImage) {
		this.smallImage = smallImage;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		// Lists print through their own toString and a list not yet set prints as null; every
		// child question and reply is nested in the output, so it can grow large.
		return "Theme [id=" + id + ", title=" + title + ", content=" + content
				+ ", images=" + images + ", imagesList=" + imagesList
				+ ", added=" + added + ", image=" + image + ", smallImage="
				+ smallImage + ", questions=" + questions + ", amountQuestion="
				+ amountQuestion + ", replies=" + replies + ", amountReply="
				+ amountReply + ", pmId=" + pmId + ", articleId=" + articleId
				+ ", time=" + time + ", amountNewReply=" + amountNewReply + "]";
	}

}
