/*
 * Serializable data holder for one dynamic entry: who posted it, its circle and classroom ids, its
 * title and content, view and reply counts, images, video and attachments. Most string fields
 * start as empty strings, either from their initializers or from the constructor. The image and
 * attachment lists start empty, so readers can iterate them without a null check until a setter
 * replaces them. videoImage is the only object field left null at construction. Getters and
 * setters pass values through unchanged, and toString prints every field.
 */
package com.talrorel.entity;

import com.talrorel.entity.circle.Entity_PostDetailResources;
import com.talrorel.entity.circle.VideoImage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DiscoveryDynamics implements Serializable {
    /**
     * Fixed id for Java serialization; changing it makes previously serialized instances
     * unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * No initializer; the constructor sets it to "".
     */
    private String id;// 动态id
    private String crcId = "";// 圈子ID
    private String cpId = "";// 课堂ID
    private String uid = "";// 发表帖子用户Id
    private String nm = "";// 昵称
    private String header = "";// 头像
    private String usrTtl = "";// 用户头衔
    private String ttl = "";// 标题
    private int typ;// typ(话题类型)1普通话题 2精华话题 3粘贴话题 （通告图标需要界面判断）
    private int dnmTyp;// 动态类型 即type 0：纯文本理论说 1：纯编辑器的图文混排 2：纯视频（从云端查询）3：图片编辑器(图片编辑器图片路径都需要配数据)
    private String idx = "";// 账户代码？？
    private String frm = "";// 来源？？
    private int vwCnt;// 浏览次数
    private int rplCnt;// 回复数
    /**
     * Content and t start as empty strings.
     */
    private String ctt = "";
    private String t = "";
    /**
     * Starts null from the declaration, then the constructor sets it to "".
     */
    private String videoUrl;// 视频地址封面
    /**
     * The constructor creates an empty list, so this stays non-null unless setImage(null) is
     * called.
     */
    private List<Image> image;
    private String usrIcn = "";// 用户圈标头衔
    /**
     * Stored independently of videoId and videoUrl; nothing here derives it from them.
     */
    private boolean hasVideo;// 是否有视频
    private String attachementId;// 视频的attachementId
    private String videoId;// 视频的videoId
    /**
     * Not set by the constructor, so it is null until setVideoImage is called.
     */
    private VideoImage videoImage;// 视频的图片
    /**
     * Starts as an empty list from the constructor, like image.
     */
    private List<Entity_PostDetailResources> attachement;
    /**
     * Count fields default to 0.
     */
    private int praisePostNum;// 帖子点赞数
    private int praiseReplyNum;// 回帖点赞数
    /**
     * Defaults to 0; values are not checked.
     */
    private int role;// 帖子用户角色

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNm() {
        return nm;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getUsrTtl() {
        return usrTtl;
    }

    public void setUsrTtl(String usrTtl) {
        this.usrTtl = usrTtl;
    }

    public String getTtl() {
        return ttl;
    }

    public void setTtl(String ttl) {
        this.ttl = ttl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getIdx() {
        return idx;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    public String getFrm() {
        return frm;
    }

    public void setFrm(String frm) {
        this.frm = frm;
    }

    public int getDnmTyp() {
        return dnmTyp;
    }

    public void setDnmTyp(int dnmTyp) {
        this.dnmTyp = dnmTyp;
    }

    public int getTyp() {
        return typ;
    }

    public void setTyp(int typ) {
        this.typ = typ;
    }

    public int getVwCnt() {
        return vwCnt;
    }

    public void setVwCnt(int vwCnt) {
        this.vwCnt = vwCnt;
    }

    public int getRplCnt() {
        return rplCnt;
    }

    public void setRplCnt(int rplCnt) {
        this.rplCnt = rplCnt;
    }

    public String getCtt() {
        return ctt;
    }

    public void setCtt(String ctt) {
        this.ctt = ctt;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    /**
     * Returns the stored list itself, so adding to it changes this object.
     */
    public List<Image> getImage() {
        return image;
    }

    /**
     * Stores the given reference as-is, including null.
     */
    public void setImage(List<Image> image) {
        this.image = image;
    }

    public String getUsrIcn() {
        return usrIcn;
    }

    public void setUsrIcn(String usrIcn) {
        this.usrIcn = usrIcn;
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public String getAttachementId() {
        return attachementId;
    }

    public void setAttachementId(String attachementId) {
        this.attachementId = attachementId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public VideoImage getVideoImage() {
        return videoImage;
    }

    public void setVideoImage(VideoImage videoImage) {
        this.videoImage = videoImage;
    }

    /**
     * Returns the stored list itself, as getImage does.
     */
    public List<Entity_PostDetailResources> getAttachement() {
        return attachement;
    }

    public void setAttachement(List<Entity_PostDetailResources> attachement) {
        this.attachement = attachement;
    }

    /**
     * Runs after the field initializers, so values such as ttl are assigned "" twice. The two
     * lists are created here rather than at declaration.
     */
    public DiscoveryDynamics() {
        super();
        this.id = "";
        this.ttl = "";
        this.videoUrl = "";
        this.image = new ArrayList<Image>();
        this.usrIcn = "";
        this.attachementId = "";
        this.videoId = "";
        attachement = new ArrayList<Entity_PostDetailResources>();
    }

    public int getPraisePostNum() {
        return praisePostNum;
    }

    public void setPraisePostNum(int praisePostNum) {
        this.praisePostNum = praisePostNum;
    }

    public int getPraiseReplyNum() {
        return praiseReplyNum;
    }

    public void setPraiseReplyNum(int praiseReplyNum) {
        this.praiseReplyNum = praiseReplyNum;
    }

    public String getCrcId() {
        return crcId;
    }

    public void setCrcId(String crcId) {
        this.crcId = crcId;
    }

    public String getCpId() {
        return cpId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    
    
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    /**
     * Nested lists and videoImage appear through their own toString, and null fields print as
     * "null".
     */
    @Override
    public String toString() {
        return "DiscoveryDynamics [id=" + id + ", crcId=" + crcId + ", cpId=" + cpId + ", uid=" + uid + ", role=" + role
                + ", nm=" + nm + ", header=" + header + ", usrTtl=" + usrTtl + ", dnmTyp=" + dnmTyp + ", ttl=" + ttl
                + ", typ=" + typ + ", idx=" + idx + ", frm=" + frm + ", vwCnt=" + vwCnt + ", rplCnt=" + rplCnt
                + ", ctt=" + ctt + ", t=" + t + ", videoUrl=" + videoUrl + ", image=" + image + ", usrIcn=" + usrIcn
                + ", hasVideo=" + hasVideo + ", attachementId=" + attachementId + ", videoId=" + videoId
                + ", videoImage=" + videoImage + ", attachement=" + attachement + ", praisePostNum=" + praisePostNum
                + ", praiseReplyNum=" + praiseReplyNum + "]";
    }

}
