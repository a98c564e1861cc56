/*
 * Carries a single enjoyID integer, which is zero until set.
 */
package com.zalbevik.gcsupplier.beans;

public class Ctype {
	private int enjoyID;

	public int getEnjoyID() {
		return enjoyID;
	}

	public void setEnjoyID(int enjoyID) {
		this.enjoyID = enjoyID;
	}
}
