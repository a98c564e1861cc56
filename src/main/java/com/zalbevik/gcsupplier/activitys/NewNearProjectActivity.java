package com.zalbevik.gcsupplier.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.widget.MyListView;
import com.zalbevik.gcsupplier.widget.ZzbDrawer;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen whose list drags the ZzbDrawer; list drag deltas move the drawer's top edge and releasing
 * the finger snaps it into place.
 */
public class NewNearProjectActivity extends Activity {

	private ZzbDrawer bg;
	private ImageView imageView1;

	private MyListView lv2;
	private MyAdapter adapter;
	private List<String> datas;

	private Handler mHandler = new Handler();
	private int scrollDiff = 0;
	private int otherDiff = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_near_project_activity);

		bg = (ZzbDrawer) findViewById(R.id.bg);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		// The drawer is handed this ImageView directly; without this assignment its field stays
		// unset.
		bg.imageView1 = imageView1;
		datas = new ArrayList<String>();

		// Fills the list with 50 placeholder rows, "aaaa0" to "aaaa49".
		for (int i = 0; i < 50; i++) {
			datas.add("aaaa" + i);
		}
		lv2 = (MyListView) findViewById(R.id.lv2lv2);
		adapter = new MyAdapter();
		lv2.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
		
		lv2.setOnListenter(new MyListView.onDownListenter() {
			
			@Override
			public void onUp() {
				// snap the drawer to one of its resting positions
				if (bg.getTop() > 800) {
					bg.setViewMargin(bg, 0, 1400, 0, 0);
				}else if (bg.getTop() > 10) {
					bg.setViewMargin(bg, 0, 800, 0, 0);
				}
			}
			
			@Override
			public void onDownListenter(int diff) {
				// Only the latest delta is kept; if several arrive before the runnable runs, each
				// queued run adds that same last value.
				scrollDiff = diff;
				mHandler.post(mRunnableMoveList);
			}
			
		});

	}

	/**
	 * Runs on the main thread via mHandler and shifts the drawer's top by scrollDiff, e.g. top 500
	 * with diff -30 becomes 470.
	 */
	protected Runnable mRunnableMoveList = new Runnable() {
		@Override
		public void run() {
				bg.setTop(bg.getTop() + scrollDiff);
		}
	};
	
	class MyAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new TextView is built for every row and convertView is never reused.
			TextView v=new TextView(NewNearProjectActivity.this);
			v.setText(datas.get(position));
			return v;
		}
		
	}

}
