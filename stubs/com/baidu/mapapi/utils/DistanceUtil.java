// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no package registry serves; written from the app's calls. See the class comment.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's distance helper: the great-circle (haversine) distance between
 * two points on a sphere of the Earth's mean radius, in metres.
 */
public class DistanceUtil {

    private static final double EARTH_MEAN_RADIUS_METRES = 6371008.8;

    public static double getDistance(LatLng start, LatLng end) {
        double startLatitude = Math.toRadians(start.latitude);
        double endLatitude = Math.toRadians(end.latitude);
        double latitudeDifference = endLatitude - startLatitude;
        double longitudeDifference = Math.toRadians(end.longitude - start.longitude);
        double haversine = Math.sin(latitudeDifference / 2) * Math.sin(latitudeDifference / 2)
                + Math.cos(startLatitude) * Math.cos(endLatitude)
                * Math.sin(longitudeDifference / 2) * Math.sin(longitudeDifference / 2);
        return 2 * EARTH_MEAN_RADIUS_METRES * Math.atan2(Math.sqrt(haversine), Math.sqrt(1 - haversine));
    }
}
