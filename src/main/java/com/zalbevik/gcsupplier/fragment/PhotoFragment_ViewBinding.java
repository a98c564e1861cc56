/*
 * Binds PhotoFragment's two buttons and two radio buttons from the inflated root and nulls them
 * again in unbind. Each lookup throws if its id is missing or has the wrong type. No listeners are
 * set, so unbind has only fields to clear.
 */
package com.zalbevik.gcsupplier.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbevik.gcsupplier.R;

public class PhotoFragment_ViewBinding implements Unbinder {
  private PhotoFragment target;

  @UiThread
  public PhotoFragment_ViewBinding(PhotoFragment target, View source) {
    this.target = target;

    target.btnPickByTake = Utils.findRequiredViewAsType(source, R.id.btnPickByTake, "field 'btnPickByTake'", Button.class);
    target.btnPickBySelect = Utils.findRequiredViewAsType(source, R.id.btnPickBySelect, "field 'btnPickBySelect'", Button.class);
    target.rbCropYes = Utils.findRequiredViewAsType(source, R.id.rbCropYes, "field 'rbCropYes'", RadioButton.class);
    target.rbCropNo = Utils.findRequiredViewAsType(source, R.id.rbCropNo, "field 'rbCropNo'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoFragment target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPickByTake = null;
    target.btnPickBySelect = null;
    target.rbCropYes = null;
    target.rbCropNo = null;
  }
}
