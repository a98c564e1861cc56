/*
 * Connects NavigationActivity's annotated fields and click handlers to views found under a given
 * root view, and undoes that in unbind. The constructor looks up each view by id and stores it on
 * the target. Back-area and right-area clicks go through DebouncingOnClickListener, which
 * suppresses rapid repeat clicks. unbind may run only once: it nulls the target's view fields and
 * removes the two click listeners it installed.
 */
package com.zalbevik.gcsupplier.component;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalbevik.gcsupplier.R;

public class NavigationActivity_ViewBinding implements Unbinder {
  private NavigationActivity target;

  /**
   * Kept only so unbind can remove the click listener it set on the back area.
   */
  private View view2131558545;

  /**
   * Kept only so unbind can remove the click listener it set on the right area.
   */
  private View view2131558548;

  /**
   * Searches from the window's decor view, so any view in the activity's window can match.
   */
  @UiThread
  public NavigationActivity_ViewBinding(NavigationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NavigationActivity_ViewBinding(final NavigationActivity target, View source) {
    this.target = target;

    View view;
    // Optional lookup: title_text becomes null when the id is absent, whereas the required lookups
    // below throw.
    target.title_text = Utils.findOptionalViewAsType(source, R.id.title_text, "field 'title_text'", TextView.class);
    // Required even though the activity marks back_layout Nullable, so binding fails when the
    // layout lacks it.
    view = Utils.findRequiredView(source, R.id.back_layout, "method 'back'");
    target.back_layout = Utils.castView(view, R.id.back_layout, "field 'back_layout'", RelativeLayout.class);
    view2131558545 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.right_layout, "method 'rightLayoutClick'");
    target.right_layout = Utils.castView(view, R.id.right_layout, "field 'right_layout'", RelativeLayout.class);
    view2131558548 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rightLayoutClick();
      }
    });
    // Also required; binding fails if title_bar_layout is missing.
    target.title_bar_layout = Utils.findRequiredViewAsType(source, R.id.title_bar_layout, "field 'title_bar_layout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NavigationActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_text = null;
    target.back_layout = null;
    target.right_layout = null;
    target.title_bar_layout = null;

    // Listeners are removed after the fields are nulled, using the views saved during binding
    // rather than the target's fields.
    view2131558545.setOnClickListener(null);
    view2131558545 = null;
    view2131558548.setOnClickListener(null);
    view2131558548 = null;
  }
}
