/*
 * Every field has a plain getter and setter. The three counts are stored as given, not counted
 * from the list, so nothing here keeps them in step with the Product entries or their checkStatus
 * values.
 */
package com.zalbevik.gcsupplier.beans;

import java.util.List;

/**
 * 商铺产品：商铺头部信息（公司名、更新时间、各状态产品数）和产品列表
 */
public class ProductInfo {
	private String companyName;
	/**
	 * Kept as an unparsed string.
	 */
	private String updateTime;
	/**
	 * One count per check status; the underscore in review_failedCount matches the review_failed
	 * status text.
	 */
	private int releasedCount;
	private int review_failedCount;
	private int pendingCount;
	/**
	 * Null until set; nothing here creates an empty list.
	 */
	private List<Product> list;

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public int getReleasedCount() {
		return releasedCount;
	}

	public void setReleasedCount(int releasedCount) {
		this.releasedCount = releasedCount;
	}

	public int getReview_failedCount() {
		return review_failedCount;
	}

	public void setReview_failedCount(int review_failedCount) {
		this.review_failedCount = review_failedCount;
	}

	public int getPendingCount() {
		return pendingCount;
	}

	public void setPendingCount(int pendingCount) {
		this.pendingCount = pendingCount;
	}

	public List<Product> getList() {
		return list;
	}

	public void setList(List<Product> list) {
		this.list = list;
	}

	/**
	 * 商铺中的一个产品
	 */
	public static class Product {
		/**
		 * Primitive int, so a product without an id reads as 0.
		 */
		private int productID;
		private String productName;
		private String brand;
		/**
		 * Spelled sepecification in the field, getter and setter alike; callers must use that
		 * spelling.
		 */
		private String sepecification;
		/**
		 * Primitive double, so an unset price reads as 0.0, the same as a price of zero.
		 */
		private double productPrice;
		private String unit;
		/**
		 * A plain int stored as given; nothing here derives it from a list of areas.
		 */
		private int areasCount;
		// 审核状态：released、pending、review_failed
		private String checkStatus;
		// 审核未通过的原因
		private String reason;

		public int getProductID() {
			return productID;
		}

		public void setProductID(int productID) {
			this.productID = productID;
		}

		public String getProductName() {
			return productName;
		}

		public void setProductName(String productName) {
			this.productName = productName;
		}

		public String getBrand() {
			return brand;
		}

		public void setBrand(String brand) {
			this.brand = brand;
		}

		public String getSepecification() {
			return sepecification;
		}

		public void setSepecification(String sepecification) {
			this.sepecification = sepecification;
		}

		public double getProductPrice() {
			return productPrice;
		}

		public void setProductPrice(double productPrice) {
			this.productPrice = productPrice;
		}

		public String getUnit() {
			return unit;
		}

		public void setUnit(String unit) {
			this.unit = unit;
		}

		public int getAreasCount() {
			return areasCount;
		}

		public void setAreasCount(int areasCount) {
			this.areasCount = areasCount;
		}

		public String getCheckStatus() {
			return checkStatus;
		}

		public void setCheckStatus(String checkStatus) {
			this.checkStatus = checkStatus;
		}

		public String getReason() {
			return reason;
		}

		public void setReason(String reason) {
			this.reason = reason;
		}
	}
}
