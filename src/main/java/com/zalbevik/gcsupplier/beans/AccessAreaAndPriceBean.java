/*
 * Serializable holder for an area with its name, code, abbreviation, price and month count.
 */
package com.zalbevik.gcsupplier.beans;

import java.io.Serializable;

public class AccessAreaAndPriceBean implements Serializable{
	public int id;
	public String name;
	public String areaCode;
	public String abbreviation;
	public long price;
	public int monthCount;
}
