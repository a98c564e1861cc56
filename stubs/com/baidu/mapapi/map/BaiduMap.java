// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no package registry serves; written from the app's calls. See the class comment.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's map controller. It draws nothing (there is no map renderer);
 * it keeps what the app puts on the map: the overlays, the info window shown, the map status
 * (centre and zoom, held within the zoom range), the "my location" data and the listeners. Its
 * MapView hands taps on it to those listeners: a tap on the info window to the window's listener,
 * a tap on a marker to the OnMarkerClickListener, any other tap to the OnMapClickListener, a long
 * press to the OnMapLongClickListener; the OnMapLoadedCallback runs once the view is first laid out.
 */
public class BaiduMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private static final float DEFAULT_ZOOM = 12;

    private final MapView mapView;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final Projection projection = new Projection(this);
    private MapStatus mapStatus;
    private float minZoomLevel = 3;
    private float maxZoomLevel = 21;
    private InfoWindow infoWindow;
    private MyLocationData locationData;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMapClickListener onMapClickListener;
    private OnMapLongClickListener onMapLongClickListener;
    private OnMapLoadedCallback onMapLoadedCallback;
    private boolean loaded;

    BaiduMap(MapView mapView, MapStatus initialStatus) {
        this.mapView = mapView;
        LatLng target = new LatLng(0, 0);
        float zoom = DEFAULT_ZOOM;
        if (initialStatus != null) {
            if (initialStatus.target != null) {
                target = initialStatus.target;
            }
            if (!Float.isNaN(initialStatus.zoom)) {
                zoom = initialStatus.zoom;
            }
        }
        mapStatus = new MapStatus(target, zoom);
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay(this);
        overlays.add(overlay);
        mapView.invalidate();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        overlay.map = null;
        mapView.invalidate();
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        infoWindow = null;
        mapView.invalidate();
    }

    /** The markers whose position lies within the bounds, in the order they were added. */
    public List<Marker> getMarkersInBounds(LatLngBounds bounds) {
        List<Marker> markers = new ArrayList<Marker>();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) {
                LatLng position = ((Marker) overlay).getPosition();
                if (position.latitude <= bounds.northeast.latitude && position.latitude >= bounds.southwest.latitude
                        && position.longitude <= bounds.northeast.longitude
                        && position.longitude >= bounds.southwest.longitude) {
                    markers.add((Marker) overlay);
                }
            }
        }
        return markers;
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        this.infoWindow = infoWindow;
        mapView.invalidate();
    }

    public void hideInfoWindow() {
        infoWindow = null;
        mapView.invalidate();
    }

    /** The info window shown, or null. */
    public InfoWindow getInfoWindow() {
        return infoWindow;
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public void setMapStatus(MapStatusUpdate update) {
        MapStatus status = update.applyTo(mapStatus, getWidth(), getHeight());
        mapStatus = new MapStatus(status.target, clampZoom(status.zoom));
        mapView.invalidate();
    }

    /** Moves to the new status at once: the stand-in has no frames to animate through. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    /** Keeps the zoom between the two levels, whichever order they are given in. */
    public void setMaxAndMinZoomLevel(float maxZoomLevel, float minZoomLevel) {
        this.minZoomLevel = Math.min(maxZoomLevel, minZoomLevel);
        this.maxZoomLevel = Math.max(maxZoomLevel, minZoomLevel);
        mapStatus = new MapStatus(mapStatus.target, clampZoom(mapStatus.zoom));
    }

    void zoomBy(float amount) {
        mapStatus = new MapStatus(mapStatus.target, clampZoom(mapStatus.zoom + amount));
        mapView.invalidate();
    }

    private float clampZoom(float zoom) {
        return Math.max(minZoomLevel, Math.min(maxZoomLevel, zoom));
    }

    public void setMyLocationData(MyLocationData locationData) {
        this.locationData = locationData;
        mapView.invalidate();
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    public Projection getProjection() {
        return projection;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.onMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.onMapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        this.onMapLongClickListener = listener;
    }

    /** Runs the callback when the map has loaded, or soon after if it already has. */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        this.onMapLoadedCallback = callback;
        if (loaded && callback != null) {
            mapView.post(new Runnable() {
                @Override
                public void run() {
                    callback.onMapLoaded();
                }
            });
        }
    }

    void onLoaded() {
        if (loaded) {
            return;
        }
        loaded = true;
        if (onMapLoadedCallback != null) {
            onMapLoadedCallback.onMapLoaded();
        }
    }

    int getWidth() {
        return mapView.getWidth();
    }

    int getHeight() {
        return mapView.getHeight();
    }

    /** A tap at view pixel (x, y): the info window first, then the nearest marker, else the map. */
    void onTap(int x, int y) {
        if (infoWindow != null && infoWindowContains(x, y)) {
            if (infoWindow.listener != null) {
                infoWindow.listener.onInfoWindowClick();
            }
            return;
        }
        Marker marker = markerAt(x, y);
        if (marker != null) {
            if (onMarkerClickListener != null) {
                onMarkerClickListener.onMarkerClick(marker);
            }
            return;
        }
        // onMapPoiClick is never called here, whereas Baidu calls it for a tap on a point of
        // interest drawn on the map.
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(projection.fromScreenLocation(new Point(x, y)));
        }
    }

    void onLongPress(int x, int y) {
        if (onMapLongClickListener != null) {
            onMapLongClickListener.onMapLongClick(projection.fromScreenLocation(new Point(x, y)));
        }
    }

    /** The window's image stands centred over its point, its bottom edge yOffset pixels below it. */
    private boolean infoWindowContains(int x, int y) {
        Point anchor = projection.toScreenLocation(infoWindow.position);
        int[] size = infoWindow.bitmapDescriptor.measure(mapView.getContext());
        int bottom = anchor.y + infoWindow.yOffset;
        return x >= anchor.x - size[0] / 2 && x <= anchor.x + size[0] / 2 && y >= bottom - size[1] && y <= bottom;
    }

    /** The marker nearest the point within a finger's reach (24dp); the upper one on a tie. */
    private Marker markerAt(int x, int y) {
        float reach = 24 * mapView.getResources().getDisplayMetrics().density;
        Marker nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (Overlay overlay : overlays) {
            if (!(overlay instanceof Marker)) {
                continue;
            }
            Marker marker = (Marker) overlay;
            Point point = projection.toScreenLocation(marker.getPosition());
            double distance = Math.hypot(point.x - x, point.y - y);
            if (distance <= reach && (distance < nearestDistance
                    || (distance == nearestDistance && marker.zIndex >= nearest.zIndex))) {
                nearest = marker;
                nearestDistance = distance;
            }
        }
        return nearest;
    }
}
