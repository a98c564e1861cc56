// Stand-in for the Baidu location SDK (com.baidu.location), which no package registry serves; written from the app's calls. See the class comment.
package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's location fix: a position in degrees and, when known, the
 * province and city it lies in (null when not known).
 */
public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final String province;
    private final String city;

    BDLocation(double latitude, double longitude, String province, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
