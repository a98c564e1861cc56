/*
 * Paged result of product prices: page index and size, counts, an average price, and one
 * ProductPrice per entry.
 */
package com.zalbevik.gcsupplier.beans;

import java.util.List;

public class AddQuotedPriceBean {
	private List<ProductPrice> list;
	/**
	 * The paging fields are public, while the list and the average price go through accessors.
	 */
	public int pageIndex;
	public int pageSize;
	public int totalCount;
	public int totalPages;
	/**
	 * avgPrice stays 0.0 until setAvgPrice is called.
	 */
	private double avgPrice;
	
	public double getAvgPrice() {
		return avgPrice;
	}

	public void setAvgPrice(double avgPrice) {
		this.avgPrice = avgPrice;
	}

	public void setList( List<ProductPrice> list) {
		this.list = list;
	}
	public List<ProductPrice> getList() {
		return list;
	}

	/**
	 * Non-static inner class, so creating one in code needs an enclosing AddQuotedPriceBean
	 * instance.
	 */
	public class ProductPrice {
		private String updateTime;
		private String princer;
		private String cityCode;
		private String place;
		private double price;
		/**
		 * isChecked starts false and changes only through setChecked.
		 */
		private boolean isChecked;
		private int priceID;
		
		
		public boolean isChecked() {
			return isChecked;
		}
		public void setChecked(boolean isChecked) {
			this.isChecked = isChecked;
		}
		public int getPriceID() {
			return priceID;
		}
		public void setPriceID(int priceID) {
			this.priceID = priceID;
		}
		public String getCityCode() {
			return cityCode;
		}
		public void setCityCode(String cityCode) {
			this.cityCode = cityCode;
		}
		public String getPrincer() {
			return princer;
		}
		public void setPrincer(String princer) {
			this.princer = princer;
		}
		public String getPlace() {
			return place;
		}
		public void setPlace(String place) {
			this.place = place;
		}
		public String getUpdateTime() {
			return updateTime;
		}
		public void setUpdateTime(String updateTime) {
			this.updateTime = updateTime;
		}
		public double getPrice() {
			return price;
		}
		public void setPrice(double price) {
			this.price = price;
		}
		
	}
}
