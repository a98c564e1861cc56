// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no package registry serves; written from the app's calls. See the class comment.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Stand-in for the Baidu map SDK's marker/info-window image. It keeps what it was made from: a
 * drawable resource id or a view (the view itself, as it is when the map reads it).
 */
public final class BitmapDescriptor {

    private int resourceId;
    private View view;

    BitmapDescriptor(int resourceId, View view) {
        this.resourceId = resourceId;
        this.view = view;
    }

    /** The drawable resource this image was made from, or 0. */
    public int getResourceId() {
        return resourceId;
    }

    /** The view this image was made from, or null. */
    public View getView() {
        return view;
    }

    /** Lets go of the image: the descriptor then holds nothing. */
    public void recycle() {
        resourceId = 0;
        view = null;
    }

    /** Width and height in pixels of the image, or 0 when they can't be told. */
    int[] measure(Context context) {
        if (view != null) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            return new int[] { view.getMeasuredWidth(), view.getMeasuredHeight() };
        }
        if (resourceId == 0) {
            return new int[] { 0, 0 };
        }
        try {
            Drawable drawable = context.getResources().getDrawable(resourceId, null);
            return new int[] { Math.max(0, drawable.getIntrinsicWidth()), Math.max(0, drawable.getIntrinsicHeight()) };
        } catch (RuntimeException e) {
            return new int[] { 0, 0 };
        }
    }
}
