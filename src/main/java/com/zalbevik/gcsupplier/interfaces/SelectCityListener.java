/*
 * Callback that takes two strings, a city id followed by a city name.
 */
package com.zalbevik.gcsupplier.interfaces;

public interface SelectCityListener {

	public void changeSearchCity(String cityId,String cityName);
}
