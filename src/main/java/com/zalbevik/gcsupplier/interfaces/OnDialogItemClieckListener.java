/*
 * Callback with the same parameters as AdapterView's item-click handler: parent, clicked view,
 * position and row id.
 */
package com.zalbevik.gcsupplier.interfaces;

import android.view.View;
import android.widget.AdapterView;

public interface OnDialogItemClieckListener {

	public void onItemClick(AdapterView<?> parent, final View view, int position, long id);
}
