/*
 * Response body carrying a list of ActiviesColumn; the status fields come from BaseResponse. The
 * list starts empty, not null, so reading it is null-free unless setList(null) is called.
 */
package com.talrorel.entity.help;

import com.talrorel.entity.respose.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResponseActiviesColumnList extends BaseResponse implements Serializable {
    private List<ActiviesColumn> list = new ArrayList<ActiviesColumn>();

    public List<ActiviesColumn> getList() {
        return list;
    }

    public void setList(List<ActiviesColumn> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "ResponseActiviesColumnList{" +
                "list=" + list +
                '}';
    }
}
