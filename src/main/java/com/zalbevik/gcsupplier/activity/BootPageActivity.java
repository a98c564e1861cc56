/*
 * Shows a three-page swipeable guide of full-screen images and leads the user into the main screen
 * from the last page. The views are built once in initView and handed to GuidePagerAdapter.
 * GuidePagerChangeListener reacts to each page change by redrawing the indicator dots and showing
 * the start button only on the final page. The dot list, the image list and mPageCount must all
 * hold three entries, because a page position indexes each of them. Tapping the start button
 * clears the first-launch flag, closes this screen and opens MainActivity.
 */
package com.zalbevik.gcsupplier.activity;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.base.BaseBindActivity;
import com.zalbevik.gcsupplier.util.DensityUtil;
import com.zalbevik.gcsupplier.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:引导页
 */

public class BootPageActivity extends BaseBindActivity {
    /**
     * Hidden until the last guide page is selected; a click runs goToHome through the generated
     * binding.
     */
    @BindView(R.id.startBtn)
    TextView mStartBtn;


    //引导页里面添加view
    private List<View> mViews;
    @BindView(R.id.guide_pager)
    ViewPager guide_pager;
    @BindView(R.id.fillet_one)
    TextView fillet_one;
    @BindView(R.id.fillet_two)
    TextView fillet_two;
    @BindView(R.id.fillet_three)
    TextView fillet_three;
    @BindView(R.id.fillet_layout)
    LinearLayout fillet_layout;

    /**
     * Indicator dots in page order, so index i belongs to page i.
     */
    List<TextView> filletIconList;
    /**
     * Fixed page count that must equal the number of images from getGuideViews, or the start
     * button would appear on the wrong page.
     */
    private int mPageCount = 3;
    GuidePagerAdapter mGuidePagerAdatper;

    /**
     * Last page reported by onPageSelected.
     */
    int currentPosition=0;
    /**
     * True while the user is dragging the pager, false once it settles or goes idle.
     */
    public boolean isChanging;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and the action bar hidden before calling super, so the base class's
        // onCreate already sees this content.
        setContentView(R.layout.boot_page_activity);
        getSupportActionBar().hide();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        filletIconList = new ArrayList<>(3);
        filletIconList.add(fillet_one);
        filletIconList.add(fillet_two);
        filletIconList.add(fillet_three);
        // Starts on the first dot so the indicator is correct before any swipe.
        setFilleticonSelected(0);

        //对startBtn这个按钮进行初始化
        mStartBtn.setVisibility(View.GONE);

        //对ViewPager进行一些初始化工作
        //获得引导页要显示的view
        mViews = getGuideViews();

        //创建该类的导航适配器
        mGuidePagerAdatper = new GuidePagerAdapter();

        //对guide_pager设置适配器和滑动监听事件
        guide_pager.setAdapter(mGuidePagerAdatper);
        guide_pager.setOnPageChangeListener(new GuidePagerChangeListener());
    }
    @Override
    protected void initData() {
        super.initData();
        getVersions();
    }
    /**
     * @param position
     * 设置小圆点
     */
    protected void setFilleticonSelected(int position) {
        // Example: position 1 makes dot two selected and 24dp wide, while dots one and three get
        // 8dp.
        for (int i=0;i<filletIconList.size();i++){
            filletIconList.get(i).setSelected(position==i);
            filletIconList.get(i).getLayoutParams().width=(position==i)? DensityUtil.dip2px(this.getApplicationContext(),24):DensityUtil.dip2px(this.getApplicationContext(),8);
        }
        // On the last page, position 2 of 3, the whole dot row is hidden.
        fillet_layout.setVisibility(position==filletIconList.size()-1?View.GONE:View.VISIBLE);
    }

    @OnClick(R.id.startBtn)
    protected void goToHome() {
        // Stores false under this key, spelled exactly as here, once the guide is done; the screen
        // then closes before MainActivity opens.
        SPUtil.putBoolean("isFrist", false);
        finish();
        goToOther(MainActivity.class);
    }

    /**
     * 引导页滑动监听：更新小圆点，最后一页显示开始按钮
     */
    private class GuidePagerChangeListener implements ViewPager.OnPageChangeListener {
        public void onPageScrollStateChanged(int arg0) {
            // Settling and idle both count as not changing.
            if (arg0==ViewPager.SCROLL_STATE_DRAGGING) {
                isChanging=true;
            }else{
                isChanging=false;
            }
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageSelected(int position) {
            currentPosition = position;
            setFilleticonSelected(position);

            // With no views the start button keeps its current visibility.
            if (mViews==null||mViews.size()==0) return;
            // mPageCount-1 is 2, so only the third page reveals the button.
            if (position==mPageCount-1){
                mStartBtn.setVisibility(View.VISIBLE);
            }else{
                mStartBtn.setVisibility(View.GONE);
            }
        }

    }

    /*********************************************************
     * 页面切换
     **********************************************************/
    public class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return (mViews==null||mViews.size()==0)?0:mViews.size();
        }

        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager drop and re-instantiate every page whenever
            // the adapter reports a data change.
            return  POSITION_NONE;
        }


        /**
         * Uses the prebuilt view for the position as both the page and its key, which
         * isViewFromObject then matches by identity.
         */
        public Object instantiateItem(View arg0, int arg1) {
            if (mViews==null||mViews.size()==0) return null;
            ((ViewPager) arg0).addView(mViews.get(arg1));
            return mViews.get(arg1);
        }

        public void destroyItem(View arg0, int arg1, Object arg2) {
            // Ignores positions past the end of the list, so removing a page never indexes out of
            // range.
            if (mViews==null||mViews.size()==0||arg1>=mViews.size()) return;
            ((ViewPager) arg0).removeView(mViews.get(arg1));
        }

        public void finishUpdate(View arg0) {
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // No adapter state is saved, and restoreState ignores whatever it receives.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

    }

    /***************************************
     * 准备引导页的内部显示
     *****************************************/
    private List<View> getGuideViews() {
        // Array order is page order; three entries to match mPageCount and the three dots.
        int[] imageViewIds = new int[]{R.mipmap.img_bootpage1, R.mipmap.img_bootpage2, R.mipmap.img_bootpage3};
        List<View> views = new ArrayList<View>();

        for (int imageViewId : imageViewIds) {
            ImageView imageView = new ImageView(this.getApplicationContext());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(layoutParams);
            // FIT_XY stretches each image to the view's bounds regardless of aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(imageViewId);
            views.add(imageView);
        }
        return views;
    }
}
