/*
 * A Dialog subclass that adds nothing of its own; its one constructor passes the context straight
 * to Dialog.
 */
package com.zalbevik.gcsupplier.widget;

import android.app.Dialog;
import android.content.Context;

public class FillParentDialog extends Dialog{

	public FillParentDialog(Context context) {
		super(context);
	}
}
