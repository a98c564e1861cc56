/*
 * Single-field holder whose one string starts as null and is stored without checks.
 */
package com.zalbevik.gcsupplier.beans;

/**
 * 城市简称（如已到期的城市）
 */
public class CityInfoBean {
	private String abbreviation;

	public String getAbbreviation() {
		return abbreviation;
	}

	public void setAbbreviation(String abbreviation) {
		this.abbreviation = abbreviation;
	}
}
