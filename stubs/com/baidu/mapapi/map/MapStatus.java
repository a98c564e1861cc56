// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no package registry serves; written from the app's calls. See the class comment.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's map status: the centre (target) and zoom level of the map.
 * A status built without a target or a zoom leaves that part of the map as it is when applied
 * (the target is then null, the zoom NaN).
 */
public final class MapStatus {

    public final LatLng target;

    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static final class Builder {
        private LatLng target;
        private float zoom = Float.NaN;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom);
        }
    }
}
