// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no package registry serves; written from the app's calls. See the class comment.
package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's overlay description, which BaiduMap.addOverlay turns into an
 * overlay on the map.
 */
public abstract class OverlayOptions {

    abstract Overlay createOverlay(BaiduMap map);
}
