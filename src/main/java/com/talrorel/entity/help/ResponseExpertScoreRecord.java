/*
 * Response with a list of ExpertScoreRecord items, plus the fields inherited from BaseResponse;
 * items starts as an empty list.
 */
package com.talrorel.entity.help;

import com.talrorel.entity.respose.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResponseExpertScoreRecord extends BaseResponse implements Serializable {
    /**
     * Package-private, unlike the private list fields of the sibling responses.
     */
    List<ExpertScoreRecord> items = new ArrayList<ExpertScoreRecord>();

    public List<ExpertScoreRecord> getItems() {
        return items;
    }

    public void setItems(List<ExpertScoreRecord> items) {
        this.items = items;
    }
}
