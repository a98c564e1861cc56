/*
 * Shows the supplier's price enquiries in a pull-to-refresh list and keeps that list current. The
 * list is fetched through BaseAsyncTask once the activity is created, and again on every pull in
 * either direction. The parsed result goes into a static list shared by all instances. onResume
 * and each incoming chat-message broadcast redisplay that list through refreshList without sending
 * a new request. A receiver registered against the host activity in onCreate stays live until
 * onDestroy unregisters it, and the fetch callback and refreshList both write to the views set up
 * in onCreateView.
 */
package com.zalbevik.gcsupplier.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.activitys.EnquiryActivity;
import com.zalbevik.gcsupplier.adapter.EnquiryInfoAdapter;
import com.zalbevik.gcsupplier.beans.XunJia;
import com.zalbevik.gcsupplier.interfaces.OnPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseAsyncTask;
import com.zalbevik.gcsupplier.net.DataUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 询价
 */
public class EnquiryPriceFragement extends Fragment {
	private static final String TAG = "EnquiryPrice";
	
	/**
	 * Action code given to BaseAsyncTask for the enquiry-list request.
	 */
	private static final int QUERYPRICE = 901;

	private EnquiryActivity mParetntEnquiryActivity;

	private uploadToken mUploadToken;

	/**
	 * Static, so the last fetched list outlives this fragment instance and refreshList shows it
	 * again after recreation; it stays null until a fetch returns a non-empty list.
	 */
	private static List<XunJia> mXunJia;

	private PullToRefreshListView ptrlv_enquiry_info;
	private ListView lv_enquiry_info;
	private EnquiryInfoAdapter enquiryinfoAdapter;
	private NewMessageBroadcastReceiver msgReceiver;
	private boolean hidden; // 判断Fragment是否隐藏
	private RelativeLayout rl_noPrice;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The cast throws ClassCastException if the fragment is attached to any other activity;
		// the reference is kept for the adapters and for the receiver registration.
		mParetntEnquiryActivity = (EnquiryActivity) getActivity();

		msgReceiver = new NewMessageBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		// Among receivers of the same ordered broadcast, higher priority values receive first, so
		// 7 places this receiver relative to the others.
		intentFilter.setPriority(7);
		mParetntEnquiryActivity.registerReceiver(msgReceiver, intentFilter);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_enquiry_lay1, container, false);
		// 初始化下拉刷新View
		ptrlv_enquiry_info = (PullToRefreshListView) view.findViewById(R.id.lv_enquiry_info);
		// 设置pulllist的模式
		ptrlv_enquiry_info.setMode(PullToRefreshBase.Mode.BOTH);
		rl_noPrice = (RelativeLayout) view.findViewById(R.id.rl_noPrice);
		lv_enquiry_info = ptrlv_enquiry_info.getRefreshableView();
		// 下拉、上拉都重新获取询价
		ptrlv_enquiry_info.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getQueryPriceData();
			}
		});

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first fetch runs here, after the host activity has finished its own onCreate, rather
		// than in onCreateView.
		initData();

	}

	private void initData() {
		getQueryPriceData();
	}

	private void getQueryPriceData() {
		// The token is built once per fragment instance, so a later change of user or access token
		// in MyApplication is not picked up until the fragment is recreated.
		if (mUploadToken == null) {
			mUploadToken = new uploadToken();
			mUploadToken.setUserID(MyApplication.getInstance().getUser_2().userID);
			mUploadToken.setAccessToken(MyApplication.getInstance().access_token);
		}
		BaseAsyncTask task = new BaseAsyncTask(getActivity(), new OnPostSuccessListener() {

			private QueryPriceListResult mXunJiaResult;

			@Override
			public void onPostSuccess(int action, String result) {
				DataUtil dataUtil = new DataUtil();
				mXunJiaResult = dataUtil.getData(result, QueryPriceListResult.class);
				// The pull animation ends before either branch runs, so it stops for empty and
				// non-empty results alike.
				ptrlv_enquiry_info.onRefreshComplete();
				// A null parse, a null list or zero entries all show the no-price layout; in that
				// case the previous cached list and adapter are left as they were.
				if (mXunJiaResult == null || mXunJiaResult.list == null || mXunJiaResult.list.size() <= 0) {
					rl_noPrice.setVisibility(View.VISIBLE);
				} else {
					rl_noPrice.setVisibility(View.GONE);
					mXunJia = mXunJiaResult.list;
					// A new adapter is built for every result instead of updating the old one.
					enquiryinfoAdapter = new EnquiryInfoAdapter(mParetntEnquiryActivity, mXunJia);
					lv_enquiry_info.setAdapter(enquiryinfoAdapter);
				}
			}
		}, QUERYPRICE);
		task.execute(mUploadToken);

	}

	@Override
	public void onResume() {
		MobclickAgent.onEvent(MyApplication.appContext, TAG);
		super.onResume();
		// Redisplays the cached list on each resume without contacting the server.
		refreshList();
	}
	
	@Override
	public void onDestroy() {
		try {
			// Unregisters from the current activity; any exception, such as the receiver not being
			// registered, is ignored so that destruction continues.
			getActivity().unregisterReceiver(msgReceiver);
			msgReceiver = null;
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	/**
	 * Public so the host can force a redraw; it does nothing until a fetch has stored a list.
	 */
	public void refreshList() {
		if (mXunJia != null) {
			enquiryinfoAdapter = new EnquiryInfoAdapter(mParetntEnquiryActivity, mXunJia);
			lv_enquiry_info.setAdapter(enquiryinfoAdapter);
		}
	}

	private class NewMessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 消息id
			String msgId = intent.getStringExtra("msgid");
			// 发出消息的人的username(userid)
			String from = intent.getStringExtra("from");
			// 消息类型，文本，图片，语音消息等,这里返回的值为message.type.ordinal()。
			// 所以消息类型从0开始，0-n
			int type = intent.getIntExtra("type", 0);
			// Each new chat message only rebuilds the adapter from the cached list; no new enquiry
			// request is sent.
			refreshList();
			// 获取到message
			EMMessage message = EMChatManager.getInstance().getMessage(msgId);

		}
	}

	/**
	 * Request body for the enquiry list, passed to BaseAsyncTask.execute.
	 */
	private class uploadToken {
		private int userID;

		public int getUserID() {
			return userID;
		}

		public void setUserID(int userID) {
			this.userID = userID;
		}

		private String accessToken;

		public String getAccessToken() {
			return accessToken;
		}

		public void setAccessToken(String accessToken) {
			this.accessToken = accessToken;
		}

	}

	/**
	 * Shape that DataUtil.getData parses the response into; only its list field is read.
	 */
	class QueryPriceListResult {
		public List<XunJia> list;
	}

}
