package com.zalbevik.gcsupplier.ZListView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter for rows that hold a ZSwipeItem. A subclass builds a row in generateView and binds it in
 * fillValues; getSwipeLayoutResourceId names the ZSwipeItem inside the row.
 */
public abstract class BaseSwipeAdapter extends BaseAdapter {

	/**
	 * Id of the ZSwipeItem inside the row at this position.
	 */
	public abstract int getSwipeLayoutResourceId(int position);

	/**
	 * Creates a new row view.
	 */
	public abstract View generateView(int position, ViewGroup parent);

	/**
	 * Binds the data at this position to the row view.
	 */
	public abstract void fillValues(int position, View convertView);

	/**
	 * Final so that a subclass cannot skip closing recycled rows; subclasses build and bind rows
	 * through generateView and fillValues instead.
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = generateView(position, parent);
		} else {
			// A recycled row may still be open from the item it showed before.
			ZSwipeItem swipeItem = (ZSwipeItem) v.findViewById(getSwipeLayoutResourceId(position));
			if (swipeItem != null) {
				// Closes without animation, so the reused row shows closed at once instead of
				// sliding shut.
				swipeItem.close(false);
			}
		}
		fillValues(position, v);
		return v;
	}
}
