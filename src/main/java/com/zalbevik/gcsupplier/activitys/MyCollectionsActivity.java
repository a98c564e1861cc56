/*
 * Shows the signed-in user's collected projects. onCreate binds the views and sets the title, then
 * refreshDate asks the server for the collection list one page at a time through BaseAsyncTask.
 * Only after the last page arrives is the whole list handed to MyColectionsAdapter. The paging
 * state is the FocusBean and list captured by the callback, which re-issues the request to itself
 * for each further page.
 */
package com.zalbevik.gcsupplier.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.adapter.MyColectionsAdapter;
import com.zalbevik.gcsupplier.base.TitleBarActivity;
import com.zalbevik.gcsupplier.beans.CollectionInfo;
import com.zalbevik.gcsupplier.beans.FocusBean;
import com.zalbevik.gcsupplier.interfaces.OnPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseAsyncTask;
import com.zalbevik.gcsupplier.net.DataUtil;
import com.zalbevik.gcsupplier.net.UriUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏：列出收藏的项目（所在收藏夹、发布和收藏日期、笔记数），行内可改分类、取消收藏、看笔记
 */
public class MyCollectionsActivity extends TitleBarActivity {

	private ListView lv_my_collections;
	private TextView tv_no_collection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_collections_activity);
		bindView();
		bindData();
		bindEvent();
	}

	@Override
	public void bindView() {
		super.bindView();
		context = this;
		lv_my_collections = (ListView) findViewById(R.id.lv_my_collections);
		tv_no_collection = (TextView) findViewById(R.id.tv_no_collection);
	}

	@Override
	public void bindData() {
		super.bindData();
		tv_base_content.setText("我的收藏");
		refreshDate();
	}

	/**
	 * 重新取收藏列表（取消收藏、改分类之后由列表调用）
	 */
	public void refreshDate() {
		// A new FocusBean and list are made on every call, so a refresh starts again at page 0
		// instead of appending to what is already shown.
		final FocusBean focus = new FocusBean();
		focus.setUserID(MyApplication.getInstance().getUser_2().userID);
		focus.pageIndex = 0;
		// With a page size of 10 and a totalCount of 25, pages 0, 1 and 2 bring 10, 10 and 5
		// items; after the third, 25 is not below 25, so the list is shown.
		focus.pageSize = 10;
		final List<CollectionInfo.Enjoy> collections = new ArrayList<CollectionInfo.Enjoy>();
		new BaseAsyncTask(this, new OnPostSuccessListener() {
			@Override
			public void onPostSuccess(int action, String result) {
				// An empty result or an unparsable body leaves the screen unchanged, with the
				// previous adapter still in place.
				if (!TextUtils.isEmpty(result)) {
					CollectionInfo collectionInfo = new DataUtil().getData(result, CollectionInfo.class);
					if (collectionInfo != null && collectionInfo.list != null) {
						collections.addAll(collectionInfo.list);
						// 还有下一页：接着取，取完再一起列出
						if (collectionInfo.list.size() > 0 && collections.size() < collectionInfo.totalCount) {
							focus.pageIndex++;
							// The same listener is passed again, so the next page's result
							// re-enters this method and adds to the same captured list.
							new BaseAsyncTask(MyCollectionsActivity.this, this, UriUtil.FocusAction).execute(focus);
							return;
						}
						// The empty-state label shows only when no page brought any item.
						tv_no_collection.setVisibility(collections.size() > 0 ? View.GONE : View.VISIBLE);
						lv_my_collections.setAdapter(new MyColectionsAdapter(MyCollectionsActivity.this,
								collections));
					}
				}
			}
		}, UriUtil.FocusAction).execute(focus);
	}
}
