// Plain stand-in for Baidu's map SDK (no map tiles, no Baidu services here): a marker added to the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    private final LatLng position;
    private final String title;
    private boolean visible = true;

    Marker(MarkerOptions options) {
        this.position = options.position;
        this.title = options.title;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Only stored; nothing is drawn either way.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
