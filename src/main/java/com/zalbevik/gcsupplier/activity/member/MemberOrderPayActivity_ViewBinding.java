package com.zalbevik.gcsupplier.activity.member;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.component.NavigationActivity_ViewBinding;

public class MemberOrderPayActivity_ViewBinding extends NavigationActivity_ViewBinding {
  private MemberOrderPayActivity target;

  @UiThread
  public MemberOrderPayActivity_ViewBinding(MemberOrderPayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberOrderPayActivity_ViewBinding(MemberOrderPayActivity target, View source) {
    super(target, source);

    this.target = target;

    target.package_name = Utils.findRequiredViewAsType(source, R.id.package_name, "field 'package_name'", TextView.class);
    target.package_price = Utils.findRequiredViewAsType(source, R.id.package_price, "field 'package_price'", TextView.class);
    target.package_area = Utils.findRequiredViewAsType(source, R.id.package_area, "field 'package_area'", TextView.class);
    target.package_duration = Utils.findRequiredViewAsType(source, R.id.package_duration, "field 'package_duration'", TextView.class);
    target.add_account = Utils.findRequiredViewAsType(source, R.id.add_account, "field 'add_account'", TextView.class);
    target.add_account_price = Utils.findRequiredViewAsType(source, R.id.add_account_price, "field 'add_account_price'", TextView.class);
    target.total_price = Utils.findRequiredViewAsType(source, R.id.total_price, "field 'total_price'", TextView.class);
    target.pay_button = Utils.findRequiredViewAsType(source, R.id.pay_button, "field 'pay_button'", Button.class);
    target.zhifubao_layout = Utils.findRequiredViewAsType(source, R.id.zhifubao_layout, "field 'zhifubao_layout'", RelativeLayout.class);
    target.zhifubao_select_icon = Utils.findRequiredViewAsType(source, R.id.zhifubao_select_icon, "field 'zhifubao_select_icon'", ImageView.class);
    target.weixin_select_icon = Utils.findRequiredViewAsType(source, R.id.weixin_select_icon, "field 'weixin_select_icon'", ImageView.class);
    target.weixin_layout = Utils.findRequiredViewAsType(source, R.id.weixin_layout, "field 'weixin_layout'", RelativeLayout.class);
    target.company_name_field = Utils.findRequiredViewAsType(source, R.id.company_name_field, "field 'company_name_field'", EditText.class);
    target.user_name_field = Utils.findRequiredViewAsType(source, R.id.user_name_field, "field 'user_name_field'", EditText.class);
    target.mobile_field = Utils.findRequiredViewAsType(source, R.id.mobile_field, "field 'mobile_field'", EditText.class);
    target.agreement_icon = Utils.findRequiredViewAsType(source, R.id.agreement_icon, "field 'agreement_icon'", ImageView.class);
    target.agreement_text = Utils.findRequiredViewAsType(source, R.id.agreement_text, "field 'agreement_text'", TextView.class);
  }

  @Override
  public void unbind() {
    MemberOrderPayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.package_name = null;
    target.package_price = null;
    target.package_area = null;
    target.package_duration = null;
    target.add_account = null;
    target.add_account_price = null;
    target.total_price = null;
    target.pay_button = null;
    target.zhifubao_layout = null;
    target.zhifubao_select_icon = null;
    target.weixin_select_icon = null;
    target.weixin_layout = null;
    target.company_name_field = null;
    target.user_name_field = null;
    target.mobile_field = null;
    target.agreement_icon = null;
    target.agreement_text = null;

    super.unbind();
  }
}
