/*
 * Extends the navigation bindings for NearProjectFragment. The superclass binds the title-bar
 * views and handlers first. This class then binds the map view, the long-press panel, three map
 * buttons, the location icon and a slider, and wires the panel's close view to
 * closeLongClickLayout. unbind clears these fields and the close listener, and ends with
 * super.unbind so the title-bar bindings are released too.
 */
package com.zalbevik.gcsupplier.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.component.SliderLayout;

public class NearProjectFragment_ViewBinding extends NavigationFragment_ViewBinding {
  /**
   * Shadows the superclass field with the subtype so the subclass's fields can be assigned without
   * casts; each class clears its own copy.
   */
  private NearProjectFragment target;

  private View closeLongClickLayoutView;

  @UiThread
  public NearProjectFragment_ViewBinding(final NearProjectFragment target, View source) {
    // Binds the shared title-bar views and handlers from the same root before the
    // subclass-specific ones.
    super(target, source);

    this.target = target;

    View view;
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.bdmp_near_project, "field 'mMapView'", MapView.class);
    target.long_click_layout = Utils.findRequiredViewAsType(source, R.id.long_click_layout, "field 'long_click_layout'", LinearLayout.class);
    target.fiveButton = Utils.findRequiredViewAsType(source, R.id.bt_map_5m, "field 'fiveButton'", Button.class);
    target.tenButton = Utils.findRequiredViewAsType(source, R.id.bt_map_10m, "field 'tenButton'", Button.class);
    target.tenfiveButton = Utils.findRequiredViewAsType(source, R.id.bt_map_15m, "field 'tenfiveButton'", Button.class);
    target.currentPositionImageView = Utils.findRequiredViewAsType(source, R.id.iv_myLocation, "field 'currentPositionImageView'", ImageView.class);
    target.slider = Utils.findRequiredViewAsType(source, R.id.slider, "field 'slider'", SliderLayout.class);
    // This id is bound only to a method, not a field, so the view is kept here just to remove its
    // listener in unbind.
    view = Utils.findRequiredView(source, R.id.long_click_layout_close, "method 'closeLongClickLayout'");
    closeLongClickLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeLongClickLayout();
      }
    });
  }

  @Override
  public void unbind() {
    NearProjectFragment target = this.target;
    // Checks this class's own target; super.unbind makes the same check on the superclass field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.long_click_layout = null;
    target.fiveButton = null;
    target.tenButton = null;
    target.tenfiveButton = null;
    target.currentPositionImageView = null;
    target.slider = null;

    closeLongClickLayoutView.setOnClickListener(null);
    closeLongClickLayoutView = null;

    // Runs after the subclass cleanup, so the title-bar fields and listeners are cleared last.
    super.unbind();
  }
}
