/*
 * Holds a reply made of an int Code, a Message string and a PlanIdSave payload in Data.
 */
package com.zalbevik.gcsupplier.beans;

public class SaveSubscribeResult {

	public int Code;
	
	public String Message;
	
	public PlanIdSave Data;
}
