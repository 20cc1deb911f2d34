// Stand-in for the Baidu map search SDK (com.baidu.mapapi): map search is a service, so this only lets the app run.
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
