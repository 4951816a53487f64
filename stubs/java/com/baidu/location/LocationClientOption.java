// Plain stand-in for Baidu's location SDK (no location service here): what a location request asks
// for (kept, never used).
package com.baidu.location;

public class LocationClientOption {
    private String addrType;
    private String coorType;
    private boolean disableCache;
    private boolean needAddress;
    private boolean openGps;
    private boolean needAltitude;

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void disableCache(boolean disableCache) {
        this.disableCache = disableCache;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setIsNeedAltitude(boolean needAltitude) {
        this.needAltitude = needAltitude;
    }
}
