/*
 * Serializable campus news item that also acts as a Recommend entry, so it can be handled
 * alongside other Recommend types by time and type. Most fields are plain properties filled
 * through setters; string fields start empty and the image list starts as an empty ArrayList. The
 * Recommend methods are mapped onto this class's own data: getTime returns pushTime and getType
 * always returns the fixed INFO_CONTENT_TYEP, while the stored type field is exposed separately
 * through getColumnType.
 */
package com.talrorel.entity.discovery;

import com.talrorel.entity.Image;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 校园资讯实体
 */
public class Information implements Recommend, Serializable {

    /**
     * Fixed tag returned by getType for every instance, whatever value was given to setType.
     */
    public static final int INFO_CONTENT_TYEP = 1024;

    private String id = "";
    private String leaderette = "";
    private int views;
    private String timeStr = "";
    private String newsColumnName="";
    private String relateId = "";
    private int relateType = 0;
    private String title="";
    private boolean hasVideo;

    private Image videoImage;
    private long pushTime;
    /**
     * setImage replaces this list reference rather than copying into it, so callers share the list
     * they pass in.
     */
    private List<Image> image = new ArrayList<Image>();
    /**
     * Set by setType but read back only through getColumnType and toString; getType ignores it.
     */
    private int type;
    private String newsColumnId="";

    public void setType(int type) {
        this.type = type;
    }

    public String getNewsColumnId() {
        return newsColumnId;
    }

    public void setNewsColumnId(String newsColumnId) {
        this.newsColumnId = newsColumnId;
    }

    public String getRelateId() {
        return relateId;
    }

    public void setRelateId(String relateId) {
        this.relateId = relateId;
    }

    public int getRelateType() {
        return relateType;
    }

    public void setRelateType(int relateType) {
        this.relateType = relateType;
    }

    public Image getVideoImage() {
        return videoImage;
    }

    public void setVideoImage(Image videoImage) {
        this.videoImage = videoImage;
    }

    public List<Image> getImage() {
        return image;
    }

    public void setImage(List<Image> image) {
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLeaderette() {
        return leaderette;
    }

    public void setLeaderette(String leaderette) {
        this.leaderette = leaderette;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getPushTime() {
        return pushTime;
    }

    public void setPushTime(long pushTime) {
        this.pushTime = pushTime;
    }

    public String getNewsColumnName() {
        return newsColumnName;
    }

    public void setNewsColumnName(String newsColumnName) {
        this.newsColumnName = newsColumnName;
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    @Override
    public String toString() {
        return "Information{" +
                "id='" + id + '\'' +
                ", leaderette='" + leaderette + '\'' +
                ", views=" + views +
                ", timeStr='" + timeStr + '\'' +
                ", newsColumnName='" + newsColumnName + '\'' +
                ", relateId='" + relateId + '\'' +
                ", relateType=" + relateType +
                ", title='" + title + '\'' +
                ", hasVideo=" + hasVideo +
                ", videoImage=" + videoImage +
                ", pushTime=" + pushTime +
                ", image=" + image +
                ", type=" + type +
                ", newsColumnId='" + newsColumnId + '\'' +
                '}';
    }

    /**
     * Satisfies Recommend by reporting pushTime, so a value given to setPushTime is what getTime
     * returns.
     */
    @Override
    public long getTime() {
        return pushTime;
    }

    @Override
    public int getType() {
        return INFO_CONTENT_TYEP;
    }

    /**
     * Returns the stored type field, the counterpart to setType, since getType is taken by the
     * Recommend tag.
     */
    public int getColumnType() {
        return type;
    }
}
