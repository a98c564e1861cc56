/*
 * Process-wide static holder for state shared between screens: a chosen location (latitude,
 * longitude, radius), a city name and code, and several flags. Nothing here is synchronized or
 * persisted, so values last only while the class stays loaded. Until set, getters return Java
 * defaults (0.0, null, false), except that isFirstLoading starts true.
 */
package com.zalbevik.gcsupplier.util;

import com.zalbevik.gcsupplier.beans.Project;

import java.util.List;

public class StaticValue {
    /**
     * Public static final int, so its value is inlined into callers at compile time.
     */
    public static final int SettingCityResultCode = 123;
    /**
     * 部分确定位置页面设定的纬度
     */
    private static double latitude;
    /**
     * 部分确定位置页面设定的经度
     */
    private static double longitude;
    /**
     * 部分确定位置页面设定的距离半径
     */
    private static double distance;
    private static String city;
    private static String cityCode;
    /**
     * Starts true, and setFirstLoading only ever clears it; nothing in this class sets it back to
     * true.
     */
    private static boolean isFirstLoading = true;

    private static boolean isCommentFromMessage = false;

    public static boolean isCommentFromMessage() {
        return isCommentFromMessage;
    }

    public static void setCommentFromMessage(boolean isCommentFromMessage) {
        StaticValue.isCommentFromMessage = isCommentFromMessage;
    }

    public static double getLatitude() {
        return latitude;
    }

    public static void setLatitude(double latitude) {
        StaticValue.latitude = latitude;
    }

    public static double getLongitude() {
        return longitude;
    }

    public static void setLongitude(double longitude) {
        StaticValue.longitude = longitude;
    }

    public static double getDistance() {
        return distance;
    }

    public static void setDistance(double distance) {
        StaticValue.distance = distance;
    }

    public static String getCity() {
        // Drops the last character of the stored name, so a 5-character value comes back as its
        // first 4. A null or empty value is returned unchanged, and getCity does not return what
        // setCity stored.
        if(city != null && city.length()>0){
            return city.substring(0, city.length()-1);
        }else {
            return city;
        }

    }

    public static void setCity(String city) {
        StaticValue.city = city;
    }

    public static String getCityCode() {
        return cityCode;
    }

    public static void setCityCode(String cityCode) {
        StaticValue.cityCode = cityCode;
    }

    public static boolean isFirstLoading() {
        return isFirstLoading;
    }

    public static void setFirstLoading() {
        isFirstLoading = false;
    }

    /**
     * Public mutable fields with no accessors, so any caller may read or replace them at any time.
     */
    public static List<Project> mlist;

    public static Double nearProjectIntroduceListLantitudeDouble;
    public static Double nearProjectIntroduceListLongtitudeDouble;
    public static boolean isloginHXSucess = false;
    public static boolean isClickChangeCityDialog = false;

}
