// Plain stand-in for Baidu's map SDK (no map tiles, no Baidu services here): a marker icon (a drawable resource id).
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
