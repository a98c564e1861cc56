// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no package registry serves; written from the app's calls. See the class comment.
package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's overlay: something added to a BaiduMap until it is removed or
 * the map is cleared.
 */
public abstract class Overlay {

    BaiduMap map;

    Overlay(BaiduMap map) {
        this.map = map;
    }

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
        }
    }
}
