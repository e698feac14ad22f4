/*
 * Response holding a list of MyOrder entries beside the BaseResponse fields; the list starts
 * empty.
 */
package com.talrorel.entity.help;

import com.talrorel.entity.respose.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResponseMyOrderList extends BaseResponse implements Serializable {
    private List<MyOrder> list = new ArrayList<MyOrder>();

    public List<MyOrder> getList() {
        return list;
    }

    public void setList(List<MyOrder> list) {
        this.list = list;
    }
}
