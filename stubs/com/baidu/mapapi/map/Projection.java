// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no package registry serves; written from the app's calls. See the class comment.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * Stand-in for the Baidu map SDK's projection between map points and MapView pixels. It uses the
 * spherical Mercator projection with 256-pixel tiles: at zoom z the world is 256 * 2^z pixels
 * wide, and the map's target sits at the centre of the view.
 */
public final class Projection {

    private static final double TILE_SIZE = 256;
    private static final double MAX_LATITUDE = 85.05112878;

    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng point) {
        MapStatus status = map.getMapStatus();
        double worldSize = worldSize(status.zoom);
        double x = (mercatorX(point.longitude) - mercatorX(status.target.longitude)) * worldSize + map.getWidth() / 2.0;
        double y = (mercatorY(point.latitude) - mercatorY(status.target.latitude)) * worldSize + map.getHeight() / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        MapStatus status = map.getMapStatus();
        double worldSize = worldSize(status.zoom);
        double x = mercatorX(status.target.longitude) + (point.x - map.getWidth() / 2.0) / worldSize;
        double y = mercatorY(status.target.latitude) + (point.y - map.getHeight() / 2.0) / worldSize;
        double longitude = x * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(latitude, longitude);
    }

    /** The largest zoom at which the bounds fit a view of this size; the current zoom if none can be told. */
    static float zoomToFit(LatLngBounds bounds, int width, int height, float currentZoom) {
        double spanX = Math.abs(mercatorX(bounds.northeast.longitude) - mercatorX(bounds.southwest.longitude));
        double spanY = Math.abs(mercatorY(bounds.southwest.latitude) - mercatorY(bounds.northeast.latitude));
        if (width <= 0 || height <= 0 || (spanX == 0 && spanY == 0)) {
            return currentZoom;
        }
        double zoomX = spanX == 0 ? Double.MAX_VALUE : log2(width / (TILE_SIZE * spanX));
        double zoomY = spanY == 0 ? Double.MAX_VALUE : log2(height / (TILE_SIZE * spanY));
        return (float) Math.min(zoomX, zoomY);
    }

    private static double worldSize(float zoom) {
        return TILE_SIZE * Math.pow(2, zoom);
    }

    /** Longitude as a fraction of the world's width, 0 at 180° west. */
    private static double mercatorX(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Latitude as a fraction of the world's height, 0 at the top. */
    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
