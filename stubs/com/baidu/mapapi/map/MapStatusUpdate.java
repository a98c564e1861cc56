// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no package registry serves; written from the app's calls. See the class comment.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * Stand-in for the Baidu map SDK's map status change: a new status, a new centre, or a box the
 * map is to show whole. BaiduMap applies it to its current status.
 */
public final class MapStatusUpdate {

    private final MapStatus status;
    private final LatLng center;
    private final LatLngBounds bounds;

    MapStatusUpdate(MapStatus status, LatLng center, LatLngBounds bounds) {
        this.status = status;
        this.center = center;
        this.bounds = bounds;
    }

    /** The status after this change, given the current one and the map's size in pixels. */
    MapStatus applyTo(MapStatus current, int width, int height) {
        if (status != null) {
            return new MapStatus(status.target != null ? status.target : current.target,
                    Float.isNaN(status.zoom) ? current.zoom : status.zoom);
        }
        if (center != null) {
            return new MapStatus(center, current.zoom);
        }
        return new MapStatus(bounds.getCenter(), Projection.zoomToFit(bounds, width, height, current.zoom));
    }
}
