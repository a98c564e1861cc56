/*
 * Mutable filter entry implementing FilterOption, holding a display name, an id and a checked
 * flag; unset strings stay null.
 */
package com.zalbevik.gcsupplier.bean;

public class FilterItem implements com.zalbevik.gcsupplier.interfaces.FilterOption {
    private String filterName;

    private boolean isChecked;

    private String filterID;

    public FilterItem() {
        super();
    }

    /**
     * Leaves filterID null; only the two-argument constructor sets both the name and the id.
     */
    public FilterItem(String filterName) {
        this.filterName = filterName;
    }

    public FilterItem(String filterName, String filterId) {
        this.filterName = filterName;
        this.filterID = filterId;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    /**
     * Starts false and changes only through setChecked, so a new item is always unchecked.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getFilterId() {
        return filterID;
    }

    public void setFilterId(String filterId) {
        this.filterID = filterId;
    }
}
