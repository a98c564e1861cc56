/*
 * Binds nine views of MainActivity from a source view tree into the activity's fields and routes
 * clicks on five bottom bars to the activity's handler methods. The constructor does all the
 * lookups and wiring at once, and unbind() reverses both: it clears the fields and then detaches
 * each stored listener. An instance can be unbound only once, and the activity's fields are valid
 * only between construction and unbind().
 */
package com.zalbevik.gcsupplier.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalbevik.gcsupplier.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Cleared on unbind; a null value marks the binding as already released, which is how a second
   * unbind() is detected.
   */
  private MainActivity target;

  /**
   * This field and the four below keep the clickable bar views so that unbind() can remove their
   * listeners after the activity fields are nulled.
   */
  private View view2131558517;

  private View view2131558524;

  private View view2131558521;

  private View view2131558528;

  private View view2131558531;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text only names the field in that error.
    target.container_layout = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'container_layout'", LinearLayout.class);
    // Each clickable bar is looked up once, then cast for its field, kept in a holder field and
    // given a listener; the message names both the field and the handler method.
    view = Utils.findRequiredView(source, R.id.home_bar, "field 'home_bar' and method 'homeBarClick'");
    target.home_bar = Utils.castView(view, R.id.home_bar, "field 'home_bar'", FrameLayout.class);
    view2131558517 = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap calls homeBarClick()
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.homeBarClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.purchase_bar, "field 'purchase_bar' and method 'purchaseBarClick'");
    target.purchase_bar = Utils.castView(view, R.id.purchase_bar, "field 'purchase_bar'", FrameLayout.class);
    view2131558524 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.purchaseBarClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.near_bar, "field 'near_bar' and method 'nearBarClick'");
    target.near_bar = Utils.castView(view, R.id.near_bar, "field 'near_bar'", FrameLayout.class);
    view2131558521 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nearBarClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.collect_bar, "field 'collect_bar' and method 'collectBarClick'");
    target.collect_bar = Utils.castView(view, R.id.collect_bar, "field 'collect_bar'", FrameLayout.class);
    view2131558528 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.collectBarClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_bar, "field 'my_bar' and method 'myBarClick'");
    target.my_bar = Utils.castView(view, R.id.my_bar, "field 'my_bar'", FrameLayout.class);
    view2131558531 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myBarClick();
      }
    });
    // The last three views are bound only as fields and get no click handler.
    target.bottom_tap_bar = Utils.findRequiredViewAsType(source, R.id.bottom_tap_bar, "field 'bottom_tap_bar'", LinearLayout.class);
    target.home_bar_tips = Utils.findRequiredViewAsType(source, R.id.home_bar_tips, "field 'home_bar_tips'", FrameLayout.class);
    target.purchase_bar_tips = Utils.findRequiredViewAsType(source, R.id.purchase_bar_tips, "field 'purchase_bar_tips'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container_layout = null;
    target.home_bar = null;
    target.purchase_bar = null;
    target.near_bar = null;
    target.collect_bar = null;
    target.my_bar = null;
    target.bottom_tap_bar = null;
    target.home_bar_tips = null;
    target.purchase_bar_tips = null;

    // The anonymous listeners capture the activity, so they are removed here to stop the bar views
    // from keeping it reachable.
    view2131558517.setOnClickListener(null);
    view2131558517 = null;
    view2131558524.setOnClickListener(null);
    view2131558524 = null;
    view2131558521.setOnClickListener(null);
    view2131558521 = null;
    view2131558528.setOnClickListener(null);
    view2131558528 = null;
    view2131558531.setOnClickListener(null);
    view2131558531 = null;
  }
}
