/*
 * A named, checkable filter entry that implements FilterOption and can carry a numeric id.
 */
package com.zalbevik.gcsupplier.beans;

public class FilterItem implements com.zalbevik.gcsupplier.interfaces.FilterOption {

	/**
	 * Unset fields keep Java defaults of a null name, unchecked and id 0, so the one-argument
	 * constructor also leaves the id at 0.
	 */
	public FilterItem() {
		super();
	}

	public FilterItem(String filterName) {
		super();
		this.filterName = filterName;
	}
	public FilterItem(String filterName, long filterId) {
		super();
		this.filterName = filterName;
		filterID = filterId;

	}

	private String filterName;
	private boolean isChecked;
	private long filterID;

	public String getFilterName() {
		return filterName;
	}

	public void setFilterName(String filterName) {
		this.filterName = filterName;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public long getFilterId() {
		return filterID;
	}

	public void setFilterId(long filterId) {
		this.filterID = filterId;
	}

}
