/*
 * Base fragment for pages with a title bar. ButterKnife fills in the title text, the back area,
 * the right-hand area and the whole bar, and click handlers are attached to the back and right
 * areas. A back click goes to the hosting activity's backPage. Subclasses use the show and hide
 * helpers to shape the bar, and override rightLayoutClick and recovery, which are empty here.
 */
package com.zalbevik.gcsupplier.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.base.BaseBindFragment;

public class NavigationFragment extends BaseBindFragment {
    @BindView(R.id.title_text)
    protected TextView title_text;
    @BindView(R.id.back_layout)
    protected RelativeLayout back_layout;
    @BindView(R.id.right_layout)
    protected RelativeLayout right_layout;
    @BindView(R.id.title_bar_layout)
    protected RelativeLayout title_bar_layout;

    /**
     * 返回上一页
     */
    @OnClick(R.id.back_layout)
    protected void back() {
        // Navigation is left to the current activity's backPage; the fragment does not pop itself.
        getCurrentActivity().backPage();
    }

    /**
     * 右上角的按钮
     */
    @OnClick(R.id.right_layout)
    protected void rightLayoutClick() {

    }

    /**
     * 隐藏返回键
     */
    protected void hideBackLayout() {
        // GONE rather than INVISIBLE, so the back area also takes no layout space.
        back_layout.setVisibility(View.GONE);
    }

    /**
     * 隐藏标题栏
     */
    protected void hideTitleBarLayout() {
        // Hides the whole bar, including the title and both button areas, in one call.
        title_bar_layout.setVisibility(View.GONE);
    }

    /**
     * 显示返回键
     */
    public void showBackLayout() {
        // Public, unlike the hide helpers, so code outside subclasses can reveal the back area
        // again after hideBackLayout.
        back_layout.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏右上角按钮
     */
    protected void hideRightLayout() {
        right_layout.setVisibility(View.GONE);
    }

    /**
     * 恢复功能 需复写
     */
    public void recovery() {
    }

    /**
     * 初始化的话可以直接在这里做，但是要注意，父类的逻辑必须要执行
     */
    @Override
    public void initData() {
        super.initData();

    }

    /**
     * 初始化的话可以直接在这里做，但是要注意，父类的逻辑必须要执行
     */
    @Override
    public void initEvent() {
        super.initEvent();
    }

    /**
     * 设置标题
     *
     * @param title
     */
    @Override
    protected void setDefaultFragmentTitle(String title) {
        //非导航页面默认不显示标题
    }


}
