package com.zalbevik.gcsupplier.beans.material;

/**
 * 材料清单中的一种材料：名称、规格、数量、单位
 */
public class MaterialInfo {
	private String materialName;
	private String specification;
	private String quantity;
	private String unit;

	public String getMaterialName() {
		return materialName;
	}

	public void setMaterialName(String materialName) {
		this.materialName = materialName;
	}

	public String getSpecification() {
		return specification;
	}

	public void setSpecification(String specification) {
		this.specification = specification;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
}
