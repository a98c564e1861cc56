/*
 * Plain city record whose equality and hash code are both keyed on cityID.
 */
package com.zalbevik.gcsupplier.bean;

public class CityInfo {
	public String cityName;
	public String cityEnName;
	public String cityID;
	public String Longitude;
	public String Latitude;
	/**
	 * Equal when the cityIDs match; otherwise it falls back to Object identity, which stays
	 * consistent with the cityID-based hash.
	 */
	@Override
	public boolean equals(Object o) {
		CityInfo info = (CityInfo) o;
		if(info.cityID.equals(this.cityID)){
			return true;
		}
		return super.equals(o);
	}
	@Override
	public int hashCode() {
		return cityID.hashCode();
	}
}
