/*
 * Lists the logged-in user's notes for the project given by the "cProjectID" extra. bindData fills
 * an UploadNoteBean with user ID, project ID, page 0 and size 100, and BaseAsyncTask posts it to
 * GetNoteListAction. The callback parses the raw string with DataUtil into a NoteResultList. The
 * notes field is shared between that callback and the inner NoteAdapter, which reads it on every
 * call, so the adapter is set after notes is replaced. An empty or unparsable reply keeps the
 * empty list and shows tv_no_note.
 */
package com.zalbevik.gcsupplier.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.base.TitleBarActivity;
import com.zalbevik.gcsupplier.beans.NoteBean;
import com.zalbevik.gcsupplier.beans.NoteResultList;
import com.zalbevik.gcsupplier.beans.UploadNoteBean;
import com.zalbevik.gcsupplier.interfaces.OnPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseAsyncTask;
import com.zalbevik.gcsupplier.net.DataUtil;
import com.zalbevik.gcsupplier.net.UriUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏项目的笔记：列出 "cProjectID" 这个项目里我写的笔记（内容和时间）
 */
public class MyCollectionProjectNote extends TitleBarActivity {

	private ListView lv_collection_note;
	private TextView tv_no_note;
	/**
	 * Starts as an empty list, not null, so notes.size() in the callback and in getCount work even
	 * when no reply was parsed.
	 */
	private List<NoteBean> notes = new ArrayList<NoteBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_collection_project_note);
		bindView();
		bindData();
		bindEvent();
	}

	@Override
	public void bindView() {
		super.bindView();
		context = this;
		lv_collection_note = (ListView) findViewById(R.id.lv_collection_note);
		tv_no_note = (TextView) findViewById(R.id.tv_no_note);
	}

	@Override
	public void bindData() {
		super.bindData();
		tv_base_content.setText("项目笔记");
		UploadNoteBean uploadBean = new UploadNoteBean();
		uploadBean.setUserID(MyApplication.getInstance().getUser_2().userID);
		// A missing extra gives project ID 0.
		uploadBean.setProjectID(getIntent().getIntExtra("cProjectID", 0));
		uploadBean.setPageIndex(0);
		// Only the first page of at most 100 notes is requested, and nothing here asks for later
		// pages.
		uploadBean.setPageSize(100);
		new BaseAsyncTask(this, new OnPostSuccessListener() {
			@Override
			public void onPostSuccess(int action, String result) {
				if (!TextUtils.isEmpty(result)) {
					NoteResultList noteResult = new DataUtil().getData(result, NoteResultList.class);
					if (noteResult != null && noteResult.getList() != null) {
						notes = noteResult.getList();
					}
				}
				// Runs for every reply, so the empty hint shows after an empty reply, a parse
				// failure or a list of zero notes.
				tv_no_note.setVisibility(notes.size() > 0 ? View.GONE : View.VISIBLE);
				lv_collection_note.setAdapter(new NoteAdapter());
			}
		}, UriUtil.GetNoteListAction).execute(uploadBean);
	}

	/**
	 * Reads the activity's notes field directly, so each row comes from whatever list the field
	 * holds when the ListView asks.
	 */
	class NoteAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return notes.size();
		}

		@Override
		public Object getItem(int position) {
			return notes.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A row is inflated only when the ListView has none to reuse; both text fields are
				// set again below, so a reused row keeps no old text.
				convertView = View.inflate(MyCollectionProjectNote.this, R.layout.item_collection_note, null);
			}
			TextView tv_note_content = (TextView) convertView.findViewById(R.id.tv_note_content);
			TextView tv_note_time = (TextView) convertView.findViewById(R.id.tv_note_time);
			NoteBean note = notes.get(position);
			tv_note_content.setText(note.getContent());
			// Creation date and time are shown together, joined by a single space.
			tv_note_time.setText(note.getCreatDate() + " " + note.getCreatTime());
			return convertView;
		}
	}
}
