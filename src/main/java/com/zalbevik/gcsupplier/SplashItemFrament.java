/*
 * Supplies one page of a four-page image guide. newInstance stores the page index in the fragment
 * arguments and onCreateView reads it back to pick one of four mipmap images, so the index must be
 * 0 to 3. Only the last page, index 3, reacts to a tap: it records that the first run is over,
 * opens the home screen with CLEAR_TOP and finishes the host activity.
 */
package com.zalbevik.gcsupplier;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalbevik.gcsupplier.activitys.HomeActivity;
import com.zalbevik.gcsupplier.util.BaseShareference;

public class SplashItemFrament extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		int index = getArguments().getInt("index");
		ImageView iv = new ImageView(getActivity());
		iv.setImageResource(new int[] { R.mipmap.img_bootpage1, R.mipmap.img_bootpage2, R.mipmap.img_bootpage3, R.mipmap.img_bootpage4 }[index]);
		switch (index) {
		case 3:
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					new BaseShareference(getActivity()).setFirst(false);
					Intent intent = new Intent(getActivity(), HomeActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					getActivity().startActivity(intent);
					getActivity().finish();
				}
			});
			break;
		}
		return iv;
	}

	@Override
	public void onDestroy() {
		System.out.println("onDestroy");
		super.onDestroy();
	}

	/*
	 * 返回实例(屏幕)
	 */
	static SplashItemFrament newInstance(int index) {
		SplashItemFrament newFrament = new SplashItemFrament();
		Bundle bundle = new Bundle();
		bundle.putInt("index", index);
		newFrament.setArguments(bundle);
		return newFrament;
	}
}
