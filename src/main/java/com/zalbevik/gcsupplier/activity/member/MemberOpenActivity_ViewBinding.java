/*
 * Binds the member-open screen's views into the matching fields of a MemberOpenActivity and
 * releases them again. The constructor lets the NavigationActivity binding attach its own views
 * first. It then looks up each required view by resource id under the given source view and casts
 * it to the declared widget class. unbind clears the same fields, then calls the parent's unbind.
 * A binder can be unbound only once, because its cleared target is what marks it as released.
 */
package com.zalbevik.gcsupplier.activity.member;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.component.NavigationActivity_ViewBinding;

public class MemberOpenActivity_ViewBinding extends NavigationActivity_ViewBinding {
  /**
   * Holds the bound activity from construction until unbind, and is null afterwards; unbind relies
   * on that null to reject a second call.
   */
  private MemberOpenActivity target;

  @UiThread
  public MemberOpenActivity_ViewBinding(MemberOpenActivity target) {
    // Searches from the window's decor view, so every view in the activity's content layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberOpenActivity_ViewBinding(MemberOpenActivity target, View source) {
    // The parent binds the navigation views before this class assigns its own fields.
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the given
    // class; the quoted text names the field in that error.
    target.package_select_listView = Utils.findRequiredViewAsType(source, R.id.package_select_listView, "field 'package_select_listView'", ListView.class);
    target.package_area_text = Utils.findRequiredViewAsType(source, R.id.package_area_text, "field 'package_area_text'", TextView.class);
    target.package_area_image = Utils.findRequiredViewAsType(source, R.id.package_area_image, "field 'package_area_image'", ImageView.class);
    target.buy_duration_text = Utils.findRequiredViewAsType(source, R.id.buy_duration_text, "field 'buy_duration_text'", TextView.class);
    target.buy_duration_image = Utils.findRequiredViewAsType(source, R.id.buy_duration_image, "field 'buy_duration_image'", ImageView.class);
    target.buy_duration_describe = Utils.findRequiredViewAsType(source, R.id.buy_duration_describe, "field 'buy_duration_describe'", TextView.class);
    target.account_number_describe = Utils.findRequiredViewAsType(source, R.id.account_number_describe, "field 'account_number_describe'", TextView.class);
    target.subtraction_button = Utils.findRequiredViewAsType(source, R.id.subtraction_button, "field 'subtraction_button'", ImageView.class);
    target.add_button = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'add_button'", ImageView.class);
    target.account_number_field = Utils.findRequiredViewAsType(source, R.id.account_number_field, "field 'account_number_field'", EditText.class);
    target.total_price = Utils.findRequiredViewAsType(source, R.id.total_price, "field 'total_price'", TextView.class);
    target.discount_price = Utils.findRequiredViewAsType(source, R.id.discount_price, "field 'discount_price'", TextView.class);
    target.balance_button = Utils.findRequiredViewAsType(source, R.id.balance_button, "field 'balance_button'", Button.class);
  }

  @Override
  public void unbind() {
    MemberOpenActivity target = this.target;
    // A second unbind fails loudly instead of clearing fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.package_select_listView = null;
    target.package_area_text = null;
    target.package_area_image = null;
    target.buy_duration_text = null;
    target.buy_duration_image = null;
    target.buy_duration_describe = null;
    target.account_number_describe = null;
    target.subtraction_button = null;
    target.add_button = null;
    target.account_number_field = null;
    target.total_price = null;
    target.discount_price = null;
    target.balance_button = null;

    // The parent's views are released after this class's own fields.
    super.unbind();
  }
}
