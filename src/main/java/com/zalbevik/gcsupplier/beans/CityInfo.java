/*
 * City holder whose equality and hash rest on cityID alone, so two entries with the same id match
 * in sets and maps even if their other fields differ.
 */
package com.zalbevik.gcsupplier.beans;

public class CityInfo {
	public String cityName;//城市名
	public String cityID;//城市id
	public String cityEnName;//城市英文名
	public String Longitude;//经度
	public String Latitude;//纬度

	@Override
	public boolean equals(Object o) {
		CityInfo cityInfo = (CityInfo) o;
		if (cityInfo.cityID.equals(cityID)) {
			return true;
		}
		return super.equals(o);
	}

	@Override
	public int hashCode() {

		return cityID.hashCode();
	}
}
