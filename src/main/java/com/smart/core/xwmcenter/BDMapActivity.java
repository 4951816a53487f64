/*
 * Lets the user pick a location on a Baidu map and returns it to the calling screen. Dragging the
 * map shows a centre pin and clears old markers. When the drag ends, the new centre is stored and
 * reverse-geocoded. The lookup result places a titled marker with an info bubble and saves the
 * address. The "my location" button asks the location client for one fix, moves the map there and
 * runs the same lookup. The confirm button returns the last address and coordinates with result
 * code 2.
 */
package com.smart.core.xwmcenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.tools.ToastHelper;
import com.smart.daozheng.R;

import java.util.ArrayList;
import java.util.List;

public class BDMapActivity extends RxBaseActivity implements BDLocationListener, BaiduMap.OnMapLoadedCallback, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapStatusChangeListener, OnGetGeoCoderResultListener {

    @BindView(R.id.bmapView)
    public MapView mMapView;
    @BindView(R.id.map_bak)
    public ImageView map_bak;
    @BindView(R.id.iv_map_sure)
    public ImageView iv_map_sure;
    @BindView(R.id.map_mylocat)
    public ImageView map_mylocat;
    @BindView(R.id.map_reload)
    public ImageView map_reload;
    @BindView(R.id.map_mark)
    public ImageView map_mark;
    /**
     * The latest chosen coordinates: either the map centre after a drag or a location fix. They
     * are updated as soon as the position is known, before the address lookup for that position
     * returns.
     */
    private double latitude;
    private double longitude;
    private LocationClient mLocationClient;
    private BitmapDescriptor BD_locat;
    private BaiduMap mBaiduMap;
    public List<MarkerOptions> markerOptions = new ArrayList<>();
    /**
     * Markers currently drawn on the map. clearOverlay removes and empties them at the start of
     * every map move, so usually only the newest lookup's marker is here.
     */
    private List<Marker> ReporterMarkers = new ArrayList<>();
    /**
     * The address from the last successful reverse geocode. It stays null until the first success
     * and keeps its old value when a lookup fails.
     */
    private String address;
    /**
     * Created near the end of initViews and destroyed in onDestroy. Both the drag path and the
     * location path send their lookups through it.
     */
    private GeoCoder mSearch = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bdmap;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        map_bak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_map_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the address lookup for the current position has not returned yet, the address
                // sent is the previous one (or null) while the coordinates are already the new
                // ones.
                Intent i = new Intent();
                i.putExtra("address", getAddress(BDMapActivity.this));
                i.putExtra("latitude", getLatitude(BDMapActivity.this));
                i.putExtra("longitude", getLongitude(BDMapActivity.this));
                setResult(2, i);
                finish();
            }
        });
        map_mylocat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //初始化定位
                locateMe(BDMapActivity.this);
            }
        });
        // loadData has an empty body here, so this button currently triggers no visible work.
        map_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        // 地图初始化
        mBaiduMap = mMapView.getMap();
        // 初始化当前MapView
        LatLng cenpt = new LatLng(36.124502, 112.88629);

        //定义地图状态
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(cenpt)
                .zoom(12)
                .build();
        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        //改变地图状态
        mBaiduMap.setMapStatus(mMapStatusUpdate);
        //设置marker点击事件
        mBaiduMap.setOnMarkerClickListener(this);
        /**
         * 隐藏缩放控件
         */
        mMapView.showZoomControls(false);
        //定位下面的标志
        BD_locat = BitmapDescriptorFactory.fromResource(R.mipmap.self);
        // The same self icon is shown as a fixed overlay image (map_mark) while dragging, so the
        // pin appears to stay at the map centre.
        Bitmap bm2 = BitmapFactory.decodeResource(getResources(),
                R.mipmap.self);
        map_mark.setImageBitmap(bm2);
        loadData();
        // Registered after the first setMapStatus call, so the initial fixed centre at zoom 12
        // does not trigger a reverse geocode through this listener.
        mBaiduMap.setOnMapStatusChangeListener(this);
        //初始化定位
        locationMyAddress();
        // 地理编码
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void finishLoadData() {

    }

    @Override
    public void finishLoadMoreData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onMapLoaded() {
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        // Stops location updates, releases the geocoder and destroys the map view before the base
        // class tears down.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(this);
            mLocationClient.stop();
        }
        if (mSearch != null) {
            mSearch.destroy();
        }
        mMapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Each marker is removed from the map before the list is cleared. Emptying the list lets the
     * next lookup's marker sit at index 0.
     */
    private void clearOverlay() {
        if (ReporterMarkers != null) {
            for (int i = 0; i < ReporterMarkers.size(); i++) {
                ReporterMarkers.get(i).remove();
            }
            ReporterMarkers.clear();
        }
    }

    /**
     * 标记点击事件
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true consumes the click. A second click on the marker whose bubble is already
        // open does nothing instead of rebuilding the bubble.
        if (curShowMessageMarker == marker) {
            return true;
        }
        showInfoWindow(marker);
        return true;
    }


    /**
     * The marker whose info bubble is open. It is null when no bubble is shown.
     */
    private Marker curShowMessageMarker;

    //隐藏气泡
    private void hideInfoWindow() {
        mBaiduMap.hideInfoWindow();
        // Makes the marker visible again and forgets it, so a later click on it shows a new
        // bubble.
        if (curShowMessageMarker != null) {
            curShowMessageMarker.setVisible(true);
            curShowMessageMarker = null;
        }
    }


    /**
     * 显示气泡
     */
    private void showInfoWindow(Marker markers) {
        // 先隐藏之前显示的气泡
        hideInfoWindow();

        String title = markers.getTitle();
        //通过LayoutInflater实例化出布局
        View view = LayoutInflater.from(BDMapActivity.this).inflate(R.layout.map_info_layout, null);
        TextView stop_name = view.findViewById(R.id.info_bus_stop_name);
        stop_name.setText(title);
        // The bubble is anchored at the marker's position with a vertical offset of -100 pixels.
        // It shows the marker's title, which is the geocoded address.
        InfoWindow mInfoWindow = new InfoWindow(view, markers.getPosition(), -100);
        mBaiduMap.showInfoWindow(mInfoWindow);
        //记录当前显示气泡的marker
        curShowMessageMarker = markers;
    }

    /**
     * 地图状态开始改变
     */
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
        // At the start of a drag the centre pin appears, and the old bubble and markers are
        // removed, so no stale address stays on screen.
        map_mark.setVisibility(View.VISIBLE);
        hideInfoWindow();
        clearOverlay();
    }

    /**
     * 地图状态开始改变
     */
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    /**
     * 地图状态变化过程
     */
    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    /**
     * 地图状态改变结束，返回地图中心经纬度
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // When movement ends the pin is hidden, because a real marker will be placed once the
        // reverse geocode for the new centre returns.
        map_mark.setVisibility(View.GONE);
        updateMapState(mapStatus);
    }

    private void updateMapState(MapStatus mapStatus) {
        // For example, ending a drag with the centre at (36.1, 112.9) sets latitude=36.1 and
        // longitude=112.9 immediately. The address changes only in onGetReverseGeoCodeResult,
        // which searches within a 500 m radius.
        LatLng ptCenter = mapStatus.target;
        latitude = ptCenter.latitude;
        longitude = ptCenter.longitude;
        // 反地理编码
        mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                .location(ptCenter).newVersion(0)
                .radius(500));
    }

    /**
     * 地理正编码结果，不处理
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
    }

    /**
     * 反编码获得地址
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // On failure the toast is shown and address keeps its earlier value, so confirming still
        // returns the last good address.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastHelper.showToastShort("抱歉，未能找到结果");
        } else {
            address = result.getAddress();
            // The marker uses the location in the result, which may differ slightly from the
            // stored centre coordinates.
            MarkerOptions ooB = new MarkerOptions().position(result.getLocation()).icon(BD_locat)
                    .title(result.getAddress());
            markerOptions.add(ooB);
            ReporterMarkers.add((Marker) (mBaiduMap.addOverlay(ooB)));
            showInfoWindow(ReporterMarkers.get(0));//单个气泡
        }

    }

    /**
     * These static accessors just read the given instance's fields. The confirm handler uses them
     * to fill the result extras.
     */
    public static String getAddress(BDMapActivity context) {
        return context.address;
    }

    public static double getLatitude(BDMapActivity context) {
        return context.latitude;
    }

    public static double getLongitude(BDMapActivity context) {
        return context.longitude;
    }

    /**
     * 定位
     */
    public static void locateMe(BDMapActivity context) {
        // Each press runs locationMyAddress again, which builds and starts a new LocationClient.
        context.locationMyAddress();
    }

    /**
     * 定位
     */
    private void locationMyAddress() {
        //定位
        mLocationClient = new LocationClient(this);
        // The activity itself receives fixes through onReceiveLocation. Options: bd09ll
        // coordinates, address data, no cache, GPS on, no altitude.
        mLocationClient.registerLocationListener(this);

        // 配置定位参数
        LocationClientOption option = new LocationClientOption();
        option.setAddrType("all");// 返回的定位结果包含地址信息//获取当地详细地址
        option.setCoorType("bd09ll");// 设置坐标类型
        option.disableCache(true);// 设置定位SDK是否采用缓存
        option.setIsNeedAddress(true);// 是否需要详细地址
        option.setOpenGps(true);// 打开GPS
        option.setIsNeedAltitude(false);// 不需要海拔高度//设置定位结果是否包括高度数据
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    /**
     * 定位成功回调
     */
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // 停止定位
        mLocationClient.stop();
        // 位置或地图为空时不处理
        if (bdLocation == null || mBaiduMap == null) {
            return;
        }
        // 移动到用户当前位置
        // 构建地图状态
        MapStatusUpdate status;
        // Moves the map to the fix at zoom 15, closer than the initial zoom of 12.
        status = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(new LatLng(bdLocation.getLatitude(), bdLocation
                .getLongitude())).zoom(15).build());
        if (status != null) {
            // 改变地图状态
            mBaiduMap.animateMapStatus(status);
        }//地图加载完成的回调
        mBaiduMap.setOnMapLoadedCallback(this);
        //记录当前经纬度
        latitude = bdLocation.getLatitude();
        longitude = bdLocation.getLongitude();
        LatLng ptCenter = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
        // 反地理编码,重新获得地址
        mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                .location(ptCenter).newVersion(0)
                .radius(500));
    }


}
