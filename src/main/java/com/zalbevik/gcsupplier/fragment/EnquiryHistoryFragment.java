/*
 * Shows the user's enquiry history in a pull-to-refresh list, loading it once when the activity is
 * created and again on every pull in either direction. initData builds a request bean holding the
 * access token, and LocalBaseAsyncTask posts it with action 900; on a zero result code it hands
 * the data string to a callback that parses it into QueryHistoryList and either fills the list
 * with a new adapter or shows the empty-history layout. The task reaches into the fragment's
 * pull-to-refresh view to end the refresh on its other outcomes. The host must be an
 * EnquiryActivity.
 */
package com.zalbevik.gcsupplier.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.activitys.EnquiryActivity;
import com.zalbevik.gcsupplier.adapter.EnqriryVisitorRecordAdapter;
import com.zalbevik.gcsupplier.beans.AllAction;
import com.zalbevik.gcsupplier.beans.JasonResult;
import com.zalbevik.gcsupplier.interfaces.OnPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseParams;
import com.zalbevik.gcsupplier.net.DataUtil;
import com.zalbevik.gcsupplier.net.NetUtil;
import com.zalbevik.gcsupplier.net.UriUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class EnquiryHistoryFragment extends Fragment {
	private static final String TAG = "EnquiryHistory";
	
	/**
	 * ListView历史询价记录显示listview
	 */
	private PullToRefreshListView ptrlv_visitor_record;
	ListView lv_visitor_record;
	/**
	 * 传达上下文，－－》该模块需要EnquiryActivity里的方法
	 */
	private EnquiryActivity mParetntEnquiryActivity;
	
	/**
	 * Created on the first load and reused, so the access token captured then is sent with every
	 * later load.
	 */
	private VisitInfoUploadBean mVisitInfoUploadBean;
	
	private RelativeLayout rl_noenquiryhistory;
	
	/**
	 * Action code passed to BaseParams to select the history query.
	 */
	private static final int QUERYHISTORYACTION = 900;
	
	private List<AllAction> mlist;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires an EnquiryActivity host; initData repeats it if this field is still
		// null.
		mParetntEnquiryActivity=(EnquiryActivity)getActivity();
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
	}
	

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_enquiry_lay2, container,false);
		ptrlv_visitor_record = (PullToRefreshListView) view.findViewById(R.id.lv_enqriry_visitor_record);
		// BOTH enables pulling down and pulling up, and both run the same full reload.
		ptrlv_visitor_record.setMode(PullToRefreshBase.Mode.BOTH);
		rl_noenquiryhistory=(RelativeLayout)view.findViewById(R.id.rl_noenquiryhistory);
		lv_visitor_record = ptrlv_visitor_record.getRefreshableView();
		// 下拉、上拉都重新获取浏览记录
		ptrlv_visitor_record.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData();
			}
		});
		
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first load happens here; later loads come only from pulls.
		loadData();
	}
	
	public void loadData(){
		initData();
	}

	private void initData() {
		if(mVisitInfoUploadBean==null){
			mVisitInfoUploadBean = new VisitInfoUploadBean();
			mVisitInfoUploadBean.setAccessToken(MyApplication.getInstance().access_token);
		}
		if(mParetntEnquiryActivity==null){
			mParetntEnquiryActivity=(EnquiryActivity)getActivity();
		}
		new LocalBaseAsyncTask(mParetntEnquiryActivity, new OnPostSuccessListener() {
			@Override
			public void onPostSuccess(int action, String result) {
				DataUtil mDataUtil = new DataUtil();
				QueryHistoryList mResultlist = mDataUtil.getData(result, QueryHistoryList.class);
				// The refresh is ended before the data is checked, so the spinner stops on both
				// the filled and the empty outcome.
				ptrlv_visitor_record.onRefreshComplete();
				// A null parse, a null list or an empty list all show the empty-history layout;
				// each successful load sets a new adapter instead of updating the old one.
				if(mResultlist!=null&&mResultlist.list!=null&&mResultlist.list.size()>0){
					rl_noenquiryhistory.setVisibility(View.GONE);
					List<AllAction> mlist = mResultlist.list;
					EnqriryVisitorRecordAdapter visitorRecord = new EnqriryVisitorRecordAdapter(mParetntEnquiryActivity, mlist);
					lv_visitor_record.setAdapter(visitorRecord);
				}else{
					rl_noenquiryhistory.setVisibility(View.VISIBLE);
				}
			}
		},QUERYHISTORYACTION).execute(mVisitInfoUploadBean);
	}
	
	
	@Override
	public void onResume() {
		MobclickAgent.onEvent(MyApplication.appContext, TAG);
		super.onResume();
	}
	
	/**
	 * 内部类
	 */
	public class LocalBaseAsyncTask extends AsyncTask<Object, Integer, JasonResult> {
		protected Activity activity;
		protected OnPostSuccessListener listener;
		protected int action;

		/**
		 * Inner (non-static) class so it can reach ptrlv_visitor_record of the enclosing fragment
		 * and end its refresh.
		 */
		public LocalBaseAsyncTask(Activity activity, OnPostSuccessListener listener, int action) {
			this.activity = activity;
			this.listener = listener;
			this.action = action;
		}

		@Override
		protected JasonResult doInBackground(Object... params) {
			// Posts the first argument as the request body to the base URI with base parameters
			// built for this action; the result reaches onPostExecute on the UI thread.
			return new DataUtil().postJasonResult(UriUtil.getUriBase(), BaseParams.getInstance().getBaseParams(action, activity), params[0]);
		}

		@Override
		protected void onPostExecute(JasonResult result) {
			// The listener runs only when code is 0. A non-zero code only ends the refresh; a null
			// result ends the refresh and shows the generic error toast.
			if (!isCancelled()) {
				if (result != null) {
					if (result.code == 0) {
						listener.onPostSuccess(action, result.data);
					} else {
						ptrlv_visitor_record.onRefreshComplete();
					}
				} else {
					ptrlv_visitor_record.onRefreshComplete();
					Toast.makeText(activity, R.string.something_wrong, Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		protected void onPreExecute() {
			if (action == UriUtil.GetPictureAction) {
			}
		}

		/**
		 * Runs the task only when the network check passes; otherwise it ends the refresh, shows
		 * a toast and no request is sent.
		 */
		public void execute(Object params) {
			if(NetUtil.checkNet(activity)){
				super.execute(params);
			}else{
				ptrlv_visitor_record.onRefreshComplete();
				Toast.makeText(activity, "当前没有网络连接！！", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	
	/**
	 * Parse target for the success data; only its list field is read.
	 */
	private class QueryHistoryList {
		private List<AllAction> list;

		public List<AllAction> getList() {
			return list;
		}

		public void setList(List<AllAction> list) {
			this.list = list;
		}
	}
	
	
	
	/**
	 * Request body carrying only the access token.
	 */
	private class VisitInfoUploadBean {
		private String accessToken;

		public String getAccessToken() {
			return accessToken;
		}

		public void setAccessToken(String accessToken) {
			this.accessToken = accessToken;
		}
	}
}
