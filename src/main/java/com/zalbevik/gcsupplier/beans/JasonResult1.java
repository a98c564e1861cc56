/*
 * Lowercase and capitalized fields are distinct members, so data and Data each hold their own
 * Collect list.
 */
package com.zalbevik.gcsupplier.beans;

import java.util.List;

public class JasonResult1 {
    public List<Collect> data;
    public String message;
	public int code;
	public List<Collect> Data;
	public String Message;
	public int Code;
	
}
