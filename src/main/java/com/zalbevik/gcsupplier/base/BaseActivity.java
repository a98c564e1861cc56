/*
 * Base for the app's screens. onCreate builds the progress bar and a swipe-back gesture detector,
 * then calls the init and setListener hooks in that order. It also gathers helpers for starting
 * other screens (with extras, for a result, or clear-top), for showing and closing a loading
 * dialog, and for raising the soft keyboard.
 */
package com.zalbevik.gcsupplier.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.dialog.MyProgressBar;
import com.zalbevik.gcsupplier.widget.LoadingDialog;

/**
 * 所有页面的基类：onCreate 中依次调用 init（设置布局、查找控件）和 setListener（设置监听）；
 * detector 识别由左向右的滑动，滑动时调用 showpre 返回
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

	/** 手势：由左向右滑动返回 */
	protected GestureDetector detector;
	/** 加载框，init 之前创建 */
	public MyProgressBar mProgressBar;
	/** 请求时的加载框，showDialog 时创建 */
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before init, so subclasses can already use the progress bar while they set up.
		mProgressBar = new MyProgressBar(this);
		// The detector only sees events that a subclass passes to it, for example from
		// dispatchTouchEvent; nothing here feeds it.
		detector = new GestureDetector(this, new SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
					float velocityY) {
				// Only a fast, mostly horizontal left-to-right swipe of more than 100 px goes back.
				if (e1 == null || Math.abs(velocityX) < 200
						|| Math.abs(e2.getRawY() - e1.getRawY()) > 200) {
					// Rejected flings still return true and are consumed. Example: a move from x
					// 50 to x 200 with 30 px of vertical drift at 800 px/s passes every check and
					// goes back. The same move at 150 px/s is rejected.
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
		// The hooks run last, after the progress bar and the detector exist. BaseBindActivity
		// relies on the layout being set by this point before it binds views.
		init();
		setListener();
	}

	/**
	 * 初始化：设置布局、查找控件、加载数据
	 */
	public void init() {
	}

	/**
	 * 设置控件的监听
	 */
	public void setListener() {
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 显示上一页：关闭当前页面
	 */
	public void showpre() {
		finish();
		// Applied right after finish, so the closing screen uses the tran_in and tran_out
		// animations instead of the default ones.
		overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
	}

	/**
	 * 弹出软键盘
	 */
	public void showInputMethodManager() {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/**
	 * 当前页面作为 Context
	 */
	public Context getContext() {
		return this;
	}

	/**
	 * 输入框获得焦点并弹出软键盘
	 */
	public void showKeyBord(final EditText editText) {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		// Posted, so the keyboard request runs after the view has handled the focus change.
		editText.post(new Runnable() {
			@Override
			public void run() {
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(
						editText, InputMethodManager.SHOW_IMPLICIT);
			}
		});
	}

	/**
	 * 实现activity之间的跳转
	 * @param class1
	 */
	public void goToOther(Class class1) {
		Intent intent = new Intent(this, class1);
		startActivity(intent);
	}

	/**
	 * 带参数的跳转
	 * @param class1
	 * @param bundle
	 */
	public void goToOther(Class class1, Bundle bundle) {
		Intent intent = new Intent(this, class1);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 带参数的跳转（参数在前）
	 * @param bundle
	 * @param class1
	 */
	public void goToOther(Bundle bundle, Class class1) {
		goToOther(class1, bundle);
	}

	/**
	 * 返回上一页：关闭当前页面
	 */
	public void backPage() {
		finish();
	}

	/**
	 * 显示加载框
	 */
	public void showDialog() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.show();
	}

	/**
	 * 关闭加载框（请求的回调线程也可以调用）
	 */
	public void closeDialog() {
		// The dismissal is posted to the UI thread. It is skipped when the dialog was never
		// created or is already hidden, so this can be called repeatedly.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
		});
	}

	/**
	 * 跳转到任务中已有的页面，关闭它之上的页面
	 * @param class1
	 */
	public void goToOtherForTop(Class class1) {
		Intent intent = new Intent(this, class1);
		// If the target screen is already in the task, the screens above it are finished and it
		// comes to the front.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * 打开工程详情
	 * @param projectNumber 工程编号
	 */
	public void goToProjectDetail(String projectNumber) {
		Bundle bundle = new Bundle();
		bundle.putString("projectNumber", projectNumber);
		goToOther(com.zalbevik.gcsupplier.activitys.ProjectInfoActivity.class, bundle);
	}

	/**
	 * 带参数的跳转，并等待返回结果
	 * @param requestCode
	 * @param class1
	 * @param bundle
	 */
	public void goToOtherForResult(int requestCode, Class class1, Bundle bundle) {
		Intent intent = new Intent(this, class1);
		intent.putExtras(bundle);
		startActivityForResult(intent, requestCode);
	}
}
