/*
 * Response carrying HelpPeople items on top of the BaseResponse fields. The items list starts
 * empty, so callers get an empty list rather than null until setItems replaces it.
 */
package com.talrorel.entity.help;

import com.talrorel.entity.respose.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResponseHelpPeoPleList extends BaseResponse implements Serializable {
    private List<HelpPeople> items = new ArrayList<HelpPeople>();

    public List<HelpPeople> getItems() {
        return items;
    }

    public void setItems(List<HelpPeople> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "ResponseHelpPeoPleList{" +
                "items=" + items +
                '}';
    }
}
