// Stand-in for the Baidu location SDK (com.baidu.location), which no package registry serves; written from the app's calls. See the class comment.
package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's request options. The stand-in's device has a single
 * position, so the options are kept but change nothing in what is reported.
 */
public class LocationClientOption {

    boolean openGps;
    String coorType;
    int scanSpan;
    String addrType;
    int priority;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
