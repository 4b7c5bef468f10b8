// Stand-in for the Baidu location SDK (not served by any registry): the settings of a location
// request. They are kept but change nothing, as the stand-in has no positioning device.
package com.baidu.location;

public class LocationClientOption {

    private boolean openGps;
    private String prodName;
    private String addrType;
    private String coorType;
    private int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
