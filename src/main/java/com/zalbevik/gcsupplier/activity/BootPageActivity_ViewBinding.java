/*
 * Wires BootPageActivity's annotated fields and its start-button click to views found in a layout,
 * and later undoes that wiring. The one-argument constructor searches the activity's decor view.
 * The two-argument constructor looks up each required view, casts it and assigns it straight into
 * the target's fields. unbind works once: it nulls every field, detaches the click listener, and
 * throws if the bindings were already cleared.
 */
package com.zalbevik.gcsupplier.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalbevik.gcsupplier.R;

public class BootPageActivity_ViewBinding implements Unbinder {
    private BootPageActivity target;

    /**
     * Kept so unbind can remove the click listener set on it.
     */
    private View view2131558555;

    @UiThread
    public BootPageActivity_ViewBinding(BootPageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BootPageActivity_ViewBinding(final BootPageActivity target, View source) {
        this.target = target;

        View view;
        // Fails at binding time if the layout lacks this id; the text names the field and method
        // in the error.
        view = Utils.findRequiredView(source, R.id.startBtn, "field 'mStartBtn' and method 'goToHome'");
        target.mStartBtn = Utils.castView(view, R.id.startBtn, "field 'mStartBtn'", TextView.class);
        view2131558555 = view;
        // The debouncing listener drops clicks that follow too quickly, so one tap runs goToHome
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goToHome();
            }
        });
        target.guide_pager = Utils.findRequiredViewAsType(source, R.id.guide_pager, "field 'guide_pager'", ViewPager.class);
        target.fillet_one = Utils.findRequiredViewAsType(source, R.id.fillet_one, "field 'fillet_one'", TextView.class);
        target.fillet_two = Utils.findRequiredViewAsType(source, R.id.fillet_two, "field 'fillet_two'", TextView.class);
        target.fillet_three = Utils.findRequiredViewAsType(source, R.id.fillet_three, "field 'fillet_three'", TextView.class);
        target.fillet_layout = Utils.findRequiredViewAsType(source, R.id.fillet_layout, "field 'fillet_layout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BootPageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so a second unbind hits the null check above and throws.
        this.target = null;

        target.mStartBtn = null;
        target.guide_pager = null;
        target.fillet_one = null;
        target.fillet_two = null;
        target.fillet_three = null;
        target.fillet_layout = null;

        view2131558555.setOnClickListener(null);
        view2131558555 = null;
    }
}
