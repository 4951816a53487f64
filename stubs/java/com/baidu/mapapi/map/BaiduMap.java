// Plain stand-in for Baidu's map SDK (no map tiles, no Baidu services here): the map controller of a MapView.
// It keeps the status, markers and info window it is given; a status change is reported to the
// status change listener (start, then finish) like a finished pan. No tiles are drawn and the
// map is never "loaded", so OnMapLoadedCallback is never called; markers are never drawn, so
// they are never clicked.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    final List<Overlay> overlays = new ArrayList<>();
    private final MapView mMapView;
    private MapStatus mStatus;
    private InfoWindow mInfoWindow;
    private OnMapStatusChangeListener mStatusListener;

    BaiduMap(MapView mapView) {
        mMapView = mapView;
    }

    public void setMapStatus(MapStatusUpdate update) {
        mStatus = update.status;
        if (mStatusListener != null) {
            mStatusListener.onMapStatusChangeStart(mStatus);
            mStatusListener.onMapStatusChange(mStatus);
            mStatusListener.onMapStatusChangeFinish(mStatus);
        }
    }

    public void animateMapStatus(MapStatusUpdate update) {
        // Applied at once, without the SDK's animation.
        setMapStatus(update);
    }

    public MapStatus getMapStatus() {
        return mStatus;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mStatusListener = listener;
    }

    /**
     * Ignored here; the SDK calls it when a marker is tapped.
     */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
    }

    public Overlay addOverlay(MarkerOptions options) {
        Marker marker = new Marker(options);
        marker.map = this;
        overlays.add(marker);
        return marker;
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        hideInfoWindow();
        mInfoWindow = infoWindow;
        // Ignores position and yOffset and centres the view, where the SDK anchors it at the
        // position.
        mMapView.showInfoView(infoWindow.view);
    }

    public void hideInfoWindow() {
        if (mInfoWindow != null) {
            mMapView.removeView(mInfoWindow.view);
            mInfoWindow = null;
        }
    }
}
