/*
 * Holds one page of Enjoy entries with paging counters, plus a visibility flag kept apart from the
 * entries.
 */
package com.zalbevik.gcsupplier.beans;

import java.util.List;

public class FocusInfo {

	/**
	 * Not a static nested class, so each Enjoy needs an enclosing FocusInfo; latitude and
	 * longitude are boxed Doubles and stay null when absent rather than 0.
	 */
	public class Enjoy {
		public String updatedTime;
		public String projectName;
		private boolean isChecked;
		public String content;// 以该字段为标准，不是以creatime为标准

		public int enjoyID;
		public int projectID;
		public Double latitude;// 纬度
		public Double longitude;
		
        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }

	}
	
	private boolean isVisible;
	public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }


    public List<Enjoy> list;
	public int pageIndex;
	public int pageSize;
	public int totalCount;
	public int totalPages;
}
