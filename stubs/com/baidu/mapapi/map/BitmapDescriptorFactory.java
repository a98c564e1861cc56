// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no package registry serves; written from the app's calls. See the class comment.
package com.baidu.mapapi.map;

import android.view.View;

/**
 * Stand-in for the Baidu map SDK's image factory: each descriptor keeps the resource id or view
 * it was made from.
 */
public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId, null);
    }

    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor(0, view);
    }
}
