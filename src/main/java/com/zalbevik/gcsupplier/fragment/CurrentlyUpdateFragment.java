/*
 * Shows a pull-up list of recently updated projects fetched from the server and opens a project's
 * detail screen when a logged-in cooperative user taps a row. onCreateView inflates the layout and
 * finds the list; onActivityCreated then starts the asynchronous fetch and attaches the row click
 * handler. A successful fetch stores the list in projects and hands the same list to a new
 * adapter, so taps index into exactly what is shown. Users who are not logged in, or are logged in
 * but not cooperative, get a bottom popup instead, whose phone and login views route back through
 * this fragment's onClick.
 */
package com.zalbevik.gcsupplier.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.account.activity.UserLoginRegistActivity;
import com.zalbevik.gcsupplier.account.activity.serviceDesActivity;
import com.zalbevik.gcsupplier.activitys.ProjectInfoActivity;
import com.zalbevik.gcsupplier.adapter.CurrentUpdateAdapter;
import com.zalbevik.gcsupplier.beans.Project;
import com.zalbevik.gcsupplier.beans.ProjectResult;
import com.zalbevik.gcsupplier.interfaces.OnPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseAsyncTask;
import com.zalbevik.gcsupplier.net.DataUtil;
import com.zalbevik.gcsupplier.net.UriUtil;
import com.zalbevik.gcsupplier.util.BaseShareference;
import com.zalbevik.gcsupplier.util.PromptManager;
import com.zalbevik.gcsupplier.util.StaticValue;
import com.zalbevik.gcsupplier.widget.SelectPopupWindow;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * @Description:最新更新
 */
public class CurrentlyUpdateFragment extends Fragment implements
		View.OnClickListener {

	/**
	 * Root layout; showMenuDialog looks up the list inside it to anchor the popup.
	 */
	private View view;
	private ListView currentListview;
	/**
	 * Popup content, re-inflated on every showMenuDialog call, so its listeners and texts are set
	 * fresh each time.
	 */
	private View mView;
	private SelectPopupWindow menuWindow;
	private CurrentUpdateAdapter currentAdapter;
	/**
	 * Null until the fetch succeeds; the row click handler reads from it with an index offset by
	 * one.
	 */
	private List<Project> projects;
	private BaseShareference baseShareference;
	private PullToRefreshListView ptrlv_current_update;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData(savedInstanceState);
		setListener();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return initView(inflater);
	}

	private View initView(LayoutInflater inflater) {

		view = inflater.inflate(R.layout.current_update_frag, null);
		baseShareference = new BaseShareference(getActivity());
		ptrlv_current_update = (PullToRefreshListView) view
				.findViewById(R.id.ptrlv_current_update);
		// The actual ListView inside the pull-to-refresh wrapper; row clicks arrive from it with
		// position 0 not mapped to a project, hence the position - 1 used below.
		currentListview = ptrlv_current_update.getRefreshableView();
		// Only pulling up from the bottom of the list is enabled.
		ptrlv_current_update.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		return view;
	}

	private void setListener() {
		currentListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Not logged in: show the popup's login variant and do not navigate.
				if (!MyApplication.getInstance().isLogin) {
					showMenuDialog();
				} else {
					// Clears the shared static coordinates before opening the detail screen.
					StaticValue.nearProjectIntroduceListLantitudeDouble = 0.0;
					StaticValue.nearProjectIntroduceListLongtitudeDouble = 0.0;
					Bundle bundle = new Bundle();
					// The first project row arrives as position 1 and maps to projects index 0;
					// the same index supplies the id, the saved current project id and the
					// coordinates.
					bundle.putInt("projectId", projects.get(position - 1)
							.getProjectID());
					baseShareference
							.setCurrentProjectId(projects.get(position - 1)
									.getProjectID() + "");
					Double lantitude = projects.get(position - 1)
							.getProjectLatitude();
					Double longtitude = projects.get(position - 1)
							.getProjectLongitude();
					bundle.putDouble("lantitude", lantitude);
					bundle.putDouble("longtitude", longtitude);
					Log.w("positon", position + ":::" + (position - 1));

					// Only cooperative users reach the detail screen; a logged-in user without the
					// cooperative flag gets the popup's non-cooperative prompt instead.
					if (MyApplication.getInstance().isLogin
							&& MyApplication.getInstance().getUser_2().cooperative) {
						// Flags the tapped item and redraws the list so the adapter sees the new
						// isClick value.
						projects.get(position - 1).isClick = true;
						currentAdapter.notifyDataSetChanged();
						Intent intent = new Intent(getActivity(),
								ProjectInfoActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
						baseShareference.setShowInfo(false);
					} else {
						showMenuDialog();
					}
				}
			}
		});
	}

	private void initData(Bundle savedInstanceState) {

		// Runs the request against the current-update list address; the listener's onPostSuccess
		// receives the response text.
		new BaseAsyncTask(getActivity(), new OnPostSuccessListener() {
			ProjectResult projectResult;

			@Override
			public void onPostSuccess(int action, String result) {

				// An empty response is ignored, leaving projects and the adapter unset.
				if (TextUtils.isEmpty(result)) {
				} else {
					DataUtil dataUtil = new DataUtil();
					projectResult = dataUtil.getData(result,
							ProjectResult.class);
					if (projectResult != null) {
						// projects and the adapter share this list, so a tap at position p reads
						// the item drawn at p.
						projects = projectResult.list;
						fillView(projectResult.list);
					}
				}
			}
		}, UriUtil.currentUpdatelist).execute("");
	}

	protected void fillView(List projectResult) {

		// Builds a new adapter on each call and then attaches it only if the list view exists.
		currentAdapter = new CurrentUpdateAdapter(getActivity(), projectResult);
		if (currentListview == null || currentAdapter == null
				|| currentListview == null) {
		} else {
			currentListview.setAdapter(currentAdapter);
			currentAdapter.notifyDataSetChanged();
		}
	}

	// 设置弹出dialog
	public void showMenuDialog() {
		// Logged-in users get the supplier dialog layout; everyone else gets the login prompt
		// layout with a login button.
		if (MyApplication.getInstance().isLogin) {
			mView = View.inflate(getActivity(), R.layout.dialog_login_supplier,
					null);
			Button service = (Button) mView.findViewById(R.id.btn_service);
			service.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(getActivity(),
							serviceDesActivity.class);
					getActivity().startActivity(intent);
					menuWindow.dismiss();
				}
			});
			TextView tv_point_out = (TextView) mView
					.findViewById(R.id.tv_opoint_out);
			// Cooperative users keep the layout's own prompt text; others see the
			// become-a-cooperative-supplier message.
			if (!MyApplication.getInstance().getUser_2().cooperative) {
				tv_point_out.setText("亲，您现在还不是合作供应商，成为示例科技合作供应商，可免费获取更多工程信息。");
			}
			// Clicks go to this fragment's onClick, which dials the number shown on the view.
			mView.findViewById(R.id.tv_warm_phoneNumber).setOnClickListener(
					this);
			TextView tv_service = (TextView) mView
					.findViewById(R.id.tv_service);
			tv_service
					.setText(Html
							.fromHtml("或微信关注公众号“<font color=\"#fe8649\">示例资讯</font>”咨询。"));
		} else {
			mView = View.inflate(getActivity(), R.layout.dialog_login_warm,
					null);
			mView.findViewById(R.id.tv_warm_phoneNumber).setOnClickListener(
					this);
			mView.findViewById(R.id.bt_login_warm).setOnClickListener(this);
			TextView tv_point_out = (TextView) mView
					.findViewById(R.id.tv_opoint_out);
			TextView unlogin_tips = (TextView) mView
					.findViewById(R.id.unlogin_tips);
			unlogin_tips
					.setText(Html
							.fromHtml("或微信关注公众号“<font color=\"#fe8649\">示例资讯</font>”咨询。"));
			tv_point_out.setText("亲，成为示例科技合作供应商，免费获取更多工程信息。");
		}

		// Shown at the bottom centre of the window that holds the list view.
		menuWindow = new SelectPopupWindow(getActivity(), mView);
		// 显示窗口
		menuWindow.showAtLocation((View) view.findViewById(R.id.ptrlv_current_update),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置

		// 如果触摸位置在窗口外面则销毁
		mView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On finger lift, a touch above the top of the dialog body closes the popup: with
				// a top of 400, a lift at y 250 dismisses while y 500 does not. Returning true
				// consumes every touch on the content view.
				int height = mView.findViewById(R.id.ll_login_warm).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						menuWindow.dismiss();
					}
				}
				return true;
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Handles only views registered with this fragment as listener inside the popup.
		switch (v.getId()) {
		case R.id.tv_warm_phoneNumber:
			// The dialled number is the text of the tapped view itself, trimmed.
			String phone = ((TextView) v).getText().toString().trim();
			PromptManager.showCallPhone(getActivity(), phone);
			menuWindow.dismiss();
			break;
		case R.id.bt_login_warm:
			Intent intent = new Intent(getActivity(),
					UserLoginRegistActivity.class);
			startActivity(intent);
			menuWindow.dismiss();
			break;
		default:
			break;
		}
	}
}
