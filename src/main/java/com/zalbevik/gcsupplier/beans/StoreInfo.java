/*
 * One parameter object serves several shop requests. Each request fills the fields it needs, and
 * the rest keep defaults: 0 for ints, 0.0 for price, null for the list and status.
 */
package com.zalbevik.gcsupplier.beans;

import java.util.List;

/**
 * 商铺请求参数：产品列表（公司、审核状态、分页）、产品报价列表、修改报价
 */
public class StoreInfo extends PageInfo {
	// 各地区的报价
	public List<PriceBean> list;
	private int companyID;
	private String checkStatus;
	private int productID;
	/**
	 * This price and each PriceBean price are separate fields; setting one does not change the
	 * other.
	 */
	private double price;
	private int userID;
	/**
	 * An int rather than a boolean, so any int value is accepted; nothing here limits it to 0 and
	 * 1.
	 */
	private int isCooperative;

	public int getCompanyID() {
		return companyID;
	}

	public void setCompanyID(int companyID) {
		this.companyID = companyID;
	}

	public String getCheckStatus() {
		return checkStatus;
	}

	public void setCheckStatus(String checkStatus) {
		this.checkStatus = checkStatus;
	}

	public int getProductID() {
		return productID;
	}

	public void setProductID(int productID) {
		this.productID = productID;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public int getIsCooperative() {
		return isCooperative;
	}

	public void setIsCooperative(int isCooperative) {
		this.isCooperative = isCooperative;
	}

	/**
	 * 一个地区的报价
	 */
	public class PriceBean {
		/**
		 * PriceBean is an inner, non-static class, so creating one directly needs an enclosing
		 * StoreInfo, e.g. store.new PriceBean().
		 */
		private int priceID;
		private double price;
		/**
		 * cityCode and locationAreaCode are strings, so codes with leading zeros are kept as
		 * given.
		 */
		private String cityCode;
		private String locationAreaCode;

		public int getPriceID() {
			return priceID;
		}

		public void setPriceID(int priceID) {
			this.priceID = priceID;
		}

		public double getPrice() {
			return price;
		}

		public void setPrice(double price) {
			this.price = price;
		}

		public String getCityCode() {
			return cityCode;
		}

		public void setCityCode(String cityCode) {
			this.cityCode = cityCode;
		}

		public String getLocationAreaCode() {
			return locationAreaCode;
		}

		public void setLocationAreaCode(String locationAreaCode) {
			this.locationAreaCode = locationAreaCode;
		}
	}
}
