/*
 * Base for the app's fragments. onAttach keeps the host activity, its context and a
 * BaseShareference built from it, and creates a swipe-back detector. onCreateView returns
 * initView's view, and onActivityCreated then calls initData and setListener in that order.
 * showpre finishes the host with the tran_in and tran_out animations, and refresh and
 * onBackPressed are hooks a host can call.
 */
package com.zalbevik.gcsupplier.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.util.BaseShareference;

/**
 * Fragment 基类：onCreateView 中由 initView 创建视图，onActivityCreated 中依次调用 initData 和 setListener；
 * detector 识别由左向右的滑动，滑动时调用 showpre
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	protected Context context;
	protected BaseShareference baseShareference;
	/** 手势：由左向右滑动返回 */
	protected GestureDetector detector;
	private FragmentActivity activity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast assumes the host is a FragmentActivity.
		this.activity = (FragmentActivity) activity;
		this.context = activity;
		this.baseShareference = new BaseShareference(activity);
		// Uses the same thresholds as BaseActivity: at least 200 px/s horizontal speed, at most
		// 200 px of vertical drift, and more than 100 px to the right. It only sees events passed
		// to it.
		detector = new GestureDetector(activity, new SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
					float velocityY) {
				// Only a fast, mostly horizontal left-to-right swipe of more than 100 px goes back.
				if (e1 == null || Math.abs(velocityX) < 200
						|| Math.abs(e2.getRawY() - e1.getRawY()) > 200) {
					return true;
				}
				if (e2.getRawX() - e1.getRawX() > 100) {
					// 由左向右滑动
					showpre();
					return true;
				}
				return super.onFling(e1, e2, velocityX, velocityY);
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The default initView returns null, which gives the fragment no view.
		return initView(inflater);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData(savedInstanceState);
		setListener();
	}

	/**
	 * 创建视图、查找控件
	 */
	protected View initView(LayoutInflater inflater) {
		return null;
	}

	/**
	 * 初始化数据
	 */
	protected void initData(Bundle savedInstanceState) {
	}

	/**
	 * 设置控件的监听
	 */
	protected void setListener() {
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 显示上一页：关闭所在的页面
	 */
	protected void showpre() {
		activity.finish();
		activity.overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
	}

	/**
	 * 刷新页面，需要刷新的子类复写
	 */
	public void refresh() {
	}

	/**
	 * 返回键：页面自己处理了返回时为 true，否则为 false 由所在的页面处理
	 */
	public boolean onBackPressed() {
		return false;
	}

	/**
	 * 所依附的 Activity（在 onAttach 中保存，视图销毁后仍可使用）
	 */
	public FragmentActivity getActivity1() {
		// Unlike getActivity, this keeps returning the stored host, because the field is never
		// cleared.
		return activity;
	}

	/**
	 * 跳转到指定页面
	 */
	public void startActivity(Class<?> cls) {
		startActivity(new Intent(activity, cls));
	}

	/**
	 * 跳转到指定页面
	 */
	public void goOther(Class<?> cls) {
		startActivity(cls);
	}
}
