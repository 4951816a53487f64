// Plain stand-in for Baidu's map SDK (no map tiles, no Baidu services here): a latitude and a
// longitude.
package com.baidu.mapapi.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
