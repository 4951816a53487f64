// Plain stand-in for Baidu's location SDK (no location service here): told location fixes.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
