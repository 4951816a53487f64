// Plain stand-in for Baidu's location SDK (no location service here): a location fix.
package com.baidu.location;

public class BDLocation {
    /**
     * Never set here: always 0.0.
     */
    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
