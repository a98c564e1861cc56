/*
 * Callback that hands its implementer an ImageView together with a Bitmap for that view.
 */
package com.zalbevik.gcsupplier.interfaces;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImgCallBack {
   void resultImgCall(ImageView v, Bitmap bitmap); 
}
