/*
 * Base activity that manages a shared title bar, giving subclasses a title setter and show or hide
 * helpers for the back area, right area and close image. Fields marked BindView are filled by
 * NavigationActivity_ViewBinding, while close_image is looked up by hand in initActionBar after
 * super.onCreate. A tap on the back area calls back(), which forwards to backPage(). Taps on the
 * right area and on the close image both reach rightLayoutClick(), which is empty here, so neither
 * tap does anything unless a subclass overrides it.
 */
package com.zalbevik.gcsupplier.component;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.base.BaseBindActivity;

public class NavigationActivity extends BaseBindActivity {
    /**
     * Not marked Nullable, and the binding also looks it up as required, so every layout using
     * this activity must contain title_bar_layout.
     */
    @BindView(R.id.title_bar_layout)
    protected RelativeLayout title_bar_layout;

    @Nullable
    @BindView(R.id.title_text)
    protected TextView title_text;

    @Nullable
    @BindView(R.id.back_layout)
    protected RelativeLayout back_layout;

    @Nullable
    @BindView(R.id.right_layout)
    protected RelativeLayout right_layout;

    /**
     * Not annotated for binding; initActionBar fills it, and it stays null when the layout has no
     * close_image view.
     */
    @Nullable
    protected ImageView close_image;


    /**
     * initActionBar runs after super.onCreate, because findViewById can only find close_image once
     * a content view has been set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
    }

    protected void hideTitleBarLayout(){
        title_bar_layout.setVisibility(View.GONE);
    }

    @OnClick(R.id.back_layout)
    protected void back() {
        backPage();
    }

    /**
     * Empty by default; both the right area and the close image route here.
     */
    @OnClick(R.id.right_layout)
    protected void rightLayoutClick() {
    }

    public RelativeLayout getRight_layout() {
        return right_layout;
    }

    /**
     * Overloads Activity.setTitle with a String parameter and writes to title_text instead of the
     * window title.
     */
    protected void setTitle(final String title) {
        title_text.setText(title);
    }

    protected void showRightLayout() {
        right_layout.setVisibility(View.VISIBLE);
    }

    public void hideRightLayout() {
        right_layout.setVisibility(View.GONE);
    }

    public void hideBackLayout(){
        back_layout.setVisibility(View.GONE);
    }

    public void showBackLayout() {
        back_layout.setVisibility(View.VISIBLE);
    }

    protected void showCloseImage() {
        close_image.setVisibility(View.VISIBLE);
    }

    /**
     * Wires the close image only when it exists in the layout.
     */
    private void initActionBar() {
        close_image = (ImageView) findViewById(R.id.close_image);
        if (close_image != null) {
            close_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rightLayoutClick();
                }
            });
        }
    }
}
