/*
 * Serializable response body, extending BaseResponse, that carries a list of Discovery messages, a
 * domain string, a FriendDynamic summary, a list of SchoolGradeDynamic entries and two icon URL
 * strings. Every field is read and replaced through its own getter and setter, and toString prints
 * them all.
 */
package com.talrorel.entity.discovery;

import com.talrorel.entity.respose.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResponseDiscoveryList extends BaseResponse implements Serializable {
    /**
     * Lists start as empty ArrayLists and strings as empty strings, so their getters return
     * non-null values unless a setter passes null.
     */
    private List<Discovery> msgs = new ArrayList<Discovery>();
    private String domain = "";
    /**
     * Unlike the other fields this has no default and stays null until setFriendDynamic is called;
     * toString then prints it as null.
     */
    private FriendDynamic friendDynamic;
    private List<SchoolGradeDynamic> schoolGradeDynamics =new ArrayList<SchoolGradeDynamic>();
    private String friendDynamicIconUrl = "";
    private String schoolGradeDynamicIconUrl = "";


    public String getFriendDynamicIconUrl() {
        return friendDynamicIconUrl;
    }

    public void setFriendDynamicIconUrl(String friendDynamicIconUrl) {
        this.friendDynamicIconUrl = friendDynamicIconUrl;
    }

    public String getSchoolGradeDynamicIconUrl() {
        return schoolGradeDynamicIconUrl;
    }

    public void setSchoolGradeDynamicIconUrl(String schoolGradeDynamicIconUrl) {
        this.schoolGradeDynamicIconUrl = schoolGradeDynamicIconUrl;
    }

    public List<SchoolGradeDynamic> getSchoolGradeDynamics() {
        return schoolGradeDynamics;
    }

    /**
     * Stores the given list reference itself, so later changes made by the caller show through
     * getSchoolGradeDynamics.
     */
    public void setSchoolGradeDynamics(List<SchoolGradeDynamic> schoolGradeDynamics) {
        this.schoolGradeDynamics = schoolGradeDynamics;
    }

    public List<Discovery> getMsgs() {
        return msgs;
    }

    public void setMsgs(List<Discovery> msgs) {
        this.msgs = msgs;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public FriendDynamic getFriendDynamic() {
        return friendDynamic;
    }

    public void setFriendDynamic(FriendDynamic friendDynamic) {
        this.friendDynamic = friendDynamic;
    }

    @Override
    public String toString() {
        return "ResponseDiscoveryList{" +
                "msgs=" + msgs +
                ", domain='" + domain + '\'' +
                ", friendDynamic=" + friendDynamic +
                ", schoolGradeDynamics=" + schoolGradeDynamics +
                ", friendDynamicIconUrl='" + friendDynamicIconUrl + '\'' +
                ", schoolGradeDynamicIconUrl='" + schoolGradeDynamicIconUrl + '\'' +
                '}';
    }
}
