/*
 * Order summary with total price, source, provider, location name, type and number.
 */
package com.zalbevik.gcsupplier.beans;

public class PrantBean {
	public double totalPrice;
	public String orderSource;
	public String provider;
	public String locationName;
	public String orderType;
	public String orderNo;
}
