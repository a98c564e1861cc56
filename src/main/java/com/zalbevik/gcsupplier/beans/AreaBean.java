/*
 * Holder for an area name with a month count and a whole-number amount of money, each read and
 * written through getters and setters.
 */
package com.zalbevik.gcsupplier.beans;

public class AreaBean {
	private String areaName;
	private int buyMonth;
	private int money;

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public int getBuyMonth() {
		return buyMonth;
	}

	public void setBuyMonth(int buyMonth) {
		this.buyMonth = buyMonth;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

}
