/*
 * A modal progress dialog that plays a frame animation on an image, starting it in show and hiding
 * it in dismiss. init inflates the layout, finds the image and binds its AnimationDrawable in the
 * constructor, so show can rely on it. A touch outside the dialog does not close it.
 */
package com.zalbevik.gcsupplier.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.zalbevik.gcsupplier.R;

public class LoadingDialog extends Dialog {
	private ImageView iv_progressbar;
	AnimationDrawable animdrawable;
	public LoadingDialog(Context context) {
		super(context, R.style.dialog_no_animation);
		init();
	}


	private void init() {
		View contentView = View.inflate(getContext(),
				R.layout.common_progress_bar_zn, null);
		setContentView(contentView);
		// findViewById finds the image only because the content view has just been set.
		iv_progressbar = (ImageView) findViewById(R.id.iv_common_progressBar1);

		initAnim();
		setCanceledOnTouchOutside(false);
		getWindow().setWindowAnimations(R.anim.alpha_in);
	}

	private void initAnim() {
		iv_progressbar.setBackgroundResource(R.anim.common_progressbar);
		// The cast needs the common_progressbar resource to be a frame animation, so the
		// background becomes an AnimationDrawable.
		animdrawable = (AnimationDrawable) iv_progressbar.getBackground();
	}

	public void show() {
		// The animation is started before the window appears, so the first frame shown is already
		// animating.
		animdrawable.start();
		super.show();
	}

	public void dismiss() {
		animdrawable.setVisible(false, false);
		super.dismiss();
	}
	
    /**
     * 设置是否在外层/后退取消掉
     * @param flag
     */
	public void setCancelable(boolean flag) {
		super.setCancelable(flag);
	}
}
