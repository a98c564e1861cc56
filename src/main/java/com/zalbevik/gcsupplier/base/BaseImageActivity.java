/*
 * Abstract activity base that holds the Universal Image Loader singleton and makes every subclass
 * handle view clicks.
 */
package com.zalbevik.gcsupplier.base;

import android.app.Activity;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BaseImageActivity extends Activity implements View.OnClickListener {
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
}
