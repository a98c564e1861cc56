/*
 * Binds NavigationFragment's annotated views from a root view and attaches its two click handlers,
 * then undoes both in unbind. The constructor looks up each required id, casts it into the
 * fragment's field and, for the back and right areas, keeps the view so unbind can later detach
 * the listener. unbind can succeed once only. NearProjectFragment_ViewBinding calls this
 * constructor before its own bindings and this unbind after its own.
 */
package com.zalbevik.gcsupplier.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalbevik.gcsupplier.R;

public class NavigationFragment_ViewBinding implements Unbinder {
  private NavigationFragment target;

  /**
   * Kept separately from the fragment's fields so unbind can remove the listeners even though
   * those fields are nulled.
   */
  private View backLayoutView;
  private View rightLayoutView;

  @UiThread
  public NavigationFragment_ViewBinding(final NavigationFragment target, View source) {
    this.target = target;

    View view;
    target.title_text = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title_text'", TextView.class);
    // One lookup serves both the field and the click method, which is why the error text names
    // both.
    view = Utils.findRequiredView(source, R.id.back_layout, "field 'back_layout' and method 'back'");
    target.back_layout = Utils.castView(view, R.id.back_layout, "field 'back_layout'", RelativeLayout.class);
    backLayoutView = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before the previous click has
    // been released, so a quick double tap calls back once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.right_layout, "field 'right_layout' and method 'rightLayoutClick'");
    target.right_layout = Utils.castView(view, R.id.right_layout, "field 'right_layout'", RelativeLayout.class);
    rightLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rightLayoutClick();
      }
    });
    target.title_bar_layout = Utils.findRequiredViewAsType(source, R.id.title_bar_layout, "field 'title_bar_layout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NavigationFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws here instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_text = null;
    target.back_layout = null;
    target.right_layout = null;
    target.title_bar_layout = null;

    // The anonymous listeners capture the fragment, so removing them stops the views from keeping
    // it reachable.
    backLayoutView.setOnClickListener(null);
    backLayoutView = null;
    rightLayoutView.setOnClickListener(null);
    rightLayoutView = null;
  }
}
