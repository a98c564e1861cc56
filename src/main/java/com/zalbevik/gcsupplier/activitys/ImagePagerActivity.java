/*
 * Shows project site photos full screen, one per page, from a list another screen stores in
 * MyApplication.comCache under "projectImageInfos". It opens at the position given in the intent,
 * 0 when none is given, and keeps a "current/total" label in step as pages change. Each page
 * inflates its own layout, and Universal Image Loader fills it, with a spinner shown until the
 * load finishes or fails.
 */
package com.zalbevik.gcsupplier.activitys;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.base.BaseActivity;
import com.zalbevik.gcsupplier.beans.ProjectImageInfo;

import java.util.List;

/**
 * 现场图片大图浏览：图片列表来自 MyApplication.comCache 的 "projectImageInfos"，
 * 从 "com.nostra13.example.universalimageloader.IMAGE_POSITION" 给出的那张开始，左右滑动翻页。
 */
public class ImagePagerActivity extends BaseActivity {

	/**
	 * Extra key for the starting position; the launching screen must use the same string.
	 */
	private static final String IMAGE_POSITION = "com.nostra13.example.universalimageloader.IMAGE_POSITION";

	private ViewPager pager;
	private TextView tv_image_index;
	private ImageView iv_image_pager_goback;
	private List<ProjectImageInfo> imageinfos;
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	@SuppressWarnings("unchecked")
	@Override
	public void init() {
		setContentView(R.layout.ac_image_pager);
		// The list is read from the shared cache rather than the intent, so it must be stored
		// there before this screen starts.
		imageinfos = (List<ProjectImageInfo>) MyApplication.getInstance().comCache.get("projectImageInfos");
		int pagerPosition = getIntent().getIntExtra(IMAGE_POSITION, 0);

		// Images are cached on disk but not in memory, and decoded as RGB_565, which takes two
		// bytes per pixel instead of four. An empty address shows ic_empty and a failed load shows
		// pic_loading.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.pic_loading).cacheInMemory(false).cacheOnDisc(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		iv_image_pager_goback = (ImageView) findViewById(R.id.iv_image_pager_goback);
		tv_image_index = (TextView) findViewById(R.id.tv_image_index);
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ImagePagerAdapter());
		pager.setCurrentItem(pagerPosition);
		// The label for the starting page is set directly; the page listener only reports later
		// page changes.
		showIndex(pagerPosition);
	}

	@Override
	public void setListener() {
		iv_image_pager_goback.setOnClickListener(this);
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_image_pager_goback:
			finish();
			break;
		default:
			break;
		}
		// The base class handler also receives every click, after the back button has been
		// handled.
		super.onClick(v);
	}

	/** 显示 "当前张/总张数"，例如 "2/5" */
	private void showIndex(int position) {
		tv_image_index.setText((position + 1) + "/" + imageinfos.size());
	}

	/**
	 * Pages are built on demand and removed when the ViewPager drops them, so only the pages it
	 * keeps near the current one exist at a time.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageinfos.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so identity is the right test here.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View imageLayout = getLayoutInflater().inflate(R.layout.item_pager_image, container, false);
			ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
			final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
			imageLoader.displayImage(imageinfos.get(position).imageUrl, imageView, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							// The spinner is captured per page, so each page's load affects only
							// its own spinner.
							spinner.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							spinner.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
						}
					});
			// The page is added to the container and returned as its key; destroyItem removes that
			// same view.
			container.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
