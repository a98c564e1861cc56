/*
 * Connects PaySuccessActivity's back_button to its layout view and routes clicks on it to goHome,
 * on top of the bindings set up by NavigationActivity_ViewBinding; unbind reverses this and may be
 * called only once.
 */
package com.zalbevik.gcsupplier.activity.member;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.component.NavigationActivity_ViewBinding;

public class PaySuccessActivity_ViewBinding extends NavigationActivity_ViewBinding {
    private PaySuccessActivity target;

    private View view2131558705;

    @UiThread
    public PaySuccessActivity_ViewBinding(PaySuccessActivity target) {
        // Uses the window's decor view as the search root, so back_button must be present in the
        // activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PaySuccessActivity_ViewBinding(final PaySuccessActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.back_button, "field 'back_button' and method 'goHome'");
        target.back_button = Utils.castView(view, R.id.back_button, "field 'back_button'", Button.class);
        view2131558705 = view;
        // The debouncing listener drops clicks that arrive in quick succession, so one double tap
        // does not run goHome twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goHome();
            }
        });
    }

    @Override
    public void unbind() {
        PaySuccessActivity target = this.target;
        // A second unbind fails here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back_button = null;

        view2131558705.setOnClickListener(null);
        view2131558705 = null;

        super.unbind();
    }
}
