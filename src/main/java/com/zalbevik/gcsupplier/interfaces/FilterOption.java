package com.zalbevik.gcsupplier.interfaces;

/**
 * 筛选弹出框中的一项：名称和是否选中（beans 与 bean 中的 FilterItem 都是）
 */
public interface FilterOption {

	String getFilterName();

	boolean isChecked();
}
