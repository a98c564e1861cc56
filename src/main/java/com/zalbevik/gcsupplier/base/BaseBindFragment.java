/*
 * Binds ButterKnife views on the view that initViews returns and unbinds them in onDestroyView. It
 * replaces BaseFragment's initData(Bundle) step with initData followed by initEvent, after which
 * BaseFragment still calls setListener.
 */
package com.zalbevik.gcsupplier.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 用 ButterKnife 绑定控件的 Fragment 的基类：initViews 创建视图后绑定控件，
 * 所在页面创建好后依次调用 initData、initEvent（子类复写时先调用父类的方法）
 */
public class BaseBindFragment extends BaseFragment {

	private Unbinder unbinder;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = initViews(inflater, container, savedInstanceState);
		// initViews must be overridden to return the layout; its default null leaves nothing to
		// bind.
		unbinder = ButterKnife.bind(this, view);
		return view;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		initData();
		initEvent();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (unbinder != null) {
			unbinder.unbind();
		}
	}

	/**
	 * 创建视图
	 */
	protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
	}

	/**
	 * 设置事件
	 */
	public void initEvent() {
	}

	/**
	 * 加载数据
	 */
	public void loadMessage() {
	}

	/**
	 * 设置标题：由 setDefaultFragmentTitle 决定显示在哪里
	 */
	protected void setTitle(String title) {
		setDefaultFragmentTitle(title);
	}

	/**
	 * 默认把标题显示在所在的页面上
	 */
	protected void setDefaultFragmentTitle(String title) {
		getCurrentActivity().setTitle(title);
	}

	/**
	 * 所在的页面
	 */
	public BaseActivity getCurrentActivity() {
		// The host must be a BaseActivity, or this cast throws ClassCastException.
		return (BaseActivity) getActivity1();
	}

	public Context getContext() {
		// context is set in onAttach, so this returns null before the fragment is attached.
		return context;
	}
}
