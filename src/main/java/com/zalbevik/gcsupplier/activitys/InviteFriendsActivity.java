/*
 * Shows the invite code kept in MyApplication and a list of the friends returned by an invite-list
 * request. onCreate runs bindView, bindData and bindEvent in that order, so the views exist before
 * bindData writes to them. bindData sends the access token through BaseCommonAsyncTask under
 * action 379. The callback sets an adapter only when action is non-zero, success is the string
 * "true" and the reply holds a list.
 */
package com.zalbevik.gcsupplier.activitys;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.adapter.InvitationFriendAdapter;
import com.zalbevik.gcsupplier.base.TitleBarActivity;
import com.zalbevik.gcsupplier.beans.InviteBean;
import com.zalbevik.gcsupplier.beans.InviteListBean;
import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.interfaces.OnCommonPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseCommonAsyncTask;

/**
 * 邀请好友：显示我的邀请码和我邀请过的好友（是否已登录）
 */
public class InviteFriendsActivity extends TitleBarActivity {

	/** 我邀请的好友列表 */
	private static final int INVITE_LIST_ACTION = 379;

	private TextView tv_invite_code;
	private ListView lv_invite_friends;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_friends_activity);
		bindView();
		bindData();
		bindEvent();
	}

	@Override
	public void bindView() {
		super.bindView();
		context = this;
		tv_invite_code = (TextView) findViewById(R.id.tv_invite_code);
		lv_invite_friends = (ListView) findViewById(R.id.lv_invite_friends);
	}

	@Override
	public void bindData() {
		super.bindData();
		tv_base_content.setText("邀请好友");
		// The code is read from the application singleton and not fetched here, so it shows
		// whatever value was stored there earlier.
		tv_invite_code.setText(MyApplication.getInstance().inviteCodes);
		InviteBean inviteBean = new InviteBean();
		inviteBean.setAccessToken(MyApplication.getInstance().access_token);
		new BaseCommonAsyncTask(this, new OnCommonPostSuccessListener() {
			@Override
			public void onPostSuccess(int action, JsonResult result) {
				// A failed or empty reply sets no adapter, so the list stays blank and no message
				// is shown.
				if (action != 0 && "true".equals(result.success)) {
					// The cast holds because InviteListBean.class was passed to the task as the
					// type to parse into.
					InviteListBean listBean = (InviteListBean) result.data;
					if (listBean != null && listBean.getAppData() != null) {
						lv_invite_friends.setAdapter(new InvitationFriendAdapter(InviteFriendsActivity.this,
								listBean.getAppData()));
					}
				}
			}
		}, INVITE_LIST_ACTION, InviteListBean.class).execute(inviteBean);
	}
}
