/*
 * Serializable holder for a location code and name, with a month count, price, id and order id.
 */
package com.zalbevik.gcsupplier.beans;

import java.io.Serializable;

public class ChildBean implements Serializable {

	public String locationCode;
	public int monthCount;
	public String locationName;
	public double price;
	public int id;
	public int orderId;

}
