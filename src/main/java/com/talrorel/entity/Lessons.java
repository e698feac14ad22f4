/*
 * Serializable lesson record with its creator and id, title and description texts, limit count,
 * icon, ask and report counts, price, end and create times, and speaker, grade and category id
 * lists. Every field is set both by its declaration and, for the strings and lists, again by the
 * constructor, so a new instance has empty strings, empty lists, zero numbers and a non-null
 * default Image. Getters return stored references, so the lists and icon can be changed in place.
 */
package com.talrorel.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Lessons implements Serializable {
	private String createUserId="";
	private String id="";
	private String deleteDescription="";
	private String title="";
	private int limitCount=0;
	private String targetDes="";
	private String timePlan="";
	private String description="";
	
	/**
	 * Starts as a fresh Image, so getIcon() is non-null until setIcon(null) is called.
	 */
	private Image icon = new Image();
	//提问数
	private int askCount=0;
	//总咨询量
	private int reportCount=0;
	//售价
	private double price=0;
	
	//结束时间
	private long endTime=0;
	//开课时间
	private long createTime=0;
	
	public String getDescription() {
		return description;
	}

	public String getTitle() {
		return title;
	}

	public int getLimitCount() {
		return limitCount;
	}

	public String getTargetDes() {
		return targetDes;
	}

	public String getTimePlan() {
		return timePlan;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setLimitCount(int limitCount) {
		this.limitCount = limitCount;
	}

	public void setTargetDes(String targetDes) {
		this.targetDes = targetDes;
	}

	public void setTimePlan(String timePlan) {
		this.timePlan = timePlan;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCreateUserId() {
		return createUserId;
	}

	public String getId() {
		return id;
	}

	public String getDeleteDescription() {
		return deleteDescription;
	}

	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setDeleteDescription(String deleteDescription) {
		this.deleteDescription = deleteDescription;
	}

	/**
	 * Declared after the methods but still initialized before the constructor body runs.
	 */
	private List<String> speakers = new ArrayList<String>();
	
	private List<String> gradeIds = new ArrayList<String>();
	
	private List<String> cateIds =new ArrayList<String>();

	/**
	 * Each getter returns the live list; adding to it changes this lesson.
	 */
	public List<String> getSpeakers() {
		return speakers;
	}

	public List<String> getGradeIds() {
		return gradeIds;
	}

	public List<String> getCateIds() {
		return cateIds;
	}

	public void setSpeakers(List<String> speakers) {
		this.speakers = speakers;
	}

	public void setGradeIds(List<String> gradeIds) {
		this.gradeIds = gradeIds;
	}

	public void setCateIds(List<String> cateIds) {
		this.cateIds = cateIds;
	}
	
	/**
	 * Runs after the field initializers, so the strings and lists are assigned the same empty
	 * values a second time; the numbers and icon keep their initializer values.
	 */
	public Lessons(){
		this.createUserId="";
		this.id="";
		this.deleteDescription="";
		this.title="";
		this.targetDes="";
		this.timePlan="";
		this.description="";
		this.speakers = new ArrayList<String>();
		this.gradeIds = new ArrayList<String>();
		this.cateIds = new ArrayList<String>();
	}

    public Image getIcon() {
        return icon;
    }

    public int getAskCount() {
        return askCount;
    }

    public int getReportCount() {
        return reportCount;
    }

    public double getPrice() {
        return price;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setIcon(Image icon) {
        this.icon = icon;
    }

    public void setAskCount(int askCount) {
        this.askCount = askCount;
    }

    public void setReportCount(int reportCount) {
        this.reportCount = reportCount;
    }

    /**
     * The int argument is widened to double, so for example 30 is stored as 30.0.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

	/**
	 * Lists print through their own toString, and the icon through Image's.
	 */
	@Override
	public String toString() {
		return "Lessons{" +
				"createUserId='" + createUserId + '\'' +
				", id='" + id + '\'' +
				", deleteDescription='" + deleteDescription + '\'' +
				", title='" + title + '\'' +
				", limitCount=" + limitCount +
				", targetDes='" + targetDes + '\'' +
				", timePlan='" + timePlan + '\'' +
				", description='" + description + '\'' +
				", icon=" + icon +
				", limitCount=" + limitCount +
				", askCount=" + askCount +
				", reportCount=" + reportCount +
				", price=" + price +
				", endTime=" + endTime +
				", createTime=" + createTime +
				", speakers=" + speakers +
				", gradeIds=" + gradeIds +
				", cateIds=" + cateIds +
				'}';
	}
}
