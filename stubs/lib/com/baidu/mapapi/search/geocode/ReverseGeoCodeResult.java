// Stand-in for the Baidu map search SDK (com.baidu.mapapi): map search is a service, so this only lets the app run.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
}
