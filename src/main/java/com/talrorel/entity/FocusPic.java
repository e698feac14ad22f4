/*
 * Serializable entry for one focus picture: the image, the target type and either an id or a link.
 * The strings default to "", and pic stays null until set. A new instance has type 0, which the
 * type comment lists as a link, not -1 for no link.
 */
package com.talrorel.entity;

import java.io.Serializable;

public class FocusPic implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 图片*/
    private Image pic;

    /** 类型 0-链接 1-课程 2-推广 -1-无连接*/
    private int type;

    /** id或者连接地址 不存在赋值空串*/
    private String idOrUrl = "";

    /** 焦点标题*/
    private String focusName = "";

    /**
     * Values are returned as stored; nothing checks them against the listed codes.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Null until setPic is called.
     */
    public Image getPic() {
        return pic;
    }

    public void setPic(Image pic) {
        this.pic = pic;
    }

    public String getIdOrUrl() {
        return idOrUrl;
    }

    public void setIdOrUrl(String idOrUrl) {
        this.idOrUrl = idOrUrl;
    }

    public String getFocusName() {
        return focusName;
    }

    public void setFocusName(String focusName) {
        this.focusName = focusName;
    }

    @Override
    public String toString() {
        return "FocusPic [type=" + type + ", pic=" + pic + ", idOrUrl=" + idOrUrl + ", focusName=" + focusName + "]";
    }
}
