/*
 * Adds a list of ShakePrizedUser entries to whatever PageInfo carries. The list is null until it
 * is set.
 */
package com.zalbevik.gcsupplier.beans;

import java.util.List;

public class ShakePrizedUserResul extends PageInfo {
	
	public List<ShakePrizedUser> list;

	public List<ShakePrizedUser> getList() {
		return list;
	}

	public void setList(List<ShakePrizedUser> list) {
		this.list = list;
	}
	
}
