package com.selvimex.locator.baidu.baiduclustering;

import com.baidu.mapapi.model.LatLng;

/**
 * One locator result on the Baidu map: its position, display name, the LocationItem JSON (snippet)
 * and its location type code.
 */
public class BaiduMapClusterItem implements ClusterItem {
    private final LatLng mPosition;
    private final String mTitle;
    private final String mSnippet;
    private final String mTypeCode;

    public BaiduMapClusterItem(double lat, double lng, String title, String snippet, String typeCode) {
        mPosition = new LatLng(lat, lng);
        mTitle = title;
        mSnippet = snippet;
        mTypeCode = typeCode;
    }

    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    public String getmTitle() {
        return mTitle;
    }

    public String getmSnippet() {
        return mSnippet;
    }

    public String getmTypeCode() {
        return mTypeCode;
    }
}
