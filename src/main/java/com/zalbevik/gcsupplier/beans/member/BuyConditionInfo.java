package com.zalbevik.gcsupplier.beans.member;

/**
 * 开通会员时的可选条件（购买地区或年限）：名称、折扣、编码、是否选中
 */
public class BuyConditionInfo {
	private String name;
	private String discount;
	private String code;
	private boolean selected;

	public BuyConditionInfo(String name, String discount, String code) {
		this.name = name;
		this.discount = discount;
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
