// Stand-in for Baidu location's LocationClientOption: the stand-in client always answers one fix.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy }

    public void setLocationMode(LocationMode mode) { }

    public void setCoorType(String coorType) { }

    public void setOpenGps(boolean openGps) { }

    public void setIsNeedAddress(boolean needAddress) { }

    public void setNeedDeviceDirect(boolean needDeviceDirect) { }

    public void setScanSpan(int scanSpan) { }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) { }
}
