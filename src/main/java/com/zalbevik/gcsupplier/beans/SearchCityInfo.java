/*
 * Holds a city's name, id and enName, with latitude and longitude kept as strings.
 */
package com.zalbevik.gcsupplier.beans;

public class SearchCityInfo {
    public String Latitude;
    public String Longitude;
	public String cityName;
	public String cityID;
	public String enName;
}
