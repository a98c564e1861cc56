/*
 * Callback with one method that receives the ZSwipeItem being laid out.
 */
package com.zalbevik.gcsupplier.ZListView;

public interface OnSwipeLayoutListener {
    void onLayout(ZSwipeItem swipeView);
}
