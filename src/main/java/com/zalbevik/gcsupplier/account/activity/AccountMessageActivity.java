/*
 * Shows the signed-in user's system messages in a pull-to-refresh list, loading ten per page from
 * UriUtil.AccountMessage. init requests the first page and installs the adapter, and pulling from
 * the end appends later pages to the same sysMessages list the adapter reads. Tapping a row, or a
 * row's view link, marks an unread message read on the server with action 307 and then updates it
 * locally; the view link also opens a screen chosen by the message type. A long press stores the
 * row index in DeletePosition and asks to delete, and the clear button asks to mark every message
 * read with action 112.
 */
package com.zalbevik.gcsupplier.account.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.activitys.HomeActivity;
import com.zalbevik.gcsupplier.activitys.LiveImageGridActivity;
import com.zalbevik.gcsupplier.activitys.ProjectInfoActivity;
import com.zalbevik.gcsupplier.base.BaseActivity;
import com.zalbevik.gcsupplier.beans.JasonResult;
import com.zalbevik.gcsupplier.beans.SysMessage;
import com.zalbevik.gcsupplier.beans.SysMessageInfo;
import com.zalbevik.gcsupplier.beans.SysMessageResult;
import com.zalbevik.gcsupplier.beans.UserInfo;
import com.zalbevik.gcsupplier.interfaces.FullOnPostSuccessListener;
import com.zalbevik.gcsupplier.interfaces.OnPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseAsyncTask;
import com.zalbevik.gcsupplier.net.DataUtil;
import com.zalbevik.gcsupplier.net.FullBaseAsyncTask;
import com.zalbevik.gcsupplier.net.UriUtil;
import com.zalbevik.gcsupplier.util.BaseShareference;
import com.zalbevik.gcsupplier.util.FileUtil;
import com.zalbevik.gcsupplier.util.StaticValue;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息界面
 */
@SuppressLint("NewApi")
public class AccountMessageActivity extends BaseActivity implements
		OnRefreshListener<ListView>, OnItemClickListener {
	/**
	 * Pull-to-refresh wrapper; msgListView is the ListView inside it, and the listeners below map
	 * its item positions to sysMessages indexes by subtracting one.
	 */
	private PullToRefreshListView lv_account_messages;
	private ListView msgListView;
	private TextView tv_message_clear;
	private ImageView iv_message_goback;
	/**
	 * Page sent to the server; initData resets it to 0 and onRefresh recomputes it from the number
	 * of loaded messages.
	 */
	private int pageIndex = 0;
	/**
	 * Loaded messages in display order; the adapter holds this same list, so adding or removing
	 * here and then calling notifyDataSetChanged updates the rows.
	 */
	private List<SysMessage> sysMessages;
	private MessageAdapter adapter;

	private FrameLayout fl_msg_back;
	private RelativeLayout rl_noMessage;
	/**
	 * Index into sysMessages of the row last long-pressed; it is set before the delete dialog
	 * opens and read when the server confirms deletion, so it must not change in between.
	 */
	private static int DeletePosition;
	private BaseShareference bs;
	
	//消息状态
	private final int NEWADD = 201;//新增竞价通知
	private final int FIRST_LOGIN = 202;//首次登录
	private final int COMMENTEACH = 203;//项目被评价
	private final int PROJECTUPDATE = 204;//平台建工项目更新
	private final int NEWIMAGE = 205;//更新实景图
	/**
	 * Type 35 messages carry only their text, so getView hides their view link.
	 */
	private final int SIMPLECONTENT = 35; //内容就是一个简单的content

	@Override
	public void init() {
		setContentView(R.layout.ac_my_message);
		iv_message_goback =  (ImageView) findViewById(R.id.iv_message_goback);
		tv_message_clear =  (TextView) findViewById(R.id.tv_message_clear);
		lv_account_messages = (PullToRefreshListView) findViewById(R.id.lv_account_messages);
		fl_msg_back = (FrameLayout)findViewById(R.id.fl_msg_back);
		rl_noMessage = (RelativeLayout)findViewById(R.id.rl_noMessage);
		msgListView = lv_account_messages.getRefreshableView();
		Drawable drawable = getResources().getDrawable(R.drawable.black);
		msgListView.setSelector(drawable);
		msgListView.setSelection(1); 
		// Only pulling from the end is enabled, so a refresh only appends further pages through
		// onRefresh.
		lv_account_messages.setMode(Mode.PULL_FROM_END);
		sysMessages = new ArrayList<SysMessage>();
		// Starts the first-page request; the adapter is attached only when that request's callback
		// runs.
		initData();
	}

	@Override
	public void setListener() {
		iv_message_goback.setOnClickListener(this);
		tv_message_clear.setOnClickListener(this);
		lv_account_messages.setOnRefreshListener(this);
		fl_msg_back.setOnClickListener(this);
		msgListView.setLongClickable(true);// 开启列表长按
		msgListView.setOnItemClickListener(this);
		msgListView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position 1 maps to sysMessages[0]. Only the message ID is copied into a new
				// SysMessage, and that object is what deleteItemMessage sends.
				SysMessage clickmessage = new SysMessage();
				clickmessage.messageID = sysMessages.get(position-1).messageID;
				DeletePosition = position-1; 
				ShowdeleteItemwDialog(clickmessage);
				return false;
			}
			
		});
		msgListView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Every touch on the list is also fed to the activity's gesture detector;
				// returning false lets the list still scroll and handle clicks.
				AccountMessageActivity.this.detector.onTouchEvent(event);
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Both back controls close the screen, while the clear button only opens a confirmation;
		// the view is then passed on to BaseActivity's click handling.
		switch (v.getId()) {
		case R.id.fl_msg_back:
			finish();
			break;

		case R.id.iv_message_goback:
			this.finish();
			break;
		case R.id.tv_message_clear:
			showReadAllDialog();
			break;

		default:
			break;
		}
		super.onClick(v);
	}

	private void initData() {
		// Requests page 0 with ten messages per page for the current user. The adapter is created
		// in the callback even when nothing came back, and onRefresh's adapter.setMessages depends
		// on this having happened.
		SysMessageInfo sysMessageInfo = new SysMessageInfo();
		sysMessageInfo.userID = MyApplication.getInstance().getUser_2().userID;
		sysMessageInfo.pageSize = 10;
		pageIndex = 0;
		sysMessageInfo.pageIndex = pageIndex;
		new BaseAsyncTask(this, new OnPostSuccessListener() {
			@Override
			public void onPostSuccess(int action, String result) {
				SysMessageResult sysMessageResult = new DataUtil().getData(
						result, SysMessageResult.class);
				// An empty or unparsable first page hides the mark-all-read button and shows the
				// empty placeholder.
				if(sysMessageResult != null && sysMessageResult.list != null && sysMessageResult.list.size()>0){
					sysMessages.addAll(sysMessageResult.list);
				}else {
					tv_message_clear.setVisibility(View.GONE);
					rl_noMessage.setVisibility(View.VISIBLE);
				}
				adapter = new MessageAdapter(sysMessages);
				lv_account_messages.setAdapter(adapter);
			}
		}, UriUtil.AccountMessage).execute(sysMessageInfo);
	}

	// 保存当前项目的ID和名称
	private void setNextPageValue(String projectName,String projectID){
		// Creates the preference helper on first use and reuses it afterwards; both branches store
		// the same project ID and name.
		if(bs == null){
			bs = new BaseShareference(this);
			bs.setCurrentProjectId(projectID);
			bs.setCurrentProjectName(projectName);
		}else {
			bs.setCurrentProjectId(projectID);
			bs.setCurrentProjectName(projectName);
		}
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		SysMessageInfo sysMessageInfo = new SysMessageInfo();
		sysMessageInfo.userID = MyApplication.getInstance().getUser_2().userID;
		sysMessageInfo.pageSize = 10;
		if (sysMessages != null) {
			// Derives the next page from the loaded count with integer division: 10 loaded gives
			// 7/10+1 = 1, 20 gives 17/10+1 = 2, and 0 gives -3/10+1 = 1 because Java division
			// truncates toward zero.
			pageIndex = (sysMessages.size() - 3) / 10 + 1;
		} else {
			pageIndex = 0;
		}
		sysMessageInfo.pageIndex = pageIndex;
		new BaseAsyncTask(this, new OnPostSuccessListener() {
			@Override
			public void onPostSuccess(int action, String result) {
				SysMessageResult sysMessageResult = new DataUtil().getData(
						result, SysMessageResult.class);
				// A non-empty page is appended, while an empty or unparsable one only shows a
				// toast; in both cases the pull indicator is released.
				if (sysMessageResult != null && sysMessageResult.list != null && sysMessageResult.list.size() > 0) {
					if(sysMessages != null){
						sysMessages.addAll(sysMessageResult.list);
					}else {
						sysMessages = sysMessageResult.list;
					}
					if(sysMessages != null)
					adapter.setMessages(sysMessages);
				}else {
					Toast.makeText(AccountMessageActivity.this, "没有数据了", Toast.LENGTH_SHORT).show();
				}
				lv_account_messages.onRefreshComplete();
		
			}
		}, UriUtil.AccountMessage).execute(sysMessageInfo);
		
	}
	
	/**
	 * Renders SysMessage rows. It keeps a reference to the list it is given rather than a copy, so
	 * the activity's changes to sysMessages show after notifyDataSetChanged.
	 */
	private class MessageAdapter extends BaseAdapter{
		private List<SysMessage> messages;

		public MessageAdapter(List<SysMessage> sysMessages) {
			this.messages = sysMessages;
		}
		
		public void setMessages(List<SysMessage> messages) {
			this.messages = messages;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Reuses a recycled row and its ViewHolder when one is passed in; otherwise it
			// inflates a new row and caches its child views in the tag.
			if(convertView != null){
				holder = (ViewHolder)convertView.getTag();
			}else {
				convertView = View.inflate(AccountMessageActivity.this, R.layout.item_account_message, null);
				convertView.setBackgroundResource(R.drawable.itemselector);
				holder = new ViewHolder();
				holder.iv_message_icon = (ImageView) convertView.findViewById(R.id.iv_message_icon);
				holder.iv_message_divider = (ImageView) convertView.findViewById(R.id.iv_message_divider);
				holder.tv_message_content = (TextView) convertView.findViewById(R.id.tv_message_content);
				holder.tv_message_update_time = (TextView) convertView.findViewById(R.id.tv_message_update_time);
				holder.iv_message_divider.setLayerType(View.LAYER_TYPE_SOFTWARE, null); //关闭该视图的硬件加速
				holder.vertical_line = (TextView) convertView.findViewById(R.id.tv_left_line_vertical);
				holder.vertical_line_right = (TextView) convertView.findViewById(R.id.tv_right_line_vertical);
				holder.tv_message_content_real = (TextView) convertView.findViewById(R.id.tv_message_content_real);
				holder.tv_click_look = (TextView) convertView.findViewById(R.id.tv_click_look);
				convertView.setTag(holder);
			}
			final SysMessage sysMessage = messages.get(position);
			final int TYPE = sysMessage.messageTypeID;
			// A messageStatu of 0 means unread and shows the unread icon; any other value hides
			// it.
			if(sysMessage.messageStatu == 0){
				holder.iv_message_icon.setVisibility(View.VISIBLE);
			}else {
				holder.iv_message_icon.setVisibility(View.GONE);
			}
			holder.tv_message_content.setText(sysMessage.messageTitle);
			holder.tv_message_content_real.setText(sysMessage.messageNote);
			holder.tv_message_update_time.setText(sysMessage.messageTime);
			// INVISIBLE rather than GONE keeps the row layout the same for simple-content
			// messages.
			holder.tv_click_look.setVisibility(sysMessage.messageTypeID == SIMPLECONTENT ? View.INVISIBLE:View.VISIBLE);
			holder.tv_click_look.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// An unread message is first marked read on the server with action 307, and
					// its local status changes only when the reply has code 0. The navigation
					// below starts without waiting for that reply.
					if(sysMessage.messageStatu == 0){ //未读消息
						SysMessageInfo info = new SysMessageInfo();
						info.messageID = sysMessage.messageID;
						new FullBaseAsyncTask(AccountMessageActivity.this,
								new FullOnPostSuccessListener(){

									@Override
									public void onFullPostSuccess(int action,
											JasonResult result) {
										if(result != null && result.code == 0){
											sysMessage.messageStatu = 1;
											adapter.notifyDataSetChanged();
										}
										
									}
									
								}, 307).execute(info);
					}
					// Chooses the destination from the message type: 201 and 202 open
					// MyBusinessActivity, 203 opens ProjectInfoActivity, 204 resets cached home
					// data, and 205 opens the live image grid. Any other type stays on this
					// screen.
					switch (TYPE) {
					case NEWADD: //新增竞标
						goToOther(MyBusinessActivity.class);
						break;
					case FIRST_LOGIN: //首次登录
						goToOther(MyBusinessActivity.class);
						break;
					case COMMENTEACH: //项目被评价
						if(sysMessage.projectName != null && Integer.toString(sysMessage.projectID) != null)
							setNextPageValue(sysMessage.projectName, Integer.toString(sysMessage.projectID));
						// ProjectInfoActivity is opened with changeTab 3 and forback "focus", with
						// the static comment flag set, after the message's project has been stored
						// in preferences.
						Bundle bundle = new Bundle();
						bundle.putInt("changeTab",3);  
						bundle.putString("forback", "focus");
						StaticValue.setCommentFromMessage(true);
						goToOther(ProjectInfoActivity.class,bundle);
						break;
					case PROJECTUPDATE: //平台项目更新
						// Clears the cache for the API base URI and empties the saved stage, type
						// and search-key values before returning to HomeActivity.
						FileUtil.deleteCache(FileUtil.getCachePath(), UriUtil.getUriBase());
						BaseShareference baseShareference = new BaseShareference(AccountMessageActivity.this);
						baseShareference.setStageString("");
						baseShareference.setTypeString("");
						baseShareference.setProjectSearchKey("");
						goToOther(HomeActivity.class);
						break;
					case NEWIMAGE: //更新实景图
						BaseShareference bsBaseShareference = new BaseShareference(AccountMessageActivity.this);
						// Stores the message's project as the current one before opening
						// LiveImageGridActivity.
						bsBaseShareference.setCurrentProjectId(sysMessage.projectID+ "");
						bsBaseShareference.setCurrentProjectName(sysMessage.projectName);
						goToOther(LiveImageGridActivity.class);
						break;
					default:
						break;
					}
				}
			});
			// Stretches both vertical line views by the row's measured height; a row that has not
			// been measured yet reports 0, so 500 is used instead.
			int h = convertView.getMeasuredHeight();
			if(h == 0){
				h = 500;
			}
			holder.vertical_line.setScaleY(h);
			holder.vertical_line_right.setScaleY(h);
			return convertView;
		}
		
	}
	
	private class ViewHolder{
		ImageView iv_message_icon, iv_message_divider;
		TextView tv_message_content, tv_message_update_time,vertical_line,vertical_line_right
				,tv_message_content_real,tv_click_look;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		// Tapping a row only marks it read, using the same action 307 request and code 0 check as
		// the view link; rows already read send nothing.
		if(sysMessages.get(position-1).messageStatu == 0){//判断消息是否已读   0为未读
			SysMessageInfo info = new SysMessageInfo();
			info.messageID = sysMessages.get(position-1).messageID;
			new FullBaseAsyncTask(this, new FullOnPostSuccessListener() {

						@Override
						public void onFullPostSuccess(int action,
								JasonResult result) {
							if(result!=null && result.code==0){
								sysMessages.get(position-1).messageStatu=1;
								adapter.notifyDataSetChanged();
							}
						}
					}, 307).execute(info);
		}

	}

	
	/**
	 * Asks the server, with action 112 and the user's ID, to mark all messages read. On code 0
	 * only the messages loaded so far are flagged locally; otherwise a toast reports a server
	 * error.
	 */
	private void readAll(){
		UserInfo userInfo = new UserInfo();

		userInfo.userID = MyApplication.getInstance().getUser_2().userID;
		new FullBaseAsyncTask(this, new FullOnPostSuccessListener() {
			@Override
			public void onFullPostSuccess(int action, JasonResult result) {
				if(result.code == 0){
					for(int i = 0;i<sysMessages.size();i++){
						sysMessages.get(i).messageStatu = 1;
					}
					adapter.notifyDataSetChanged();				
				}else {
					Toast.makeText(AccountMessageActivity.this, "服务器异常，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
		}, 112).execute(userInfo);
		
	}
	
	@Override
	public void showpre(){
		// Closes the screen with the tran_in and tran_out transition.
		this.finish();
		overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
	}
	
	/**
	 * Deletion runs only from the positive button; cancelling just dismisses the dialog.
	 */
	private void ShowdeleteItemwDialog(final SysMessage message) {

		Dialog alertDialog = new AlertDialog.Builder(this).
				setMessage("是否删除该信息?").
				setPositiveButton("删除", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleteItemMessage(message);
					}
				}).
				setNegativeButton("取消", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface arg0, int arg1) {
						
					}
				}).
				create();
			alertDialog.show();
	}
	
	private void showReadAllDialog() {

		Dialog alertDialog = new AlertDialog.Builder(this).
				setTitle("提示").
				setMessage("全部消息标记为已读?").
				setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The clear button is disabled and greyed as soon as the request is sent,
						// not when it succeeds; cancelling makes it clickable and white again.
						readAll();
						tv_message_clear.setClickable(false);
						tv_message_clear.setTextColor(getResources().getColor(R.color.hintColor));
					}
				}).
				setNegativeButton("取消", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface arg0, int arg1) {
						tv_message_clear.setClickable(true);
						tv_message_clear.setTextColor(getResources().getColor(R.color.white));
					}
				}).
				create();
		alertDialog.show();
	}

	/**
	 * Sends the message, with only its ID set, as action 111. On code 0 the row at DeletePosition
	 * is removed from sysMessages and the list is redrawn.
	 */
	protected void deleteItemMessage(SysMessage message) {
		new FullBaseAsyncTask(this, new FullOnPostSuccessListener() {
			
			@Override
			public void onFullPostSuccess(int action, JasonResult result) {
				if(result != null && result.code==0){
					sysMessages.remove(DeletePosition);
					Toast.makeText(AccountMessageActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
					adapter.notifyDataSetChanged();
				}
			}
		}, 111).execute(message);
	}

}
