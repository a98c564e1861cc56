/*
 * Holds a serializable list of strings in one public field, which is null until assigned.
 */
package com.zalbevik.gcsupplier.beans;

import java.io.Serializable;
import java.util.List;

public class SaveHistoryConditon implements Serializable {
 
	public List<String> list;
}
