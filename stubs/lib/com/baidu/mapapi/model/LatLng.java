// Stand-in for the Baidu map search SDK (com.baidu.mapapi): map search is a service, so this only lets the app run.
package com.baidu.mapapi.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
