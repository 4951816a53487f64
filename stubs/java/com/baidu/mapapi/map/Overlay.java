// Plain stand-in for Baidu's map SDK (no map tiles, no Baidu services here): something added to the map.
package com.baidu.mapapi.map;

public class Overlay {
    BaiduMap map;

    public void remove() {
        if (map != null) {
            map.overlays.remove(this);
            map = null;
        }
    }
}
