/*
 * Callback that takes a location_id string followed by a pos_name string.
 */
package com.zalbevik.gcsupplier.interfaces;

public interface SelectLocationListener {

	public void changedSelectLocation(String location_id, String pos_name);
}
