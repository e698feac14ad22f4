/*
 * Response grouping Status entries into three lists, PMStatus, hisPMStatus and willPMStatus, plus
 * an unread flag and a count of past entries. All three lists start null, existsUnread starts
 * false and amountHisPM starts at zero. Each setter replaces its field whole with the caller's
 * reference.
 */
package com.talrorel.entity.respose;

import com.talrorel.entity.Status;

import java.io.Serializable;
import java.util.List;

public class ResponseGetMeetingList extends BaseResponse implements
        Serializable {
    private boolean existsUnread = false;// 是否存在未读消息
    /**
     * Set separately from hisPMStatus, so it need not equal that list's size.
     */
    private int amountHisPM = 0;// 历史数量
    private List<Status> PMStatus;// PM所表现在Status
    private List<Status> hisPMStatus;// 历史
    private List<Status> willPMStatus;// 未来

    public int getAmountHisPM() {
        return amountHisPM;
    }

    public List<Status> getHisPMStatus() {
        return hisPMStatus;
    }

    public List<Status> getPMStatus() {
        return PMStatus;
    }

    public List<Status> getWillPMStatus() {
        return willPMStatus;
    }

    public boolean isExistsUnread() {
        return existsUnread;
    }

    public void setAmountHisPM(int amountHisPM) {
        this.amountHisPM = amountHisPM;
    }

    public void setExistsUnread(boolean existsUnread) {
        this.existsUnread = existsUnread;
    }

    public void setHisPMStatus(List<Status> hisPMStatus) {
        this.hisPMStatus = hisPMStatus;
    }

    /**
     * The parameter pMStatus differs from the field PMStatus only by case, so the bare assignment
     * targets the field.
     */
    public void setPMStatus(List<Status> pMStatus) {
        PMStatus = pMStatus;
    }

    public void setWillPMStatus(List<Status> willPMStatus) {
        this.willPMStatus = willPMStatus;
    }

    @Override
    public String toString() {
        return "ResponseGetMeetingList [existsUnread=" + existsUnread
                + ", amountHisPM=" + amountHisPM + ", PMStatus=" + PMStatus
                + ", hisPMStatus=" + hisPMStatus + ", willPMStatus="
                + willPMStatus + "]";
    }

}
