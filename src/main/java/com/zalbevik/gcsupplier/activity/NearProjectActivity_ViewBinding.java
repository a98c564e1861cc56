/*
 * Extends the base navigation binding with the single container_layout field of
 * NearProjectActivity. The base binds its own views first, and unbind clears this class's field
 * before handing off to the base unbind.
 */
package com.zalbevik.gcsupplier.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.component.NavigationActivity_ViewBinding;

public class NearProjectActivity_ViewBinding extends NavigationActivity_ViewBinding {
  private NearProjectActivity target;

  @UiThread
  public NearProjectActivity_ViewBinding(NearProjectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NearProjectActivity_ViewBinding(NearProjectActivity target, View source) {
    // The base binding runs first and binds the fields that NavigationActivity declares.
    super(target, source);

    this.target = target;

    target.container_layout = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'container_layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NearProjectActivity target = this.target;
    // Guards against a second unbind, in the same way as the base binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container_layout = null;

    // The base unbind runs last, after this class has released its own field.
    super.unbind();
  }
}
