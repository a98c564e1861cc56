/*
 * Holder for a city name, area code, abbreviation, a price as text and an access token.
 */
package com.zalbevik.gcsupplier.beans;

public class CityBean {
	public String name;
	public String areaCode;
	public String abbreviation;
	public String price;
	public String accessToken;
}
