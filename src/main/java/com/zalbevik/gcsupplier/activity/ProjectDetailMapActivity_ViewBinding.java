/*
 * Binds ProjectDetailMapActivity to its layout. The map view and two text fields are looked up by
 * id and stored on the activity, and two clickable views call its nearProject and
 * projectNavigation methods. The parent binding is built first and released last.
 */
package com.zalbevik.gcsupplier.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.component.NavigationActivity_ViewBinding;

public class ProjectDetailMapActivity_ViewBinding extends NavigationActivity_ViewBinding {
  private ProjectDetailMapActivity target;

  private View view2131558615;

  private View view2131558616;

  @UiThread
  public ProjectDetailMapActivity_ViewBinding(ProjectDetailMapActivity target) {
    // Uses the window's decor view as the root, so every id is searched in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProjectDetailMapActivity_ViewBinding(final ProjectDetailMapActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent or the view has another type, and the
    // quoted text names the field in that error.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.detailmapview, "field 'mMapView'", MapView.class);
    target.project_name_text = Utils.findRequiredViewAsType(source, R.id.project_name_text, "field 'project_name_text'", TextView.class);
    target.address_text = Utils.findRequiredViewAsType(source, R.id.address_text, "field 'address_text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.near_project, "method 'nearProject'");
    view2131558615 = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap does not run
    // nearProject twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nearProject();
      }
    });
    view = Utils.findRequiredView(source, R.id.project_navigation, "method 'projectNavigation'");
    view2131558616 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.projectNavigation();
      }
    });
  }

  @Override
  public void unbind() {
    ProjectDetailMapActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.project_name_text = null;
    target.address_text = null;

    // Removing the listeners drops their captured reference to the activity.
    view2131558615.setOnClickListener(null);
    view2131558615 = null;
    view2131558616.setOnClickListener(null);
    view2131558616 = null;

    // Parent bindings are released only after this class's own fields and listeners.
    super.unbind();
  }
}
