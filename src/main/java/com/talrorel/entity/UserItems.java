/*
 * Holds one UserItem for each kind of user content: group, circle post, reply, course, news, help
 * and received expert rate. Each slot can be read and replaced on its own through a getter and
 * setter pair. Fields start as null until set. The class is Serializable, and toString prints all
 * seven slots in declaration order, which helps when logging a whole response.
 */
package com.talrorel.entity;

import com.talrorel.entity.respose.UserItem;

import java.io.Serializable;

public class UserItems implements Serializable {
    private UserItem group;
    private UserItem circlePost;
    private UserItem reply;
    private UserItem course;
    private UserItem news;
    private UserItem help;
    /**
     * Like the other six slots, this one is null until its setter runs, and toString prints null
     * for it then.
     */
    private UserItem receivedExpertRate;

    public UserItem getGroup() {
        return group;
    }

    public void setGroup(UserItem group) {
        this.group = group;
    }

    public UserItem getCirclePost() {
        return circlePost;
    }

    public void setCirclePost(UserItem circlePost) {
        this.circlePost = circlePost;
    }

    public UserItem getReply() {
        return reply;
    }

    public void setReply(UserItem reply) {
        this.reply = reply;
    }

    public UserItem getCourse() {
        return course;
    }

    public void setCourse(UserItem course) {
        this.course = course;
    }

    public UserItem getNews() {
        return news;
    }

    public void setNews(UserItem news) {
        this.news = news;
    }

    public UserItem getHelp() {
        return help;
    }

    public void setHelp(UserItem help) {
        this.help = help;
    }

    public UserItem getReceivedExpertRate() {
        return receivedExpertRate;
    }

    public void setReceivedExpertRate(UserItem receivedExpertRate) {
        this.receivedExpertRate = receivedExpertRate;
    }

    @Override
    public String toString() {
        return "UserItems{" +
                "group=" + group +
                ", circlePost=" + circlePost +
                ", reply=" + reply +
                ", course=" + course +
                ", news=" + news +
                ", help=" + help +
                ", receivedExpertRate=" + receivedExpertRate +
                '}';
    }
}
