/*
 * Calls lazyLoad each time the fragment becomes visible to the user, and tracks that visibility in
 * isVisible.
 */
package com.zalbevik.gcsupplier.base;

import android.os.Bundle;

/**
 * 懒加载的 Fragment 基类：对用户可见时调用 lazyLoad；首次加载由子类在视图建好时自行处理（isPrepared/isLoad）
 */
public abstract class BaseFragmentNew extends BaseFragment {

	/** Fragment 当前是否对用户可见 */
	protected boolean isVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		// This can run before the view exists, and it runs again every time the fragment returns
		// to visible.
		if (isVisibleToUser) {
			lazyLoad();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getUserVisibleHint()) {
			isVisible = true;
		}
	}

	/**
	 * 可见时加载数据；视图未准备好时由子类自行跳过
	 */
	protected abstract void lazyLoad();
}
