/*
 * Screen that hosts a NearProjectFragment in its container layout, sets a title and a dark-font
 * status bar, and forwards the right-hand header action to the fragment's range popup. onCreate
 * sets the layout before calling super, so the base class's onCreate already finds the content
 * view in place.
 */
package com.zalbevik.gcsupplier.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.component.NavigationActivity;
import com.zalbevik.gcsupplier.fragment.NearProjectFragment;
import com.gyf.barlibrary.ImmersionBar;

public class NearProjectActivity extends NavigationActivity {
  private NearProjectFragment nearProjectFragment;
  /**
   * Filled in by NearProjectActivity_ViewBinding.
   */
  @BindView(R.id.container_layout)
  LinearLayout container_layout;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setContentView(R.layout.near_project_activity);
    super.onCreate(savedInstanceState);
    setTitle("附近工程");
    if (savedInstanceState != null) {
      // After recreation the fragment manager has already re-attached the fragment, so it is
      // looked up by its container id instead of being created again.
      nearProjectFragment = (NearProjectFragment) getSupportFragmentManager().findFragmentById(R.id.container_layout);
    }
    // A new fragment is added only when none was restored after a recreation. Each commit is
    // asynchronous.
    if (nearProjectFragment == null) {
      nearProjectFragment = new NearProjectFragment();
      getSupportFragmentManager().beginTransaction().add(R.id.container_layout, nearProjectFragment).commit();
    }
    // Queued after any add in the same order, so the net result is that the fragment ends up
    // shown.
    getSupportFragmentManager().beginTransaction().hide(nearProjectFragment).commit();
    getSupportFragmentManager().beginTransaction().show(nearProjectFragment).commit();

  }

  @Override
  protected void initStatusBar() {
    mImmersionBar = ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .flymeOSStatusBarFontColor(R.color.black);
    mImmersionBar.init();
  }

  @Override
  protected void rightLayoutClick() {
    // Depends on onCreate having assigned nearProjectFragment; passes the fragment's current range
    // with the "range" key.
    nearProjectFragment.showPopiWindow(nearProjectFragment.getRange(),"range");
  }
}
