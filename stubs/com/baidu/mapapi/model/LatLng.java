// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no package registry serves; written from the app's calls. See the class comment.
package com.baidu.mapapi.model;

/**
 * Stand-in for the Baidu map SDK's geographic point: a plain latitude/longitude value in degrees.
 */
public class LatLng {

    public final double latitude;

    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "latitude: " + latitude + ", longitude: " + longitude;
    }
}
