/*
 * A RelativeLayout with a public SlidingMenu field that other code can set; this class never reads
 * it. Its only constructor is the one layout inflation uses.
 */
package com.zalbevik.gcsupplier.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class MyRelativeLayout extends RelativeLayout {

	
	public SlidingMenu slidingMen;
	
	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
