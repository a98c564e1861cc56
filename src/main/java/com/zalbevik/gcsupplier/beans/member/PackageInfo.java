package com.zalbevik.gcsupplier.beans.member;

/**
 * 会员套餐：名称、价格、说明、单位、地区数、产品id
 */
public class PackageInfo {
	private String name;
	private double price;
	private String content;
	private String unit;
	private String areaCount;
	private String productId;

	public PackageInfo(String name, double price, String content, String unit, String areaCount, String productId) {
		this.name = name;
		this.price = price;
		this.content = content;
		this.unit = unit;
		this.areaCount = areaCount;
		this.productId = productId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getAreaCount() {
		return areaCount;
	}

	public void setAreaCount(String areaCount) {
		this.areaCount = areaCount;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}
}
