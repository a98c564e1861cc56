/*
 * A ListView that reports downward drags made while its first row is at the top. The list
 * registers itself as its own scroll listener to track the first visible position. onTouchEvent
 * records the Y of each press, and on a move it hands the positive distance to the onDownListenter
 * instead of scrolling when position 0 is the first row. Every release calls onUp. Calling
 * setOnScrollListener again would replace this listener and stop the tracking.
 */
package com.zalbevik.gcsupplier.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

public class MyListView extends ListView implements AbsListView.OnScrollListener{
	
	public boolean isfirst=false;
	/**
	 * First visible position, updated on every scroll callback and read by the move check.
	 */
	private int first;
	private int downY;
	public onDownListenter listenter;
	
	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnScrollListener(this);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public MyListView(Context context) {
		super(context);
		setOnScrollListener(this);
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		first=firstVisibleItem;
		// isfirst is true only when the first adapter position is the top visible row.
		if(first==0){
			isfirst=true;
		}else{
			isfirst=false;
		}
		Log.d("z3", "ListView--onScroll");
	}
	
	public void setOnListenter(onDownListenter listenter){
		this.listenter=listenter;
	}
	
	/**
	 * Callback for pulls past the top of the list: onDownListenter gets the distance dragged, onUp
	 * gets the release.
	 */
	public static interface onDownListenter{
		public void onDownListenter(int deltX);
		public void onUp();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		Log.d("z3", "listview --dispatchTouchEvent");
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY=(int) ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			int moveY=(int) ev.getY();
			// Distance from the press, positive for a downward drag: a press at y = 100 and a move
			// to y = 160 give 60.
			int deltY=moveY-downY;
			if(first==0 && listenter!=null && deltY>0){
				listenter.onDownListenter(deltY);
				// Returning false without calling super skips the list's own scrolling for this
				// move, so the pull goes to the listener alone.
				return false;
			}
			break;
		case MotionEvent.ACTION_UP:
			// Called on every release, whether or not a pull was reported.
			if(listenter!=null){
				listenter.onUp();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
	

	
	
}
