/*
 * Response carrying NewsActivityInfo entries, with status fields from BaseResponse. The list
 * starts empty, and setList swaps in the caller's list reference as is.
 */
package com.talrorel.entity.help;

import com.talrorel.entity.respose.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResponseNewsActiviytList extends BaseResponse implements Serializable {
    private List<NewsActivityInfo> list = new ArrayList<NewsActivityInfo>();

    public List<NewsActivityInfo> getList() {
        return list;
    }

    public void setList(List<NewsActivityInfo> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "ResponseNewsActiviytList{" +
                "list=" + list +
                '}';
    }
}
