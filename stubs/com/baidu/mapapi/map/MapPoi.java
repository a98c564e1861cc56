// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no package registry serves; written from the app's calls. See the class comment.
package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's point of interest on the base map. The stand-in map draws no
 * base map, so it has no points of interest and never reports one.
 */
public final class MapPoi {

    private MapPoi() {
    }
}
