// Stand-in for the Baidu map search SDK (com.baidu.mapapi): map search is a service, so this only lets the app run.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO {
        NO_ERROR
    }

    public ERRORNO error;
}
