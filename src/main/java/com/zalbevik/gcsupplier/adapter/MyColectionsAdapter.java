/*
 * Backs the list of the user's collected projects, one swipeable row per CollectionInfo.Enjoy, and
 * runs each row's actions: opening the project's notes, cancelling the collection, and moving the
 * project to another category. A row's action stores its project in proId, and its old category in
 * collectTypeName, before any request starts; the request callbacks read those fields later. A
 * category change runs getCollectedList, then ModifyCollectSucessDialog, then optionally
 * showNewSortDialog, then selectType, whose success shows a toast and reloads the host activity. A
 * cancel goes through cancelCollection, which also removes the local FocusDao row.
 */
package com.zalbevik.gcsupplier.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.ZListView.BaseSwipeAdapter;
import com.zalbevik.gcsupplier.ZListView.DragEdge;
import com.zalbevik.gcsupplier.ZListView.ShowMode;
import com.zalbevik.gcsupplier.ZListView.SimpleSwipeListener;
import com.zalbevik.gcsupplier.ZListView.ZSwipeItem;
import com.zalbevik.gcsupplier.activitys.MyCollectionProjectNote;
import com.zalbevik.gcsupplier.activitys.MyCollectionsActivity;
import com.zalbevik.gcsupplier.base.CollectSelectType;
import com.zalbevik.gcsupplier.beans.Collect;
import com.zalbevik.gcsupplier.beans.CollectionInfo;
import com.zalbevik.gcsupplier.beans.Ctype;
import com.zalbevik.gcsupplier.beans.FocusStateBean;
import com.zalbevik.gcsupplier.beans.JasonResult;
import com.zalbevik.gcsupplier.beans.JasonResult1;
import com.zalbevik.gcsupplier.beans.JasonResult3;
import com.zalbevik.gcsupplier.interfaces.CollectOnPostSuccessListener;
import com.zalbevik.gcsupplier.interfaces.FullOnPostSuccessListener;
import com.zalbevik.gcsupplier.interfaces.OnPostCollectionSuccessListener;
import com.zalbevik.gcsupplier.net.CollectBaseAsyncTask;
import com.zalbevik.gcsupplier.net.CollectionClassAsyncTask;
import com.zalbevik.gcsupplier.net.FullBaseAsyncTask;
import com.zalbevik.gcsupplier.net.UriUtil;
import com.zalbevik.gcsupplier.sqlite.dao.FocusDao;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class MyColectionsAdapter extends BaseSwipeAdapter{

	private Activity mcontext;
	private List<CollectionInfo.Enjoy> mlist;
	/**
	 * Read once from the application's current user when the adapter is built, and used as the key
	 * for local FocusDao inserts and deletes.
	 */
	private int userid = MyApplication.getInstance().getUser_2().userID;
	private ZSwipeItem swipeItem;
	private FocusDao db;
	/**
	 * Category the row was in when its change-category action was tapped; showToast prints it as
	 * the old name.
	 */
	private String collectTypeName = null;
	/**
	 * Project of the last row whose cancel or change-category action was tapped, starting at 0;
	 * every later request and callback reads it until another row action overwrites it.
	 */
	private int proId = 0;
	private TextView tv_newcollectionclass;
	private Button btn_ok;
	private Button btn_cancle;
	private ListView lv_collection;
	private Dialog collectDialog;
	/**
	 * Last non-empty category list returned by getCollectedList.
	 */
	private List<Collect> resCollect;
	private CollectionClassAdapter cadapter;
	private MyCollectionsActivity mcactivity;

	private Button btn_error_commit;
	private EditText et_modify_type;
	private TextView tv_type_repeat;
	private Button btn_error_cancle;
	private Toast toast;

	public MyColectionsAdapter(Activity context,List<CollectionInfo.Enjoy> list) {
		this.mcontext = context;
		this.mlist = list;
		// The passed Activity must be a MyCollectionsActivity, or this cast throws
		// ClassCastException; the cast reference is used to call refreshDate after changes.
		this.mcactivity = (MyCollectionsActivity) context;
		db = new FocusDao(mcontext);
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe_item;
	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		return mcontext.getLayoutInflater().inflate(R.layout.item_my_collection_copy, parent,false);
	}

	@Override
	public void fillValues(final int position, View convertView) {
		// The field is overwritten on every fillValues call, so it holds the swipe item of the
		// most recently filled row.
		swipeItem = (ZSwipeItem) convertView.findViewById(R.id.swipe_item);
		TextView	updateClass = (TextView) convertView.findViewById(R.id.ll_update_class);
		TextView cancelClass = (TextView) convertView.findViewById(R.id.ll_cancel_class);
		TextView projectname = (TextView) convertView.findViewById(R.id.tv_project_item_name);
		TextView releaseTime = (TextView) convertView.findViewById(R.id.tv_collection_release);
		TextView collectiontime = (TextView) convertView.findViewById(R.id.tv_collection_time);
		TextView noteCount = (TextView) convertView.findViewById(R.id.tv_collection_notecount);
		// Shows the category in green brackets before the project name, as
		// "[enjoyName]projectName".
		projectname.setText(Html.fromHtml("<font color=\"#73b711\">[" + mlist.get(position).enjoyName + "]</font>" + mlist.get(position).projectName));


		// Both dates are parsed and re-formatted with this one pattern, so each stored string must
		// begin in month/day form; if createdAt fails to parse neither time is set, and if
		// updatedTime fails only the release time is set; the ParseException is only printed.
		SimpleDateFormat df = new SimpleDateFormat("MM/dd");

		try {
			releaseTime.setText("发布 : " + df.format(df.parse(mlist.get(position).createdAt)));
			collectiontime.setText("收藏 : " + df.format(df.parse(mlist.get(position).updatedTime)));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// A nonzero count is drawn in orange inside the label; zero uses plain text.
		if(mlist.get(position).noteCount != 0){
			noteCount.setText(Html.fromHtml("查看笔记(<font color=\"#e44c00\">" + mlist.get(position).noteCount + "</font>)"));
		}else {
			noteCount.setText("查看笔记(0)");
		}

		swipeItem.setShowMode(ShowMode.PullOut);
		swipeItem.setDragEdge(DragEdge.Right);
		// The listener only logs swipe events with the row position and changes no state.
		swipeItem.addSwipeListener(new SimpleSwipeListener()
		{

			@Override
			public void onOpen(ZSwipeItem layout)
			{
				Log.d("BaseSwipeAdapter", "打开:" + position);
			}

			@Override
			public void onClose(ZSwipeItem layout)
			{
				Log.d("BaseSwipeAdapter", "关闭:" + position);
			}

			@Override
			public void onStartOpen(ZSwipeItem layout)
			{
				Log.d("BaseSwipeAdapter", "准备打开:" + position);
			}

			@Override
			public void onStartClose(ZSwipeItem layout)
			{
				Log.d("BaseSwipeAdapter", "准备关闭:" + position);
			}

			@Override
			public void onHandRelease(ZSwipeItem layout, float xvel, float yvel)
			{
				Log.d("BaseSwipeAdapter", "手势释放");
			}

			@Override
			public void onUpdate(ZSwipeItem layout, int leftOffset, int topOffset)
			{
				Log.d("BaseSwipeAdapter", "位置更新");
			}

		});

		noteCount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The notes screen receives the project id under the extra key cProjectID.
				intent.putExtra("cProjectID",mlist.get(position).projectID);
				intent.setClass(mcontext,MyCollectionProjectNote.class);
				mcontext.startActivity(intent);
			}
		});

		updateClass.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
				// proId must be set before getCollectedList, which copies it into the request at
				// once. collectTypeName is set after that call, but only showToast reads it, and
				// the shown code calls showToast only from selectType's success callback.
				proId = mlist.get(position).projectID;
				getCollectedList();
				collectTypeName = 	mlist.get(position).enjoyName;
				}
			});

		cancelClass.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				swipeItem.close();
				// proId is stored so the cancel callback can delete the matching local row.
				proId = mlist.get(position).projectID;
				cancelCollection(mlist.get(position).enjoyID);
			}
		});
	}

	/**
	 * 取消收藏请求。
	 * @param enjoyID
	 */
	private void cancelCollection(int enjoyID) {
		// The request carries only the enjoy id; proId is not sent and is used only for the local
		// delete on success.
		Ctype framework = new Ctype();
		framework.setEnjoyID(enjoyID);
		new FullBaseAsyncTask(mcontext, new FullOnPostSuccessListener() {
			@Override
			public void onFullPostSuccess(int action, JasonResult result) {
				if(result.code == 0){
					// Code 0 means the server removed the collection, so the local FocusDao row
					// for this user and project is deleted and the activity reloads its list; any
					// other code only shows a failure toast.
					db.delete(userid,proId);
					Toast.makeText(mcontext,"已取消收藏！",Toast.LENGTH_SHORT).show();
						mcactivity.refreshDate();
				}else {
					Toast.makeText(mcontext,"取消收藏失败，请重试！",Toast.LENGTH_SHORT).show();
				}
			}
		},UriUtil.deleteFocusAction).execute(framework);
	}



	/**
	 * 请求该项目收藏的分类。
	 */
	private void getCollectedList() {
		FocusStateBean state = null;
		db = new FocusDao(mcontext);
		if (0 == 0) {
			// The request identifies the project by the current user id and proId.
			state = new FocusStateBean();
			state.setUserID(MyApplication.getInstance().getUser_2().userID);
			state.setProjectID(proId);
		} else {
			state.setUserID(MyApplication.getInstance().getUser_2().userID);
			state.setProjectID(proId);
		}
		new CollectBaseAsyncTask(mcontext,
				new CollectOnPostSuccessListener() {
					@Override
					public void onCollectPostSuccess(int action,
					                                 JasonResult1 result) {
						if (0 == result.code) {
							// On code 0 the local focus record is inserted with state 1 before the
							// categories are examined. The dialog opens only when the returned
							// list is non-empty, and any exception while opening it is swallowed.
							db.insert(userid, proId,1);
							try {
								if (result.data != null && result.data.size() > 0) {
									resCollect = result.data;
									if (resCollect != null && resCollect.size() > 0) {
										ModifyCollectSucessDialog(resCollect);
									}
								}
							} catch (Exception e) {
							}
						}
					}},
				UriUtil.Focus).execute(state);
	}

	/**
	 * 弹出修改分类对话框
	 * @param collectList
	 */
	protected void ModifyCollectSucessDialog(final List<Collect> collectList) {
		collectDialog = new Dialog(mcontext,R.style.Dialog);
		// 去掉标题栏
		collectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = View.inflate(mcontext,R.layout.modify_collection_class, null);
		tv_newcollectionclass = (TextView) view.findViewById(R.id.tv_collection_new_class);
		lv_collection = (ListView) view.findViewById(R.id.lv_collection_select);
		btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
		btn_ok = (Button) view.findViewById(R.id.btn_ok);
		// 调整ListView的高度和宽度
		ViewGroup.LayoutParams layoutParams = lv_collection.getLayoutParams();
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		collectDialog.setContentView(view);
		Window dialogWindow = collectDialog.getWindow();
		WindowManager m = mcontext.getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		// Dialog width is 65% of the display width and the category list is a sixth of its height;
		// a 1080x1920 display gives a 702 px wide dialog and a 320 px tall list.
		p.width = (int) (d.getWidth() * 0.65);
		layoutParams.height = d.getHeight()/6;
		lv_collection.setLayoutParams(layoutParams);
		dialogWindow.setAttributes(p);

		// The adapter gets the same list object the click handler below mutates, so
		// notifyDataSetChanged redraws the new selection.
		cadapter = new CollectionClassAdapter(mcontext, collectList,proId);
		cadapter.setClist(collectList);
		lv_collection.setAdapter(cadapter);
		collectDialog.show();
		lv_collection.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
			                        int position, long id) {
				// A tap toggles the item. Selecting it clears isSelected and projectId on every
				// other item; with three items and item 1 tapped, items 0 and 2 end unselected
				// with projectId 0. Deselecting skips the loop body and leaves the others as they
				// were.
				final Collect collectType = collectList.get(position);
				if (collectType.isSelected)
					collectType.isSelected = false;
				else
					collectType.isSelected = true;
				for (int i = 0; i < collectList.size(); i++) {
					if (collectType.isSelected) {
						if (i != position) {
							collectList.get(i).isSelected = false;
							collectList.get(i).projectId = 0;
						} else {
							collectList.get(i).isSelected = true;
						}
					}
				}
				cadapter.notifyDataSetChanged();
			}
		});

		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends one selectType request and dismisses the dialog for each item marked
				// selected; with nothing selected the tap does nothing.
				for (int i = 0; i < collectList.size(); i++) {
					if (collectList.get(i).isSelected) {
						selectType("修改分类成功!",collectList.get(i).favoriteId,collectList.get(i).name);
						collectDialog.dismiss();
					}
				}

			}
		});
		btn_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				collectDialog.dismiss();
			}
		});
		tv_newcollectionclass.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The category dialog closes before the create dialog opens, and the same list is
				// passed on so a new name can be checked against existing names.
				collectDialog.dismiss();
				showNewSortDialog(collectList);
			}
		});
	}

	/**
	 * 弹出新建收藏分类对话框。
	 * @param progressResult
	 */
	protected void showNewSortDialog(final List<Collect> progressResult) {
		final Dialog newDialog = new Dialog(mcontext,R.style.Dialog);
		// 去掉标题栏
		newDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = View.inflate(mcontext,R.layout.new_collection_class_dialog, null);
		btn_error_commit = (Button) view.findViewById(R.id.btn_error_commit);
		et_modify_type = (EditText) view.findViewById(R.id.et_modify_type);
		tv_type_repeat = (TextView) view.findViewById(R.id.tv_type_repeat);
		btn_error_cancle = (Button) view.findViewById(R.id.btn_error_cancle);
		// 调整ListView的高度和宽度
		ViewGroup.LayoutParams layoutParams = lv_collection.getLayoutParams();
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		newDialog.setContentView(view);
		Window dialogWindow = newDialog.getWindow();
		WindowManager m = mcontext.getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		p.width = (int) (d.getWidth() * 0.65);
		layoutParams.height = d.getHeight() / 6;
		lv_collection.setLayoutParams(layoutParams);
		dialogWindow.setAttributes(p);
		newDialog.show();
		btn_error_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				newDialog.dismiss();
			}
		});

		btn_error_commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final String modifyName = et_modify_type.getText().toString();
				CollectSelectType newType = new CollectSelectType();
				// Failing the length check or the duplicate check, or leaving the input empty,
				// shows a warning and sends no create request.
				if(!TextUtils.isEmpty(modifyName)){
				// The limit counts characters, so six Chinese characters or six Latin letters pass
				// and a seventh fails.
				if(modifyName.length()>6){
					tv_type_repeat.setText("不能超过6个汉字");
					tv_type_repeat.setVisibility(View.VISIBLE);
					return;
				}
				for (int i = 0; i < progressResult.size(); i++) {
					// Names are compared exactly and case-sensitively; on a match the warning view
					// is shown with whatever text it currently holds.
					if (progressResult.get(i).name.equals(modifyName)) {
						tv_type_repeat.setVisibility(View.VISIBLE);
						return;
						}
					}
				newType.setUserID(MyApplication.getInstance().getUser_2().userID);
				newType.setTypeName(modifyName);
				}else {
					Toast.makeText(mcontext,"请输入分类名称！",Toast.LENGTH_SHORT).show();
					return;
				}
				// Action code 1004 creates the category. When the response data converts to a
				// non-empty string, its typeId is used to move the project into the new category
				// through selectType.
				new CollectionClassAsyncTask(mcontext,new OnPostCollectionSuccessListener() {
					@Override
					public void onPostSuccess(int action,JasonResult3 result) {
						if (!TextUtils.isEmpty(result.getData().toString())) {
							final int typeid = result.getData().getTypeId();
							newDialog.dismiss();
							selectType("已成功新建!",typeid,modifyName);
						    }
						}
					},1004).execute(newType);
				}
		});
	}

	/**
	 * 更新收藏分类请求。
	 * @param favoriteId
	 * @param name
	 */
	protected void selectType(final String message,final int favoriteId, final String name) {
		// Moves project proId into the given category for the current user with action code 1003.
		// On code 0 it shows the change toast with message and dismisses collectDialog, which the
		// category dialog created, even when the call comes from the create dialog; any other code
		// shows a failure toast.
		CollectSelectType type = new CollectSelectType();
		type.setUserID(MyApplication.getInstance().getUser_2().userID);
		type.setProjectId(proId);
		type.setFavoriteId(favoriteId);
		type.setName(name);

		new FullBaseAsyncTask(mcontext, new FullOnPostSuccessListener() {

			@Override
			public void onFullPostSuccess(
					int action, JasonResult result) {
				if (result.code == 0) {
					showToast(message,collectTypeName,name);
					collectDialog.dismiss();
				} else {
					Toast.makeText(mcontext,"选择失败！",Toast.LENGTH_SHORT).show();
				}
			}
		}, 1003).execute(type);
	}


	/**
	 * 自定义toast。
	 */
	public void showToast(String message,String oldtype,String newtype) {
		// Duration 1 equals Toast.LENGTH_LONG. The main text names the old and new category, and
		// message is added above it as a centered line at index 0; the cast expects the platform
		// toast view to be a LinearLayout.
		toast = Toast.makeText(mcontext,
				"该项目分类已经由["+oldtype+"]"+"转为["+newtype+"]",1);
		toast.setGravity(Gravity.BOTTOM, 0, 0);
		LinearLayout toastView = (LinearLayout) toast.getView();
		TextView tv = new TextView(mcontext);
		tv.setText(message);
		tv.setGravity(Gravity.CENTER);
		toastView.addView(tv, 0);
		mcactivity.refreshDate(); // 刷新收藏界面。
		toast.show();
	}
}
