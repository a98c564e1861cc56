/*
 * Binds SplashActivity's splash image and skip button to views found by id, and sends their clicks
 * to splashImageClick and skipButtonClick. It has no parent binding, so unbind clears only its own
 * fields and listeners.
 */
package com.zalbevik.gcsupplier.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalbevik.gcsupplier.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  private View view2131558721;

  private View view2131558722;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    // Each view is fetched once and used both for the field and for the click listener. castView
    // checks that the view has the expected type.
    view = Utils.findRequiredView(source, R.id.splash_image, "field 'splash_image' and method 'splashImageClick'");
    target.splash_image = Utils.castView(view, R.id.splash_image, "field 'splash_image'", ImageView.class);
    view2131558721 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.splashImageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.skip_button, "field 'skip_button' and method 'skipButtonClick'");
    target.skip_button = Utils.castView(view, R.id.skip_button, "field 'skip_button'", Button.class);
    view2131558722 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skipButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // Calling unbind twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.splash_image = null;
    target.skip_button = null;

    // Removing the listeners drops their captured reference to the activity before the views are
    // released.
    view2131558721.setOnClickListener(null);
    view2131558721 = null;
    view2131558722.setOnClickListener(null);
    view2131558722 = null;
  }
}
