/*
 * Response carrying home ads together with an image domain string. Both fields have non-null
 * defaults: an empty list and "". Callers can read them without null checks unless a setter is
 * passed null.
 */
package com.talrorel.entity.help;

import com.talrorel.entity.respose.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResponseHomeAdList extends BaseResponse implements Serializable {
    private List<HomeAd> ads = new ArrayList<HomeAd>();
    /**
     * Defaults to "" rather than null, so string concatenation with it never yields the text
     * "null" unless the setter is given null.
     */
    private String imageDomain = "";

    public List<HomeAd> getAds() {
        return ads;
    }

    public void setAds(List<HomeAd> ads) {
        this.ads = ads;
    }

    public String getImageDomain() {
        return imageDomain;
    }

    public void setImageDomain(String imageDomain) {
        this.imageDomain = imageDomain;
    }

    @Override
    public String toString() {
        return "ResponseHomeAdList{" +
                "ads=" + ads +
                ", imageDomain='" + imageDomain + '\'' +
                '}';
    }
}
